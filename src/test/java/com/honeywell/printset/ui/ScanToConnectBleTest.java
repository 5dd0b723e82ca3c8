/*
 * Drives the scan-to-connect path under Robolectric. The guide screen leads to the connection-type
 * screen and then to the scan screen, which claims the barcode scanner by broadcast. The test
 * reads that claim's properties to learn which action delivers scanned data, then broadcasts the
 * printer's address on that action, as the scanner would. It then checks four things: the scan
 * screen starts the printer's home and finishes, the radio holds a link to the printer, and the
 * home shows the address and the printer's status.
 */
package com.honeywell.printset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** Connecting to a printer by scanning the barcode of its Bluetooth address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class ScanToConnectBleTest {

    /**
     * Printer loaded from the default data with a fixed address. That address is what the scan
     * sends and what the home screen must show.
     */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:20:04");
    private StandInBleRadio radio;

    @Before
    public void setUp() {
        // The radio is started before each test so the scan screen can reach the printer, and it
        // is kept so the link can be checked at the end.
        radio = StandInBleRadio.start(printer);
    }

    @Test
    public void scannedAddressConnectsToThePrinter() {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.printer_find).performClick();
        ConnectionTypeActivity types = BleApp.open(ConnectionTypeActivity.class, shadowOf(guide).getNextStartedActivity());
        types.findViewById(R.id.ll_label_4).performClick();
        ScanToConnectActivity scan = BleApp.open(ScanToConnectActivity.class, shadowOf(types).getNextStartedActivity());

        // The barcode scanner service: claimed by the screen, it sends what it reads as asked.
        Intent claim = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER".equals(i.getAction()))
                .reduce((first, last) -> last).orElseThrow(() -> new AssertionError("scanner not claimed"));
        // The claim is the last matching broadcast, since the reduce keeps the later of each pair.
        // Its properties carry the flag and the action the screen expects scanned data on.
        Bundle properties = claim.getBundleExtra("com.honeywell.aidc.extra.EXTRA_PROPERTIES");
        assertTrue(properties.getBoolean("DPR_DATA_INTENT"));
        // The address is sent without colons and in lower case, so 02:00:00:00:20:04 goes out as
        // 020000002004. The screen has to rebuild the colon form for the home screen to show it.
        app.sendBroadcast(new Intent(properties.getString("DPR_DATA_INTENT_ACTION"))
                .putExtra("version", 1)
                .putExtra("data", printer.getAddress().replace(":", "").toLowerCase()));

        // Waits up to 10 s for the scan screen to start the next screen, then opens that screen
        // from the intent.
        DeviceMainActivity main = BleApp.open(DeviceMainActivity.class, BleApp.awaitStarted(scan, 10000));
        assertTrue(scan.isFinishing());
        assertTrue(radio.isConnected(printer));
        assertEquals(printer.getAddress(), BleApp.text(main, R.id.tv_mac));
        // The status comes from a reply after connecting, so it is polled for up to 5 s. With the
        // default data it must read media out.
        StandIn.await(() -> BleApp.text(main, R.id.tv_status).equals(main.getString(R.string.status_media_out)), 5000,
                "the printer's status");
    }
}
