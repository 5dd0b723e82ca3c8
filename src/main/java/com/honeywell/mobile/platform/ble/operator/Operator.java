package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

/**
 * An operation on a BLE device, such as connecting, disconnecting, reading or writing.
 */
public interface Operator {
    ScanConfig getOptions();

    DeviceConnection getConnection();

    void start();

    void complete();

    BleManager getGattManager();

    BluetoothGatt getGatt();

    /**
     * In BaseOperator, returns the device held by the operator's connection.
     */
    BluetoothDevice getDevice();
}
