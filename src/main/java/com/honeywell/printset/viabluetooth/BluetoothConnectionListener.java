/*
 * Receives the results of connection attempts: success, a failed connect with its message, or
 * errors creating or closing sockets.
 */
package com.honeywell.printset.viabluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothConnectionListener {
    void onConnected(BluetoothDevice device);
    void onConnectionFailed(BluetoothDevice device, String reason);
    void onError(String reason);
}
