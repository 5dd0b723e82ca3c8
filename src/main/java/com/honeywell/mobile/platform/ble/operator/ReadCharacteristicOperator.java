/*
 * Reads one characteristic from the connection's gatt. The read listener completes the operation
 * when a read result arrives for the same device and characteristic UUID.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.CharacteristicReadCallback;

public class ReadCharacteristicOperator extends CharacteristicOperator {

    public ReadCharacteristicOperator(Context context, DeviceConnection connection,
                                      ScanConfig options, BluetoothGattCharacteristic characteristic, OperatorListener listener) {
        super(context,connection, options, characteristic, listener);
    }

    private CharacteristicReadCallback readListener = new CharacteristicReadCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if(gatt.getDevice().getAddress().equals(getGatt().getDevice().getAddress())){
                // UUIDs are compared as strings and status is ignored, so a failed read also
                // completes. Another characteristic object with the same UUID also matches.
                if(characteristic.getUuid().toString().equals(ReadCharacteristicOperator.this.characteristic.getUuid().toString())){
                    complete();
                }
            }
        }
    };

    @Override
    public void onStart() {
        if(getGatt() != null){
            // The value read arrives through the manager's callbacks; this operator does not store
            // it.
            getGatt().readCharacteristic(characteristic);
        }else{
            throw new RuntimeException("The Gatt is null!");
        }
    }

    @Override
    void onRegister() {
        getGattManager().addCharacteristicReadListener(readListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeCharacteristicReadListener(readListener);
    }
}
