package ble.callbacks;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each bond state change of a Bluetooth device with its new bond state.
 */
public interface BondStateListener extends BleCallback{
    /**
     * Callback when a device's bond state changes.
     */
    public void onBondStateChanged(BluetoothDevice device, int bondState);
}
