package com.honeywell.mobile.platform.base.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks up resource ids by name, for models that name their strings and icons as text.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The id of the string resource with this name in the app's package, or 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * The id of the drawable resource with this name in the app's package, or 0 when there is
     * none.
     */
    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
