/*
 * Keeps process-wide static copies of device and app facts. init fills the model, OS version, app
 * version and screen metrics once from a Context. The Bluetooth device and application context are
 * stored later through setters and handed back by getters. Language and country are public fields
 * that other code writes.
 */
package app.settings;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.pm.PackageInfoCompat;

public class DeviceInfo
{
    private static String model;
    private static String osVersion;
    private static String versionName;
    private static int versionCode;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int densityDpi;
    private static BluetoothDevice bluetoothDevice;
    private static Context appContext;

    public static String language = null;
    public static String country = null;

    public static Context getAppContext()
    {
        return appContext;
    }

    public static BluetoothDevice getBluetoothDevice()
    {
        return bluetoothDevice;
    }

    public static void init(Context context)
    {
        model = Build.MODEL;
        // Joins the API level and the release string with an underscore, so API 33 with release
        // "13" gives "33_13".
        osVersion = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;

        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ignore)
        {
        }

        // When the package lookup throws, the version falls back to an empty name and code 0
        // rather than staying null.
        if (packageInfo != null)
        {
            versionName = packageInfo.versionName;
            // The long version code is narrowed to int, so only its low 32 bits are kept.
            versionCode = (int) PackageInfoCompat.getLongVersionCode(packageInfo);
        } else
        {
            versionName = "";
            versionCode = 0;
        }

        loadDisplayMetrics(context);
    }

    private static void loadDisplayMetrics(Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
    }

    public static void setAppContext(Context context)
    {
        appContext = context;
    }

    public static void setBluetoothDevice(BluetoothDevice device)
    {
        bluetoothDevice = device;
    }
}
