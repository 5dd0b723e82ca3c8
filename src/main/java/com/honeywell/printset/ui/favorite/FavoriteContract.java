/*
 * Defines the presenter and view pair for the favorites screen. The view asks the presenter to
 * scan Wi-Fi, classic Bluetooth and BLE and to connect or disconnect printers, and the presenter
 * reports the results back through the View2 callbacks.
 */
package com.honeywell.printset.ui.favorite;

import android.bluetooth.BluetoothDevice;

import cytarex.wifi.SearchWifiAdapter;

import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.base.mvp.BasePresenter;
import com.honeywell.printset.base.mvp.BaseView;

import java.util.List;

public interface FavoriteContract {

    interface Presenter extends BasePresenter<View2>{
        void connectBluetoothDevice(BluetoothDevice printer);

        /**
         * Called when the view goes away; the presenter then stops the Wi-Fi scan and unregisters
         * from the event bus.
         */
        public void onDestroy();

        void connectDevice(BluetoothDevice selectedItem);
        void disconnectDevice(final String address);
        void startClassicDiscovery();
        void startBleScan();
        void stopScan();
        void startBleListScan();
        /**
         * localIp holds four address parts; the presenter scans from the fourth part set to 0
         * through the fourth part set to 0xFF.
         */
        void startWifiScan(short[] localIp);
    }


    interface View2 extends BaseView {
        void showWifiScanResult(SearchWifiAdapter.WifiDevice device);

        void onGattDisconnected(String address);

        void onConnectFailed(String deviceName, String address);

        void showProgress(int i);

        void onDeviceConnected(String address);

        void onDevicePaired(BluetoothDevice device);

        void onDeviceUnpaired(String address);

        void onScanFinished();

        void onClassicDiscoveryFinished();

        void onDeviceFound(PrinterBleDevice bleDevice);

        /**
         * Delivers every device found in one list scan together, after that scan ends.
         */
        void onBleListScanFinished(List<PrinterBleDevice> printerBleDevices);

        void onScanStarted();

        void onStatusChanged(int status);

        void onClassicDeviceFound(BluetoothDevice device);
    }
}
