/*
 * Applies an app language kept in the default shared preferences. A saved code, or "en" when none
 * is stored, becomes a Locale and a Context whose configuration uses it. setLanguage saves and
 * applies in one step, and getCurrentContext applies the saved value.
 */
package com.honeywell.printset.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguageUtils {

    private static final String LANGUAGE_KEY = "language_key";

    public static String getSavedLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(LANGUAGE_KEY, "en");
    }

    /**
     * 获取系统的locale
     *
     * @return locale
     */
    public static Locale getLocale(Resources resources) {
        Locale locale;
        // Takes the first entry of the configuration's locale list.
        locale = resources.getConfiguration().getLocales().get(0);
        return locale;
    }

    public static void saveLanguage(Context context, String lang) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString(LANGUAGE_KEY, lang)
                .apply();
    }

    public static Context getCurrentContext(Context context) {
        return createLocalizedContext(context, getSavedLanguage(context));
    }

    public static Context setLanguage(Context context, String lang) {
        saveLanguage(context, lang);
        return createLocalizedContext(context, lang);
    }

    public static Context createLocalizedContext(Context context, String lang) {
        Locale locale;
        // "zhtw" and "zhcn" map to the Taiwan and China locales. Any other string is used as a
        // bare language code, so "de" becomes German with no country.
        if (lang.equals("zhtw")) {
            locale = Locale.TAIWAN;
        } else if (lang.equals("zhcn")) {
            locale = Locale.CHINA;
        } else {
            locale = new Locale(lang);
        }

        // Also changes the process-wide default locale that every Locale.getDefault caller sees.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        config.setLayoutDirection(locale);
        config.setLocale(locale);

        // The given context is left unchanged; callers must use the returned context to get
        // localized resources.
        return context.createConfigurationContext(config);
    }
}
