/*
 * Asks the peer for an ATT MTU of 512 bytes on the connection's gatt. It completes on the next
 * MTU-changed callback for that device, and a null gatt throws from onStart, which start turns
 * into fail.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.MtuCallback;

public class RequestMtuOperator extends CharacteristicOperator {

    public RequestMtuOperator(Context context, DeviceConnection connection,
                              ScanConfig options, OperatorListener listener) {
        super(context, connection, options, null, listener);
    }

    private MtuCallback mtuListener = new MtuCallback(){
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The granted mtu and status are not read, so a smaller MTU or a failed request still
            // ends as DONE.
            if(getGatt().getDevice().getAddress().equals(gatt.getDevice().getAddress())){
                complete();
            }
        }
    };

    /**
     * requestMtu needs API level LOLLIPOP, hence the annotation on onStart.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void onStart() {
        Logger.log(Logger.LogLevel.ERROR,tag,"onStart");
        if (getGatt() != null){
            getGatt().requestMtu(512);
        }else{
            throw new RuntimeException("The Gatt is null!");
        }
    }

    @Override
    void onRegister() {
        getGattManager().addMtuListener(mtuListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeMtuListener(mtuListener);
    }
}
