package com.honeywell.mobile.platform.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Formats the time in the default time zone with a SimpleDateFormat pattern. Locale.US keeps
     * the digits ASCII on any device locale.
     */
    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
