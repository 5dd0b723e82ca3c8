package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.honeywell.printset.ui.GuideActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testutil.AppClock;
import testutil.BleApp;
import testutil.PickedFile;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareTest {

    /**
     * A firmware file of 100,000 bytes (three packets): two bytes, then the version text in 24
     * bytes, then the image.
     */
    private static File firmwareFile(String version) throws Exception {
        byte[] content = new byte[100000];
        new Random(7).nextBytes(content);
        byte[] head = ("\0\0" + String.format("%-24s", version)).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, content, 0, head.length);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "firmware-" + version + ".bin");
        return Files.write(file.toPath(), content).toFile();
    }

    /** Opens the firmware screen from the printer's home and picks the file there. */
    private static UpdateFirmwareActivity pick(PrinterHome home, File file) throws Exception {
        Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
        UpdateFirmwareActivity update = home.click(tools, tools.findViewById(R.id.ll_label_5));
        update.findViewById(R.id.btnBrowse).performClick();
        ShadowActivity.IntentForResult chooser = PrinterHome.started(update);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(update).receiveResult(chooser.intent, Activity.RESULT_OK, PickedFile.result(file));
        StandIn.await(update.findViewById(R.id.btn_update)::isEnabled, 5000, "the picked file");
        return update;
    }

    /** Update, then the answer on the warning screen. */
    private static void update(PrinterHome home, UpdateFirmwareActivity update, int answer) throws Exception {
        update.findViewById(R.id.btn_update).performClick();
        ShadowActivity.IntentForResult confirm = PrinterHome.started(update);
        Activity warning = home.open(confirm.intent);
        warning.findViewById(answer).performClick();
        PrinterHome.returnResult(update, confirm, warning);
    }

    /**
     * Tools, Firmware update: the picked file's version shows; Update and Yes upload it in packets,
     * the printer installs it and restarts, the app reconnects and returns to Guide, and the
     * printer then reports the new version.
     */
    @Test
    public void uploadedFirmwareBecomesPrinterVersion() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            UpdateFirmwareActivity update = pick(home, firmwareFile("5.0.2"));
            assertEquals("5.0.2", BleApp.text(update, R.id.tv_firmware_version).trim());

            update(home, update, R.id.btnYes);
            Intent[] guide = new Intent[1];
            AppClock.await(() -> (guide[0] = shadowOf(update).getNextStartedActivity()) != null && guide[0].getComponent() != null
                    && GuideActivity.class.getName().equals(guide[0].getComponent().getClassName()), 30000, "the update to finish");
            assertEquals("5.0.2", standIn.printer.getFirmwareVersion());
        }
    }

    /** No on the warning screen: nothing is uploaded and the printer keeps its firmware. */
    @Test
    public void refusedConfirmationUploadsNothing() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            List<String> files = standIn.printer.getFilePaths();
            String version = standIn.printer.getFirmwareVersion();
            UpdateFirmwareActivity update = pick(home, firmwareFile("5.0.2"));

            update(home, update, R.id.btnNo);
            assertEquals(View.GONE, update.findViewById(R.id.llContainer_Progress).getVisibility());
            assertEquals(files, standIn.printer.getFilePaths());
            assertEquals(version, standIn.printer.getFirmwareVersion());
        }
    }

    /**
     * A printer whose flash memory is nearly full refuses the second packet; after three resends
     * the app says the update failed, and the printer keeps its firmware.
     */
    @Test
    public void packetsThePrinterRefusesShowUpdateFailed() throws Exception {
        // 46,960 bytes free: the first packet of 40,960 bytes fits, the second does not.
        try (StandIn standIn = new StandIn(StandIn.dataWith("FlashTotal=\"268435456\"", "FlashTotal=\"41990000\""));
                PrinterHome home = new PrinterHome(standIn)) {
            String version = standIn.printer.getFirmwareVersion();
            UpdateFirmwareActivity update = pick(home, firmwareFile("5.0.2"));

            update(home, update, R.id.btnYes);
            String failed = update.getString(R.string.update_firmware_fail);
            AppClock.await(() -> failed.equals(BleApp.dialogMessage()), 10000, "the failure message");
            assertEquals(version, standIn.printer.getFirmwareVersion());
            assertFalse(update.isFinishing());
        }
    }
}
