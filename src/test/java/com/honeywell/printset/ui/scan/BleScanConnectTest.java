/*
 * Drives the Bluetooth LE scan screen against two printers served by StandInBleRadio: each test
 * opens the scan, waits until both rows are listed, taps one printer and then reads what the
 * connect left on that printer object. The first test also follows the tap into the device home
 * screen and compares its name, address and status with the printer's. The second saves an app
 * language before scanning and checks the language id that the connect wrote.
 */
package com.honeywell.printset.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** Finding printers over Bluetooth LE and connecting to one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class BleScanConnectTest {

    private final StandInBlePrinter printerA = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    private final StandInBlePrinter printerB = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:20:04");
    private StandInBleRadio radio;

    @Before
    public void setUp() {
        // Started before every test with both printers in range, so each test scans the same pair.
        radio = StandInBleRadio.start(printerA, printerB);
    }

    @Test
    public void scanListsPrintersWithStatusAndConnectingOpensTheirHome() {
        ScanDeviceActivity scan = BleApp.openScan();
        // Rows are read only after this wait, because scan results arrive asynchronously and an
        // earlier read could find fewer than two.
        StandIn.await(() -> BleApp.rows(scan).size() == 2, 10000, "both printers listed");
        Map<String, TextView> rows = BleApp.rows(scan);
        assertEquals(scan.getString(R.string.status_ready), rows.get(printerA.getName()).getText().toString());
        assertEquals(scan.getString(R.string.status_media_out), rows.get(printerB.getName()).getText().toString());
        // The media-out row is checked for its colour as well as its text, taken from the app's
        // colour resource.
        assertEquals(scan.getColor(R.color.color_EE3124), rows.get(printerB.getName()).getCurrentTextColor());

        BleApp.tap(scan, printerA.getName());
        DeviceMainActivity main = BleApp.open(DeviceMainActivity.class, BleApp.awaitStarted(scan, 10000));
        assertTrue(radio.isConnected(printerA));
        assertEquals(printerA.getName(), BleApp.text(main, R.id.tv_device_name));
        assertEquals(printerA.getAddress(), BleApp.text(main, R.id.tv_mac));
        StandIn.await(() -> BleApp.text(main, R.id.tv_status).equals(main.getString(R.string.status_ready)), 5000,
                "the printer's status");
        // A connect in the default app language leaves language id 1 on the printer; the zh-CN
        // test below expects 9.
        assertEquals(1, printerA.getLanguageId());
    }

    /** The app set to Simplified Chinese (zh-CN) sets the printer it connects to the same: language id 9. */
    @Test
    public void connectingSendsTheAppsSimplifiedChinese() {
        // Saved before the scan screen opens, so the connect that follows reads "zhcn" as the
        // app's language.
        LanguageUtils.saveLanguage(RuntimeEnvironment.getApplication(), "zhcn");
        ScanDeviceActivity scan = BleApp.openScan();
        StandIn.await(() -> BleApp.rows(scan).size() == 2, 10000, "both printers listed");
        BleApp.tap(scan, printerA.getName());
        // Only the start of the next screen is awaited; by then the connect has already set the
        // printer's language id.
        BleApp.awaitStarted(scan, 10000);
        assertEquals(9, printerA.getLanguageId());
    }
}
