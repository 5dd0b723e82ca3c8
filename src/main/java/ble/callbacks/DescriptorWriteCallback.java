package ble.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Single-method listener for the outcome of a descriptor write.
 */
public interface DescriptorWriteCallback extends  BleCallback{
    /* Callback indicating the result of a descriptor write operation. */
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,int status);
}
