/*
 * Opens a GATT connection to the connection's device over the LE transport, and bonds first when
 * options.isEnabled() is true. Completion comes from the connection-state listener registered with
 * the manager. The Android callback passed to the constructor receives the GATT events from
 * connectGatt.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.ConnectionStateCallback;

public class ConnectOperator extends BaseOperator {
    private BluetoothGattCallback gattCallback;

    public ConnectOperator(Context context, DeviceConnection connection, ScanConfig options, OperatorListener listener, BluetoothGattCallback callback) {
        super(context, connection, options, listener);
        this.gattCallback = callback;
    }

    private ConnectionStateCallback connectListener = new ConnectionStateCallback(){
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any connection-state change for this address completes the operation, whatever
            // status and newState say, so a failed connect also ends as DONE.
            if(gatt.getDevice().getAddress().equals(getConnection().getDeviceHolder().getDevice().getAddress())){
                complete();
            }
        }
    };

    @Override
    void onStart() {
        Log.e(tag,"ConnectOperator onStart: ");
        if(getConnection().getDeviceHolder().getDevice() != null){
            // Optionally bond before connecting
            if(options.isEnabled()){
                boolean bondResult = getConnection().getDeviceHolder().getDevice().createBond();
                Logger.log(Logger.LogLevel.ERROR,tag,"bond result:"+bondResult);
                // The bond result only decides whether to wait 1000 ms; connecting goes ahead
                // either way, and the sleep blocks the caller of start.
                if(bondResult){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Logger.logException(tag, e);
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // autoConnect false asks for a direct connection attempt instead of waiting for the
            // device to appear.
            getConnection().getDeviceHolder().getDevice().connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }else{
            throw new RuntimeException("The BluetoothDevice is null!");
        }

        Log.e(tag,"ConnectOperator onStart: end ");
    }

    @Override
    void onRegister() {
        getConnection().getGattManager().addConnectionListener(connectListener);
    }

    @Override
    void onUnregister() {
        getConnection().getGattManager().removeConnectionListener(connectListener);
    }
}
