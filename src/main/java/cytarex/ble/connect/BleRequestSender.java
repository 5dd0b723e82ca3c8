/*
 * Sends one BLE command through BleConnector and blocks the calling thread until a reply, an error
 * callback or the timeout arrives. Each send creates a local callback object. The caller holds
 * that object's monitor from before the write until wait releases it, so a callback that fires
 * early blocks until the caller is waiting, and its notify is not lost. sendAndWait first stores
 * the request node in ConnectSession, because its callback reads that node and the slot's Command
 * to parse the reply. sendAndCheck counts any reply as success. A write result of E_SUCCESS
 * returns at once, and E_CALLBACK waits.
 */
package cytarex.ble.connect;

import app.settings.SettingNode;
import app.status.ErrorCode;
import app.status.ResultCode;
import cytarex.ble.BleManager;
import cytarex.ble.connect.bleutil.BleConnector;
import cytarex.util.Logger;

public class BleRequestSender {

    /**
     * The instance is created when Holder is first loaded, which happens at the first getInstance
     * call. JVM class initialization makes that creation happen once across threads.
     */
    private static class Holder {
        private static BleRequestSender instance = new BleRequestSender();

        static BleRequestSender get() {
            return Holder.instance;
        }
    }

    public static BleRequestSender getInstance() {
        return Holder.get();
    }

    /**
     * Returns the waiter's result when a wait ran, a new success when write reports E_SUCCESS, or
     * a new failure with null message and state on write failure or interrupt. A timeoutMs of 0
     * makes wait block with no limit.
     */
    public BleManager.SaveResult sendAndWait(byte[] cmd, int timeoutMs, SettingNode reqNode) {
        ConnectSession.getInstance().setNode(reqNode);
        Logger.logInfoBytes(cmd);

        class ResponseWaiter implements BleConnector.ReadWriteCallback {
            /**
             * Starts as a failure with TIMEOUT, so this is what the caller gets when the wait ends
             * before any callback changes it.
             */
            BleManager.SaveResult result = new BleManager.SaveResult(false, null, ErrorCode.TIMEOUT);

            @Override
            public synchronized void onDataReceived(byte[] recvData) {
                SettingNode node = ConnectSession.getInstance().getNode();

                // With no request node there is nothing to parse against, so the reply is accepted
                // as success.
                if(null == node) {
                    Logger.logError("null == _curReqNode");
                    synchronized (this) {
                        result.success = true;
                        this.notify();
                    }
                    return;
                }

                // Parsing goes to the Command stored in the session's slot, together with the
                // request node.
                Command command = ConnectSession.getInstance().getSlot().getCommand();
                Command.Result parseResult = command.handleData(recvData, node);

                switch (parseResult.code) {
                    case E_SUCCESS:
                        synchronized (this) {
                            result.success = true;
                            this.notify();
                        }
                        break;
                    // No notify here, so the caller keeps waiting. Because there is a single wait
                    // call, further packets must arrive within the same timeoutMs counted from the
                    // start of the wait.
                    case E_CONTINUE:
                        //check for next onDataReceived
                        break;
                    // A failure replaces TIMEOUT with the parser's node name and error type.
                    case E_FAILED:
                    default:
                        synchronized (this) {
                            Logger.logError("parseResult E_FAILED" + node._strName);
                            result.success = false;
                            result.message = parseResult.nodeName;
                            result.state = parseResult.errorType;
                            this.notify();
                        }
                        break;
                }
            }

            /**
             * Reports DISCONNECT, with the session node's name when one is set, and wakes the
             * caller.
             */
            @Override
            public synchronized void onError() {
                Logger.logError("disconnected");
                result.success = false;
                SettingNode node = ConnectSession.getInstance().getNode();
                if(null != node) {
                    result.message = node._strName;
                }
                result.state = ErrorCode.DISCONNECT;

                this.notify();
            }
        }

        ResponseWaiter waiter = new ResponseWaiter();

        // Holding the waiter's monitor across write keeps its synchronized callbacks from running
        // until wait below releases the lock, so a reply that arrives during write still reaches
        // the caller.
        synchronized (waiter) {
            ResultCode sendRet = BleConnector.getInstance().write(cmd, waiter);

            switch (sendRet) {
                case E_SUCCESS:
                    //succ, don't need to be waited for response
                    return new BleManager.SaveResult(true, null, null);
                // Any code other than the three named ones is handled as E_FAILED.
                default:
                case E_FAILED:
                    Logger.logError("E_FAILED");
                    return new BleManager.SaveResult(false, null, null);
                case E_CALLBACK:
                    break;
            }

            try {
                long max = timeoutMs;
                // wait releases the monitor so the callbacks can run, and returns on notify or
                // after max ms.
                waiter.wait(max);

                if(!waiter.result.success) {
                    Logger.logError("failed:" + waiter.result.state);
                }
                return waiter.result;
            } catch (InterruptedException e) {
                Logger.logException(e);
            }

            // Reached only after an interrupt, because the try block returns on every other path.
            return new BleManager.SaveResult(false, null, null);
        }
    }

    /**
     * Any data counts as a positive reply, and its content is not parsed. Returns false on write
     * failure, timeout, error callback or interrupt.
     */
    boolean sendAndCheck(byte[] cmd, int timeoutMs) {
        class BoolResponseWaiter implements BleConnector.ReadWriteCallback {
            /**
             * Defaults to false, which is the answer when the wait times out with no callback.
             */
            boolean ok ;

            @Override
            public void onDataReceived(byte[] recvData) {
                synchronized (this) {
                    ok = true;
                    this.notify();
                }
            }

            @Override
            public void onError() {
                synchronized (this) {
                    Logger.logError("disconnected");
                    ok = false;
                    this.notify();
                }
            }
        }

        BoolResponseWaiter callback = new BoolResponseWaiter();

        synchronized (callback) {
            ResultCode ret = BleConnector.getInstance().write(cmd, callback);

            switch (ret) {
                default:
                case E_FAILED:
                    Logger.logError("E_FAILED");
                    return false;
                case E_SUCCESS:
                    //succ, don't need to be waited for response
                    return true;
                case E_CALLBACK:
                    break;
            }

            try {
                long max = timeoutMs;
                callback.wait(max);

                if(callback.ok) {
                    return true;
                } else {
                    Logger.logError("E_FAILED,");
                    return false;
                }
            } catch (InterruptedException e) {
                Logger.logException(e);
            }

            return false;
        }
    }

    private BleRequestSender() {

    }
}
