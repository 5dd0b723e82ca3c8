/*
 * Application entry point that fills DeviceInfo from the application context at startup and holds
 * a shared static list of activities.
 */
package app.settings;

import android.app.Application;

import com.honeywell.printset.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PrintSetApp extends Application
{
    public static final List<BaseActivity> activities = new ArrayList<>();

    @Override
    public void onCreate()
    {
        super.onCreate();

        DeviceInfo.init(getApplicationContext());
    }
}
