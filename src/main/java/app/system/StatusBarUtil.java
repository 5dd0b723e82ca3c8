/*
 * Adjusts an Activity's status bar and places views around it. setLightStatusBar picks either a
 * reflectively looked-up window flag or the standard system UI visibility flags, based on the
 * build.prop checks in MiuiUtils. The translucent methods add or clear the window flag that lets
 * content draw under the bar. The layout methods push a view down, resize a title bar or insert a
 * coloured placeholder, all sized by readStatusBarHeight; they first copy the view's current
 * layout params into the type its parent needs, then edit the copy.
 */
package app.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.device.DeviceModelCheck;

import com.honeywell.mobile.platform.base.util.DensityUtil;
import cytarex.util.Logger;
import com.honeywell.printset.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    private static void setMiuiStatusBarTextDark(boolean turnOn, Activity activity) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // The class and its field are found by name, so where they don't exist the exception
            // is logged and the window is left unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            int value = 0;
            if (turnOn) {
                value = darkModeFlag;
            }
            // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
            // passing 0 with the flag as mask clears it and leaves other extra flags alone.
            extraFlagField.invoke(window, value, darkModeFlag);
        } catch (Exception e) {
            Logger.logError("StatusBarUtil", "changeMIUIStatusBarTextColor", e);
        }
    }

    public static void setLightStatusBar(View rootView, int uiOptions, Activity activity) {
        // getMiuiVersion returns 0 on failure, so a device with the properties but no readable
        // version also takes the reflective path, where any non-zero uiOptions means dark text.
        // Each check rereads build.prop.
        if (MiuiUtils.isMiui() && MiuiUtils.getMiuiVersion() < 9) {
            setMiuiStatusBarTextDark(uiOptions != 0, activity);
        } else {
            // uiOptions replaces the root view's current system UI visibility flags as a whole.
            rootView.setSystemUiVisibility(uiOptions);
        }
    }

    public static void setTranslucentStatusBar(Activity activity){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void clearTranslucentStatusBar(Activity activity){
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setViewBelowStatusBar(View v, Context c){
        if(c != null){
            // Extra offset added below the status bar except on the one model matched below.
            int margin = c.getResources().getDimensionPixelSize(R.dimen.margin_top_status_bar);
            v.setVisibility(View.VISIBLE);
            // A parent that is none of these three layouts leaves the view visible with its params
            // unchanged.
            if (v.getParent() instanceof RelativeLayout){

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getLayoutParams());
                // E.g. a 63 px status bar and a 12 px margin give a top margin of 75 px; on the
                // matched model only the 63 px is used.
                layoutParams.topMargin = DeviceModelCheck.isModel("CT47")?readStatusBarHeight(c):readStatusBarHeight(c) + margin;
                v.setLayoutParams(layoutParams);
            }
            else if (v.getParent() instanceof LinearLayout){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(v.getLayoutParams());
                layoutParams.topMargin = DeviceModelCheck.isModel("CT47")?readStatusBarHeight(c):readStatusBarHeight(c) + margin;
                v.setLayoutParams(layoutParams);
            }
            else if (v.getParent() instanceof FrameLayout){
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(v.getLayoutParams());
                layoutParams.topMargin = DeviceModelCheck.isModel("CT47")?readStatusBarHeight(c):readStatusBarHeight(c) + margin;
                v.setLayoutParams(layoutParams);
            }
        }else{
            // Without a context the view is hidden instead.
            v.setVisibility(View.GONE);
        }
    }

    public static void setTopMarginToStatusBar(View v, Context c){
        // Always rebuilt as FrameLayout.LayoutParams from the current params, whatever the parent
        // type.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(v.getLayoutParams());
        params.topMargin = readStatusBarHeight(c);
        v.setLayoutParams(params);
    }

    public static void setTitleBarHeight(Context c, View v, int id){
        int statusBarHeight = readStatusBarHeight(c);
        RelativeLayout titleLayout =  v.findViewById(id);
        // Replaces the title layout's params with full width and a height of the status bar plus
        // 50 dp converted by DensityUtil.dpToPx; the view found by id must be a RelativeLayout.
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,statusBarHeight + DensityUtil.dpToPx(50f)));
    }

    /**
     * Makes room for a view of the given colour that fills the status bar area above v; without a
     * context v is hidden and nothing is added.
     */
    public static void addStatusBarPlaceholder(int statusBarColor, View v, Context c){
        if(c != null){
            v.setVisibility(View.VISIBLE);
            View placeHolder = new View(c);
            placeHolder.setBackgroundColor(statusBarColor);
            if (v.getParent() instanceof RelativeLayout){
                // Both params are copied from v before v's params change, so the placeholder keeps
                // v's original position and size except its height, while v moves down by that
                // same height.
                RelativeLayout.LayoutParams placeHolderLayoutParams = new RelativeLayout.LayoutParams(v.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getLayoutParams());
                layoutParams.topMargin = readStatusBarHeight(c);
                v.setLayoutParams(layoutParams);
                placeHolderLayoutParams.height = readStatusBarHeight(c);
                placeHolder.setLayoutParams(placeHolderLayoutParams);
                ((ViewGroup)v.getParent()).addView(placeHolder);
            }
            else if (v.getParent() instanceof LinearLayout){
                // In a LinearLayout the placeholder goes in at index 0, so the parent's stacking
                // pushes v down and v's params stay as they are.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(v.getLayoutParams());
                layoutParams.height = readStatusBarHeight(c);
                placeHolder.setLayoutParams(layoutParams);
                ((ViewGroup)v.getParent()).addView(placeHolder, 0);
            }
            else if (v.getParent() instanceof FrameLayout){
                // Same steps as the RelativeLayout branch: v moves down and the placeholder takes
                // its old place at status bar height.
                FrameLayout.LayoutParams placeHolderLayoutParams = new FrameLayout.LayoutParams(v.getLayoutParams());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(v.getLayoutParams());
                layoutParams.topMargin = readStatusBarHeight(c);
                v.setLayoutParams(layoutParams);
                placeHolderLayoutParams.height = readStatusBarHeight(c);
                placeHolder.setLayoutParams(placeHolderLayoutParams);
                ((ViewGroup)v.getParent()).addView(placeHolder);
            }

        }
        else{
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Same value as readStatusBarHeight.
     */
    public static int getStatusBarHeight(Context c){
        return readStatusBarHeight(c);
    }

    public static int readStatusBarHeight(Context context) {
        int result;
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform dimension is not found, which selects the
        // fallback.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            DisplayMetrics dm = res.getDisplayMetrics();
            float scale = dm.density;
            // Fallback of 24 dp rounded up to whole pixels, e.g. density 1.75 gives ceil(42.0) =
            // 42 px.
            result = (int) Math.ceil(24 * scale);
        }
        return result;
    }
}
