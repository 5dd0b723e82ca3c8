/*
 * Runs one blocking scan cycle that combines classic discovery with a filtered BLE scan, and
 * forwards each BLE result to a listener. startScan holds the scanner's lock for the whole cycle.
 * It starts discovery, waits 500 ms, starts the LE scan, and waits on the callback object for up
 * to 10000 ms. It then stops the LE scan and cancels discovery after another 500 ms. The listener
 * field is shared with the callback, which reads it for each result; stopScan clears it. A single
 * instance comes from a lazy holder class.
 */
package cytarex.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import app.status.AppExit;

import cytarex.util.Logger;

import java.util.ArrayList;
import java.util.List;

class LeScanner
{
    /**
     * Only advertisers of this service UUID pass the scan filter; other devices never reach the
     * listener.
     */
    private final String serviceUuid = "0000c0e0-0000-1000-8000-00805f9b34fb";
    /**
     * Bound for the wait in runLeScan; reaching it with no failure reported counts as success.
     */
    private final int scanTimeoutMs = 10000;

    /**
     * Its monitor serves both the wait in runLeScan and its own synchronized callback methods.
     */
    LeScanner.LeScanCallback scanCallback;
    DeviceListener listener = null;

    private LeScanner()
    {
        scanCallback = new LeScanner.LeScanCallback();
    }


    public static LeScanner getInstance() {
        return LeScanner.ScannerHolder.get();
    }

    //扫描设备前，默认使用 Bluetooth Classic Discovery：startDiscovery()  0.5 s
    private void startClassicDiscovery()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null)
        {
            adapter.startDiscovery();
        }
        // With a null adapter discovery is skipped, but the 500 ms sleep still happens.
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException ignored)
        {
        }

    }

    //扫描BLE 设备

    private List<ScanFilter> buildScanFilters()
    {
        ParcelUuid uuid = ParcelUuid.fromString(serviceUuid);
        ScanFilter build = new ScanFilter.Builder().setServiceUuid(uuid).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(build);
        return filters;
    }

    private synchronized boolean runLeScan()
    {
        // --- Initialize filters ----------------------------------------------------
        List<ScanFilter> filters = buildScanFilters();
        // Default settings set no report delay, so results arrive one at a time through
        // onScanResult.
        ScanSettings settings = new ScanSettings.Builder().build();

        // --- Scan ------------------------------------------------------------------
        synchronized (scanCallback)
        {
            BluetoothLeScanner scanner = BluetoothAdapter
                    .getDefaultAdapter()
                    .getBluetoothLeScanner();

            // Reset before starting so a failure left over from an earlier cycle does not make
            // this cycle report false.
            scanCallback.scanSucceeded = true;
            scanner.startScan(filters, settings, scanCallback);

            boolean success = false;

            try
            {
                // wait releases the callback's monitor, so its synchronized onScanResult and
                // onScanFailed can run meanwhile. Only onScanFailed calls notify, so the wait
                // normally ends on the timeout, and success means no failure was reported within
                // 10000 ms.
                scanCallback.wait(scanTimeoutMs);

                // 成功则返回 True;
                if (scanCallback.scanSucceeded)
                {
                    success = scanCallback.scanSucceeded;
                }
                else
                {
                    // 失败：不需要额外处理，success 默认为 false
                    Logger.logError("! _bluetoothLeScannerCallback.bSuccess");
                }

            }
            catch (InterruptedException e)
            {
                Logger.logException(e);
                success = false;
            }

            return success;
        }
    }

    public synchronized boolean startScan(DeviceListener listener)
    {

        {

            AppExit.setEnabled(listener != null);
            // Checked before the listener is stored, so a disabled adapter returns false with no
            // scan started and the listener left unchanged.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
            {
                Logger.logError("Bluetooth not enable!");
                return false;
            }

            // Stored before scanning so the callback can forward results. stopScan, called
            // re-entrantly under the same lock after runLeScan, clears it again.
            this.listener = listener;
            boolean success = false;
            //默认使用 Bluetooth Classic Discovery：startDiscovery()  0.5 s
            startClassicDiscovery();
            //启动 BLE扫描
            success=runLeScan();
            //结束LE扫描
            stopScan();
            //结束 Classic Discovery

            stopDiscoveryAfterDelay();

           return success;



        }
    }

    /**
     * Runs after the LE scan has already stopped, giving classic discovery 500 ms more before it
     * is cancelled.
     */
    private void stopDiscoveryAfterDelay()
    {
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException ignored)
        {
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null)
        {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Clearing the listener after stopping means any result still delivered is ignored by
     * onScanResult.
     */
    public synchronized void stopScan()
    {

        BluetoothLeScanner scanner
                = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        scanner.stopScan(scanCallback);

        this.listener = null;
    }


    class LeScanCallback extends ScanCallback
    {
        boolean scanSucceeded = true;

        @Override
        public synchronized void onScanResult(int callbackType, ScanResult result)
        {
            super.onScanResult(callbackType, result);

            // Read once into a local, so a concurrent stopScan that nulls the field between the
            // check and the call cannot cause a null dereference.
            DeviceListener l = listener;
            if (l != null)
            {
                l.onDeviceFound(result.getDevice());
            }
        }

        @Override
        public synchronized void onBatchScanResults(List<ScanResult> results)
        {
            super.onBatchScanResults(results);
            List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
            for (ScanResult r : results)
            {
                devices.add(r.getDevice());
            }
        }

        @Override
        public synchronized void onScanFailed(int errorCode)
        {
            super.onScanFailed(errorCode);
            Logger.logError("errorCode:" + errorCode);
            // Marks the cycle failed and wakes runLeScan early; runLeScan reads the flag under the
            // same monitor after wait returns.
            scanSucceeded = false;
            notify();
        }
    }

    /**
     * Holder idiom: the instance is created on the first call to get, and class initialization
     * guarantees that happens once across threads.
     */
    private static class ScannerHolder
    {
        private static final LeScanner instance = new LeScanner();

        static LeScanner get()
        {
            return instance;
        }
    }
}
