package com.honeywell.printset.ui.testlabel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.honeywell.printset.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        try (StandIn standIn = new StandIn(9100); PrinterHome home = new PrinterHome(standIn).loaded()) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity screen = home.click(tools, tools.findViewById(R.id.ll_label_3));

            screen.findViewById(R.id.btn_browses).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            byte[] script = "PP 40,600\r\nPT \"Hello from the test\"\r\nPF 1".getBytes(StandardCharsets.UTF_8);
            File file = new File(screen.getCacheDir(), "label.prn");
            Files.write(file.toPath(), script);
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, PickedFile.result(file));
            TextView name = screen.findViewById(R.id.ed_firmware_file);
            StandIn.await(() -> "label.prn".contentEquals(name.getText()), 5000, "picked file shown");

            screen.findViewById(R.id.btn_print).performClick();
            byte[] expected = (new String(script, StandardCharsets.UTF_8) + "\r\n").getBytes(StandardCharsets.UTF_8);
            StandIn.await(() -> standIn.printer.getRawBytes().length >= expected.length, 10000, "print job");
            assertArrayEquals(expected, standIn.printer.getRawBytes());
        }
    }
}
