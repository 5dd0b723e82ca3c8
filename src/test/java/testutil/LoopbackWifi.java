package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Test helper: gives the phone the Wi-Fi address 127.0.0.1, so the app's SNMP sweep of "its"
 * subnet (ScanWifiDeviceManager) goes to 127.0.0.0-254 on loopback and nowhere else.
 */
public final class LoopbackWifi {

    private LoopbackWifi() {
    }

    public static void connect() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }
}
