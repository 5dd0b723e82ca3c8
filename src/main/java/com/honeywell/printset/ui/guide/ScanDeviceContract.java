/*
 * Declares how a Bluetooth pairing presenter and its view talk to each other. The presenter
 * receives devices or addresses to pair, connect or check. The view receives callbacks for
 * connected, disconnected, paired, unpaired, failed and error outcomes.
 */
package com.honeywell.printset.ui.guide;

import android.bluetooth.BluetoothDevice;

import com.honeywell.printset.base.mvp.BasePresenter;
import com.honeywell.printset.base.mvp.BaseView;

public interface ScanDeviceContract {
    interface Presenter extends BasePresenter<View2> {
        void connectBTDevice(BluetoothDevice device);
        void release();
        void connectDevice(BluetoothDevice device);
        void checkDeviceState(String address);
    }
    interface View2 extends BaseView{
        void onDeviceDisconnected(String address);
        void onConnectFailed(String name, String address);
        void onError(int errorCode);
        void onDeviceConnected(String address);
        void onDevicePaired(BluetoothDevice device);
        void onDeviceUnpaired(String address);
    }
}
