/*
 * Pairs a view interface with a presenter bound to it through BasePresenter, so the presenter
 * drives Bluetooth work and reports each outcome back by calling View2. Devices travel as
 * BluetoothDevice for classic discovery, pairing and connection attempts, as PrinterBleDevice for
 * BLE results and lists, and as address strings for connection and disconnection events.
 */
package com.honeywell.printset.ui.scan;

import android.bluetooth.BluetoothDevice;

import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.base.mvp.BasePresenter;
import com.honeywell.printset.base.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the Bluetooth scan screen. View2 shows the search, connection and loading
 * states. Presenter drives scanning, connecting and the lifecycle, and unregisterEvents ends its
 * work.
 */
public interface ScanContract {
    interface View2 extends BaseView {
        void onDeviceConnected(String address);

        void showDeviceList(List<PrinterBleDevice> data);

        void onDeviceUnpaired(String address);
        void showConnectFailed(String name, String reason);

        void showTip(int resId);

        /**
         * Delivers one BLE result at a time, whereas showDeviceList passes a complete list.
         */
        void onBleDeviceFound(PrinterBleDevice device);

        void showConnecting(BluetoothDevice device);

        void showEmpty();

        void onBleScanFinished();

        void onClassicDiscoveryFinished();

        void onClassicDeviceFound(BluetoothDevice device);

        void onDevicePaired(BluetoothDevice device);

        void onDeviceDisconnected(String address);
    }

    interface Presenter extends BasePresenter<View2> {

        void unregisterEvents();

        void startClassicDiscovery();

        void connectClassicDevice(BluetoothDevice device);

        void connectBleDevice(BluetoothDevice device);

        void onResume();

        void stopScans();

        void startBleScan();

        void reportDisconnect(String address);
     }
}
