package ble.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Single-method listener for notifications pushed from a remote characteristic.
 */
public interface CharacteristicChangeCallback extends BleCallback {
    /* Callback triggered as a result of a remote characteristic notification. */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}
