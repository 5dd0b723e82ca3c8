/*
 * Persists whether the line analyzer is active as one boolean in a private shared-preferences
 * file; isActive reads false when nothing was stored.
 */
package com.honeywell.printset.lineanalyzer;

import android.content.Context;
import android.content.SharedPreferences;

public class LineAnalyzerPrefs {
    private static final String PREFS_NAME = "LineAnalyzerState";
    private static final String KEY_ACTIVE = "active";

    public static boolean isActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ACTIVE, false);
    }

    /**
     * apply updates the in-memory value at once, so isActive sees it immediately, and writes it to
     * disk in the background.
     */
    public static void setActive(Context context, boolean active) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
