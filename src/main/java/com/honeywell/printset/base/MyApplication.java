/*
 * Application object that sets up app-wide services and keeps connection state in static fields
 * that the rest of the app reads. onCreate stores the singleton, turns on debug logging, installs
 * the crash handler and activity lifecycle tracking, creates the "printset" notification channel
 * and registers a foreground monitor. Going to the background starts ScanDeviceStatusService when
 * the current screen is ScanDeviceActivity, and schedules a disconnect of the stored device one
 * minute later. Coming back to the foreground stops the service and cancels that pending
 * disconnect. isDeviceConnected checks the stored address against the devices BLE reports as
 * connected.
 */
package com.honeywell.printset.base;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.honeywell.mobile.platform.base.manager.AppActivityLifecycle;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.printset.CrashHandler;
import com.honeywell.printset.manager.AppForegroundMonitor;
import com.honeywell.printset.service.ScanDeviceStatusService;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.AppContextHolder;

public class MyApplication extends AppContextHolder {
    private static final String TAG = "MyApplication";

    /**
     * True after a disconnect the user asked for, which is then not reported as a lost connection.
     */
    public static boolean isVisible;
    /**
     * Set by the foreground monitor; true while the app is in the background.
     */
    public static boolean inBackground;

    /**
     * Address of the chosen device; null or empty means none, and both isDeviceConnected and the
     * background disconnect then do nothing.
     */
    public static String deviceAddress;
    public static String connectedDeviceName;

    /**
     * Assigned in onCreate; getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    /**
     * Created with the application, so posted runnables run on that thread; its only use is the
     * delayed disconnect.
     */
    private final Handler handler = new Handler();

    /**
     * Created by addActivity on first use and null until then; as a set, it keeps an activity that
     * is added twice only once.
     */
    public static Set<Activity> activities;

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    public void exitApp(){
        // Ends the whole process at once, so no activity finish or destroy callbacks run.
        System.exit(0);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Logger.setDebug(true);

        CrashHandler.getInstance().init(this);

        registerActivityLifecycleCallbacks(new AppActivityLifecycle());

        //在这初始化通知栏的通道
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notifications, including the foreground service's, post to this channel, so it must
        // exist first; creating it again on each launch is allowed.
        NotificationChannel channel = new NotificationChannel("printset",
                "PrintSet", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        AppForegroundMonitor appForegroundMonitor = new AppForegroundMonitor();
        appForegroundMonitor.register(this, new AppForegroundMonitor.ForegroundListener() {

            @Override
            public void onForeground() {
                inBackground = false;
                stopService(new Intent(MyApplication.this, ScanDeviceStatusService.class));
                // Removes every pending message on the handler, which cancels a disconnect
                // scheduled by onBackground if the app returns within the minute.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onBackground() {
                inBackground = true;

                if (AppActivityLifecycle.getCurrentActivity() != null && (AppActivityLifecycle.getCurrentActivity() instanceof ScanDeviceActivity)) {
                    startForegroundService(new Intent(MyApplication.this, ScanDeviceStatusService.class));
                }


                // 60 * 1000 ms is 60 s; the disconnect runs only if the app has not returned to
                // the foreground by then.
                handler.postDelayed(this::reconnectDevice, 60 * 1000);
            }

            // Despite its name it only disconnects, by the stored address and only when one is
            // set; deviceAddress itself keeps its value.
            private void reconnectDevice() {
                if (!TextUtils.isEmpty(deviceAddress)) {
                    BleManager.getInstance(MyApplication.this).disconnect(deviceAddress);
                }
            }
        });
    }

    /**
     * True only when the stored address exactly equals, case included, the address of a device
     * that BleManager lists as connected; an empty or null list gives false.
     */
    public static boolean isDeviceConnected() {
        if (TextUtils.isEmpty(MyApplication.deviceAddress)) {
            return false;
        }
        List<BluetoothDevice> devices = app.ble.BleManager.getInstance(AppContextHolder.getAppContext()).getConnectedDevices();
        if (devices != null && !devices.isEmpty()) {
            for (BluetoothDevice device : devices) {
                if (MyApplication.deviceAddress.equals(device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

}
