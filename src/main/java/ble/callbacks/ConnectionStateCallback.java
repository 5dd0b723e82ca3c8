package ble.callbacks;

import android.bluetooth.BluetoothGatt;

/**
 * Single-method listener for GATT client connect and disconnect changes.
 */
public interface ConnectionStateCallback extends BleCallback{
    /*Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.*/
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
}
