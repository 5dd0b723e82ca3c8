/*
 * Receives scan events, each named device found and pairing outcomes, plus error messages from
 * scanning, adapter loss, pairing or unpairing.
 */
package com.honeywell.printset.viabluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDiscoveryListener {
    void onBonded(BluetoothDevice device);
    void onDiscoveryFinished();
    void onBondFailed(BluetoothDevice device);
    void onDiscoveryStarted();
    void onDeviceFound(BluetoothDevice device);
    void onError(String reason);
}
