/*
 * Shows short or long toasts centred on screen using the layout_toast view, and a cancellable
 * message dialog with an OK button. The resource variants look up the string first, and showShort
 * and showLong use the context from AppContextHolder.
 */
package cytarex.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.honeywell.printset.R;
import com.honeywell.printset.common.CommonDialog;

import common.AppContextHolder;

public class ToastUtil {

    /**
     * resId must name a string resource; it is resolved with the given context before showing.
     */
    public static void showToastResource(Context context, int resId) {
        showToastMessage(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String message) {
        showToastMessage(context, message);
    }

    public static void showDialogResource(Context context, int resId) {
        showDialog(context.getResources().getString(resId), context);
    }

    public static void showToastMessage(Context context, String msg) {
        showToastMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Short toast through the application context, for callers without a Context at hand.
     */
    public static void showShort(String msg) {
        showToastMessage(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Long toast through the application context.
     */
    public static void showLong(String msg) {
        showToastMessage(AppContextHolder.getContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * The toast's own view is replaced by the inflated layout and the message is set on its
     * tv_message view, so that layout must contain a TextView with that id.
     */
    private static void showToastMessage(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        toast.setView(v);
        toast.setDuration(duration);
        TextView tv = v.findViewById(R.id.tv_message);
        tv.setText(msg);
        toast.show();
    }


    /**
     * Takes the message before the context, the reverse of the other methods here.
     */
    public static void showDialog(String msg, Context context) {
        CommonDialog.newBuilder(context)
                .setCancelable(true)
                .setPositiveText(R.string.ok)
                .setMessage(msg).create().show();
    }
}
