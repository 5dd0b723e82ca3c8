/*
 * Runs a filtered Bluetooth LE scan in the background and posts a system notification when an
 * advertising printer reports a type 4 status that is new for that device. Each found device's
 * manufacturer data is decoded into a PrinterStatus. The last status per device address is kept in
 * a map for the singleton's lifetime, and that map is how a change is detected. The scan listener
 * is created once and reused, and each scan ends after a 7 second timeout set on the scan helper.
 */
package com.honeywell.printset.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.core.app.NotificationCompat;

import app.ble.BleManager;
import common.AppContextHolder;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.mobile.platform.ble.BleScanner;
import com.honeywell.printset.PrinterStatus;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanDeviceManager {

    /**
     * Last PrinterStatus seen for each device address; entries are never removed.
     */
    private HashMap<String, PrinterStatus> deviceStates;

    /**
     * Created on the first startBackgroundScan and reused afterwards.
     */
    private BleScanner.ScanListener scanCallback;

    private BleManager bleManager;

    private static ScanDeviceManager instance;

    public static ScanDeviceManager getInstance() {
        if (instance == null) {
            instance = new ScanDeviceManager();
        }
        return instance;
    }

    private ScanDeviceManager() {
        bleManager = BleManager.getInstance(MyApplication.getInstance());
        deviceStates = new HashMap<>();
    }

    /**
     * Builds an auto-cancelling notification on channel "printset" that is titled with the device
     * name and opens ScanDeviceActivity when tapped. Its text comes from the string resource named
     * by the status description.
     */
    private void showNotification(BluetoothDevice device, PrinterStatus printerStatus) {
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(AppContextHolder.get(), ScanDeviceActivity.class);
        String content = MyApplication.getInstance().getString(ResourceUtil.getStringId(AppContextHolder.get(), printerStatus.getDescription()));

        PendingIntent contentIntent;
        // From API level S on, a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification mNotification = new NotificationCompat.Builder(MyApplication.getInstance(), "printset")
                .setContentTitle(device.getName())
                .setContentText(content).setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent).setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true).build();

        // The id comes from the current time truncated to int, so each notification gets its own
        // id and does not replace an earlier one.
        mNotificationManager.notify((int) System.currentTimeMillis(), mNotification);
    }

    /**
     * Returns whether Bluetooth is enabled, not the scan state.
     */
    public boolean isScanning() {
        return bleManager.isBluetoothEnabled();
    }

    public void startBackgroundScan() {

        // Returns at once if a scan is already running, so repeated calls start no second scan.
        if (bleManager.getBleHelper().isScanning()) {
            return;
        }

        Logger.log("ScanDeviceManager", "start scan device in background");
        ParcelUuid ref = ParcelUuid.fromString("0000c0e0-0000-1000-8000-00805f9b34fb");

        // Only advertisements carrying this service UUID pass the filter.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ref).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);

        if (scanCallback == null) {
            scanCallback = new BleScanner.ScanListener() {
                @Override
                public void onFinish(String reason) {

                }

                @Override
                public void onDeviceFound(final BluetoothDevice device, int rssi, final ScanResult scanResult) {
                    ScanRecord record = scanResult.getScanRecord();
                    if (record == null) {
                        return;
                    }
                    // Manufacturer data under company id 0x2605 must hold at least three bytes:
                    // byte 0 is a device type and bytes 1 and 2 a big-endian status. Bytes 01 00
                    // 05 give status 5.
                    byte[] userData = record.getManufacturerSpecificData(0x2605);
                    if (userData == null || userData.length < 3) {
                        return;
                    }

                    int deviceType = userData[0];
                    int status = (userData[1] & 0xFF) << 8 | (userData[2] & 0xFF);

                    // The first PrinterStatus whose index equals the status is used; an unknown
                    // value leaves the map unchanged.
                    for (PrinterStatus printerStatus : PrinterStatus.values()) {
                        if (printerStatus.getIndex() == status) {
                            if (deviceStates.containsKey(device.getAddress())) {
                                PrinterStatus lastStatus = deviceStates.get(device.getAddress());
                                // For a known device, a type 4 status notifies only when it
                                // differs from the stored one, so repeated advertisements of the
                                // same status stay silent.
                                if (printerStatus.getType() == 4 && lastStatus != null && lastStatus.getIndex() != printerStatus.getIndex()) {
                                    showNotification(device, printerStatus);
                                }
                                deviceStates.put(device.getAddress(), printerStatus);
                            }
                            else {
                                // A device seen for the first time notifies at once if its status
                                // has type 4.
                                if (printerStatus.getType() == 4) {
                                    showNotification(device, printerStatus);
                                }
                                deviceStates.put(device.getAddress(), printerStatus);
                            }
                            break;
                        }
                    }
                }
            };
        }

        //7s timeout
        bleManager.getBleHelper().setScanTimeout(7 * 1000L);
        bleManager.getBleHelper().startLeScan(filters, scanCallback);
    }
}
