/*
 * Bonds with the connection's device: onStart asks the system to create a bond, and the bond
 * listener completes the operation once that device reports bonding or bonded. A null device
 * throws from onStart, which start turns into fail.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import ble.callbacks.BondStateListener;

public class BondOperator extends BaseOperator {
    private BluetoothGattCallback gattCallback;

    public BondOperator(Context context, DeviceConnection connection, ScanConfig options, OperatorListener listener, BluetoothGattCallback callback) {
        super(context, connection, options, listener);
        this.gattCallback = callback;
    }

    private BondStateListener bondListener = new BondStateListener(){
        @Override
        public void onBondStateChanged(BluetoothDevice device, int bondState) {
            if(device.getAddress().equals(getDevice().getAddress())){
                // BOND_NONE is ignored, so a bond that fails ends only through failRunnable's
                // TIMEOUT.
                if(bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_BONDING){
                    complete();
                }
            }
        }
    };

    @Override
    void onStart() {
        Logger.log(Logger.LogLevel.ERROR,tag,"onStart");
        if(this.getDevice() != null) {
            boolean bondResult = this.getDevice().createBond();
            Logger.log(Logger.LogLevel.ERROR,tag,"bond result:"+bondResult);
            // true means bonding has begun. The 1000 ms sleep blocks the thread that called start;
            // an interrupt is logged and the flag restored.
            if(bondResult){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.logException(tag, e);
                    Thread.currentThread().interrupt();
                }
            }else{
                // A false result from createBond ends the operation as DONE at once, not as
                // FAILED.
                setState(STATE_DONE);
            }
        }else {
            throw new RuntimeException("The BluetoothDevice is null!");
        }
        Logger.log(Logger.LogLevel.ERROR,tag,"onStart end");
    }

    @Override
    void onRegister() {
        getGattManager().addBondListener(bondListener);
    }

    @Override
    void onUnregister() {
        getGattManager().removeBondListener(bondListener);
    }
}
