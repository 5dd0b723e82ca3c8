/*
 * A foreground service that starts a BLE scan every SCAN_INTERVAL milliseconds while the app is in
 * the background. Each scan is filtered to one service UUID and reads a status code from each
 * advertisement's manufacturer data. onCreate creates the handler and posts the ongoing
 * notification. onStartCommand restarts the delay loop, which scheduleNextScan keeps alive by
 * posting itself again. Statuses are remembered per device address, so a type 4 status raises a
 * notification the first time a device is seen and whenever it changes to a different type 4
 * status.
 */
package com.honeywell.printset.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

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

import app.ble.BleManager;
import common.AppContextHolder;

public class ScanDeviceStatusService extends Service {

    /**
     * The gap between scan ticks, in milliseconds. It is also the delay before the first tick
     * after each start command.
     */
    public final static long SCAN_INTERVAL = 10000L;
    private static final int NOTIFICATION_ID = 101;
    private static final String TAG = ScanDeviceStatusService.class.getSimpleName();
    private Handler handler;
    private BleManager bluetoothScanner;
    /**
     * Last matched status for each BLE device address. It lasts as long as the service and is the
     * baseline for detecting changes.
     */
    private HashMap<String, PrinterStatus> deviceStatusMap = new HashMap<>();

    /**
     * Always posts itself again, so the loop keeps ticking in the foreground too but only scans
     * while MyApplication.inBackground is true. It runs until onDestroy or the next onStartCommand
     * removes the pending callbacks.
     */
    private void scheduleNextScan() {
        if (MyApplication.inBackground) {
            startBleScan();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleNextScan();
            }
        }, SCAN_INTERVAL);
    }

    /**
     * Looks up the status description as a string resource by name through ResourceUtil. Tapping
     * the notification opens ScanDeviceActivity. From Android 12 (S) a PendingIntent must state
     * whether it is mutable, so FLAG_MUTABLE is added there.
     */
    private void showDeviceNotification(BluetoothDevice device, PrinterStatus printerStatus) {
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(AppContextHolder.getContext(), ScanDeviceActivity.class);
        String description = MyApplication.getInstance().getString(ResourceUtil.getStringId(AppContextHolder.getContext(), printerStatus.getDescription()));
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(), "printset")
                .setContentTitle(device.getName())
                .setContentText(description)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .build();
        notificationManager.notify((int) System.currentTimeMillis(), notification);//确保每个通知都是唯一的，防止冲突
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A Handler created with no arguments uses the calling thread's looper. onCreate runs on
        // the main thread, so the scan ticks run there.
        handler = new Handler();
        bluetoothScanner = BleManager.getInstance(MyApplication.getInstance());
        Intent scanIntent = new Intent(this, ScanDeviceActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, scanIntent, PendingIntent.FLAG_IMMUTABLE |
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 先发通知
        Notification notification = new NotificationCompat.Builder(this, "printset")
                .setContentTitle("ScanService")
                .setContentText("ScanService")
                .setSmallIcon(R.drawable.notification_icon) // 小图标
                .setContentIntent(contentIntent)
                .setOngoing(true) // 让通知占住通知栏
                .build();
        // Runs in onCreate so the service is in the foreground before any scan.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending tick so the loop stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 清除所有尚未执行的Runnable，防止累计
        handler.removeCallbacksAndMessages(null);
        // 重新启动循环扫描
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleNextScan();
            }
        }, SCAN_INTERVAL);
        // Service's default return value, START_STICKY for current targets, asks the system to
        // recreate the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created once and reused by later scans, so every result updates the same deviceStatusMap.
     */
    private BleScanner.ScanListener scanCallback;

    /**
     * Returns early while the helper reports a scan in progress, so a tick cannot start a second
     * scan. Each scan is capped at 7000 ms, which is shorter than the 10000 ms interval.
     */
    public void startBleScan() {
        if (bluetoothScanner.getBleHelper().isScanning()) {
            return;
        }
        Logger.debug("ScanDeviceManager", "start scan device in background");
        // 创建扫描过滤器
        ParcelUuid serviceUUID = ParcelUuid.fromString("0000c0e0-0000-1000-8000-00805f9b34fb");

        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(serviceUUID)
                .build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(scanFilter);

        if (scanCallback == null) {
            scanCallback = new BleScanner.ScanListener() {
                @Override
                public void onFinish(String s) {

                }

                @Override
                public void onDeviceFound(BluetoothDevice device, int i, ScanResult result) {
                    ScanRecord record = result.getScanRecord();
                    if (record != null) {
                        byte[] manufacturerSpecificData =
                                record.getManufacturerSpecificData(9733);
                        if (manufacturerSpecificData != null && manufacturerSpecificData.length >= 3) {
                            final int preFix = manufacturerSpecificData[0];
                            // Masking with 0xFF stops bytes above 0x7F from sign-extending.
                            // Without it, 0x80 would become -128 and corrupt the code.
                            final int typeCode = ((manufacturerSpecificData[1] & 0xFF) << 8) | (manufacturerSpecificData[2] & 0xFF);
                            PrinterStatus[] printerStatuses = PrinterStatus.values();
                            // The first PrinterStatus with a matching index is used. A code with
                            // no match leaves the map unchanged.
                            for (PrinterStatus printerStatus : printerStatuses) {
                                if (printerStatus.getIndex() == typeCode) {
                                    if (deviceStatusMap.containsKey(device.getAddress())) {
                                        PrinterStatus printerStatus1 = deviceStatusMap.get(device.getAddress());
                                        // Notifies only on a change to a type 4 status. For
                                        // example, stored index 5 followed by a type 4 status with
                                        // index 7 notifies, but index 7 seen again does not.
                                        if (printerStatus.getType() == 4 && printerStatus1 != null && printerStatus1.getIndex() != printerStatus.getIndex()) {
                                            Logger.debug(TAG, "device status change, device name :" + device.getName());
                                            showDeviceNotification(device, printerStatus);
                                        }
                                        deviceStatusMap.put(device.getAddress(), printerStatus);
                                    } else {
                                        if (printerStatus.getType() == 4) {
                                            showDeviceNotification(device, printerStatus);
                                        }
                                        deviceStatusMap.put(device.getAddress(), printerStatus);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            };
        }
        bluetoothScanner.getBleHelper().setScanTimeout(7000L);
        bluetoothScanner.getBleHelper().startLeScan(filters, scanCallback);
    }
}
