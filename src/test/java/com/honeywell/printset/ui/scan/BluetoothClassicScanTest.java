/*
 * Walks the Bluetooth classic path from the guide screen, through the connection types, to the
 * scan screen, then feeds it the broadcasts Android sends for discovery and bonding. Each test
 * checks which rows appear and which screen or dialog follows. Before each test, setUp resets the
 * BLE layer, denies the two scan permissions and starts a StandInPrinter. A test that needs a live
 * link makes an RfcommBridge, which joins a device's RFCOMM socket to that printer's port. Every
 * screen is built through open, which records its controller so that tearDown can destroy the
 * screens and then release the shared connection, the bridge and the printer.
 */
package com.honeywell.printset.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.screen.ActivityStatisticsSetting;
import com.honeywell.printset.ui.statistics.ActivityPrinterStatictics;
import com.honeywell.printset.ui.statistics.StatisticsTest;
import com.xml.model.response.DeviceInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.printer.StandInPrinter;
import testutil.BleApp;
import testutil.PrinterHome;
import testutil.StandIn;
import testutil.StandInBleRadio;

/**
 * Finding, pairing and connecting a printer over Bluetooth classic: the scan screen lists what
 * discovery finds, pairs a new printer, and the printer's home screen speaks DevInfo with the
 * stand-in printer over an RFCOMM socket (Robolectric's, bridged to the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothClassicScanTest {

    /** The stand-in printer's Bluetooth address (BluetoothMACAddress in printer-state.xml). */
    private static final String PRINTER_MAC = "02:00:00:00:10:03";
    /**
     * Used only as the already bonded device in the first test, so that the paired section is
     * listed above the new one.
     */
    private static final String OTHER_MAC = "02:00:00:00:20:03";

    private Application app;
    private BluetoothAdapter adapter;
    private StandInPrinter printer;
    private RfcommBridge bridge;
    /**
     * Controllers of every screen built by open, in opening order; tearDown walks them backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's BLE layer afresh (no BLE printer in range), with the adapter on.
        StandInBleRadio.start();
        // The adapter whose shadow later switches Bluetooth off and on, and from which
        // printerDevice gets its remote devices.
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A first start: the scan screen asks for its permissions.
        shadowOf(app).denyPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // Started before any screen opens; its port is what each RfcommBridge connects to.
        printer = new StandInPrinter(0).start();
    }

    @After
    public void tearDown() throws Exception {
        // Newest first, so each screen is destroyed before the screen that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // The connection has to be gone before the link mode is reset and the bridge and printer
        // are closed below.
        StandIn.await(() -> !StandIn.manager().isConnected(), 10000, "connection closed");
        // The shared connection stays in Bluetooth mode otherwise (the app never clears it).
        StandIn.manager().setBluetoothLink(false);
        // Only tests that open an RFCOMM session create a bridge, so it is null after the others.
        if (bridge != null) {
            bridge.close();
        }
        printer.close();
    }

    @Test
    public void discoveredPrinterIsPairedAndItsHomeScreenTalksOverRfcomm() throws Exception {
        ScanDeviceActivity scan = openScanFromGuide();
        // Bonded with suffix " 2" and unbonded with " 1", so the two land in different sections
        // and can be told apart by name.
        BluetoothDevice paired = printerDevice(OTHER_MAC, " 2", BluetoothDevice.BOND_BONDED);
        BluetoothDevice found = printerDevice(PRINTER_MAC, " 1", BluetoothDevice.BOND_NONE);
        discover(paired, found);
        // The expected order is paired header, paired name, new header, new name, which is why the
        // tap below uses position 3.
        assertEquals(Arrays.asList(app.getString(R.string.device_paired_devices), paired.getName(),
                app.getString(R.string.device_new_devices), found.getName()), rows(scan));

        // Made before the tap, so the socket the home screen opens to this device reaches the
        // printer's port.
        bridge = new RfcommBridge(found, printer.getPort());
        // Lets the app's createBond call succeed; the check after the tap reads the bonded state
        // as proof that the call was made.
        shadowOf(found).setCreatedBond(true);
        tapRow(scan, 3);
        assertEquals("the app asked to bond", BluetoothDevice.BOND_BONDED, found.getBondState());
        // These two broadcasts replay NONE to BONDING to BONDED; only after them is the home
        // screen found among the started screens.
        bondStateChanged(found, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        bondStateChanged(found, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED);

        DeviceMainNetworkActivity main = open(shadowOf(scan).getNextStartedActivity(), DeviceMainNetworkActivity.class);
        assertEquals(found.getName(), BleApp.text(main, R.id.tv_device_name));
        assertEquals(PRINTER_MAC, BleApp.text(main, R.id.tv_mac));
        // Returns only once the session is authenticated and a firmware version has come back over
        // the bridge.
        DeviceInfo info = systemInfo(main);
        assertEquals("LP-4 Stand-in", info.getModelName());
        assertEquals(printer.getFirmwareVersion(), info.getFirmwareVersion());
        // Connecting again to the printer already connected keeps the session.
        assertTrue(StandIn.manager().connectBluetooth(PRINTER_MAC));

        // A DevInfo tool over the same link: Statistics, Printer statistics shows the printer's counter.
        main.findViewById(R.id.ll_verification).performClick();
        // Reads the intent of the screen that the statistics tap started; open fails unless it
        // names ActivityStatisticsSetting.
        Activity menu = open(PrinterHome.started(main).intent, ActivityStatisticsSetting.class);
        menu.findViewById(R.id.ln_printer_statistics).performClick();
        Activity statistics = open(PrinterHome.started(menu).intent, ActivityPrinterStatictics.class);
        // The label counter read over the same RFCOMM session must equal the count the printer
        // object holds.
        assertEquals(String.valueOf(printer.getLabelsPrinted()), StatisticsTest.value(statistics,
                app.getString(R.string.stat_print_stat), app.getString(R.string.stat_labels_printed)));
    }

    @Test
    public void refusedPairingEndsInTheConnectFailure() throws Exception {
        ScanDeviceActivity scan = openScanFromGuide();
        // With an empty suffix, the name is exactly the first supported model.
        BluetoothDevice found = printerDevice(PRINTER_MAC, "", BluetoothDevice.BOND_NONE);
        discover(found);
        tapRow(scan, 0);
        bondStateChanged(found, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        // BONDING falling back to NONE is the broadcast pair for a refused pairing, so no screen
        // is started.
        bondStateChanged(found, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        assertEquals(null, shadowOf(scan).getNextStartedActivity());

        // The screen's connect timeout reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Fifteen seconds of main-looper time is enough to pass the screen's connect timeout,
        // after which the dialog shows connect_failed.
        assertEquals(app.getString(R.string.connect_failed), BleApp.dialogMessage());
    }

    @Test
    public void failedRfcommConnectionClosesTheHomeScreenWithTheConnectFailure() throws Exception {
        ScanDeviceActivity scan = openScanFromGuide();
        BluetoothDevice paired = printerDevice(PRINTER_MAC, "", BluetoothDevice.BOND_BONDED);
        discover(paired);
        // The printer is out of reach: the RFCOMM connect fails.
        BluetoothSocket socket = paired.createRfcommSocketToServiceRecord(RfcommBridge.SPP);
        // The failure is set on the socket that the device hands out for the SPP service record,
        // so the app's own connect attempt throws this IOException.
        shadowOf(socket).setConnectException(new IOException("read failed, socket might closed or timeout"));
        socket.close();
        tapRow(scan, 1);

        // Here the scan screen starts the home screen for a result, so the request comes from the
        // result queue and is answered below.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        DeviceMainNetworkActivity main = open(request, DeviceMainNetworkActivity.class);
        StandIn.await(main::isFinishing, 5000, "the home screen closing");
        // Robolectric does not pass a finished screen's result back on its own; this hands the
        // home screen's result code and data to the scan screen, which then shows connect_failed.
        shadowOf(scan).receiveResult(request, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertEquals(app.getString(R.string.connect_failed), BleApp.dialogMessage());
    }

    @Test
    public void printerEndingTheRfcommSessionIsSeen() throws Exception {
        ScanDeviceActivity scan = openScanFromGuide();
        BluetoothDevice paired = printerDevice(PRINTER_MAC, "", BluetoothDevice.BOND_BONDED);
        discover(paired);
        // Made before the tap, as in the first test, so the home screen reaches the printer.
        bridge = new RfcommBridge(paired, printer.getPort());
        tapRow(scan, 1);
        DeviceMainNetworkActivity main = open(shadowOf(scan).getNextStartedActivity(), DeviceMainNetworkActivity.class);
        // Waiting for the system info first means the disconnect below ends a live, authenticated
        // session.
        systemInfo(main);

        // Drops the link from the printer's side; the manager must then stop reporting the session
        // as authenticated.
        printer.endConnections();
        StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
        main.findViewById(R.id.ll_verification).performClick();
        // Once the session is lost, the statistics tap shows waiting_to_reconnect instead of
        // opening a screen.
        assertEquals(app.getString(R.string.waiting_to_reconnect), BleApp.dialogMessage());
    }

    @Test
    public void bluetoothOffIsAskedToBeTurnedOnAndTheScanThenStarts() throws Exception {
        // With the adapter off and the permissions already granted, the screen goes straight to
        // asking for Bluetooth.
        shadowOf(adapter).setEnabled(false);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // Built as the launcher would build it, not through the guide.
        ScanDeviceActivity scan = open(null, ScanDeviceActivity.class);
        ShadowActivity.IntentForResult ask = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(app.getString(R.string.turn_ble), BleApp.dialogMessage());
        // Nothing is discovering while the enable request is still unanswered.
        assertFalse(discovering());

        shadowOf(adapter).setEnabled(true);
        // The adapter is turned on before RESULT_OK is delivered, so the screen's reaction to the
        // answer can start discovery.
        shadowOf(scan).receiveResult(ask.intent, Activity.RESULT_OK, null);
        awaitDiscovery();
    }

    // ---------------------------------------------------------------- helpers

    /** Home → "find printer" → the Bluetooth choice of the connection types → the scan screen, discovering. */
    private ScanDeviceActivity openScanFromGuide() throws Exception {
        GuideActivity guide = open(null, GuideActivity.class);
        guide.findViewById(R.id.printer_find).performClick();
        ConnectionTypeActivity types = open(shadowOf(guide).getNextStartedActivity(), ConnectionTypeActivity.class);
        types.findViewById(R.id.ll_label_1).performClick();
        ScanDeviceActivity scan = open(shadowOf(types).getNextStartedActivity(), ScanDeviceActivity.class);
        // The user grants the permissions the screen asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"),
                Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult itself, so the grant is recorded on
        // the application and the callback is made by hand; idle then runs whatever the callback
        // posted.
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the permission requests from the lists of started screens.
        while (shadowOf(scan).getNextStartedActivity() != null || shadowOf(scan).getNextStartedActivityForResult() != null) {
        }
        awaitDiscovery();
        return scan;
    }

    /**
     * The scan thread starts discovery, registering for its broadcasts. (The app's Bluetooth
     * managers are singletons that keep the adapter of the test that made them, so the adapter's
     * own state is no guide.)
     */
    private boolean discovering() {
        // Any registered receiver whose filter has this action counts, whichever object registered
        // it.
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    private void awaitDiscovery() {
        // Polls for up to 5 seconds, because the scan thread registers its receivers
        // asynchronously.
        StandIn.await(this::discovering, 5000, "discovery");
    }

    /** Opens the screen that the intent names (the launcher's way when null). */
    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        if (intent != null) {
            // Fails the test when the app started a different screen from the one expected.
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen)
                : Robolectric.buildActivity(screen, intent);
        // Recorded before setup runs, so tearDown also destroys a screen whose setup threw.
        screens.add(controller);
        return controller.setup().get();
    }

    /** A Bluetooth classic device named as a supported printer model. */
    private BluetoothDevice printerDevice(String mac, String suffix, int bondState) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The first entry of supported_printer_model plus the suffix, so the name matches a
        // supported model as the scan screen expects.
        shadowOf(device).setName(app.getResources().getStringArray(R.array.supported_printer_model)[0] + suffix);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /** What Android broadcasts while discovering: one ACTION_FOUND per device, then the end. */
    private void discover(BluetoothDevice... devices) {
        for (BluetoothDevice device : devices) {
            // RSSI goes in as a short, the type Android uses for EXTRA_RSSI in ACTION_FOUND.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, device.getName())
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
        }
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Runs the receivers on the main looper before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Android broadcasts at each step of bonding. */
    private void bondStateChanged(BluetoothDevice device, int previous, int state) {
        // The shadow's state is set before the broadcast, so a receiver that asks the device for
        // its bond state sees the new value.
        shadowOf(device).setBondState(state);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of each row: the section headers and the device names. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = BleApp.list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows have tv_header; device rows fall back to tv_device_name.
            TextView text = row.findViewById(R.id.tv_header) != null ? row.findViewById(R.id.tv_header)
                    : row.findViewById(R.id.tv_device_name);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static void tapRow(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // would throw here; idle then runs the work the click posted.
        BleApp.list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the printer's system info, reading it from what the statistics entry hands on (it
     * acts only once the session is authenticated).
     */
    private static DeviceInfo systemInfo(DeviceMainNetworkActivity main) {
        // A one-element array lets the lambda hand back the info it read.
        DeviceInfo[] info = new DeviceInfo[1];
        StandIn.await(() -> {
            // Before authentication the tap would start nothing, and getNextStartedActivity would
            // return null.
            if (!StandIn.manager().isAuthenticated()) {
                return false;
            }
            main.findViewById(R.id.ll_verification).performClick();
            // The started statistics intent carries the printer's DeviceInfo in its system_info
            // extra.
            info[0] = (DeviceInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("system_info");
            // A null firmware version means the info has not arrived yet, so the tap is repeated
            // on the next poll, for up to 10 seconds.
            return info[0].getFirmwareVersion() != null;
        }, 10000, "system info over RFCOMM");
        return info[0];
    }
}
