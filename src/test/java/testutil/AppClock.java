package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: Robolectric's clock stands still unless a test moves it, and so do the app's
 * delayed tasks (timeouts, reconnect polls), those posted to its own handler threads too. await
 * lets that clock follow real time while it waits, so the delayed tasks run as they would on a
 * phone; pass skips ahead at once.
 */
public final class AppClock {

    private AppClock() {
    }

    /** Idles the main looper, moving the clock along with real time, until the condition holds. */
    public static void await(BooleanSupplier condition, long timeoutMs, String what) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() - start > timeoutMs) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Moves the clock ahead by this much at once and runs what falls due on the main looper. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
