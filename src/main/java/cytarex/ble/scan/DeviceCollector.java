/*
 * Gathers devices reported by the BLE scanner into one deduplicated list and mirrors each one into
 * a scan manager list: bonded devices go to the primary list, all others to the secondary list.
 * startCollecting clears the local list and both manager lists, then runs a blocking scan. The
 * scanner calls the listener built in the constructor for each result. After each reported device
 * the handler receives an empty message 0.
 */
package cytarex.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.status.AppExit;

import com.honeywell.printset.SelectBtDevActivity.SearchHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DeviceCollector
{
    private final Set<String> seenAddresses = new HashSet<>();
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private final int timeoutMs = 500;
    private final DeviceListener deviceCallback;
    private final SearchHandler handler;

    public DeviceCollector(SearchHandler deviceHandler) {
        deviceCallback = new DeviceListener()
        {
            @Override
            public synchronized void onDeviceFound(BluetoothDevice device)
            {
                // Devices without a Bluetooth class are skipped before reaching either list, and
                // no message is sent for them.
                if(device==null||device.getBluetoothClass()==null){
                    return;
                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    onBondedDeviceFound(DeviceCollector.this, device);
                }
                else
                {
                    onUnbondedDeviceFound(DeviceCollector.this, device);
                }
                // Sent even when the add call rejects the device as a duplicate or as unnamed, so
                // the handler can get more messages than there are list entries.
                getHandler(DeviceCollector.this).sendEmptyMessage(0);
            }
        };
        this.handler = deviceHandler;
    }

    static SearchHandler getHandler(DeviceCollector collector) {
        return collector.handler;
    }

    static void onUnbondedDeviceFound(DeviceCollector collector, BluetoothDevice device) {
        collector.addUnbondedDevice(device);
    }

    static void onBondedDeviceFound(DeviceCollector collector, BluetoothDevice device) {
        collector.addBondedDevice(device);
    }

    /**
     * Feeds every already-paired device through the same duplicate check, then sends a single
     * message 0 after the loop rather than one per device.
     */
    private void addBondedDevices()
    {
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

        // If there are paired devices
        for (BluetoothDevice device : pairedDevices) {
            addBondedDevice(device);
        }
        handler.sendEmptyMessage(0);
    }
    /**
     * Synchronized on the collector so the duplicate check and the add happen as one step;
     * otherwise two results for the same address could both pass isDuplicate and both be added.
     */
    private synchronized void  addUnbondedDevice(BluetoothDevice device)
    {
        if (isDuplicate(device))
        {
            return;
        }
        devices.add(device);
        ScanManager.getInstance().addToSecondary(device.getName(), device.getAddress());
    }
    private synchronized void addBondedDevice(BluetoothDevice device) {
        if(isDuplicate(device)){
           return;
        }
        devices.add(device);
        ScanManager.getInstance().addToPrimary(device.getName(), device.getAddress());
    }
    /**
     * Also returns true for incomplete devices, so a device whose name, address or class is null
     * is dropped as if already seen. The check scans the whole list, and an address that differs
     * only in letter case counts as already seen.
     */
    private boolean isDuplicate(BluetoothDevice device)
    {
        if (device == null|| device.getBluetoothClass() == null||device.getName()==null||device.getAddress()==null)
            return true;

        device.getBluetoothClass().getMajorDeviceClass();
        // 扫描过程中，保证地址不重复
        for (BluetoothDevice discoveredDevice : devices)
        {
            if (discoveredDevice.getAddress().equalsIgnoreCase(device.getAddress()))
            {
                return true;
            }
        }

        return false;
    }
    /**
     * Blocks until LeScanner.startScan returns. That takes about 500 ms of classic discovery, up
     * to 10000 ms waiting on the LE scan, then 500 ms more: roughly 11 s in all unless the scan
     * fails early. Returns false if Bluetooth is off, or if the LE scan reported a failure or was
     * interrupted.
     */
    public boolean startCollecting()
    {
        AppExit.reset();
        devices.clear();
        ScanManager.getInstance().clearAll();
        boolean started = LeScanner.getInstance().startScan(deviceCallback);
        return started;
    }

    /**
     * LeScanner.stopScan takes the same lock as startScan, so while a scan is running this call
     * waits until the scan returns.
     */
    public void stopCollecting()
    {
        LeScanner.getInstance().stopScan();
    }
}
