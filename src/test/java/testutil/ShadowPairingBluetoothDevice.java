package testutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: pairing as Android does it for a device that accepts it (a stand-in BLE printer,
 * see StandInBleRadio). createBond on an unbonded device returns true and then, as the system's
 * broadcasts, BOND_NONE -> BOND_BONDING and BOND_BONDING -> BOND_BONDED; the device joins the
 * adapter's bonded devices. On a bonded device, or one that does not accept pairing, it returns
 * false and nothing is broadcast. Use with @Config(shadows = ShadowPairingBluetoothDevice.class).
 */
@Implements(BluetoothDevice.class)
public class ShadowPairingBluetoothDevice extends ShadowBluetoothDevice {

    /** Addresses of the devices in range that accept pairing. */
    static final Set<String> PAIRABLE = new HashSet<>();

    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected boolean createBond() {
        if (!PAIRABLE.contains(device.getAddress()) || getBondState() != BluetoothDevice.BOND_NONE) {
            return false;
        }
        setBondState(BluetoothDevice.BOND_BONDING);
        broadcast(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        new Handler(Looper.getMainLooper()).post(() -> {
            setBondState(BluetoothDevice.BOND_BONDED);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
            bonded.add(device);
            shadowOf(adapter).setBondedDevices(bonded);
            broadcast(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED);
        });
        return true;
    }

    private void broadcast(int previous, int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
    }
}
