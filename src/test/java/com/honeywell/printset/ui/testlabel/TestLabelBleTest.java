/*
 * Exercises the test-label screen with a StandInBlePrinter reached through StandInBleRadio. setUp
 * starts the radio with that printer, drives the app to the printer's home, taps the print-test
 * entry and builds the TestLabelActivity the tap started. One test taps a label and checks the
 * send dialog and the single command the printer recorded. The other stops the printer answering
 * and steps the main looper's clock to pin down when the failure dialog appears.
 */
package com.honeywell.printset.ui.testlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** Printing test labels over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class TestLabelBleTest {

    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    private TestLabelActivity labels;

    @Before
    public void setUp() {
        // The radio must be started with the printer before any screen opens, because
        // openDeviceMain waits up to 10 s for the printer's name to show in the scan list.
        StandInBleRadio.start(printer);
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        main.findViewById(R.id.ll_print_test).performClick();
        // BleApp.open fails at once if the click started no activity or one other than
        // TestLabelActivity.
        labels = BleApp.open(TestLabelActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chosenLabelIsPrinted() {
        labels.findViewById(R.id.ll_label_6).performClick();
        // Polls for up to 5000 ms until the latest showing dialog's message is the send text.
        StandIn.await(() -> labels.getString(R.string.device_request_send).equals(BleApp.dialogMessage()), 5000,
                "the label sent");
        // Exactly one command reached the printer, and it names the label behind the sixth entry.
        assertEquals(List.of("testlabel pq_barcode"), printer.getPrinted());
    }

    @Test
    public void printerThatDoesNotAnswerIn15SecondsIsReported() {
        printer.setResponding(false);
        labels.findViewById(R.id.ll_label_1).performClick();
        // No dialog after 14 s and the failure message after one more second together place the
        // timeout between 14 and 15 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(BleApp.dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(labels.getString(R.string.device_request_failed), BleApp.dialogMessage());
    }
}
