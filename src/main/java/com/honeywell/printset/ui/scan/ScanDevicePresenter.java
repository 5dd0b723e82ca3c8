/*
 * Drives the device-scan screen: it runs filtered BLE scans and classic Bluetooth discovery,
 * starts bonding or connecting to a chosen device, and turns bus events from the BLE stack into
 * view callbacks. Two BLE manager instances work together: scanner supplies the scan helper and
 * the bonded and connected device lists, while bleManager keeps a DeviceConnection per address,
 * which connectBleDevice and the scan callbacks register before any later lookup. A BLE connection
 * is reported only at the end of an event chain in onPairStatusChanged: pairing, then service
 * discovery, then two notification descriptor writes, with notify2Pending carrying state between
 * events. Classic discovery and pairing results arrive through bluetoothListener, which the
 * constructor sets on the pairing manager.
 */
package com.honeywell.printset.ui.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.os.BaseBundle;
import android.os.ParcelUuid;

import event.AppManager;
import event.BleEvent;
import app.state.StateHolder;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.BleScanner;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;
import com.honeywell.mobile.platform.ble.modal.DeviceHolder;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.PrinterStatus;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.base.mvp.BasePresenterImpl;
import com.honeywell.printset.viabluetooth.BluetoothClassicManager;
import com.honeywell.printset.viabluetooth.BluetoothDiscoveryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDevicePresenter extends BasePresenterImpl<ScanContract.View2> implements ScanContract.Presenter {

    public static final String TAG = "ScanDevicePresenterImp";
    /**
     * Used for scanning through getBleHelper and for the bonded and connected device queries in
     * connectBleDevice; bleManager holds the per-address DeviceConnection objects.
     */
    private final app.ble.BleManager scanner;
    private BleManager bleManager;
    private BleScanner.ScanListener scanCallback;
    private boolean started = false;
    /**
     * Set once the second notification has been enabled, so the next descriptor-write event means
     * setup is finished; connectBleDevice and each service discovery reset it.
     */
    private boolean notify2Pending = false;

    private BluetoothClassicManager pairingManager;
    private BluetoothDevice selectedDevice;

    public ScanDevicePresenter() {
        // Registers for bus events so onPairStatusChanged and onConnectFailed receive them;
        // unregisterEvents undoes this registration.
        AppManager.register(this);
        bleManager = BleManager.getInstance(MyApplication.getInstance());
        scanner = app.ble.BleManager.getInstance(MyApplication.getInstance());
        pairingManager = BluetoothClassicManager.getInstance(MyApplication.getInstance());
        // Field initialisers run before the constructor body, so bluetoothListener is already
        // assigned when it is passed here.
        pairingManager.setDiscoveryListener(bluetoothListener);
    }

    /**
     * Forwards classic discovery and bonding results to the view, and drops them while no view is
     * attached; errors and the discovery start are ignored.
     */
    private BluetoothDiscoveryListener bluetoothListener = new BluetoothDiscoveryListener() {
        @Override
        public void onError(String error) {
        }

        @Override
        public void onBonded(BluetoothDevice pairedDevice) {
            if(view != null) {
                view.onDevicePaired(pairedDevice);
            }
        }

        @Override
        public void onDiscoveryFinished() {
            if(view != null) {
                view.onClassicDiscoveryFinished();
            }
        }

        @Override
        public void onBondFailed(BluetoothDevice pairedDevice) {
            if(view != null) {
                // A failed bond reaches the view through the same unpaired callback that
                // ACTION_DEVICE_UNPAIR events use.
                view.onDeviceUnpaired(pairedDevice.getAddress());
            }
        }

        @Override
        public void onDiscoveryStarted() {
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            if(view != null) {
                view.onClassicDeviceFound(device);
            }
        }
    };
    @Override
    public void connectClassicDevice(BluetoothDevice device) {
        // A bonded device needs no pairing and is reported at once; otherwise the result comes
        // back later through onBonded or onBondFailed.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED){
            if(view != null) {
                view.onDevicePaired(device);
            }
        } else {
            pairingManager.pairDevice(device);
        }
    }

    @Override
    public void unregisterEvents() {
        AppManager.unregister(this);
    }

    @Override
    public void connectBleDevice(BluetoothDevice peripheral) {
        // Kept so that the ACTION_DEVICE_PAIRED event can tell whether the newly paired device is
        // the one picked here.
        selectedDevice = peripheral;
        // Starts a fresh notification setup sequence for this connection attempt.
        notify2Pending = false;
        MyApplication.deviceAddress = peripheral.getAddress();
        // Registering here lets the findDevice calls below find a connection even when no scan has
        // registered this address.
        if (bleManager.findDevice(peripheral.getAddress()) == null) {
            PrinterBleDevice printerBleDevice = new PrinterBleDevice(new DeviceHolder(peripheral), bleManager);
            bleManager.registerDevice(printerBleDevice);
        }
        // Bonded devices go straight to connect, and ones already in the connected list are
        // reported without reconnecting; unbonded ones are bonded first and connected when
        // ACTION_DEVICE_PAIRED arrives.
        if (scanner.hasBondedDevice(peripheral.getName(), peripheral.getAddress())) {
            // already connected devices are shown directly
            for (BluetoothDevice connected : scanner.getConnectedDevices()) {
                if (connected.getAddress().equals(peripheral.getAddress())) {
                    view.onDeviceConnected(peripheral.getAddress());
                    return;
                }
            }
            // Only a connect call that returns false is reported here; success is signalled later
            // by the event chain in onPairStatusChanged.
            if (!bleManager.findDevice(peripheral.getAddress()).connect()) {
                view.showConnectFailed(peripheral.getName(), peripheral.getAddress());
            }
        } else if (!bleManager.findDevice(peripheral.getAddress()).bond()) {
            view.showConnectFailed(peripheral.getName(), peripheral.getAddress());
        }
    }

    @Override
    public void reportDisconnect(String address) {
        // Only a discovered connection leads to onDeviceDisconnected.
        DeviceConnection devCon = bleManager.findDevice(address);
        if (devCon.disconnect()) {
            view.onDeviceDisconnected(address);
        }
    }

    private List<PrinterBleDevice> devices = new ArrayList<>();

    @Override
    public void startClassicDiscovery() {
        pairingManager.startDiscovery();

    }

    /**
     * Restarts the filtered BLE scan. Any running scan is stopped first through stopScans, then a
     * 15 s scan runs with scanCallback.
     */
    @Override
    public void startBleScan() {
        if (scanner.getBleHelper().isScanning()) {
            stopScans();
        }

        // Only advertisers of this service UUID pass the filter; onResume builds the same filter.
        String uuid = "0000c0e0-0000-1000-8000-00805f9b34fb";
        ParcelUuid ids = ParcelUuid.fromString(uuid);
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ids).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);

        // The listener is created once and reused, so stopScan in stopScans receives the same
        // instance that startLeScan was given.
        if (scanCallback == null) {
            scanCallback = new BleScanner.ScanListener() {
                @Override
                public void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result) {
                    // Each result is registered with bleManager, so a later lookup by address
                    // finds the scanned device, and it is shown to the view straight away.
                    PrinterBleDevice printerBleDevice = new PrinterBleDevice(new DeviceHolder(device), bleManager, result);
                    bleManager.registerDevice(printerBleDevice);
                    view.onBleDeviceFound(printerBleDevice);
                }

                @Override
                public void onFinish(String s) {
                    Logger.log(Logger.LogLevel.DEBUG, "Scan", "onScanFinished:" + s);
                    view.onBleScanFinished();
                }
            };
        }
        // Set before every start because onResume sets a 10 s timeout on the same helper.
        scanner.getBleHelper().setScanTimeout(15000L);
        scanner.getBleHelper().startLeScan(filters, scanCallback);
    }

    @Override
    public void stopScans() {
        // Classic discovery is always stopped; the BLE scan is stopped only if one is running, and
        // with scanCallback, the listener that startBleScan uses.
        pairingManager.stopDiscovery();
        if (!scanner.getBleHelper().isScanning()) {
            return;
        }
        scanner.getBleHelper().stopScan(scanCallback);
    }


    /**
     * Runs on the main thread and branches on each event's action string; actions not listed are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairStatusChanged(BleEvent type) {
        BaseBundle bundle = type.getExtras();
        String deviceAddress = type.getExtras().getString("com.honeywell.mobility.platform.ble.DEVICE_ADDRESS");
        String deviceName = bundle.getString("com.honeywell.mobility.platform.ble.DEVICE_NAME", "");

        switch (type.getAction()) {
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_CONNECTED":
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                break;
            // Service discovery starts the notification setup by enabling notify1; the descriptor
            // write that follows leads to notify2.
            case "com.honeywell.mobility.platform.ble.ACTION_GATT_SERVICES_DISCOVERED":
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                DeviceConnection deviceConnection = bleManager.findDevice(deviceAddress);
                notify2Pending = false;
                deviceConnection.enableNotification(deviceConnection.getCharacteristicRegistry().get("notify1"));
                break;

            // Trace: services discovered (flag false, notify1 enabled), then the first descriptor
            // write (flag false, so notify2 is enabled and the flag set), then the second
            // descriptor write (flag true, so onDeviceConnected). A further descriptor write while
            // the flag is still true reports the connection again.
            case "com.honeywell.mobility.platform.ble.ACTION_DESCRIPTOR_WRITE":
                Logger.info(TAG, "pair status change,type: " + type.getAction() + " :setNotify2 :" + notify2Pending);
                DeviceConnection deviceCon = bleManager.findDevice(deviceAddress);
                if (!notify2Pending) {
                    deviceCon.enableNotification(deviceCon.getCharacteristicRegistry().get("notify2"));
                    notify2Pending = true;
                } else {
                    if (deviceAddress != null) {
                        view.onDeviceConnected(deviceAddress);
                    }
                }
                break;

            case "com.honeywell.mobility.platform.ble.ACTION_GATT_DISCONNECTED":
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                view.onDeviceDisconnected(deviceAddress);
                break;
            // Completes the bond-then-connect path from connectBleDevice: only the device picked
            // there is connected, and only a failed connect call is shown.
            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_PAIRED":
                if (selectedDevice != null
                        && selectedDevice.getAddress().equals(deviceAddress)
                        && !bleManager.findDevice(selectedDevice.getAddress()).connect()) {
                    view.showConnectFailed(deviceName,deviceAddress);
                }
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                break;
            case "com.honeywell.mobility.platform.ble.ACTION_DEVICE_UNPAIR":
                view.onDeviceUnpaired(deviceAddress);
                break;
            case "com.honeywell.his.ha.platform.lib.ble.ACTION_MTU_CHANGE":
                Logger.info(TAG, "mtu size:" + bundle.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"));
                DeviceConnection device = bleManager.findDevice(deviceAddress);
                // Packet size is capped at 100: an MTU of 247 gives 100, and an MTU of 23 gives
                // 23.
                device.setPacketSize(Math.min(bundle.getInt("com.honeywell.his.ha.platform.lib.ble.MTU"), 100));
                break;
            case "com.honeywell.his.ha.platform.lib.ble.PAIRING_REQUEST":
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                break;
            // A timeout reported by the stack is shown to the user as a failed connection.
            case "com.honeywell.his.ha.platform.lib.ble.OPERATOR_TIMEOUT":
                Logger.debug(TAG, "pair status change,type: " + type.getAction(), null);
                view.showConnectFailed(deviceName,deviceAddress);
                break;
        }
    }

    /**
     * Only logs the failure; the view is not told.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectFailed(StateHolder stateHolder) {
        Logger.info(TAG, "connectFail: ");
    }


    private BleScanner.ScanListener listScanCallback;
    private HashMap<String, PrinterStatus> deviceMap = new HashMap<>();

    @Override
    public void onResume() {
        // devices is shared with listScanCallback, so clearing it here keeps results from an
        // earlier resume out of the new list.
        devices.clear();
        String uuid = "0000c0e0-0000-1000-8000-00805f9b34fb";
        ParcelUuid ids = ParcelUuid.fromString(uuid);
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ids).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);

        // Unlike scanCallback, this listener collects results without showing them and hands the
        // whole list to the view only when the 10 s scan finishes.
        if (listScanCallback == null) {
            listScanCallback = new BleScanner.ScanListener() {
                @Override
                public void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result) {
                    PrinterBleDevice printerBleDevice = new PrinterBleDevice(new DeviceHolder(device), bleManager, result);
                    devices.add(printerBleDevice);
                    bleManager.registerDevice(printerBleDevice);
                }

                @Override
                public void onFinish(String s) {
                    // The view receives the devices list instance itself, which the next onResume
                    // clears.
                    view.showDeviceList(devices);
                }
            };
        }
        scanner.getBleHelper().setScanTimeout(10000L);
        scanner.getBleHelper().startLeScan(filters, listScanCallback);
    }
}
