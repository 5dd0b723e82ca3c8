/*
 * Disconnects the connection's current gatt and completes on the next connection-state change for
 * that device. A null gatt throws from onStart, which start turns into fail.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.ConnectionStateCallback;

public class DisconnectOperator extends CharacteristicOperator {

    public DisconnectOperator(Context context, DeviceConnection connection, ScanConfig options, OperatorListener listener) {
        super(context, connection, options, null, listener);
    }

    private ConnectionStateCallback disconnectListener = new ConnectionStateCallback(){
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // Compares against getGatt(), so the connection's gatt must stay set until this
            // arrives; status and newState are not checked.
            if(gatt.getDevice().getAddress().equals(getGatt().getDevice().getAddress())){
                complete();
            }
        }
    };

    @Override
    void onStart() {
        if(getGatt() != null){
            // Only disconnect is called; the gatt is not closed and stays set on the connection.
            getGatt().disconnect();
        }else{
            throw new RuntimeException("The BluetoothGatt is null!");
        }
    }

    @Override
    void onRegister() {
        getGattManager().addConnectionListener(disconnectListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeConnectionListener(disconnectListener);
    }
}
