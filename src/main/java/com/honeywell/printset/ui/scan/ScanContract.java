package com.honeywell.printset.ui.scan;

import android.bluetooth.BluetoothDevice;

import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.base.mvp.BasePresenter;
import com.honeywell.printset.base.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the Bluetooth scan screen. View2 shows the search, connection and loading
 * states. Presenter drives searching, connecting and the lifecycle, and release ends its work.
 */
public interface ScanContract {
    interface View2 extends BaseView {
        void showDevice(String name);

        void showDeviceList(List<PrinterBleDevice> data);

        void showSavedDevice(String name);
        void showConnectFailed(String name, String reason);

        void showTip(int resId);

        void showConnected(PrinterBleDevice device);

        void showConnecting(BluetoothDevice device);

        void showEmpty();

        void showLoading();

        void hideLoading2();

        void showNewDevice(BluetoothDevice device);

        void showBluetoothDevice(BluetoothDevice device);

        void showMessage2(String msg);
    }

    interface Presenter extends BasePresenter<View2> {

        void startSearch();

        void stopSearch();

        void connectDevice(BluetoothDevice device);

        void disconnectDevice(BluetoothDevice device);

        void onResume();

        void refresh();

        void release();

        void removeDevice(String macAddresses);
     }
}
