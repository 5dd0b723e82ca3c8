package com.honeywell.printset;

import android.content.Context;
import android.os.Build;

import com.honeywell.mobile.platform.base.util.DateUtil;

import cytarex.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Catches exceptions no thread handled: logs them, writes a report to the app's files directory
 * (crash/crash-&lt;time&gt;.log) and then hands them to the handler that was installed before, so
 * the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String CRASH_DIR = "crash";

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler for the whole process. Calling it again keeps the first previous
     * handler, so the chain never points back at itself.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error(TAG, "uncaught exception in thread " + thread.getName(), throwable);
        saveReport(thread, throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Failing to write the report is only logged; the crash itself must go on.
     */
    private void saveReport(Thread thread, Throwable throwable) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), CRASH_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String time = DateUtil.format("yyyyMMdd-HHmmss", System.currentTimeMillis());
        File file = new File(dir, "crash-" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
            writer.println("android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println();
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Logger.error(TAG, "cannot write crash report", e);
        }
    }
}
