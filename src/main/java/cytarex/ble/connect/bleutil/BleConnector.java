/*
 * Turns asynchronous GATT setup and write steps into blocking calls on one shared connector. The
 * constructor starts a looper thread that creates a BleHandler and a GattUtil given that handler.
 * Until that finishes, gattUtil is null and the public methods return early. Callers of connect
 * and write block in SyncWaiter, which keeps one monitor flag per step. BleHandler, running on the
 * looper thread, sets each flag's signaled value and notifies it when the matching message
 * arrives. Connect runs physical connect, service discovery, MTU, two notification enables and a
 * final response wait in that order, and stops at the first failure; received data goes to the
 * callback set by the latest write.
 */
package cytarex.ble.connect.bleutil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.settings.DeviceInfo;
import app.status.ResultCode;
import cytarex.ble.connect.bleutil.gattutil.GattUtil;
import cytarex.util.Logger;

import java.lang.ref.WeakReference;

public class BleConnector {
    /**
     * Created when the class is loaded, so the looper thread starts the first time BleConnector is
     * used.
     */
    private static BleConnector instance = new BleConnector();
    /**
     * Volatile because it is assigned on the looper thread and read from caller threads; it stays
     * null until runLooperThread has run.
     */
    private volatile GattUtil gattUtil = null;
    private Thread looperThread = null;
    private Handler handler = null;
    /**
     * Set by each write, replacing the previous one; the handler uses it for incoming data and
     * disconnect uses it to report an error.
     */
    private volatile ReadWriteCallback callback = null;
    private final SyncWaiter syncWaiter = new SyncWaiter();
    /**
     * Guards the creation of handler and gattUtil and the delivery of incoming data to the
     * callback.
     */
    private final Object stateLock = new Object();

    private BleConnector() {
        startLooperThread();
    }

    /**
     * Static accessors that the nested SyncWaiter and BleHandler use to reach this instance's
     * fields.
     */
    static GattUtil getGattUtil(BleConnector v) {
        return v.gattUtil;
    }

    static Object getStateLock(BleConnector v) {
        return v.stateLock;
    }

    static ReadWriteCallback getCallback(BleConnector v) {
        return v.callback;
    }

    static SyncWaiter getSyncWaiter(BleConnector v) {
        return v.syncWaiter;
    }

    /**
     * Monitor that waitDisconnect waits on; the handler notifies it on MSG_DISCONNECTED.
     */
    Object disconnectLock = new Object();

    /**
     * Requests a disconnect and blocks for up to LONG_TIMEOUT_MS (6000 ms) until the handler
     * reports MSG_DISCONNECTED. If the device is not connected it returns at once. It returns no
     * result, so the caller cannot tell a timeout from a completed disconnect.
     */
    private void waitDisconnect() {
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return;
        }
        // The request is sent while this lock is held, so the handler's notify cannot run before
        // wait releases the lock.
        synchronized (disconnectLock) {
            // Uses the app-wide context and device from DeviceInfo, not the ones passed to
            // connect.
            if (gattUtil.isConnected(DeviceInfo.getAppContext(), DeviceInfo.getBluetoothDevice())) {
                try {
                    Logger.logWarn("_gattUtil.disconnectAsyn");
                    BluetoothGatt gatt = gattUtil.getGatt();
                    if (null != gatt) {
                        gatt.disconnect();
                    }
                    disconnectLock.wait(BleTimeouts.LONG_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    return;
                }
            } else {
                return;
            }
        }
    }

    public static BleConnector getInstance() {
        return instance;
    }

    /**
     * Runs on the looper thread. It prepares a Looper first, so the no-argument Handler
     * constructor inside BleHandler binds to this thread, and then dispatches messages until the
     * loop ends.
     */
    private void runLooperThread() {
        Logger.logInfo("looperthread id:" + Thread.currentThread().getId());
        try {
            Looper.prepare();

            // handler is assigned before the volatile gattUtil, so a thread that sees a non-null
            // gattUtil also sees the handler.
            synchronized (stateLock) {
                handler = new BleHandler(this);
                gattUtil = new GattUtil((BleHandler) handler);
            }
            Logger.logInfo("new MyHandler:" + handler.toString());
            Looper.loop(); // blocks, dispatching messages to the handler
        } catch (Exception e) {
            Logger.logException(e);
            throw e;
        }
    }

