/*
 * Process-wide singleton around the system Bluetooth services. It holds the BluetoothManager and a
 * BleScanner obtained at construction, and caches the adapter on first use. It answers state
 * queries such as whether Bluetooth is on, whether BLE is supported and whether a given device is
 * bonded.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import com.honeywell.mobile.platform.ble.BleScanner;

import java.util.List;
import java.util.Set;

public class BleManager {

    private static BleManager instance;
    private final Context appContext;

    private BluetoothAdapter adapter;
    private BluetoothManager bluetoothManager;

    private BleScanner bleHelper;

    // ================= INIT =================
    private BleManager(Context context) {
        // Keeping the application context means the static instance does not hold on to the
        // caller's context, such as an activity.
        this.appContext = context.getApplicationContext();

        bleHelper =BleScanner.getInstance(context);
        bluetoothManager =
                (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);

    }

    // ================= SINGLETON =================
    public static BleManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new BleManager(context);
        }
        return instance;
    }

    // ================= CORE =================
    public BluetoothAdapter getAdapter() {
        if (adapter == null) {
            // Fetched on first use and cached; every state query reaches the adapter through this
            // method.
            adapter = bluetoothManager.getAdapter();
        }
        return adapter;
    }

    public BleScanner getBleHelper() {
        return bleHelper;
    }

    public List<BluetoothDevice> getConnectedDevices(){
        // Lists only devices connected under the GATT_SERVER profile.
        return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);

    }

    // ================= STATES =================
    public boolean isBluetoothEnabled() {
        return getAdapter().isEnabled();
    }

    /**
     * @param deviceName device name
     * @param macAddress mac address
     * @return device found or not
     */
    public boolean hasBondedDevice(String deviceName, String macAddress) {
        // A match needs both the name and the address to equal the arguments exactly; an empty
        // bonded set returns false.
        Set<BluetoothDevice> bondedDevices = getAdapter().getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                // A bonded device may report no name
                if (device.getName() != null && device.getName().equals(deviceName) && device.getAddress().equals(macAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBleSupported() {
        return appContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
