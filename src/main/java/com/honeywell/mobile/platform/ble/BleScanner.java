/*
 * Runs one Bluetooth device scan at a time, either classic discovery or an LE scan, and passes
 * each newly seen device to every listener that joined the scan. A start call adds its listener
 * but starts the radio only when idle, so later callers join whatever scan is already running. A
 * timeout message on the main looper ends the scan through finishScan, and stopScan ends it early;
 * both copy the listener list and send onFinish. Addresses are remembered per scan so each device
 * is reported once. Classic results arrive through a broadcast receiver and LE results through a
 * ScanCallback.
 */
package com.honeywell.mobile.platform.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import cytarex.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleScanner {
    public interface ScanListener {
        void onDeviceFound(BluetoothDevice device, int rssi, ScanResult result);
        void onFinish(String why);
    }
    public static final String COMPLETED_REASON = "Completed";

    public static final String CANCELED_REASON = "User Canceled";

    private static final int STATE_IDLE = 0;

    private static final int STATE_SCANNING = 1;

    private static final String TAG = "f";
    private static final int MSG_TIMEOUT = 0;
    /**
     * Created on the first getInstance call and never reset here; it is static, like scanState and
     * scanTimeoutMs, so every caller shares one scanner and one scan state.
     */
    private static BleScanner instance = null;
    private static int scanState = STATE_IDLE;
    /**
     * Delay before MSG_TIMEOUT ends a scan: 20 * 1000 = 20000 milliseconds, the unit Handler
     * delays use.
     */
    private static long scanTimeoutMs = 20 * 1000;

    private final FoundReceiver receiver;
    private BluetoothAdapter adapter;
    private Handler handler;

    private List<ScanListener> listeners;
    /**
     * Chooses which stop path finishScan and stopScan take; it is set only when a scan actually
     * starts, so it describes the scan that is running or last ran.
     */
    private boolean classicMode = false;
    private ScanCallback scanCallback;
    private Context context;
    /**
     * Addresses already reported in the current scan; Set.add returning false filters repeats, and
     * the set is cleared whenever a scan begins.
     */
    private Set<String> foundAddresses;
    /**
     * Lets stopClassicDiscovery unregister only once, because Android throws when a receiver that
     * is not registered is unregistered.
     */
    private boolean receiverRegistered = false;

    /**
     * Builds the handler and the LE callback up front so the start and stop paths can use them
     * directly.
     */
    private BleScanner(Context context) {
        this.context = context;
        foundAddresses = new HashSet<>();
        listeners = new ArrayList<>();
        adapter = BluetoothAdapter.getDefaultAdapter();
        receiver = new FoundReceiver();
        initHandler();
        initScanCallback();
    }

    private void addListener(@NonNull ScanListener listener) {
        // A listener that is already present is not added twice, so it gets a single onDeviceFound
        // and a single onFinish per event.
        if (listeners.contains(listener)) return;

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * any later call is ignored.
     */
    public synchronized static BleScanner getInstance(Context context) {
        if (instance == null) {
            instance = new BleScanner(context);
        }
        return instance;
    }

    private void initHandler() {
        // Bound to the main looper, so the timeout, and every onFinish it triggers, runs on the
        // main thread whatever thread started the scan.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    finishScan();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Registers for ACTION_FOUND only in classic mode, but clears the reported addresses in both
     * modes.
     */
    private void registerDiscoveryReceiver() {
        if (classicMode) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        foundAddresses.clear();
    }

    @TargetApi(21)
    private void initScanCallback() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                // Set.add returns true only for an address not yet seen, so a device that
                // advertises repeatedly is reported once per scan.
                if (foundAddresses.add(device.getAddress())) {
                    int rssi = result.getRssi();
                    synchronized (listeners) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onDeviceFound(device, rssi, result);
                        }
                    }
                }
            }
        };
    }

    private void removeListener(@NonNull ScanListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners are all cleared and then receive COMPLETED_REASON, so the next scan starts with
     * none unless one is started from onFinish.
     */
    private void finishScan() {
        // Neither caller leaves a MSG_TIMEOUT pending: the timeout path has just consumed its
        // message, and beginLeScan posts none when no scanner exists.
        if (classicMode) {
            stopClassicDiscovery();
        } else {
            stopLeScan();
        }
        scanState = STATE_IDLE;
        List<ScanListener> finished;
        synchronized (listeners) {
            finished = new ArrayList<>(listeners);
        }

        clearListeners();
        for (int i = 0; i < finished.size(); i++) {
            finished.get(i).onFinish(COMPLETED_REASON);
        }
    }

    private void beginLeScan(List<ScanFilter> scanFilters) {
        Logger.log(Logger.LogLevel.DEBUG, TAG, "startScan: ");
        // Resets de-duplication so a device reported in the previous scan is reported again in
        // this one.
        foundAddresses.clear();
        // Low-latency mode scans most often, trading battery for faster discovery.
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null){
            // The timeout is posted only when a scanner exists; otherwise finishScan runs at once
            // and calls onFinish synchronously inside startLeScan, which still returns true.
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, scanTimeoutMs);
            bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback);
        } else {
            finishScan();
        }
    }

    private void stopClassicDiscovery() {
        Logger.log(Logger.LogLevel.DEBUG, TAG, "stopDiscovery: ");
        // cancelDiscovery is skipped when discovery has already ended on its own.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    private void stopLeScan() {
        Logger.log(Logger.LogLevel.DEBUG, TAG, "stopScan: ");
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null){
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    public boolean isScanning() {
        return scanState == STATE_SCANNING;
    }

    /**
     * The value is read when a scan starts, so a change applies from the next start and not to a
     * timeout that is already posted.
     */
    public void setScanTimeout(long scanTimeoutMs) {
        BleScanner.scanTimeoutMs = scanTimeoutMs;
    }

    /**
     * Returns false without adding the listener when Bluetooth is off. If a scan of either kind is
     * running, the listener just joins it and true is returned although no classic discovery was
     * started.
     */
    public boolean startClassicScan(@NonNull ScanListener listener) {
        if (!adapter.isEnabled()) {
            return false;
        }
        addListener(listener);
        if (scanState == STATE_IDLE) {
            classicMode = true;
            // Registering before startDiscovery means the receiver is already listening when the
            // first ACTION_FOUND broadcast arrives.
            registerDiscoveryReceiver();
            scanState = STATE_SCANNING;
            adapter.startDiscovery();
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, scanTimeoutMs);
        }
        return true;
    }

    /**
     * Follows the same joining rule as startClassicScan; scanFilters is passed unchanged to the
     * platform LE scanner.
     */
    public boolean startLeScan(List<ScanFilter> scanFilters, @NonNull ScanListener listener) {
        if (!adapter.isEnabled()) {
            return false;
        }
        addListener(listener);
        if (scanState == STATE_IDLE) {
            classicMode = false;
            scanState = STATE_SCANNING;
            beginLeScan(scanFilters);
        }
        return true;
    }

    /**
     * Calling this while idle still runs the stop path and sends onFinish to any listeners still
     * present.
     */
    public void stopScan(@NonNull ScanListener listener) {
        if (classicMode) {
            stopClassicDiscovery();
        } else {
            stopLeScan();
        }
        // Without this, the queued timeout would later call finishScan and deliver a second
        // onFinish for a scan that has already stopped.
        handler.removeMessages(MSG_TIMEOUT);
        scanState = STATE_IDLE;
        // Every listener is told COMPLETED_REASON, but only the given one is removed, before the
        // calls, so a scan started from onFinish keeps its listener.
        List<ScanListener> finished;
        synchronized (listeners) {
            finished = new ArrayList<>(listeners);
        }

        removeListener(listener);
        for (int i = 0; i < finished.size(); i++) {
            finished.get(i).onFinish(COMPLETED_REASON);
        }
    }

    /**
     * Receives classic discovery broadcasts while it is registered; these carry no ScanResult, so
     * listeners get null as the third argument.
     */
    private class FoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (foundAddresses.add(device.getAddress())) {
                    // EXTRA_RSSI is sent as a short and is widened to int for onDeviceFound.
                    short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                    synchronized (listeners) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onDeviceFound(device, rssi, null);
                        }
                    }
                }
            }
        }
    }
}
