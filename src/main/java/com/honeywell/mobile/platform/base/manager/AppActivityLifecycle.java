package com.honeywell.mobile.platform.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Registered once by the Application; tracks the activity most recently created, started or
 * resumed. It stays the current one while the app is in the background, and is dropped when it is
 * destroyed.
 */
public class AppActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * The activity in front, or the last one in front while the app is in the background. Null
     * when none is alive.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private static void setCurrent(Activity activity) {
        if (currentActivity.get() != activity) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
