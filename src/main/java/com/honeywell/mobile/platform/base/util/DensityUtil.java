package com.honeywell.mobile.platform.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import common.AppContextHolder;

/**
 * Screen size, dp conversion and the app-wide density that makes a layout designed for a fixed
 * width in dp fill the screen's width on any device.
 */
public final class DensityUtil {

    /**
     * The display's own density and font density, saved by the first setCustomDensity call before
     * it replaces them.
     */
    private static float systemDensity;
    private static float systemScaledDensity;

    private DensityUtil() {
    }

    /**
     * dp to whole pixels, rounded, with the application's current density (the custom one once
     * setCustomDensity has run).
     */
    public static int dpToPx(float dp) {
        return (int) (dp * displayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    /**
     * Sets the density of the application and of the activity so that designWidthDp dp span the
     * screen's width in pixels. Font sizes keep the user's font scale, and a later change of that
     * scale in the system settings is followed. Call it in onCreate before the content view is
     * inflated.
     */
    public static void setCustomDensity(Activity activity, final Application application, float designWidthDp) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (systemDensity == 0) {
            systemDensity = appMetrics.density;
            systemScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        systemScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        float targetDensity = appMetrics.widthPixels / designWidthDp;
        float targetScaledDensity = targetDensity * (systemScaledDensity / systemDensity);
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    private static DisplayMetrics displayMetrics() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }
}
