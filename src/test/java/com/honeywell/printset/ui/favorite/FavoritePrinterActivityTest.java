/*
 * Tests the favourites screen. It reads favourites from shared preferences and sorts them into
 * online and offline lists using the BLE scan, Bluetooth discovery and an SNMP sweep. setUp
 * connects loopback Wi-Fi, resets the sweep's manager and saves one BLE and one network favourite.
 * Each test starts whatever should answer, opens the screen from the guide and waits for rows.
 * Tapping an online row must start that printer's home over the matching link, and a removed
 * favourite must stay gone when the screen reopens. tearDown destroys the screen and takes the
 * shared connection out of Bluetooth mode.
 */
package com.honeywell.printset.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.manager.ScanWifiDeviceManager;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.ble.StandInBlePrinter;
import stubs.snmp.StandInSnmpAgent;
import testutil.AppClock;
import testutil.BleApp;
import testutil.LoopbackWifi;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/**
 * Favourite printers: the favourites saved on the home screens, split into online and offline by
 * the BLE scan, Bluetooth discovery and the SNMP sweep of the Wi-Fi subnet (127.0.0.x here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class FavoritePrinterActivityTest {

    /** Network favourite: unless a test starts a stand-in there, nothing answers the sweep there. */
    private static final String NETWORK_IP = "127.0.0.1";
    private static final String NETWORK_NAME = "si-network";
    /**
     * Address of the classic Bluetooth device that only the discovery test creates and saves.
     */
    private static final String BLUETOOTH_MAC = "02:00:00:00:10:03";
    private static final String BLUETOOTH_NAME = "si-bluetooth";

    /**
     * The BLE favourite, whose address and name setUp saves.
     */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    /**
     * Started within each test, since one test changes the printer's status first.
     */
    private StandInBleRadio radio;
    /**
     * The last screen openFavorites built, kept so tearDown can destroy it.
     */
    private ActivityController<FavoritePrinterActivity> favorites;

    @Before
    public void setUp() {
        // Gives the sweep a loopback subnet to search.
        LoopbackWifi.connect();
        // The sweep's manager is a singleton that keeps the SNMP version an earlier search chose;
        // a new one, as in a new app process.
        ReflectionHelpers.setStaticField(ScanWifiDeviceManager.class, "instance", null);
        // As the home screens' favourite toggles save them: address -> name.
        favorite("BleFavoritePrinter", printer.getAddress(), printer.getName());
        favorite("NetworkFavoritePrinter", NETWORK_IP, NETWORK_NAME);
    }

    @After
    public void tearDown() {
        // The removal test destroys its first screen itself, and this destroys whichever screen
        // was built last.
        if (favorites != null) {
            favorites.pause().stop().destroy();
        }
        // The shared connection stays in Bluetooth mode otherwise.
        StandIn.manager().setBluetoothLink(false);
    }

    @Test
    public void favouritesShowOnlineAndOfflineAndTappingTheOnlineOneConnects() {
        // Started before the screen opens, so the scan can find the printer.
        radio = StandInBleRadio.start(printer);
        FavoritePrinterActivity screen = openFavorites();
        AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(printer.getName()), 10000, "the BLE favourite online");
        // Only the BLE favourite is online, and the network one stays offline with nothing
        // answering its address.
        assertEquals(1, rows(screen, R.id.lv_devices_online).size());
        assertEquals(screen.getString(R.string.status_ready), status(rows(screen, R.id.lv_devices_online).get(printer.getName())));
        assertEquals(Collections.singleton(NETWORK_NAME), rows(screen, R.id.lv_devices_offline).keySet());

        // Tapping connects over BLE and starts the printer's home.
        rows(screen, R.id.lv_devices_online).get(printer.getName()).performClick();
        DeviceMainActivity main = BleApp.open(DeviceMainActivity.class, BleApp.awaitStarted(screen, 10000));
        assertTrue(radio.isConnected(printer));
        assertEquals(printer.getAddress(), BleApp.text(main, R.id.tv_mac));
    }

    /** A printer advertising a status the app does not know is online, without a status text. */
    @Test
    public void bleFavouriteWithAnUnknownStatusIsOnlineWithoutStatus() {
        // Set before the radio starts, so the printer already advertises this status when the scan
        // finds it.
        printer.setStatus(999, 1, "Unknown");
        radio = StandInBleRadio.start(printer);
        FavoritePrinterActivity screen = openFavorites();
        AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(printer.getName()), 10000, "the BLE favourite online");
        assertEquals("", status(rows(screen, R.id.lv_devices_online).get(printer.getName())));
    }

    @Test
    public void removingAFavouriteRemovesItFromTheList() {
        radio = StandInBleRadio.start(printer);
        FavoritePrinterActivity screen = openFavorites();
        AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(printer.getName()), 10000, "the BLE favourite online");
        // Clicking the favourite mark on the network row removes that favourite.
        rows(screen, R.id.lv_devices_offline).get(NETWORK_NAME).findViewById(R.id.iv_favorite).performClick();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // The first screen is destroyed before a second is built, which must read the favourites
        // afresh.
        favorites.pause().stop().destroy();

        FavoritePrinterActivity again = openFavorites();
        AppClock.await(() -> rows(again, R.id.lv_devices_online).containsKey(printer.getName()), 10000, "the BLE favourite online");
        assertEquals(1, rows(again, R.id.lv_devices_online).size());
        // No offline rows remain, so the network favourite is gone.
        assertEquals(0, rows(again, R.id.lv_devices_offline).size());
    }

    /**
     * A network favourite that answers the sweep is online with its status; tapping it opens the
     * printer's home over the network, even when a Bluetooth printer was opened before (which
     * leaves the shared connection in Bluetooth mode).
     */
    @Test
    public void networkFavouriteThatAnswersIsOnlineAndOpensOverTheNetwork() throws Exception {
        Map<String, String> description = new LinkedHashMap<>();
        // The SNMP agent's description of the printer. Its model is the first entry of the app's
        // supported model list.
        description.put("model", RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.supported_printer_model)[0]);
        description.put("status", "4");
        description.put("name", NETWORK_NAME);
        description.put("type", "2");
        description.put("portKind", "9100");
        try (StandIn standIn = new StandIn()) {
            // The StandIn's own port, so the network home's connection reaches it.
            description.put("port", String.valueOf(standIn.port()));
            // The agent answers SNMP on the favourite's address at port 161, so the sweep finds it
            // there.
            try (StandInSnmpAgent agent = new StandInSnmpAgent(NETWORK_IP, 161, description).start()) {
                radio = StandInBleRadio.start(printer);
                // As opening a Bluetooth printer leaves the shared connection.
                StandIn.manager().setBluetoothLink(true);
                FavoritePrinterActivity screen = openFavorites();
                AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(NETWORK_NAME), 10000, "the network favourite online");
                // Status 4 in the description is shown as Idle.
                assertEquals(screen.getString(R.string.status_idle), status(rows(screen, R.id.lv_devices_online).get(NETWORK_NAME)));

                rows(screen, R.id.lv_devices_online).get(NETWORK_NAME).performClick();
                // The screen starts the network home for a result, and the test builds it from
                // that intent.
                Intent home = shadowOf(screen).getNextStartedActivityForResult().intent;
                assertEquals(DeviceMainNetworkActivity.class.getName(), home.getComponent().getClassName());
                ActivityController<DeviceMainNetworkActivity> printerHome = Robolectric.buildActivity(DeviceMainNetworkActivity.class, home).setup();
                // The view shows a label until the printer's battery reply sets the percentage.
                TextView remaining = printerHome.get().findViewById(R.id.tv_remaining);
                StandIn.await(() -> remaining.getText().toString().endsWith("%"), 10000, "the stand-in printer's system info and battery");
                // The network home shows the IP where a BLE home shows the MAC.
                assertEquals(NETWORK_IP, BleApp.text(printerHome.get(), R.id.tv_mac));
                printerHome.pause().stop().destroy();
            }
        }
    }

    /**
     * A Bluetooth favourite that discovery finds is online; tapping it (paired) opens the
     * printer's home over Bluetooth.
     */
    @Test
    public void bluetoothFavouriteFoundByDiscoveryIsOnlineAndOpensOverBluetooth() {
        radio = StandInBleRadio.start(printer);
        Context app = RuntimeEnvironment.getApplication();
        // The device comes from the Robolectric adapter, so its shadow can set name, type and bond
        // state.
        BluetoothDevice device = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(BLUETOOTH_MAC);
        shadowOf(device).setName(BLUETOOTH_NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Saved after setUp, so three favourites are stored in this test.
        favorite("BluetoothFavoritePrinter", BLUETOOTH_MAC, BLUETOOTH_NAME);
        FavoritePrinterActivity screen = openFavorites();
        // Waits until the screen registers for discovery-finished before sending the found
        // broadcast. An earlier broadcast would reach no receiver.
        AppClock.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)), 5000, "discovery");
        // Delivers the device as discovery would, with its name and a signal strength.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, BLUETOOTH_NAME).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
        AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(BLUETOOTH_NAME), 10000, "the Bluetooth favourite online");

        rows(screen, R.id.lv_devices_online).get(BLUETOOTH_NAME).performClick();
        Intent home = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DeviceMainNetworkActivity.class.getName(), home.getComponent().getClassName());
        // The home is given the MAC under devices_mac.
        assertEquals(BLUETOOTH_MAC, home.getStringExtra("devices_mac"));
        // Tapping switches the shared connection to Bluetooth with that address, which tearDown
        // undoes.
        assertTrue("Bluetooth mode", StandIn.manager().isBluetoothLink());
        assertEquals(BLUETOOTH_MAC, StandIn.manager().getBluetoothAddress());
    }

    private FavoritePrinterActivity openFavorites() {
        // Opens the guide and clicks Favourite printers, then builds the screen from the started
        // intent and keeps its controller.
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.item_favorite_printers).performClick();
        favorites = Robolectric.buildActivity(FavoritePrinterActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        return favorites.get();
    }

    private static void favorite(String file, String address, String name) {
        // commit writes at once, so the screen sees the favourite when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(address, name).commit();
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    /** The rows of one of the two lists: name -> row. */
    private static Map<String, View> rows(FavoritePrinterActivity screen, int listId) {
        RecyclerView list = BleApp.laidOut(screen.findViewById(listId));
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are keyed by shown name, so a repeated name keeps only the later row.
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString(), list.getChildAt(i));
        }
        return rows;
    }
}
