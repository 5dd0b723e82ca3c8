/*
 * Checks that the upload-print-script tool sends a picked file's bytes unchanged, followed by
 * CRLF, to the printer. The test walks from the printer home through Tools to the upload screen,
 * hands it a file through PickedFile, taps print, and waits until the printer has taken at least
 * as many raw bytes as expected before comparing them all.
 */
package com.honeywell.printset.ui.testlabel;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.honeywell.printset.R;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PickedFile;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadPrintScriptTest {

    /**
     * Tools, Upload print script: the file the user picks goes as it is, ended by CRLF, to the
     * print port (9100) of the connected printer's address.
     */
    @Test
    public void pickedScriptReachesThePrintPort() throws Exception {
        // Try-with-resources closes PrinterHome and then StandIn, even when an assertion fails.
        try (StandIn standIn = new StandIn(9100); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity screen = home.click(tools, tools.findViewById(R.id.ll_label_3));

            byte[] script = "PP 40,600\r\nPT \"Hello from the test\"\r\nPF 1".getBytes(StandardCharsets.UTF_8);
            PickedFile.pick(screen, "label.prn", script);

            screen.findViewById(R.id.btn_print).performClick();
            // The script itself has no trailing CRLF, so exactly one is expected. Waiting for at
            // least this length and then comparing whole arrays also fails if extra bytes arrived.
            byte[] expected = (new String(script, StandardCharsets.UTF_8) + "\r\n").getBytes(StandardCharsets.UTF_8);
            StandIn.await(() -> standIn.printer.getRawBytes().length >= expected.length, 10000, "print job");
            assertArrayEquals(expected, standIn.printer.getRawBytes());
        }
    }
}
