/*
 * Starts service discovery on the connection's gatt and completes when the manager reports
 * discovered services for that device. A null gatt throws from onStart, which start turns into
 * fail.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.ServicesCallback;

public class DiscoverServicesOperator extends CharacteristicOperator {

    public DiscoverServicesOperator(Context context, DeviceConnection connection,
                                    ScanConfig options, OperatorListener listener) {
        super(context, connection, options, null, listener);
    }

    private ServicesCallback discoverListener = new ServicesCallback(){
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Any status completes, so a failed discovery also ends as DONE, and later
            // getCharacteristic calls then find no service.
            if(getGatt().getDevice().getAddress().equals(gatt.getDevice().getAddress())){
                complete();
            }
        }
    };

    @Override
    void onStart() {
        Logger.log(Logger.LogLevel.ERROR,tag,"onStart");
        if (getGatt() != null){
            // The boolean result is not checked; if discovery never starts, no callback comes and
            // failRunnable ends the operation.
            getGatt().discoverServices();
        }else{
            throw new RuntimeException("The Gatt is null!");
        }
    }

    @Override
    void onRegister() {
        getGattManager().addServicesListener(discoverListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeServicesListener(discoverListener);
    }
}
