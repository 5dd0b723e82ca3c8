package com.honeywell.printset.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.connection.ConnectionManager;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.NoDeviceFoundActivity;
import com.honeywell.printset.ui.SnmpV3ConfigActivity;
import com.honeywell.printset.ui.screen.EnterCredentialsActivity;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import app.secure.SecureSnmpConfig;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.keystore.StandInAndroidKeyStore;
import stubs.snmp.StandInSnmpAgent;
import testutil.LoopbackWifi;
import testutil.StandIn;

/**
 * The Wi-Fi search: the app sweeps the phone's subnet (127.0.0.x here) over SNMP and lists the
 * stand-in agents that answer on port 161.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanWifiDeviceActivityTest {

    private ActivityController<ScanWifiDeviceActivity> search;

    @Before
    public void setUp() {
        LoopbackWifi.connect();
        StandInAndroidKeyStore.install();
    }

    @After
    public void tearDown() {
        if (search != null) {
            search.pause().stop().destroy();
        }
    }

    /** Home → connection type → Wi-Fi: both stand-ins are listed; each opens its screen, and the stand-in printer connects. */
    @Test
    public void wifiSearchListsStandInsAndChoosingOneConnects() throws Exception {
        try (StandIn standIn = new StandIn();
             StandInSnmpAgent direct = agent("127.0.0.1", "si-direct", "2", "9100", standIn.port()).start();
             StandInSnmpAgent login = agent("127.0.0.9", "si-login", "1", "9300", 9300).start()) {
            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            guide.findViewById(R.id.printer_find).performClick();
            Intent typeIntent = shadowOf(guide).getNextStartedActivity();
            assertEquals(ConnectionTypeActivity.class.getName(), typeIntent.getComponent().getClassName());
            Activity type = Robolectric.buildActivity(ConnectionTypeActivity.class, typeIntent).setup().get();
            type.findViewById(R.id.ll_label_2).performClick();
            Intent choice = shadowOf(type).getNextStartedActivity();
            Activity versions = Robolectric.buildActivity(NetworkSearchActivity.class, choice).setup().get();
            versions.findViewById(R.id.llLabel1).performClick();
            Intent started = shadowOf(versions).getNextStartedActivity();
            assertEquals(ScanWifiDeviceActivity.class.getName(), started.getComponent().getClassName());
            search = Robolectric.buildActivity(ScanWifiDeviceActivity.class, started).setup();

            await(() -> row("127.0.0.1") != null && row("127.0.0.9") != null, 10000, "both stand-ins listed");
            View directRow = row("127.0.0.1");
            View loginRow = row("127.0.0.9");
            assertEquals("si-direct", text(directRow, R.id.txt_adapter_wifi_name));
            assertEquals(SettingsViewHelper.getPrinterImage(model()),
                    shadowOf(((ImageView) directRow.findViewById(R.id.ivPrinter)).getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, directRow.findViewById(R.id.ll_device_item).getVisibility());

            loginRow.findViewById(R.id.ll_device_item).performClick();
            Intent credentials = shadowOf(search.get()).getNextStartedActivity();
            assertEquals(EnterCredentialsActivity.class.getName(), credentials.getComponent().getClassName());
            assertEquals("127.0.0.9", credentials.getStringExtra("ip_paired_preference"));

            directRow.performClick();
            Intent home = shadowOf(search.get()).getNextStartedActivityForResult().intent;
            assertEquals(DeviceMainNetworkActivity.class.getName(), home.getComponent().getClassName());
            ActivityController<DeviceMainNetworkActivity> printer = Robolectric.buildActivity(DeviceMainNetworkActivity.class, home).setup();
            TextView remaining = printer.get().findViewById(R.id.tv_remaining);
            StandIn.await(() -> remaining.getText().toString().endsWith("%"), 10000, "the stand-in printer's system info and battery");
            assertEquals("127.0.0.1", ((TextView) printer.get().findViewById(R.id.tv_mac)).getText().toString());
            printer.pause().stop().destroy();
        }
    }

    /** SNMPv3 settings saved on their screen are the ones the next v3 sweep uses. */
    @Test
    public void v3SweepUsesTheSettingsSavedOnTheirScreen() throws Exception {
        SnmpV3ConfigActivity settings = Robolectric.buildActivity(SnmpV3ConfigActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etUsername)).setText("si-admin");
        ((EditText) settings.findViewById(R.id.etAuthKey)).setText("si-auth-key-1");
        ((EditText) settings.findViewById(R.id.etEncryptionKey)).setText("si-priv-key-1");
        ((Spinner) settings.findViewById(R.id.spAuthProtocol)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spEncryptionProtocol)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(settings.findViewById(R.id.btn_save).isEnabled());
        settings.findViewById(R.id.btn_save).performClick();
        assertFalse("kept encrypted", RuntimeEnvironment.getApplication()
                .getSharedPreferences("snmp_secure_config", 0).getAll().toString().contains("si-admin"));

        try (StandInSnmpAgent agent = agent("127.0.0.9", "si-v3", "2", "9100", 9100)) {
            agent.useV3("si-admin", "SHA512", "si-auth-key-1", "DES", "si-priv-key-1");
            agent.start();
            search = Robolectric.buildActivity(ScanWifiDeviceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ScanWifiDeviceActivity.class).putExtra("snmpVersion", "v3")).setup();
            assertEquals("si-v3", text(awaitRow("127.0.0.9"), R.id.txt_adapter_wifi_name));
        }
    }

    /** The app holds no SNMPv3 keys of its own: a v3 sweep before any are saved opens their screen instead. */
    @Test
    public void v3SweepWithNoSavedKeysAsksForThem() {
        search = Robolectric.buildActivity(ScanWifiDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanWifiDeviceActivity.class).putExtra("snmpVersion", "v3")).setup();
        assertEquals(SnmpV3ConfigActivity.class.getName(), shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.get().isFinishing());
    }

    /** A v3 sweep whose keys the agent does not hold finds nothing; the end of the sweep opens NoDeviceFound, once. */
    @Test
    public void v3SweepWithWrongKeyFindsNoneAndOpensNoDeviceFound() throws Exception {
        new SecureSnmpConfig(RuntimeEnvironment.getApplication()).save("si-admin", "si-auth-key-1", "si-priv-key-1", "SHA256", "AES");
        try (StandInSnmpAgent agent = agent("127.0.0.9", "si-v3", "2", "9100", 9100)) {
            agent.useV3("si-admin", "SHA256", "si-auth-key-1", "AES", "another-priv-key");
            agent.start();
            search = Robolectric.buildActivity(ScanWifiDeviceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ScanWifiDeviceActivity.class).putExtra("snmpVersion", "v3")).setup();

            Intent[] next = new Intent[1];
            // The sweep ends at the first SNMP timeout: 4 tries of 5 s.
            await(() -> (next[0] = shadowOf(search.get()).getNextStartedActivity()) != null, 40000, "the end of the sweep");
            assertEquals(NoDeviceFoundActivity.class.getName(), next[0].getComponent().getClassName());
            assertNull(row("127.0.0.9"));
            // Every address times out at about the same moment; the end is reported once.
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end, 2000, "the other timeouts");
            assertNull("a second screen after the sweep ended", shadowOf(search.get()).getNextStartedActivity());
        }
    }

    /** A printer chosen before is listed as paired; a sweep that finds only such printers opens no NoDeviceFound. */
    @Test
    public void sweepFindingOnlyAPairedPrinterOpensNoNoDeviceFound() throws Exception {
        IpHistoryStore.getInstance(RuntimeEnvironment.getApplication()).saveIp("127.0.0.9");
        try (StandInSnmpAgent agent = agent("127.0.0.9", "si-paired", "2", "9100", 9100).start()) {
            search = Robolectric.buildActivity(ScanWifiDeviceActivity.class).setup();
            RecyclerView paired = search.get().findViewById(R.id.receiver_device_paired);
            await(() -> paired.getChildCount() == 1, 10000, "the paired printer");
            View refresh = search.get().findViewById(R.id.iv_right);
            // The sweep ends at the first SNMP timeout: 4 tries of 5 s.
            await(refresh::isEnabled, 40000, "the end of the sweep");
            assertNull(shadowOf(search.get()).getNextStartedActivity());
        }
    }

    /** A printer link that fails while the search is open is reported on it. */
    @Test
    public void failedPrinterLinkIsReportedOnTheSearch() {
        search = Robolectric.buildActivity(ScanWifiDeviceActivity.class).setup();
        ConnectionManager.getInstance(RuntimeEnvironment.getApplication()).connect(StandIn.IP);
        await(() -> ShadowToast.getLatestToast() != null, 10000, "the report");
        assertEquals(search.get().getString(R.string.connect_failed),
                text(ShadowToast.getLatestToast().getView(), R.id.tv_message));
    }

    private static StandInSnmpAgent agent(String host, String name, String type, String portKind, int port) {
        Map<String, String> printer = new LinkedHashMap<>();
        printer.put("model", model());
        printer.put("status", "4");
        printer.put("name", name);
        printer.put("type", type);
        printer.put("portKind", portKind);
        printer.put("port", String.valueOf(port));
        return new StandInSnmpAgent(host, 161, printer);
    }

    /** A model the search lists: the first of the app's supported models. */
    private static String model() {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.supported_printer_model)[0] + "-SI";
    }

    private View awaitRow(String address) {
        await(() -> row(address) != null, 10000, "a row for " + address);
        return row(address);
    }

    /** The row showing this address in either list (addresses chosen before are listed as paired). */
    private View row(String address) {
        for (int id : new int[] {R.id.receiver_device_new, R.id.receiver_device_paired}) {
            RecyclerView list = search.get().findViewById(id);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (address.equals(text(list.getChildAt(i), R.id.txt_mac))) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Like StandIn.await, but lets the app's clock run, so its delayed posts and layout passes happen. */
    private static void await(BooleanSupplier condition, long timeoutMs, String what) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, timeoutMs, what);
    }
}
