/*
 * Round-trips a configuration over Bluetooth LE. The printer's home exports its settings to an XML
 * file in the app's external files, the test edits Darkness in that file, and the install path
 * sends it back. Export runs through ExportConfigurationActivity, which finishes once the file is
 * written. Install goes through the saved-file list, a confirm dialog and
 * InstallConfigurationActivity started for a result, and the test hands that result back to the
 * list itself. The printer's own setting is checked last, so the install must reach the device and
 * not only the screen.
 */
package com.honeywell.printset.ui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** Configurations exported from and installed onto a printer over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class ConfigurationBleTest {

    /**
     * Printer built from the default data, in which Darkness is 14. The test exports that value
     * and installs 22.
     */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");

    @Before
    public void setUp() {
        // The radio is not kept, since this test checks the printer's settings and not the link.
        StandInBleRadio.start(printer);
    }

    @Test
    public void exportedConfigurationIsSavedAndInstalledBack() throws Exception {
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        main.findViewById(R.id.ll_export).performClick();
        ExportConfigurationActivity export = BleApp.open(ExportConfigurationActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) export.findViewById(R.id.et_name)).setText("standin-a");
        export.findViewById(R.id.tv_handle).performClick();
        // The export screen finishes when done, so finishing marks the file as written. The wait
        // lasts up to 10 s.
        StandIn.await(export::isFinishing, 10000, "the export");
        // Files go to Configuration in the app's external files directory, named after the typed
        // name plus .xml.
        File saved = new File(export.getExternalFilesDir(null), "Configuration/standin-a.xml");
        String configuration = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(configuration, configuration.contains("Name=\"Darkness\" Value=\"14\""));
        // The reply came in several notifications; its 15 s timer must not report a failure later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Had the timer fired, its failure message would be the latest dialog, so that dialog must
        // not carry it.
        assertNotEquals(export.getString(R.string.devices_configuraitions_exportfailed), BleApp.dialogMessage());

        // Raises Darkness from 14 to 22 in the saved file, so the install has a change the printer
        // can show.
        Files.write(saved.toPath(), configuration.replace("Name=\"Darkness\" Value=\"14\"", "Name=\"Darkness\" Value=\"22\"")
                .getBytes(StandardCharsets.UTF_8));
        main.findViewById(R.id.ll_install).performClick();
        ConfigurationListActivity files = BleApp.open(ConfigurationListActivity.class, shadowOf(main).getNextStartedActivity());
        // Child 1 is the one saved file, below the list's header.
        BleApp.list(files).getChildAt(1).findViewById(R.id.content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The list starts the install for a result, and the test builds that screen from the same
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        InstallConfigurationActivity install = Robolectric.buildActivity(InstallConfigurationActivity.class, request.intent)
                .setup().get();
        StandIn.await(install::isFinishing, 10000, "the install");
        // Feeds the install's result code back to the list, which then shows the outcome dialog
        // checked next.
        shadowOf(files).receiveResult(request.intent, shadowOf(install).getResultCode(), null);
        assertEquals(files.getString(R.string.devices_configuraitions_installsuccess), BleApp.dialogMessage());
        // Read from the printer's settings tree by path, so the value must have reached the
        // device.
        assertEquals("22", printer.getSetting("Printing/Print Quality/Darkness"));
    }
}
