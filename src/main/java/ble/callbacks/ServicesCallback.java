package ble.callbacks;

import android.bluetooth.BluetoothGatt;

/**
 * Single-method listener notified when remote service discovery finishes.
 */
public interface ServicesCallback  extends  BleCallback{

    /* Callback invoked when the list of remote services, characteristics and descriptors for the remote device have been updated,
    ie. new services have been discovered. */
    public void onServicesDiscovered(BluetoothGatt gatt,int status);
}
