/*
 * Runs one BLE operation as a state machine. start moves IDLE to STARTED, registers the subclass
 * callback, arms failRunnable on the shared main-thread handler and calls onStart. The subclass
 * callback calls complete on the matching event, and an exception from onStart becomes fail.
 * complete and fail both unregister and cancel failRunnable, so a finished operation does not also
 * time out. Every change goes through setState, which broadcasts on FAILED and TIMEOUT and
 * notifies the listener.
 */
package com.honeywell.mobile.platform.ble.operator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;

import event.AppManager;

/**
 * Implements operations for BLE devices, including connection, disconnect, write, read and so on.
 */
public abstract class BaseOperator implements Operator{

    public static final int STATE_IDLE = 0x00;

    public static final int STATE_STARTED = 0x01;

    public static final int STATE_FAILED = 0x02;

    public static final int STATE_TIMEOUT = 0x03;

    public static final int STATE_DONE = 0x04;

    protected final String tag = this.getClass().getSimpleName();

    /**
     * One handler for all operators; removeCallbacks matches by Runnable instance, and each
     * operator has its own, so cancelling touches only this operator.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    protected DeviceConnection connection;

    protected ScanConfig options;

    protected OperatorListener listener;

    private int state;

    /**
     * Copied from options once and counted down by retryRunnable without being restored.
     */
    private int retryCount;

    protected Context context;

    protected String errorMessage;

    public interface OperatorListener {
        void onStateChanged(BaseOperator operator, int oldState, int newState);
    }

    public BaseOperator(Context context, DeviceConnection connection, ScanConfig options, OperatorListener listener) {
        this.context = context;
        this.connection = connection;
        this.options = options;
        this.listener = listener;
        this.state = STATE_IDLE;
        this.retryCount = options.getRetryCount();
    }

    /**
     * With retryCount N > 0 it runs onStart N − 1 times, sleeping options.getInterval() after
     * each. N = 3 decrements to 2, runs, goes to 1, runs, then hits 0 and stops. N = 1 runs
     * nothing; only N = 0 calls fail. The sleeps block whichever thread runs this.
     */
    protected Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log(Logger.LogLevel.ERROR,tag,"Retry Runnable");
            if(retryCount > 0){
                retryCount--;
                while (retryCount > 0){
                    try {
                        onStart();
                        Thread.sleep(options.getInterval());
                    } catch (Exception e) {
                        fail(e.toString());
                    }
                    Logger.log(Logger.LogLevel.ERROR,tag,"Retry "+ retryCount);
                    retryCount--;
                }
            }else{
                fail("no_response");
            }
        }
    };

    /**
     * Posted by complete. setState ignores the current state, so this matters only if the state
     * changed after completion.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_DONE);
        }
    };

    protected Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_TIMEOUT);
        }
    };

    abstract void onStart();

    abstract void onRegister();

    abstract void onUnregister();

    @Override
    public BluetoothDevice getDevice() {
        return connection.getDeviceHolder().getDevice();
    }

    @Override
    public ScanConfig getOptions() {
        return options;
    }

    @Override
    public DeviceConnection getConnection() {
        return connection;
    }

    /**
     * Listeners are registered before onStart so a callback arriving during onStart still
     * completes the operation. An exception from onStart becomes fail. failRunnable moves the
     * state to TIMEOUT after options.getTimeout() unless complete or fail removes it first.
     */
    @Override
    public final void start() {
        // Set before registering, so a callback that completes at once moves STARTED to DONE and
        // is not overwritten by STARTED.
        setState(STATE_STARTED);
        onRegister();
        mainHandler.postDelayed(failRunnable, options.getTimeout());
        try {
            onStart();
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    @Override
    public void complete()
    {
        Logger.log(Logger.LogLevel.ERROR,tag,"complete");
        onUnregister();
        mainHandler.removeCallbacks(retryRunnable);
        mainHandler.removeCallbacks(failRunnable);
        mainHandler.postDelayed(timeoutRunnable, options.getTimeout());
        // No state check is made, so complete after fail still changes FAILED to DONE.
        setState(STATE_DONE);
    }

    @Override
    public BleManager getGattManager() {
        return connection.getGattManager();
    }

    @Override
    public BluetoothGatt getGatt() {
        return connection.getGatt();
    }

    protected void fail(String errorMsg)
    {
        // Stored before the FAILED transition, so a listener reacting to it can already read
        // errorMessage.
        this.errorMessage = errorMsg;
        onUnregister();
        mainHandler.removeCallbacks(failRunnable);

        setState(STATE_FAILED);
    }

    public int getState() {
        synchronized (this)
        {
            return state;
        }
    }

    public void setState(int newState)
    {
        synchronized (this)
        {
            Logger.log(Logger.LogLevel.ERROR,tag," current:" + state + ",target:" + newState);
            // Repeating the current state does nothing: no broadcast and no listener call.
            if (state != newState) {
                if (newState == STATE_FAILED) {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.honeywell.mobility.platform.ble.DEVICE_NAME",connection.getDeviceHolder().getDevice().getName());
                    bundle.putString("com.honeywell.mobility.platform.ble.DEVICE_ADDRESS",connection.getDeviceHolder().getDevice().getAddress());
                    AppManager.broadcast("com.honeywell.his.ha.platform.lib.ble.OPERATOR_FAILED", bundle);
                } else if (newState == STATE_TIMEOUT) {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.honeywell.mobility.platform.ble.DEVICE_NAME",connection.getDeviceHolder().getDevice().getName());
                    bundle.putString("com.honeywell.mobility.platform.ble.DEVICE_ADDRESS",connection.getDeviceHolder().getDevice().getAddress());
                    AppManager.broadcast("com.honeywell.his.ha.platform.lib.ble.OPERATOR_TIMEOUT", bundle);
                }

                if (listener != null)
                {
                    // The listener runs inside the lock before state is assigned. On this thread
                    // getState still returns the old value, and other threads calling getState
                    // wait until the listener returns.
                    listener.onStateChanged(this, state, newState);
                }

                state = newState;
            }
        }
    }
}