    /**
     * Called only from the private constructor.
     */
    private void startLooperThread() {
        looperThread = new Thread(() -> runLooperThread());
        looperThread.start();
    }

    /**
     * connect branch
     */
    public boolean connect(Context context, BluetoothDevice device) {
        // Returns false before initialisation or for a null device. Otherwise it blocks the
        // calling thread through the whole setup sequence. It must not run on the looper thread,
        // because the handler that delivers the signals it waits for runs there.
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return false;
        }
        if (null == device) {
            Logger.logError("null");
            return false;
        }

        return SyncWaiter.connectAndSetup(syncWaiter, context, device, BleTimeouts.GATT_TIMEOUT_MS);
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Delegates to GattUtil once it exists; returns false while gattUtil is still null.
     */
    public boolean isDeviceConnected(Context context, BluetoothDevice device) {
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return false;
        }
        return gattUtil.isConnected(context, device);
    }

    /**
     * Waits for the disconnect and closes the GATT. It then reports onError to the callback from
     * the latest write, if there is one.
     */
    public void disconnect() {
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return;
        }
        Logger.logWarn(gattUtil.toString());
        waitDisconnect();
        gattUtil.close();
        if (null != callback) {
            callback.onError();
        }
    }

    /**
     * Has no initialisation check, so it needs gattUtil to have been created already.
     */
    public BluetoothGatt getGatt() {
        return gattUtil.getGatt();
    }

    /**
     * Closes the GATT without first waiting for a disconnect, unlike disconnect.
     */
    public void close() {
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return;
        }
        Logger.logWarn(gattUtil.toString());
        gattUtil.close();
    }

    /**
     * Disconnects, then interrupts the looper thread.
     */
    public void shutdown() {
        releaseConnection();
        looperThread.interrupt();
    }

    /**
     * Has the same effect as disconnect once the initialisation check passes.
     */
    public void releaseConnection() {
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return;
        }
        disconnect();
    }

    /**
     * r/w branch
     */
    public ResultCode write(byte[] data, ReadWriteCallback v) {
        // Stores v as the callback for incoming data, then blocks until the write is acknowledged.
        // It returns E_CALLBACK on MSG_WRITE_SUCCESS, and E_FAILED on a failure message, timeout,
        // interrupt or missing initialisation. Reply data arrives later through v, not in the
        // return value.
        if (null == gattUtil) {
            Logger.logError("init not finish");
            return ResultCode.E_FAILED;
        }
        this.callback = v;
        return SyncWaiter.writeBlocking(syncWaiter, data, BleTimeouts.GATT_TIMEOUT_MS);
    }

    /**
     * Receives data from MSG_READ_DATA messages; onError comes from disconnect or from a failed
     * delivery.
     */
    public interface ReadWriteCallback {
        void onDataReceived(byte[] b);

        void onError();
    }

    /**
     * Holds one WaitFlag for each setup step and one for writes. Each wait method holds its flag's
     * monitor while it starts the GATT operation, then waits on that flag. BleHandler sets
     * signaled and calls notify under the same monitor. The signaled value read after the wait is
     * the result, so it tells a success message from a failure message.
     */
    class SyncWaiter {
        class WaitFlag {
            /**
             * Written by the handler and read by the waiter only under the flag's monitor, so it
             * needs no volatile.
             */
            boolean signaled = false;
        }

        final int timeoutMs = BleTimeouts.GATT_TIMEOUT_MS;
        WaitFlag connectFlag = new WaitFlag();
        WaitFlag physicalConnectFlag = new WaitFlag();
        WaitFlag discoverFlag = new WaitFlag();
        WaitFlag mtuFlag = new WaitFlag();
        WaitFlag notify1Flag = new WaitFlag();
        WaitFlag notify2Flag = new WaitFlag();
        WaitFlag writeFlag = new WaitFlag();

        /**
         * Static entry point used by BleConnector.connect; the instance method does the work.
         */
        static boolean connectAndSetup(SyncWaiter syncWaiter, Context context, BluetoothDevice device, int timeoutMs) {
            return syncWaiter.connectSequence(context, device, timeoutMs);
        }

        static ResultCode writeBlocking(SyncWaiter syncWaiter, byte[] data, int timeoutMs) {
            return syncWaiter.writeAndWait(data, timeoutMs);
        }

        /**
         * Clears connectFlag so an earlier signal does not count, then runs each step in order
         * while holding that flag's monitor. The first failing step ends the sequence with false.
         * Example: if discovery fails, the MTU step and both notification steps never start.
         */
        private boolean connectSequence(Context context, BluetoothDevice device, int timeoutMs) {
            synchronized (connectFlag) {
                connectFlag.signaled = false;
                if (waitPhysicalConnect(context, device, BleTimeouts.GATT_TIMEOUT_MS)) {
                    if (!waitDiscoverServices(BleTimeouts.GATT_TIMEOUT_MS)) {
                        Logger.logError("discoverServicesSync failed");
                        return false;
                    }

                    if (!waitMtu(BleTimeouts.GATT_TIMEOUT_MS)) {
                        Logger.logError("setMtuSync failed");
                        return false;
                    }
                    if (!waitNotify1(BleTimeouts.GATT_TIMEOUT_MS)) {
                        Logger.logError("notify1Sync failed");
                        return false;
                    }
                    if (!waitNotify2(BleTimeouts.GATT_TIMEOUT_MS)) {
                        Logger.logError("notify2Sync failed");
                        return false;
                    }

                    // Last step: waits up to timeoutMs for the handler to see a "$0" or "$1"
                    // response. signaled stays false if the wait times out.
                    try {
                        connectFlag.wait(timeoutMs);//block, until 'connect ok' done; at Handler());
                        return connectFlag.signaled;
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                        return false;
                    }
                } else {
                    Logger.logError("physicalConnectSync failed");
                    return false;
                }
            }
        }

        /**
         * Starts the link. E_FAILED returns at once; any other result waits for
         * MSG_CONNECT_SUCCESS (true) or MSG_DISCONNECTED (false).
         */
        private boolean waitPhysicalConnect(Context context, BluetoothDevice device, int timeoutMs) {
            synchronized (physicalConnectFlag) {
                final ResultCode result = BleConnector.getGattUtil(BleConnector.this).connect(context, device);
                if (ResultCode.E_FAILED == result) {
                    Logger.logError("physicalConnect failed");
                    return false;
                }
                try {
                    physicalConnectFlag.wait(timeoutMs);//block, until BLE device connected
                    return physicalConnectFlag.signaled;
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    return false;
                }
            }
        }

        /**
         * If discoverServices returns false the request did not start, so no message will follow
         * and the wait is skipped.
         */
        private boolean waitDiscoverServices(int timeoutMs) {
            synchronized (discoverFlag) {
                if (BleConnector.getGattUtil(BleConnector.this).discoverServices()) {
                    try {
                        discoverFlag.wait(timeoutMs);
                        return discoverFlag.signaled;
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                        return false;
                    }
                } else {
                    Logger.logError("_gatt.discoverServices error");
                    return false;
                }
            }
        }

        /**
         * Follows the same pattern for the MTU request, released by MSG_SETMTU_SUCCESS or
         * MSG_SETMTU_FAILED.
         */
        private boolean waitMtu(int timeoutMs) {
            synchronized (mtuFlag) {
                Logger.logInfo("request _gatt.requestMtu(0x200)");
                if (BleConnector.getGattUtil(BleConnector.this).requestMtu()) {
                    try {
                        mtuFlag.wait(timeoutMs);
                        return mtuFlag.signaled;
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                        return false;
                    }
                } else {
                    Logger.logError("requestMtu failed");
                    return false;
                }
            }
        }

        /**
         * Released by MSG_NOTIFY_SUCCESS (true) or MSG_NOTIFY_FAILURE (false).
         */
        private boolean waitNotify1(int timeoutMs) {
            synchronized (notify1Flag) {
                if (BleConnector.getGattUtil(BleConnector.this).enableNotify1()) {
                    try {
                        notify1Flag.wait(timeoutMs); //exectue here ,Handler&notifying
                        return notify1Flag.signaled;
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                        return false;
                    }
                } else {
                    Logger.logError("notifyBle1 failed");
                    return false;
                }
            }
        }

        /**
         * Released by MSG_NOTIFY2_SUCCESS (true) or MSG_NOTIFY2_FAILURE (false).
         */
        private boolean waitNotify2(int timeoutMs) {
            synchronized (notify2Flag) {
                if (BleConnector.getGattUtil(BleConnector.this).enableNotify2()) {
                    try {
                        notify2Flag.wait(timeoutMs); //exectue here ,Handler&notifying
                        return notify2Flag.signaled;
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                        return false;
                    }
                } else {
                    Logger.logError("notifyBle2 failed");
                    return false;
                }
            }
        }

        /**
         * Clears writeFlag before sending so an old success is not reported. Only a signaled flag
         * after the wait gives E_CALLBACK. A failed send, MSG_WRITE_FAILED, a timeout or an
         * interrupt all reach the final E_FAILED.
         */
        private ResultCode writeAndWait(byte[] data, int timeoutMs) {
            Logger.logInfoBytes(data);
            synchronized (writeFlag) {
                writeFlag.signaled = false;
                if (BleConnector.getGattUtil(BleConnector.this).writeData(data)) {
                    try {
                        writeFlag.wait(timeoutMs);//exectue here ,Handler&notifying
                        if (writeFlag.signaled) {
                            return ResultCode.E_CALLBACK;
                        }
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }
                } else {
                    Logger.logError("failed");
                }
                return ResultCode.E_FAILED;
            }
        }
    }

    /**
     * Runs on the looper thread and turns GATT event messages into flag updates and callback
     * calls. It holds the connector only through a weak reference.
     */
    public static class BleHandler extends Handler {
        public static final int MSG_CONNECT_SUCCESS = 1;
        public static final int MSG_CONNECT_STATE = 2;
        public static final int MSG_DISCOVERY_SERVICES_SUCCESS = 3;
        public static final int MSG_DISCOVERY_SERVICES_FAILED = 4;
        public static final int MSG_WRITE_SUCCESS = 7;
        public static final int MSG_WRITE_FAILED = 8;
        public static final int MSG_READ_SUCCESS = 9;
        private static final int MSG_READ_FAILED = 10;
        public static final int MSG_CONNECT_FAILED = 11;
        public static final int MSG_DISCONNECT_FAILED = 12;
        public static final int MSG_SETMTU_SUCCESS = 13;
        public static final int MSG_SETMTU_FAILED = 14;
        public static final int MSG_NOTIFY_SUCCESS = 15;
        public static final int MSG_NOTIFY_FAILURE = 16;
        public static final int MSG_READ_DATA = 17;
        public static final int MSG_NOTIFY2_SUCCESS = 18;
        public static final int MSG_NOTIFY2_FAILURE = 19;
        public static final int MSG_RESPONSE = 20;
        public static final int MSG_DISCONNECTED = 21;
        final WeakReference<BleConnector> connectorRef;

        BleHandler(BleConnector v) {
            super();
            connectorRef = new WeakReference<>(v);
        }
        /**
         * Synchronized on the handler. Each branch takes the matching flag's monitor, so its
         * notify cannot happen before the waiting thread has entered wait.
         */
        @Override
        public synchronized void handleMessage(Message msg) {
            BleConnector o = connectorRef.get();
            switch (msg.what) {
                // Fails a pending physical connect with false and wakes waitDisconnect.
                case MSG_DISCONNECTED: {
                    Logger.logWarn("MSG_DISCONNECTED");
                    synchronized (getSyncWaiter(o).physicalConnectFlag) {
                        getSyncWaiter(o).physicalConnectFlag.signaled = false;
                        getSyncWaiter(o).physicalConnectFlag.notify();
                    }
                    synchronized (o.disconnectLock) {
                        o.disconnectLock.notify();
                    }
                }
                break;
                case MSG_WRITE_SUCCESS: {
                    synchronized (getSyncWaiter(o).writeFlag) {
                        getSyncWaiter(o).writeFlag.signaled = true;
                        getSyncWaiter(o).writeFlag.notify();
                    }
                    Logger.logInfo("onWriteSuccess");
                }
                break;
                case MSG_WRITE_FAILED: {
                    Logger.logError("MSG_WRITE_FAILED");
                    synchronized (getSyncWaiter(o).writeFlag) {
                        getSyncWaiter(o).writeFlag.signaled = false;
                        getSyncWaiter(o).writeFlag.notify();
                    }
                }
                break;
                case MSG_READ_SUCCESS: {
                    Logger.logInfo("MSG_READ_SUCCESS");
                }
                break;
                // Releases waitPhysicalConnect with true.
                case MSG_CONNECT_SUCCESS: {
                    Logger.logInfo("MSG_CONNECT_SUCCESS, request _gatt.discoverServices()");
                    synchronized (getSyncWaiter(o).physicalConnectFlag) {
                        getSyncWaiter(o).physicalConnectFlag.signaled = true;
                        getSyncWaiter(o).physicalConnectFlag.notify();
                    }
                }
                break;
                case MSG_DISCOVERY_SERVICES_SUCCESS: {
                    synchronized (getSyncWaiter(o).discoverFlag) {
                        getSyncWaiter(o).discoverFlag.signaled = true;
                        getSyncWaiter(o).discoverFlag.notify();
                    }
                }
                break;
                case MSG_DISCOVERY_SERVICES_FAILED: {
                    Logger.logError("MSG_DISCOVERY_SERVICES_FAILED");
                    synchronized (getSyncWaiter(o).discoverFlag) {
                        getSyncWaiter(o).discoverFlag.signaled = false;
                        getSyncWaiter(o).discoverFlag.notify();
                    }
                }
                break;
                case MSG_SETMTU_SUCCESS: {
                    synchronized (getSyncWaiter(o).mtuFlag) {
                        getSyncWaiter(o).mtuFlag.signaled = true;
                        getSyncWaiter(o).mtuFlag.notify();
                    }
                }
                break;
                case MSG_SETMTU_FAILED: {
                    Logger.logError("MSG_SETMTU_FAILED");
                    synchronized (getSyncWaiter(o).mtuFlag) {
                        getSyncWaiter(o).mtuFlag.signaled = false;
                        getSyncWaiter(o).mtuFlag.notify();
                    }
                }
                break;
                case MSG_NOTIFY_SUCCESS: {
                    Logger.logInfo("onNotifySuccess");
                    synchronized (getSyncWaiter(o).notify1Flag) {
                        getSyncWaiter(o).notify1Flag.signaled = true;
                        getSyncWaiter(o).notify1Flag.notify();
                    }
                }
                break;
                case MSG_NOTIFY_FAILURE: {
                    Logger.logError("onNotifyFailure");
                    synchronized (getSyncWaiter(o).notify1Flag) {
                        getSyncWaiter(o).notify1Flag.signaled = false;
                        getSyncWaiter(o).notify1Flag.notify();
                    }
                }
                break;
                // Forwards the notified bytes to the current callback while holding stateLock. The
                // break inside the null check leaves the switch. Any exception from reading the
                // bundle or from onDataReceived is turned into onError.
                case MSG_READ_DATA: {
                    synchronized (getStateLock(o)) {
                        if (null == getCallback(o)) {
                            Logger.logError("null == utilBle._upperWriteReadCallback");
                            break;
                        }
                        try {
                            final byte[] b = msg.getData().getByteArray("data");
                            Logger.logInfoBytes(b);
                            getCallback(o).onDataReceived(b);
                        } catch (Exception e) {
                            Logger.logException(e);
                            getCallback(o).onError();
                        }
                    }
                }
                break;
                case MSG_NOTIFY2_SUCCESS: {
                    Logger.logInfo("onNotify2Success");
                    synchronized (getSyncWaiter(o).notify2Flag) {
                        getSyncWaiter(o).notify2Flag.signaled = true;
                        getSyncWaiter(o).notify2Flag.notify();
                    }
                }
                break;
                case MSG_NOTIFY2_FAILURE: {
                    Logger.logError("onNotify2Failure");
                    synchronized (getSyncWaiter(o).notify2Flag) {
                        getSyncWaiter(o).notify2Flag.signaled = false;
                        getSyncWaiter(o).notify2Flag.notify();
                    }
                }
                break;
                // Decodes the bytes with the platform default charset. Only the exact strings "$0"
                // and "$1" complete the final wait in connectSequence. Any other reply is logged,
                // and that wait then runs to its timeout.
                case MSG_RESPONSE: {
                    final byte[] bytes = msg.getData().getByteArray("data");
                    if (null == bytes) {
                        break;
                    }
                    String s = new String(bytes);
                    if (s.equals("$0") || s.equals("$1")) {
                        synchronized (getSyncWaiter(o).connectFlag) {
                            getSyncWaiter(o).connectFlag.signaled = true;
                            getSyncWaiter(o).connectFlag.notify();
                        }
                    } else {
                        Logger.logError("error: " + s);
                    }
                }
                break;
                // These messages are accepted but ignored.
                case MSG_CONNECT_FAILED:
                case MSG_READ_FAILED:
                case MSG_DISCONNECT_FAILED:
                case MSG_CONNECT_STATE:
                    break;

            }
            // The base Handler.handleMessage does nothing, so this call adds nothing beyond the
            // switch.
            super.handleMessage(msg);
        }

    }
}
