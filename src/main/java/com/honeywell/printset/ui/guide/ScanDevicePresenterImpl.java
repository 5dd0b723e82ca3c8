/*
 * Pairs and connects Bluetooth devices and reports each outcome to the attached view. Classic
 * pairing goes through BluetoothClassicManager, and its bond callbacks reach the view through
 * bluetoothListener. BLE bonding and connecting go through the two BleManager instances, and later
 * progress arrives as bus events that onBleEvent handles on the main thread. After services are
 * discovered, notifications are enabled first on "notify1" and then on "notify2", and only a
 * descriptor write after that reports the device as connected. pendingDevice and notify2Enabled
 * carry this state between connectDevice and the events, and release must be called to undo the
 * bus registration made in the constructor.
 */
package com.honeywell.printset.ui.guide;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.StrictMode;

import event.AppManager;
import event.BleEvent;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BasePresenterImpl;
import com.honeywell.printset.viabluetooth.BluetoothClassicManager;
import com.honeywell.printset.viabluetooth.BluetoothDiscoveryListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDevicePresenterImpl extends BasePresenterImpl<ScanDeviceContract.View2> implements ScanDeviceContract.Presenter {
    public static final String TAG = "ScanDevicePresenterImp";
    private BleManager bleManager;
    private final app.ble.BleManager bondManager;
    private BluetoothClassicManager bluetoothConnector;
    /**
     * Device most recently passed to connectDevice; an ACTION_DEVICE_PAIRED event for its address
     * continues with connect.
     */
    private BluetoothDevice pendingDevice;
    private boolean pairing = false;
    /**
     * False until the first descriptor write after service discovery enables "notify2"; the next
     * descriptor write then reports the device as connected.
     */
    private boolean notify2Enabled = false;

    private BluetoothDiscoveryListener bluetoothListener = new BluetoothDiscoveryListener() {
        @Override
        public void onError(String msg) {

        }

        @Override
        public void onBonded(BluetoothDevice bluetoothDevice) {
            // The view can be detached when the bond callback arrives, so it is checked before
            // use.
            if(view != null) {
                view.onDevicePaired(bluetoothDevice);
            }
        }

        @Override
        public void onDiscoveryStarted() {

        }

        @Override
        public void onBondFailed(BluetoothDevice bluetoothDevice) {
            // A failed bond is reported to the view as unpaired, by address only.
            if(view != null) {
                view.onDeviceUnpaired(bluetoothDevice.getAddress());
            }
        }

        @Override
        public void onDiscoveryFinished() {

        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {

        }
    };

    public ScanDevicePresenterImpl(){
        // Registration routes BleEvent posts to onBleEvent; release unregisters it.
        AppManager.register(this);
        bleManager = BleManager.getInstance(MyApplication.getInstance());
        bondManager = app.ble.BleManager.getInstance(MyApplication.getInstance());
        bluetoothConnector = BluetoothClassicManager.getInstance(MyApplication.getInstance());
        bluetoothConnector.setDiscoveryListener(bluetoothListener);

        // Installs a VM policy built with no detections, which replaces any VM policy set earlier
        // in the process.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
    }

    @Override
    public void connectBTDevice(final BluetoothDevice bluetoothDevice) {
        // check if already paired
        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            if(view != null) {
                view.onDevicePaired(bluetoothDevice);
            }
        } else {
            bluetoothConnector.pairDevice(bluetoothDevice);
        }
    }

    @Override
    public void release() {
        AppManager.unregister(this);
    }

    @Override
    public void connectDevice(final BluetoothDevice bluetoothDevice) {
        // Kept so the later paired event can connect the same device; clearing notify2Enabled
        // restarts the two-step notification sequence.
        pendingDevice = bluetoothDevice;
        notify2Enabled = false;
        // Publishes the target address app-wide before any connect or bond attempt.
        MyApplication.deviceAddress = bluetoothDevice.getAddress();
        // Bonded and already connected reports connected at once; bonded but not connected calls
        // connect; not bonded calls bond, and the connect follows on ACTION_DEVICE_PAIRED. A false
        // return from connect or bond is reported as a connect failure.
        if (bondManager.hasBondedDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress())) {
            for(BluetoothDevice device : bondManager.getConnectedDevices())
            {
                if(device.getAddress().equals(bluetoothDevice.getAddress())) {
                    view.onDeviceConnected(bluetoothDevice.getAddress());
                    return;
                }
            }
            if (!bleManager.findDevice(bluetoothDevice.getAddress()).connect()) {
                this.view.onConnectFailed(bluetoothDevice.getName(), bluetoothDevice.getAddress());
            }
        } else {
            if(!bleManager.findDevice(bluetoothDevice.getAddress()).bond()) {
                this.view.onConnectFailed(bluetoothDevice.getName(), bluetoothDevice.getAddress());
            }
        }
    }

    @Override
    public void checkDeviceState(String address) {
        DeviceConnection connection = bleManager.findDevice(address);
        // The view is told only when disconnect returns true; a false return is silent.
        if (!connection.disconnect()) return;
        view.onDeviceDisconnected(address);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleEvent event){
        Bundle extras = event.getExtras();
        String address = event.getExtras().getString("com.honeywell.mobility.platform.ble.DEVICE_ADDRESS");
        // The device name falls back to an empty string when the extra is absent.
        String name = extras.getString("com.honeywell.mobility.platform.ble.DEVICE_NAME", "");
        switch(event.getAction()) {
            case "com.honeywell.his.ha.platform.lib.ble.PAIRING_REQUEST":
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                break;
            case "com.honeywell.his.ha.platform.lib.ble.OPERATOR_TIMEOUT":
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                // An operator timeout is reported to the view as a failed connection.
                view.onConnectFailed(name, address);
                break;
            case "com.honeywell.his.ha.platform.lib.ble.ACTION_MTU_CHANGE":
                Logger.i(TAG, "mtu size:" + extras.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"));
                DeviceConnection connection = bleManager.findDevice(address);
                // Packet size is the MTU capped at 100, so an MTU of 247 gives 100 and an MTU of
                // 23 gives 23.
                connection.setPacketSize(Math.min(extras.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"), 100));
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_DESCRIPTOR_WRITE":
                Logger.i(TAG, "pair status change," + "type: " + event.getAction() + " :setNotify2 :" + notify2Enabled);
                DeviceConnection conn = bleManager.findDevice(address);
                // The first descriptor write, from "notify1", enables "notify2"; the second
                // completes the sequence and reports the connection.
                if(notify2Enabled) {
                    if (address != null) {
                        view.onDeviceConnected(address);
                    }
                }
                else {
                    conn.enableNotification(conn.getCharacteristicRegistry().get("notify2"));
                    notify2Enabled = true;
                }
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_CONNECTED":
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_DISCONNECTED":
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                view.onDeviceDisconnected(address);
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_SERVICES_DISCOVERED":
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                DeviceConnection bleConnection = bleManager.findDevice(address);
                // Service discovery starts the notification sequence over, so a rediscovery
                // repeats both steps.
                notify2Enabled = false;
                bleConnection.enableNotification(bleConnection.getCharacteristicRegistry().get("notify1"));
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_PAIRED":
                // Only a pairing event for the pending device triggers connect; pairing events for
                // other devices are just logged.
                if(pendingDevice != null && pendingDevice.getAddress().equals(address)) {
                    if (!bleManager.findDevice(pendingDevice.getAddress()).connect()) {
                        this.view.onConnectFailed(name, address);
                    }
                }
                Logger.d(TAG, "pair status change," + "type: " + event.getAction(), null);
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_UNPAIR":
                view.onDeviceUnpaired(address);
                break;
        }
    }
}
