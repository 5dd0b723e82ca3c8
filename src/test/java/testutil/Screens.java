package testutil;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: opens screens the way Android does and follows the ones they start. */
public final class Screens {

    private Screens() {
    }

    /** Creates, starts and resumes the screen this intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits up to ten seconds for the activity to start another screen and opens that screen. */
    public static <T extends Activity> ActivityController<T> openNext(Activity activity) throws ClassNotFoundException {
        return open(BleApp.awaitStarted(activity, 10000));
    }

    /** Waits until the activity has finished itself, then lets Android destroy it. */
    public static void awaitFinished(ActivityController<? extends Activity> controller, long timeoutMs) {
        StandIn.await(controller.get()::isFinishing, timeoutMs, controller.get().getClass().getSimpleName() + " to finish");
        controller.pause().stop().destroy();
    }
}
