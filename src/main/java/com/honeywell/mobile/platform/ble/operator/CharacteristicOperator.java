/*
 * Base for operators that act on one GATT characteristic, which it keeps for subclasses. Operators
 * without a target, such as disconnect, MTU request and service discovery, pass null.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

public abstract class CharacteristicOperator extends BaseOperator {
    protected BluetoothGattCharacteristic characteristic;

    public CharacteristicOperator(Context context, DeviceConnection connection, ScanConfig options, BluetoothGattCharacteristic characteristic, OperatorListener listener) {
        super(context, connection, options, listener);
        this.characteristic = characteristic;
    }
}
