/*
 * Tracks whether any activity of the application is started, and tells one listener when the app
 * moves to the foreground or the background. The anonymous lifecycle callbacks keep a
 * started-minus-stopped count. The first start reports foreground, and the stop that brings the
 * count back to zero reports background. A stop caused by a configuration change suppresses both
 * edges, so rotating an activity reports nothing. register must be called with the Application
 * before any edge can be reported.
 */
package com.honeywell.printset.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundMonitor {

    private ForegroundListener listener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Raised in onActivityStarted and lowered in onActivityStopped, so it holds the number of
        // activities between their start and stop.
        private int startedCount = 0;
        // True while the last stopped activity is being recreated for a configuration change.
        private boolean changingConfigurations = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // first started activity: app came to the foreground
            if (startedCount == 1 && !changingConfigurations && listener != null) {
                listener.onForeground();
            }
            changingConfigurations = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Read before the check below and kept for the next onActivityStarted, which clears
            // it.
            changingConfigurations = activity.isChangingConfigurations();
            // last started activity stopped: app went to the background
            if (startedCount == 0 && !changingConfigurations && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    //注册监听器 第一个参数为application实例
    public void register(Application app, ForegroundListener listener) {
        // The listener is stored before the callbacks are registered, so the first event already
        // sees it.
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Application app) {
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

}
