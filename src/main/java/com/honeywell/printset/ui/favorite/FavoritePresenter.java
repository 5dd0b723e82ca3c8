/*
 * Drives printer discovery and BLE connection for the favorites screen and reports each outcome to
 * the attached view. The constructor registers for event-bus BLE events and installs listeners on
 * the classic Bluetooth and Wi-Fi managers. Discovery results arrive through those listeners,
 * while connection progress arrives through onBleEvent. A BLE connection moves through
 * connectDevice, then bond or connect, then service discovery and two notification enables tracked
 * by notifyEnabled, and only then onDeviceConnected. onDestroy must be called to stop the Wi-Fi
 * scan and unregister from the bus.
 */
package com.honeywell.printset.ui.favorite;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.os.BaseBundle;
import android.os.ParcelUuid;

import cytarex.wifi.SearchWifiAdapter;

import app.ble.BleManager;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.BleScanner;
import com.honeywell.mobile.platform.ble.modal.DeviceHolder;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BasePresenterImpl;
import com.honeywell.printset.manager.ScanWifiDeviceManager;
import com.honeywell.printset.viabluetooth.BluetoothClassicManager;
import com.honeywell.printset.viabluetooth.BluetoothDiscoveryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import event.AppManager;
import event.BleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritePresenter extends BasePresenterImpl<FavoriteContract.View2> implements FavoriteContract.Presenter {
    public final static String TAG = "com.honeywell.printset.ui.favorite.p";
    private boolean connecting = false;
    /**
     * Stays false until the first notification's descriptor write completes; it tells onBleEvent
     * whether the next descriptor write is the first or the second.
     */
    private boolean notifyEnabled = false;
    /**
     * The device the user last asked to connect; a paired event triggers a connect only when its
     * address matches this device.
     */
    private BluetoothDevice selectedDevice;

    private com.honeywell.mobile.platform.ble.BleManager bleManager;

    private final BleManager scanner;

    /**
     * Filled by the list scan, cleared at the start of each one, and handed whole to the view when
     * that scan finishes.
     */
    private List<PrinterBleDevice> scannedDevices = new ArrayList<>();



    private BluetoothClassicManager bluetoothManager;
    private ScanWifiDeviceManager wifiManager;
    private BleScanner.ScanListener scanCallback;
    private BleScanner.ScanListener listScanCallback;

    public FavoritePresenter() {
        super();

        AppManager.register(this);

        bleManager = com.honeywell.mobile.platform.ble.BleManager.getInstance(MyApplication.getInstance());
        scanner = BleManager.getInstance(MyApplication.getInstance());

        bluetoothManager = BluetoothClassicManager.getInstance(MyApplication.getInstance());
        bluetoothManager.setDiscoveryListener(bluetoothListener);

        wifiManager = ScanWifiDeviceManager.getInstance();
        wifiManager.setScanResultListener(managerListener);

    }

    private final ScanWifiDeviceManager.ScanResultListener managerListener =
            new ScanWifiDeviceManager.ScanResultListener() {

                @Override
                public void onScanStateChanged(int errorCode) {
                    // Only error code 1 stops the Wi-Fi scan and is passed to the view; every
                    // other code is ignored.
                    if (errorCode == 1) {
                        wifiManager.stopScan();
                        if (view != null) {
                            view.onStatusChanged(errorCode);
                        }
                    }
                }

                @Override
                public void onDeviceFound(String currentIp, SearchWifiAdapter.WifiDevice result) {
                    if (view != null) {
                        view.showWifiScanResult(result);
                    }
                }
            };

    private BluetoothDiscoveryListener bluetoothListener = new BluetoothDiscoveryListener() {
        @Override
        public void onDiscoveryStarted() {
        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {
            if (view != null) {
                view.onClassicDeviceFound(bluetoothDevice);
            }

        }

        @Override
        public void onBonded(BluetoothDevice bluetoothDevice) {
            if(view!=null){
                view.onDevicePaired(bluetoothDevice);
            }
        }

        @Override
        public void onDiscoveryFinished() {
            if (view != null) {
                // startClassicDiscovery starts this discovery, and the view hears of it only when
                // it finishes.
                view.onClassicDiscoveryFinished();
            }
        }

        @Override
        public void onBondFailed(BluetoothDevice bluetoothDevice) {
            if(view!=null){
                view.onDeviceUnpaired(bluetoothDevice.getAddress());
            }
        }

        @Override
        public void onError(String error) {

        }
    };

    /**
     * Runs on the main thread, so the view callbacks below are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleEvent event) {


        BaseBundle bundle = event.getExtras();
        String address = event.getExtras().getString("com.honeywell.mobility.platform.ble.DEVICE_ADDRESS");
        // The name defaults to an empty string when the event carries none.
        String name = bundle.getString("com.honeywell.mobility.platform.ble.DEVICE_NAME", "");

        String action = event.getAction();
        switch (action){
            // The unbraced if makes the connect attempt depend on the paired address matching
            // selectedDevice; the debug log runs for every paired event.
            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_PAIRED":{
                //pair successfully
                if(selectedDevice != null && selectedDevice.getAddress().equals(address))
                if (!bleManager.findDevice(selectedDevice.getAddress()).connect()) {
                    view.onConnectFailed(name, address);
                }
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
            }break;

            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_UNPAIR":{
                //unpaired
                view.onDeviceUnpaired(address);
            }break;

            case "com.honeywell.mobility.platform.ble.ACTION_GATT_CONNECTED":{
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
            }break;
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_DISCONNECTED":{
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
                view.onGattDisconnected(address);

            }break;

            case "com.honeywell.his.ha.platform.lib.ble.ACTION_MTU_CHANGE": {
                Logger.log(TAG, "mtu size:" + bundle.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"));

                com.honeywell.mobile.platform.ble.modal.DeviceConnection connection = bleManager.findDevice(address);
                // Sets the packet size to the reported MTU capped at 100: an MTU of 247 gives 100,
                // and an MTU of 23 gives 23.
                connection.setPacketSize(Math.min(bundle.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"), 100));
            }break;
            case "com.honeywell.his.ha.platform.lib.ble.PAIRING_REQUEST":
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
                break;
            case "com.honeywell.his.ha.platform.lib.ble.OPERATOR_TIMEOUT":
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
                view.onConnectFailed(name, address);
                break;

            case "com.honeywell.mobility.platform.ble.ACTION_GATT_SERVICES_DISCOVERED": {
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
                com.honeywell.mobile.platform.ble.modal.DeviceConnection connection = bleManager.findDevice(address);
                // Once services are discovered, the first notification is enabled and
                // notifyEnabled is reset, so the next descriptor write counts as the first.
                notifyEnabled = false;
                connection.enableNotification(connection.getCharacteristicRegistry().getCharacteristic(
                        "notify1"));
            }break;
            case "com.honeywell.mobility.platform.ble.ACTION_DESCRIPTOR_WRITE": {
                Logger.debug(TAG, "pair status change,type: " + event.getAction(),null);
                com.honeywell.mobile.platform.ble.modal.DeviceConnection connection = bleManager.findDevice(address);
                // The first descriptor write enables the second notification and sets the flag;
                // the second write reports the device as connected, so the view hears
                // onDeviceConnected only after both notifications are written.
                if (notifyEnabled) {
                    if (address != null) {
                        view.onDeviceConnected(address);
                    }
                } else {
                    connection.enableNotification(connection.getCharacteristicRegistry().getCharacteristic(
                            "notify2"));
                    notifyEnabled = true;
                }
            }break;
        }

    }




    @Override
    public void connectBluetoothDevice(BluetoothDevice printer) {
        // A device that is already bonded goes straight to onDevicePaired; otherwise pairing
        // starts, and the result comes back through bluetoothListener's onBonded or onBondFailed.
        if (printer.getBondState() == BluetoothDevice.BOND_BONDED) {
            if(view != null){
                view.onDevicePaired(printer);
            }

        }else {
            bluetoothManager.pairDevice(printer);

        }
    }

    @Override
    public void onDestroy() {
        if(wifiManager != null){
            wifiManager.stopScan();
            wifiManager.release();
        }
        AppManager.unregister(this);
    }

    @Override
    public void connectDevice(BluetoothDevice selectedItem) {
        // Stores the target before any asynchronous step so the later paired event can be matched,
        // and resets notifyEnabled for the new notification sequence.
        selectedDevice = selectedItem;
        notifyEnabled = false;
        MyApplication.deviceAddress = selectedItem.getAddress();
        // A bonded device already in the connected list is reported at once, and a bonded but
        // unconnected device is connected. An unbonded device is bonded first, and the paired
        // event then triggers the connect.
        if (scanner.hasBondedDevice(selectedItem.getName(), selectedItem.getAddress())) {
            List<BluetoothDevice> bluetoothDevices = scanner.getConnectedDevices();
            for (BluetoothDevice device : bluetoothDevices) {
                if (device.getAddress().equals(selectedItem.getAddress())) {
                    view.onDeviceConnected(selectedItem.getAddress());
                    return;
                }
            }
            if (!bleManager.findDevice(selectedItem.getAddress()).connect()) {
                view.onConnectFailed(selectedItem.getName(), selectedItem.getAddress());
            }
        } else if (!bleManager.findDevice(selectedItem.getAddress()).bond()) {
            view.onConnectFailed(selectedItem.getName(), selectedItem.getAddress());
        }
    }

    @Override
    public void disconnectDevice(final String address) {
        com.honeywell.mobile.platform.ble.modal.DeviceConnection bleDevice = bleManager.findDevice(address);
        // The view is told of the disconnect only when disconnect() returns true.
        if (bleDevice.disconnect()) {
            view.onGattDisconnected(address);
        }
    }

    @Override
    public void startClassicDiscovery() {
        bluetoothManager.startDiscovery();
    }

    @Override
    public void startBleScan() {

        // Any running BLE scan is stopped first; stopScan also stops the Wi-Fi scan and classic
        // discovery.
        if(scanner.getBleHelper().isScanning()){
            stopScan();
        }

        ParcelUuid uuid = ParcelUuid.fromString("0000c0e0-0000-1000-8000-00805f9b34fb");
        // Only devices advertising this one service UUID are reported.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(uuid).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);
        // The callback is created once and reused, so stopScan can stop the scan with the same
        // listener instance.
        if (scanCallback == null) {
            scanCallback = new BleScanner.ScanListener() {
                @Override
                public void onFinish(String reason) {
                    Logger.log(Logger.LogLevel.DEBUG, "Scan", "onScanFinished:" + reason);

                    if(view!=null){
                        view.onScanFinished();
                    }
                }

                @Override
                public void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result) {
                    PrinterBleDevice bleDevice = new PrinterBleDevice(new DeviceHolder(device), bleManager, result);
                    // Each found device is registered with bleManager, so later findDevice calls
                    // by address can return it.
                    bleManager.registerDevice(bleDevice);
                    if(view != null){
                        view.onDeviceFound(bleDevice);
                    }
                }
            };
        }
        // This scan uses a timeout of 15000, while the list scan uses 10000.
        scanner.getBleHelper().setScanTimeout(15000L);
        scanner.getBleHelper().startLeScan(filters, scanCallback);
    }



    @Override
    public void stopScan() {
        wifiManager.stopScan();
        bluetoothManager.stopDiscovery();
        if (scanner.getBleHelper().isScanning()) {
            scanner.getBleHelper().stopScan(scanCallback);
        }
    }

    @Override
    public void startBleListScan() {
        // Clearing first means each finished list scan reports only devices from its own run; a
        // device seen twice in one run is added twice.
        scannedDevices.clear();
        ParcelUuid uuid = ParcelUuid.fromString("0000c0e0-0000-1000-8000-00805f9b34fb");
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(uuid).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);
        if (listScanCallback == null) {
            listScanCallback = new BleScanner.ScanListener() {
                @Override
                public void onFinish(String reason) {
                    // Unlike the live scan, this one sends the view nothing per device and
                    // delivers the whole list here.
                    view.onBleListScanFinished(scannedDevices);
                }

                @Override
                public void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result) {
                    PrinterBleDevice bleDevice = new PrinterBleDevice(new DeviceHolder(device), bleManager, result);
                    scannedDevices.add(bleDevice);
                    bleManager.registerDevice(bleDevice);
                }
            };
        }
        scanner.getBleHelper().setScanTimeout(10000L);
        scanner.getBleHelper().startLeScan(filters, listScanCallback);
    }

    @Override
    public void startWifiScan(short[] localIp) {
        // Cloning keeps the caller's array unchanged; writing index 3 requires at least four
        // parts. For a.b.c.d the scanned range is a.b.c.0 to a.b.c.255, since 0xFF is 255.
        short[] ipLowLimit = localIp.clone();
        short[] ipHighLimit = localIp.clone();
        ipLowLimit[3] = 0x00;
        ipHighLimit[3] = 0xFF;
        ScanWifiDeviceManager.IpAddressRange lowRange = new ScanWifiDeviceManager.IpAddressRange();
        lowRange.setAddress(ipLowLimit);

        ScanWifiDeviceManager.IpAddressRange uppRange = new ScanWifiDeviceManager.IpAddressRange();
        uppRange.setAddress(ipHighLimit);

        wifiManager.startScan(lowRange, uppRange);
    }




}
