package com.honeywell.printset.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.time.Duration;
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

import stubs.ble.StandInBlePrinter;
import testutil.AppClock;
import testutil.BleApp;
import testutil.LoopbackWifi;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandInBleRadio;

/**
 * Favourite printers: the favourites saved on the home screens, split into online and offline by
 * the BLE scan, Bluetooth discovery and the SNMP sweep of the Wi-Fi subnet (127.0.0.x here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class FavoritePrinterActivityTest {

    /** Network favourite: no stand-in printer runs there, so the sweep does not find it. */
    private static final String NETWORK_IP = "127.0.0.1";
    private static final String NETWORK_NAME = "si-network";

    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");
    private StandInBleRadio radio;
    private ActivityController<FavoritePrinterActivity> favorites;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        radio = StandInBleRadio.start(printer);
        LoopbackWifi.connect();
        // As the home screens' favourite toggles save them: address -> name.
        favorite("BleFavoritePrinter", printer.getAddress(), printer.getName());
        favorite("NetworkFavoritePrinter", NETWORK_IP, NETWORK_NAME);
    }

    @After
    public void tearDown() {
        if (favorites != null) {
            favorites.pause().stop().destroy();
        }
    }

    @Test
    public void favouritesShowOnlineAndOfflineAndTappingTheOnlineOneConnects() {
        FavoritePrinterActivity screen = openFavorites();
        AppClock.await(() -> rows(screen, R.id.lv_devices_online).containsKey(printer.getName()), 10000, "the BLE favourite online");
        assertEquals(1, rows(screen, R.id.lv_devices_online).size());
        assertEquals(screen.getString(R.string.status_ready),
                rows(screen, R.id.lv_devices_online).get(printer.getName()).findViewById(R.id.tv_status) == null ? null
                        : ((TextView) rows(screen, R.id.lv_devices_online).get(printer.getName()).findViewById(R.id.tv_status)).getText().toString());
        assertEquals(1, rows(screen, R.id.lv_devices_offline).size());
        assertTrue(rows(screen, R.id.lv_devices_offline).containsKey(NETWORK_NAME));

        rows(screen, R.id.lv_devices_online).get(printer.getName()).performClick();
        DeviceMainActivity main = BleApp.open(DeviceMainActivity.class, BleApp.awaitStarted(screen, 10000));
        assertTrue(radio.isConnected(printer));
        assertEquals(printer.getAddress(), BleApp.text(main, R.id.tv_mac));
    }

    @Test
    public void removingAFavouriteRemovesItFromTheList() {
        FavoritePrinterActivity screen = openFavorites();
        AppClock.await(() -> rows(screen, R.id.lv_devices_offline).containsKey(NETWORK_NAME), 10000, "the network favourite offline");
        rows(screen, R.id.lv_devices_offline).get(NETWORK_NAME).findViewById(R.id.iv_favorite).performClick();
        System.out.println("XX clicked " + System.currentTimeMillis());
        // Android ends Bluetooth discovery after about 12 s; the BLE scan ends after 15 s.
        AppClock.await(FavoritePrinterActivityTest::discovering, 5000, "discovery");
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppClock.pass(Duration.ofSeconds(15));
        System.out.println("XX passed " + System.currentTimeMillis());
        // Refresh reads the saved favourites again; it is ignored until the scan round (the SNMP
        // sweep ends at its first timeout, 4 tries of 5 s) has ended.
        AppClock.await(() -> {
            screen.findViewById(R.id.iv_refresh).performClick();
            return !rows(screen, R.id.lv_devices_offline).containsKey(NETWORK_NAME);
        }, 30000, "the removed favourite gone");
        System.out.println("XX gone " + System.currentTimeMillis());
        assertEquals(1, rows(screen, R.id.lv_devices_online).size() + rows(screen, R.id.lv_devices_offline).size());
    }

    private static boolean discovering() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    private FavoritePrinterActivity openFavorites() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.item_favorite_printers).performClick();
        favorites = Robolectric.buildActivity(FavoritePrinterActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        return favorites.get();
    }

    private static void favorite(String file, String address, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(address, name).commit();
    }

    /** The rows of one of the two lists: name -> row. */
    private static Map<String, View> rows(FavoritePrinterActivity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString(), list.getChildAt(i));
        }
        return rows;
    }
}
