package ble.callbacks;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each device found during a BLE scan with its RSSI.
 */
public interface ScanCallback2 extends BleCallback{
    /**
     * Callback when scanning for Bluetooth LE devices.
     */
    public void onDeviceFound(BluetoothDevice device, int rssi);
}
