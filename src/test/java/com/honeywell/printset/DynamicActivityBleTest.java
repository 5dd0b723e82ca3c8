/*
 * Tests the printer's settings pages over a simulated Bluetooth LE radio. setUp loads a printer
 * from the default data, starts the radio with it, opens the device main screen and taps the
 * configuration tile to reach the top settings page. Each test walks sub menus by their row
 * labels, edits a field and taps save. It then checks the toast or dialog, and the value the
 * printer holds under its slash-separated path.
 */
package com.honeywell.printset;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.printset.ui.device.DeviceMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** The printer's settings, read and changed over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class DynamicActivityBleTest {

    /**
     * A new printer is built for each test instance, so changes saved by one test do not reach
     * another.
     */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    private DynamicActivity settings;

    @Before
    public void setUp() {
        StandInBleRadio.start(printer);
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        main.findViewById(R.id.ll_configuration).performClick();
        // awaitStarted waits up to 15 seconds for the activity the main screen starts, and
        // BleApp.open brings it up as a DynamicActivity.
        settings = BleApp.open(DynamicActivity.class, BleApp.awaitStarted(main, 15000));
    }

    @Test
    public void changedSettingIsSavedOnThePrinter() {
        DynamicActivity quality = open(open(settings, "Printing"), "Print Quality");
        EditText darkness = field(quality, "Darkness");
        // Darkness reads 14 from the default data before it is edited.
        assertEquals("14", darkness.getText().toString());
        darkness.setText("20");
        quality.findViewById(R.id.rlSave).performClick();
        StandIn.await(() -> quality.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()), 10000,
                "the setting saved");
        // Once the success toast shows, the printer's stored value must be the edited one.
        assertEquals("20", printer.getSetting("Printing/Print Quality/Darkness"));
    }

    @Test
    public void valueThePrinterRefusesIsReportedAndNotKept() {
        DynamicActivity network = open(open(settings, "Communications"), "Network");
        // The printer refuses this name, so the save fails and the earlier name stays in place.
        field(network, "Device Name").setText("a-name-too-long-for-it");
        network.findViewById(R.id.rlSave).performClick();
        StandIn.await(() -> network.getString(R.string.save_failed).equals(BleApp.dialogMessage()), 10000,
                "the refusal reported");
        assertEquals("standin-a", printer.getSetting("Communications/Network/Device Name"));
    }

    /** Taps the sub menu row with this name and returns the page it opens. */
    private static DynamicActivity open(DynamicActivity page, String name) {
        ((View) label(page, name).getParent()).performClick();
        // Clicking the row's parent view starts a new DynamicActivity for the sub menu, which is
        // awaited for up to 15 seconds.
        return BleApp.open(DynamicActivity.class, BleApp.awaitStarted(page, 15000));
    }

    private static EditText field(DynamicActivity page, String name) {
        ViewGroup row = (ViewGroup) label(page, name).getParent();
        // In a field row the label is child 0 and the editable value is child 1.
        return (EditText) row.getChildAt(1);
    }

    private static TextView label(DynamicActivity page, String name) {
        ViewGroup rows = page.findViewById(R.id.ll_scroll);
        // Only direct children of ll_scroll that are view groups are checked, and the first one
        // whose first child's text equals the name exactly wins. If none matches, an
        // AssertionError names the page title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ViewGroup) {
                View first = ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
                if (first instanceof TextView && ((TextView) first).getText().toString().equals(name)) {
                    return (TextView) first;
                }
            }
        }
        throw new AssertionError(name + " is not on the page " + page.getTitle());
    }
}
