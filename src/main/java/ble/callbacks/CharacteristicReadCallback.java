package ble.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Single-method listener for the outcome of a characteristic read.
 */
public interface CharacteristicReadCallback extends BleCallback {
    /* Callback reporting the result of a characteristic read opertion. */
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,int status);
}
