package com.honeywell.printset.lineanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LineAnalyzerTest {

    private static final String ANALYZER_FILE = "/home/user/logs/lineanalyzer.dat";

    /**
     * Printer home, Tools, Line analyzer: Start, a host prints, Stop, OK saves what the printer
     * recorded, sent in packets of 4096 bytes. A packet that arrives garbled (its CRC no longer
     * fits) is answered ACK_PACKET ERROR and asked for again, so the saved file is still exact.
     */
    @Test
    public void savedFileEqualsWhatThePrinterRecordedEvenWhenAPacketArrivesGarbled() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG start " + System.currentTimeMillis());
        try (StandIn standIn = new StandIn(0); PrinterHome home = new PrinterHome(standIn)) {
            StandIn.manager().addListener(new com.honeywell.printset.connection.HcdProtocolManager.ConnectionListener() {
                public void onStateChanged(com.honeywell.printset.connection.HcdConnectionState st) { System.out.println("DBG state " + st + " " + System.currentTimeMillis()); }
                public void onResponse(com.xml.model.response.XmlResponse r) { System.out.println("DBG resp " + r.getAction() + " " + r.getStatus() + " " + System.currentTimeMillis()); }
            });
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            View entry = tools.findViewById(R.id.lineAnalyzer_label_9);
            assertEquals(View.VISIBLE, entry.getVisibility());
            Activity analyzer = home.click(tools, entry);
            Button toggle = analyzer.findViewById(R.id.btnStartStop);

            toggle.performClick();
            String stop = analyzer.getString(R.string.line_analyzer_stop);
            StandIn.await(() -> stop.contentEquals(toggle.getText()), 10000, "analyzer started");
            byte[] job = new byte[10000]; // three packets
            new Random(7).nextBytes(job);
            try (Socket host = new Socket(StandIn.IP, standIn.printer.getRawPort())) {
                OutputStream out = host.getOutputStream();
                out.write(job);
                out.flush();
            }
            StandIn.await(() -> standIn.printer.getFile(ANALYZER_FILE).length == job.length, 10000, "print job recorded");

            standIn.printer.garbleNextPacket(2);
            System.out.println("DBG stop click " + System.currentTimeMillis());
            toggle.performClick();
            StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000, "save dialog");
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            File dir = new File(analyzer.getExternalFilesDir(null), "LineAnalyzer");
            StandIn.await(() -> dir.list() != null && dir.list().length == 1 && toggle.isEnabled()
                    && !StandIn.manager().isConnected(), 20000, "file received");
            assertArrayEquals(standIn.printer.getFile(ANALYZER_FILE), Files.readAllBytes(dir.listFiles()[0].toPath()));
            assertArrayEquals(job, standIn.printer.getFile(ANALYZER_FILE));
        }
    }
}
