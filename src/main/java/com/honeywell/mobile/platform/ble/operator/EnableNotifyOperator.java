/*
 * Turns on notifications for one characteristic. It writes the enable value to the
 * characteristic's client configuration descriptor and enables local delivery with
 * setCharacteristicNotification. Completion is driven by the descriptor-write callback, and a null
 * gatt or characteristic throws from onStart, which start turns into fail.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.CharacteristicMap;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.DescriptorWriteCallback;

import java.util.UUID;

public class EnableNotifyOperator extends CharacteristicOperator {

    public EnableNotifyOperator(Context context, DeviceConnection connection, ScanConfig options, BluetoothGattCharacteristic characteristic, OperatorListener listener) {
        super( context, connection, options, characteristic, listener);
    }

    private DescriptorWriteCallback descriptorListener = new DescriptorWriteCallback(){
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Any descriptor write for this device completes the operation, whichever descriptor
            // it was and whatever its status.
            if(getGatt().getDevice().getAddress().equals(gatt.getDevice().getAddress())){
                complete();
            }
        }
    };

    @Override
    void onStart() {
        if(getGatt() != null && characteristic != null){
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CharacteristicMap.CCC_DESCRIPTOR_UUID));
            // Without the descriptor nothing is written, no descriptor callback follows, and the
            // operation ends only when failRunnable fires.
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean writeDescriptor = getGatt().writeDescriptor(descriptor);
                Logger.log(Logger.LogLevel.ERROR,"haha","setCharacteristicNotification writeDescriptor result = " + writeDescriptor);
            }
            // Local delivery is enabled after the descriptor write is queued, and also when no
            // descriptor exists.
            getGatt().setCharacteristicNotification(characteristic, true);
        }else{
            throw new RuntimeException("The Gatt or GattCharacteristic is null!");
        }
    }

    @Override
    void onRegister() {
        getGattManager().addDescriptorWriteListener(descriptorListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeDescriptorWriteListener(descriptorListener);
    }
}
