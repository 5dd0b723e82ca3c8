package com.honeywell.mobile.platform.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import common.AppContextHolder;

/**
 * SharedPreferences of the application, for code without a Context.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The private preferences file with this name. Needs the Application to have been created.
     */
    public static SharedPreferences getPreferences(String name) {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
