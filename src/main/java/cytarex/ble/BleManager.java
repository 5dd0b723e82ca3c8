/*
 * Serves as the single shared entry point for printer Bluetooth work, wrapping a connector with
 * retries, timeouts and recovery. Connecting, loading settings, saving settings and switching
 * language each reset the exit state first and then call a blocking helper. The long operations
 * run under a timer that, on expiry, marks the call as timed out and runs recovery. Recovery
 * force-disconnects and reconnects to the default device, up to three times. Callers learn the
 * outcome only from the returned flag or SaveResult.
 */
package cytarex.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.settings.DeviceInfo;
import app.settings.SettingNode;
import app.status.AppExit;
import app.status.ErrorCode;
import app.status.Result;

import cytarex.ble.connect.BleConnector;
import cytarex.ble.connect.CommandSender;
import cytarex.ble.connect.LanguageUtil;
import cytarex.ble.connect.SettingSaver;
import cytarex.util.Logger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BleManager
{
    BleConnector connector;

    final int connectRetries = 3;
    final int loadSonsTimeoutMs = 30000;
    final int loadTreeTimeoutMs = 300000;
    final int saveTimeoutMs = 300000;
    final int languageTimeoutMs = 5000;
    final int errorRetries = 3;

    private BleManager()
    {
        connector = BleConnector.getInstance();
    }

    public static BleManager getInstance()
    {
        return InstanceHolder.get();
    }

    /**
     * Timer that records its expiry. cancel and expire are both synchronized on the timer, so a
     * late expiry does nothing once cancel has run, and a cancel issued while recovery is running
     * waits until recovery ends.
     */
    class TimeoutTimer extends Timer
    {
        boolean timedOut = false;
        private boolean finished = false;

        @Override
        public synchronized void cancel()
        {
            finished = true;
            super.cancel();
        }

        private synchronized void expire()
        {
            if (finished)
            {
                return;
            }
            timedOut = true;
            errorProcess();
        }
    }

    /**
     * Each attempt force-disconnects and then tries the default connection; it returns true on the
     * first success and false after three failed attempts.
     */
    private boolean errorProcess()
    {
        Logger.logError("error process, reset and reconnect");
        int retryCount = 0;
        while (retryCount < errorRetries)
        {
            resetConnection();
            if (true == connector.connectDefault())
            {
                return true;
            }
            retryCount++;
            Logger.logError("retry");
        }
        Logger.logError("errProc repeat " + errorRetries + " times");
        return false;
    }

    private void clearState()
    {
    }

    /**
     * Walks the tree depth first: it loads the sons of this node, then recurses into each son that
     * is a branch, and stops at the first failure; leaves get no load of their own.
     */
    private boolean loadInfoTreeSync(SettingNode node)
    {
        AppExit.reset();
        boolean loadRtn = CommandSender.getInstance().loadSonsSync(node);
        if (!loadRtn)
        {
            Logger.logError("loadSonsInfoSync failed:" + node._strName);
            return false;
        }
        for (SettingNode son : node._sons)
        {
            if (son._bBranch)
            {
                loadRtn = loadInfoTreeSync(son);
                if (!loadRtn)
                {
                    Logger.logError("loadInfoTreeSync failed:" + son._strName);
                    return false;
                }
            }
        }
        return true;
    }

    public boolean connect(BluetoothDevice bluetoothDevice, Context context)
    {
        AppExit.reset();
        if (null == bluetoothDevice || null == context)
        {
            Logger.logError("null == bluetoothDevice || null == activity");
            return false;
        }
        Context appContext = context.getApplicationContext();
        // Stored before connecting so that later code can read the device and application context
        // from DeviceInfo.
        DeviceInfo.setBluetoothDevice(bluetoothDevice);
        DeviceInfo.setAppContext(appContext);
        int retryCount = 0;
        // Each round tries an async connect that must also report connected, then a sync connect.
        // If both fail, recovery runs, and a failed recovery ends the loop at once, so at most
        // three rounds run.
        while (retryCount < connectRetries)
        {
            if (true == connector.connectAsync(context, bluetoothDevice) && connector.isConnected())
            {
                return true;
            }
            if (true == connector.connectSync(context, bluetoothDevice))
            {
                return true;
            }
            Logger.logError("connectIfNotConnect failed, reconnect");
            boolean errorProcRet = errorProcess();
            if (false == errorProcRet)
            {
                Logger.logError("false == errProc()");
                return false;
            }
            retryCount++;
            Logger.logError("retry");
        }
        Logger.logError("connect failed " + connectRetries + " times");
        return false;
    }

    public void disconnect()
    {
        AppExit.reset();
        connector.disconnect();
        clearState();
    }

    public boolean loadSonsInfo(SettingNode node)
    {
        AppExit.reset();
        final TimeoutTimer timer = new TimeoutTimer();
        // After 30 seconds, the timer thread logs, marks a timeout and runs recovery, which
        // force-disconnects while the load below may still be blocked.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Logger.logError("timeout");
                timer.expire();
            }
        }, loadSonsTimeoutMs);
        boolean result = CommandSender.getInstance().loadSonsSync(node);
        // Cancel comes before timedOut is read, so the flag cannot change after this check.
        timer.cancel();
        if (true == timer.timedOut)
        {
            Logger.logError("loadSonsInfoSync Timeout");
            result = false;
        }
        if (!result)
        {
            Logger.logError("loadSonsInfoSync failed");
        }
        return result;
    }

    public boolean loadInfoTree(SettingNode root)
    {
        AppExit.reset();
        final TimeoutTimer timer = new TimeoutTimer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Logger.logError("timeout");
                timer.expire();
            }
        }, loadTreeTimeoutMs);
        // The whole tree gets five minutes in total rather than thirty seconds per node.
        boolean result = loadInfoTreeSync(root);
        timer.cancel();
        if (true == timer.timedOut)
        {
            Logger.logError("loadInfoTree Timeout");
            errorProcess();
            result = false;
        }
        // Any failure, including a timeout, triggers recovery here, whereas loadSonsInfo recovers
        // only from its timer.
        if (!result)
        {
            Logger.logError("loadInfoTreeSync failed");
            errorProcess();
        }
        return result;
    }

    public void abort()
    {
        connector.cancelConnect();
    }

    public void resetConnection()
    {
        connector.forceDisconnect();
        clearState();
    }

    public SaveResult savePrinterSettings(ArrayList<Result> results)
    {
        AppExit.reset();

        final TimeoutTimer timer = new TimeoutTimer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Logger.logError("timeout");
                timer.expire();
            }
        }, saveTimeoutMs);
        // saveSettings must return a non-null result, because its fields are overwritten on
        // timeout.
        SaveResult result = SettingSaver.getInstance().saveSettings(results);
        timer.cancel();
        if (true == timer.timedOut)
        {
            Logger.logError("savePrinterSettingsArray Timeout");
            // A timeout is reported as a failed save with state DISCONNECT and the message
            // "timeout", whatever the saver returned.
            result.success = false;
            result.state = ErrorCode.DISCONNECT;
            result.message = "timeout";
        }
        if (!result.success)
        {
            Logger.logError("savePrinterSettingsArray failed");
            errorProcess();
        }
        return result;
    }

    public boolean switchLanguage(String language, String country)
    {
        AppExit.reset();
        int retryCount = 0;
        // Makes up to three attempts of five seconds each; recovery runs between attempts, and a
        // failed recovery returns false at once.
        while (retryCount < connectRetries)
        {
            if (true == LanguageUtil.getInstance().setLanguage(language, country, languageTimeoutMs))
            {
                return true;
            }
            Logger.logError("switchLanguageSync failed, retry");
            boolean errorProcRet = errorProcess();
            if (false == errorProcRet)
            {
                Logger.logError("false == errProc()");
                return false;
            }
            retryCount++;
            Logger.logError("retry");
        }
        Logger.logError("switchLanguageSync failed " + connectRetries + " times");
        return false;
    }

    public boolean switchToSystemLanguage()
    {
        AppExit.reset();
        String language;
        String country;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        // The default locale's codes are stored in DeviceInfo before switching, so they are kept
        // even if the switch fails.
        DeviceInfo.language = language;
        DeviceInfo.country = country;
        if (true == switchLanguage(language, country))
        {
            return true;
        }
        Logger.logError("switch language failed");
        return false;
    }

    /**
     * Outcome of a save: a success flag, a message and an error state, which callers may
     * overwrite.
     */
    public static class SaveResult
    {
        public boolean success;
        public String message;
        public ErrorCode state;

        public SaveResult(boolean success, String message, ErrorCode state)
        {
            ErrorCode err = ErrorCode.TIMEOUT;
            this.success = success;
            this.message = message;
            this.state = state;
        }
    }

    /**
     * Holder whose static initializer creates the single instance when the class is first used, so
     * getInstance returns the same object every time.
     */
    private static class InstanceHolder
    {
        private static BleManager instance;

        static
        {
            instance = (BleManager) new BleManager();
        }

        static BleManager get()
        {
            return instance;
        }
    }
}
