/*
 * Pairs a BluetoothDevice with a signal strength value. The one-argument constructor leaves rssi
 * at 0, and both fields can be replaced later through setters.
 */
package com.honeywell.mobile.platform.ble.modal;

import android.bluetooth.BluetoothDevice;

public class DeviceHolder {
    private BluetoothDevice device;
    private int rssi = 0;

    public DeviceHolder(BluetoothDevice device) {
        this.device = device;
    }

    public DeviceHolder(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
