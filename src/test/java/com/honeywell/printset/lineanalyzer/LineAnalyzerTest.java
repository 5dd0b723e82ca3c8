package com.honeywell.printset.lineanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.honeywell.printset.R;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Dialogs;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LineAnalyzerTest {

    /** A screen missing from the manifest fails to start, as on a phone. */
    @Before
    public void startOnlyScreensInTheManifest() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private static final String ANALYZER_FILE = "/home/user/logs/lineanalyzer.dat";

    /**
     * Printer home, Tools, Line analyzer: Start, a host prints, Stop, OK saves what the printer
     * recorded, sent in packets of 4096 bytes. A packet that arrives garbled (its CRC no longer
     * fits) is answered ACK_PACKET ERROR and asked for again, so the saved file is still exact.
     */
    @Test
    public void savedFileEqualsWhatThePrinterRecordedEvenWhenAPacketArrivesGarbled() throws Exception {
        try (StandIn standIn = new StandIn(0); PrinterHome home = new PrinterHome(standIn)) {
            Activity analyzer = open(home);
            Button toggle = analyzer.findViewById(R.id.btnStartStop);
            toggle.performClick();
            awaitIdle(toggle, R.string.line_analyzer_stop);
            byte[] job = new byte[10000]; // three packets
            new Random(7).nextBytes(job);
            try (Socket host = new Socket(StandIn.IP, standIn.printer.getRawPort())) {
                OutputStream out = host.getOutputStream();
                out.write(job);
                out.flush();
            }
            StandIn.await(() -> standIn.printer.getFile(ANALYZER_FILE).length == job.length, 10000, "print job recorded");

            standIn.printer.garbleNextPacket(2);
            stopAndSave(toggle);
            File dir = savedDir(analyzer);
            StandIn.await(() -> dir.list() != null && dir.list().length == 1 && toggle.isEnabled()
                    && !StandIn.manager().isConnected(), 20000, "file received");
            assertArrayEquals(standIn.printer.getFile(ANALYZER_FILE), Files.readAllBytes(dir.listFiles()[0].toPath()));
            assertArrayEquals(job, standIn.printer.getFile(ANALYZER_FILE));
        }
    }

    /** With nothing recorded the printer refuses the transfer (RQ_DATA ERROR): a message, no file. */
    @Test
    public void nothingRecordedSavesNoFile() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity analyzer = open(home);
            Button toggle = analyzer.findViewById(R.id.btnStartStop);
            toggle.performClick();
            awaitIdle(toggle, R.string.line_analyzer_stop);

            stopAndSave(toggle);
            Dialogs.awaitShowing("RQ_DATA failed: ERROR");
            awaitIdle(toggle, R.string.line_analyzer_start);
            File dir = savedDir(analyzer);
            assertFalse(dir.exists() && dir.list().length > 0);
        }
    }

    private static Activity open(PrinterHome home) throws Exception {
        Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
        // Shown because the printer's firmware is 10.21 or later.
        View entry = tools.findViewById(R.id.lineAnalyzer_label_9);
        assertEquals(View.VISIBLE, entry.getVisibility());
        return home.click(tools, entry);
    }

    /** Waits until the printer has answered: the button is back on, with this text. */
    private static void awaitIdle(Button toggle, int text) {
        String wanted = toggle.getContext().getString(text);
        StandIn.await(() -> wanted.contentEquals(toggle.getText()) && toggle.isEnabled(), 10000, wanted);
    }

    /** Stop, then OK in the dialog that offers to save the recording. */
    private static void stopAndSave(Button toggle) {
        toggle.performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000, "save dialog");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static File savedDir(Activity analyzer) {
        return new File(analyzer.getExternalFilesDir(null), "LineAnalyzer");
    }
}
