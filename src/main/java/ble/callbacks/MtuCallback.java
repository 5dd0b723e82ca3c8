/*
 * Listener for MTU change results, receiving the GATT handle, the new MTU and a status.
 */
package ble.callbacks;

import android.bluetooth.BluetoothGatt;

public interface MtuCallback extends BleCallback{
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
}
