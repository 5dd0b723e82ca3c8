package com.honeywell.printset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.honeywell.printset.connection.HcdProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.keystore.StandInAndroidKeyStore;
import stubs.printer.StandInPrinter;
import testutil.LoopbackWifi;
import testutil.Screens;

/**
 * README's start command: runs the app as Android would (the manifest's Application, then its
 * launcher Activity, or the Activity named by -Dactivity=...), lets the splash's timer run and
 * prints the screen that shows: the Activity's name and each visible view's id, class and text.
 * With -Dprinter=PORT the stand-in printer runs beside the app (see startPrinter).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        name.startsWith(".") ? "com.honeywell.printset" + name : name);
        // The phone's Wi-Fi is on loopback (the SNMP sweep stays on 127.0.0.x) and Android's
        // keystore is the stand-in one.
        LoopbackWifi.connect();
        StandInAndroidKeyStore.install();
        StandInPrinter printer = startPrinter(System.getProperty("printer"));
        try {
            Activity activity = Screens.open(intent).get();
            // Follows the screens that open by themselves (the splash's two-second timer).
            for (Intent next; (next = nextStarted(activity, 3000)) != null; ) {
                activity = Screens.open(next).get();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            if (printer != null) {
                printer.close();
            }
        }
    }

    /**
     * -Dprinter=PORT: starts the stand-in printer (stubs/) on 127.0.0.1:PORT (0 = any free port)
     * beside the app, and leaves the app's connection set to it as the manual-connect screen does,
     * so that -Dactivity=.DeviceMainNetworkActivity shows that printer.
     */
    static StandInPrinter startPrinter(String port) throws Exception {
        if (port == null || port.isEmpty()) {
            return null;
        }
        StandInPrinter printer = new StandInPrinter(Integer.parseInt(port)).start();
        System.out.println("Stand-in printer on 127.0.0.1:" + printer.getPort());
        HcdProtocolManager connection = HcdProtocolManager.getInstance(RuntimeEnvironment.getApplication());
        connection.setDeviceName("127.0.0.1");
        connection.setPort(printer.getPort());
        connection.setAuthRequired(false);
        return printer;
    }

    /** Waits up to timeoutMs of real time for the activity to start another one. */
    static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent);
        if (view.getId() != View.NO_ID) {
            try {
                line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
