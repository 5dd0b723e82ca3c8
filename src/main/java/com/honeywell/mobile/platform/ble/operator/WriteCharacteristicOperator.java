/*
 * Writes a given byte array to one characteristic. onStart puts the bytes into the characteristic
 * and queues the write on the connection's gatt. The write listener completes when a result
 * arrives for the same device and characteristic UUID.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.StringUtil;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.CharacteristicWriteCallback;

public class WriteCharacteristicOperator extends CharacteristicOperator {

    private CharacteristicWriteCallback writeListener = new CharacteristicWriteCallback() {
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if(gatt.getDevice().getAddress().equals(getGatt().getDevice().getAddress())){
                // Matching is by UUID string only and status is ignored, so a rejected write also
                // ends as DONE.
                if(characteristic.getUuid().toString().equals(WriteCharacteristicOperator.this.characteristic.getUuid().toString())){
                    complete();

                }
            }
        }
    };
    /**
     * Written as one value; nothing here splits it by the connection's packet size.
     */
    private byte[] data;

     public WriteCharacteristicOperator(Context context,DeviceConnection connection, ScanConfig options, BluetoothGattCharacteristic characteristic, byte[] data, OperatorListener listener) {
         super(context,connection, options, characteristic, listener);
         this.data = data;
     }

    @Override
    public void onStart() {
        if(getGatt() != null && characteristic != null){
                Logger.log(Logger.LogLevel.ERROR,tag,"Write:" + StringUtil.toHexString(data));
            // The write type is whatever the characteristic already carries; none is set here.
            characteristic.setValue(data);
            getGatt().writeCharacteristic(characteristic);
        }else{
             throw new RuntimeException("The Gatt or GattCharacteristic is null!");
        }
    }

    @Override
    void onRegister() {
         getGattManager().addCharacteristicWriteListener(writeListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeCharacteristicWriteListener(writeListener);
    }
}
