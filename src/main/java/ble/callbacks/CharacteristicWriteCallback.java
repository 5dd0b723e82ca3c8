package ble.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Single-method listener for the outcome of a characteristic write.
 */
public interface CharacteristicWriteCallback extends BleCallback{
    /* Callback indicating the result of a characteristic write operation. */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,int status);
}
