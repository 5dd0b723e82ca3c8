package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: the printer's home screen (DeviceMainNetworkActivity) connected to a stand-in
 * printer the way NetworkParametersActivity opens it, and the screens opened from there. close()
 * destroys them all, newest first, so no screen of one test keeps listening to the shared
 * connection in the next. Close it before the StandIn (declare it after the StandIn in the same
 * try-with-resources).
 */
public final class PrinterHome implements Closeable {

    public final DeviceMainNetworkActivity home;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Opens the home screen and waits until it has read the printer: the remaining battery shows
     * as a percentage once the system info and then the battery reply are in (the view is visible
     * before, with a label).
     */
    public PrinterHome(StandIn standIn) {
        standIn.prepareConnection();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMainNetworkActivity.class)
                .putExtra("devices", "Printer")
                .putExtra("devices_status", "");
        ActivityController<DeviceMainNetworkActivity> controller = Robolectric.buildActivity(DeviceMainNetworkActivity.class, intent);
        opened.add(controller);
        home = controller.setup().get();
        TextView remaining = home.findViewById(R.id.tv_remaining);
        StandIn.await(() -> remaining.getText().toString().endsWith("%"), 20000, "the printer's system info and battery");
    }

    /** Waits for the screen that from started (for a result or not). */
    public static ShadowActivity.IntentForResult started(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StandIn.await(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 10000,
                "a screen started by " + from.getClass().getSimpleName());
        return started[0];
    }

    /** Creates, starts and resumes the screen this intent names, to be closed with the others. */
    public <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        ActivityController<T> controller = Screens.open(intent);
        opened.add(controller);
        return controller.get();
    }

    /** Clicks the view and opens the screen the click starts. */
    public <T extends Activity> T click(Activity from, View view) throws ClassNotFoundException {
        view.performClick();
        return open(started(from).intent);
    }

    /** Clicks the row of a settings page whose title is this text and opens the page it starts. */
    public <T extends Activity> T clickRow(Activity page, String title) throws ClassNotFoundException {
        return click(page, (View) text(page, title).getParent());
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
        StandIn.await(finished::isFinishing, 10000, finished.getClass().getSimpleName() + " to finish");
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text view (not a text field) on the screen that shows exactly this text. */
    public static TextView text(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }
}
