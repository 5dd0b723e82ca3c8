package common;

import android.app.Application;
import android.content.Context;

/**
 * Base class of the app's Application. It keeps the running instance so that code without a
 * Context of its own (managers, services, static helpers) can reach the application context.
 */
public class AppContextHolder extends Application {

    private static AppContextHolder instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The application context, or null before the Application's onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Same as getContext().
     */
    public static Context get() {
        return instance;
    }

    /**
     * Same as getContext().
     */
    public static Context getAppContext() {
        return instance;
    }
}
