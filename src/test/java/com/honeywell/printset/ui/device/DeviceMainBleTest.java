/*
 * Checks the home screen of a Bluetooth LE printer, a StandInBlePrinter served by a
 * StandInBleRadio started before each test. The status poll must not pick up a change before 30 s
 * of main-looper time and must pick it up after. The favourite toggle's mark must show in the scan
 * list after going back. Dropping the link on the radio's side must be reported in a dialog.
 */
package com.honeywell.printset.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ToggleButton;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;

import java.time.Duration;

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

/** The home screen of a printer connected over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class DeviceMainBleTest {

    /**
     * Printer with a fixed address, loaded from the default data.
     */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    private StandInBleRadio radio;

    @Before
    public void setUp() {
        // The radio is kept so tests can drop or check the link to this printer.
        radio = StandInBleRadio.start(printer);
    }

    @Test
    public void statusIsAskedAgainEvery30Seconds() {
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        // The first status arrives soon after opening, and Ready is awaited before it is changed.
        StandIn.await(() -> BleApp.text(main, R.id.tv_status).equals(main.getString(R.string.status_ready)), 5000,
                "the printer's status");

        // Changes the printer's status, which the screen only learns on its next request.
        printer.setStatus(44, 4, "Head lifted");
        // 29 s of looper time brings no request yet, so Ready still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(main.getString(R.string.status_ready), BleApp.text(main, R.id.tv_status));
        // The 30th second sends the next request. The reply comes asynchronously, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await(() -> BleApp.text(main, R.id.tv_status).equals(main.getString(R.string.status_head_lifted)), 5000,
                "the new status");
        // Head lifted is shown in the colour color_EE3124.
        assertEquals(main.getColor(R.color.color_EE3124), ((android.widget.TextView) main.findViewById(R.id.tv_status))
                .getCurrentTextColor());
    }

    @Test
    public void favouriteMarksThePrinterInTheScanList() {
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        ToggleButton favourite = main.findViewById(R.id.iv_favorite);
        assertFalse(favourite.isChecked());
        favourite.performClick();

        // Going back disconnects the printer and starts the connection-type screen.
        main.onBackPressed();
        StandIn.await(() -> !radio.isConnected(printer), 10000, "the printer disconnected");
        ConnectionTypeActivity types = BleApp.open(ConnectionTypeActivity.class, shadowOf(main).getNextStartedActivity());
        types.findViewById(R.id.ll_label_1).performClick();
        ScanDeviceActivity scan = BleApp.open(ScanDeviceActivity.class, shadowOf(types).getNextStartedActivity());
        // The scan must list the printer again before its favourite mark can be checked.
        StandIn.await(() -> BleApp.rows(scan).containsKey(printer.getName()), 10000, "the printer listed");
        assertTrue(BleApp.favourite(scan, printer.getName()));
    }

    @Test
    public void linkLostOnThePrinterHomeIsReported() {
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        // The link is cut from the radio's side, not by the app.
        radio.dropLink(printer);
        StandIn.await(() -> main.getString(R.string.status_bluetooth_device_disconnected).equals(BleApp.dialogMessage()),
                5000, "the disconnection reported");
    }
}
