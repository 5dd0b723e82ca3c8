/*
 * Keeps one shared WebSocket connection to a configured origin and reports its state to the app as
 * AppManager events. Callers put settings into the shared WebSocketConfig, then call start(origin,
 * paths), which creates the DescriptorWriteListener connection and runs connectServer on a
 * background thread. After that the listener callbacks drive the state: onOpen marks the client
 * connected, starts the WebSocketLog dispatcher and a ping thread, and posts a connection-change
 * event. onClose clears the flag, stops the dispatcher and posts the close code. Incoming text
 * messages go to WebSocketLog, and stop() disables the config, interrupts the connect thread and
 * drops the connection.
 */
package com.honeywell.mobile.platform.websocket;

import android.os.Bundle;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.StringUtil;
import com.honeywell.mobile.platform.websocket.manager.WebSocketConfig;
import com.honeywell.mobile.platform.websocket.manager.WebSocketLog;
import com.honeywell.mobile.platform.websocket.module.CharacteristicWriteListener;
import com.honeywell.mobile.platform.websocket.module.ConnectOptions;
import com.honeywell.mobile.platform.websocket.module.DescriptorWriteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import event.AppManager;

public class WebSocketClient {

    private static final String TAG = "com.honeywell.mobile.platform.websocket.a";
    private static volatile WebSocketClient instance;
    /**
     * In milliseconds, used twice: as the connect timeout passed in ConnectOptions and as the time
     * the connect thread sleeps after its attempt.
     */
    private final int connectTimeout = 5000;
    private DescriptorWriteListener connection = null;
    private Thread connectThread = null;
    private WebSocketConfig config;
    /**
     * Written by the listener callbacks and read by the ping thread's loop, hence volatile.
     */
    private volatile boolean connected = false;
    /**
     * Holds the newest ping thread; an older loop sees it no longer matches its own thread and
     * exits after its current sleep, so a second onOpen leaves only one pinger.
     */
    private volatile Thread pingThread = null;

    private CharacteristicWriteListener.Listener listener = new CharacteristicWriteListener.Listener() {
        @Override
        public void onOpen() {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "WebSocketReceiver onOpen");

            // The check keeps a repeated onOpen from starting a second dispatch thread.
            if (!WebSocketLog.getInstance().isRunning()) {
                WebSocketLog.getInstance().start();
            }
            // Must be set before startPingThread, because the new ping loop tests connected first
            // and would exit at once if it were still false.
            connected = true;
            startPingThread();
            notifyConnectionChange(true, 0);
        }

        @Override
        public void onClose(int code, String reason) {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onClose: " + reason);
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onClose code: " + code);

            connected = false;
            // Stopping the dispatcher also posts any messages still queued, so they are sent out
            // before the disconnect event.
            if (WebSocketLog.getInstance().isRunning()) {
                WebSocketLog.getInstance().stop();
            }
            // Passes the close code through, whereas onOpen always reports code 0.
            notifyConnectionChange(false, code);
        }

        @Override
        public void onTextMessage(String payload) {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onTextMessage payload = " + payload);

            // Queue the message for posting and append it to the log.
            WebSocketLog.getInstance().logMessage(payload);
        }

        // Byte payloads are only logged, without their content, and are never forwarded like
        // string messages.
        @Override
        public void onTextMessage(byte[] payload) {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onTextMessage payload byte= ");
        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            Logger.log(Logger.LogLevel.DEBUG, TAG, "onBinaryMessage payload = ");
        }
    };

    /**
     * Runs on connectThread, created by start(), so the blocking connect and the sleep below stay
     * off the caller's thread.
     */
    private Runnable connectTask = new Runnable() {
        public void run() {
            connectServer();
        }
    };

    private WebSocketClient() {
        this.config = new WebSocketConfig();
    }

    /**
     * Connect server
     * if websocket is connected already dont connect connect again
     */
    private void connectServer() {

        Logger.log(Logger.LogLevel.INFO, TAG, "connectServer----");

        // With an empty origin no attempt is made and the connect thread ends at once.
        if (StringUtil.isEmpty(this.config.getOrigin())) {
            Logger.log(Logger.LogLevel.INFO, TAG, "web socket url is invalid");
            return;
        }

        ArrayList<BasicNameValuePair> mHeaders = new ArrayList<>();
        // Origin is always the first header; a config header with the same name is appended as a
        // second entry, not merged.
        mHeaders.add(new BasicNameValuePair("Origin", config.getOrigin()));

        if (config.getHeaders() != null && !config.getHeaders().isEmpty()) {
            for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                mHeaders.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }

        try {
            if (connection == null || connection.isConnected()) {
                Logger.log(Logger.LogLevel.INFO, TAG, "websocket has already connected");
                return;
            }

            ConnectOptions option = new ConnectOptions();
            option.setTimeout(connectTimeout);

            List<String> mWsUrls = new ArrayList<>();

            Set<String> paths = config.getPaths();
            if (paths != null) {

                Logger.log(Logger.LogLevel.INFO, TAG, "getWsUrl size:" + paths.size());

                for (String path : paths) {
                    mWsUrls.add(config.getOrigin() + (path.startsWith("/") ? "" : "/") + path);
                }
            } else {
                // A null path set connects to the origin alone, while an empty set yields no URL
                // and skips the connect call below.
                mWsUrls.add(config.getOrigin());
            }
            if(! mWsUrls.isEmpty()){
                // Only the first URL is used; for a Set that is whichever element its iterator
                // returns first.
                connection.connect(mWsUrls.get(0), null, listener, option, mHeaders);
            }

        } catch (Exception e) {
            Logger.error(TAG,"connectServer Exception",e);
        }

        try {
            // Keeps the connect thread alive for the timeout, so start() calls in that window do
            // not launch another attempt; stop() interrupts this sleep and the exception is
            // logged.
            Thread.sleep(connectTimeout);
        } catch (Exception e) {
            Logger.error(TAG,"connectServer Exception",e);

        }
    }

    /**
     * Every call after the first returns the same client, so config and connection are shared
     * process-wide.
     */
    public static WebSocketClient getInstance() {
        if (instance == null) {
            instance = new WebSocketClient();
        }

        return instance;
    }

    /**
     * Heart Beat mechanism
     */
    private void startPingThread() {
        // Waits 30 seconds before each ping, so the first ping comes 30 s after open; failures and
        // interrupts are logged and the loop keeps going until connected is false or the thread is
        // superseded.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (connected && pingThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(30000);
                        if (connection != null && connection.isConnected()) {
                            connection.sendPing();
                        } else {
                            Logger.log(Logger.LogLevel.ERROR, TAG, "sendPingMessage ---error");
                        }

                    } catch (Exception e) {
                        Logger.log(Logger.LogLevel.ERROR, TAG, e.toString());
                    }
                }
            }
        });
        pingThread = thread;
        thread.start();
    }

    /**
     * Listeners read EXTRA_STATUS for up or down and EXTRA_CODE for the close code, which is 0 on
     * open.
     */
    private void notifyConnectionChange(boolean status, int code) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(WebSocketConstants.EXTRA_STATUS, status);
        bundle.putInt(WebSocketConstants.EXTRA_CODE, code);
        AppManager.postEvent(WebSocketConstants.ACTION_CONNECTION_CHANGE, bundle);
    }

    public boolean isConnected() {
        if (connection != null) {
            return connection.isConnected();
        }

        return false;
    }

    public boolean isReady() {
        return connection != null && connection.isReady();
    }

    public void reconnect() {
        Logger.log(Logger.LogLevel.ERROR, TAG, "reconnect");
        if (connection != null) {
            connection.reconnect();
        }
    }

    /**
     * Returns false for an empty message, a missing or disconnected connection, or an exception
     * from the send; true only when the send returns normally.
     */
    public boolean send(String message) {
        Logger.log(Logger.LogLevel.DEBUG, TAG, "SEND_CMD_WEBSOCKET MESSAGE = " + " " + message);
        if (StringUtil.isEmpty(message)) {
            return false;
        }

        if (connection == null || !connection.isConnected()) {
            Logger.log(Logger.LogLevel.ERROR, TAG, "connect lost or connection is null");
            return false;
        }

        Logger.log(Logger.LogLevel.DEBUG, TAG, "send success");
        try {
            connection.send(message);
            return true;
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, TAG, "connect exception");
        }

        return false;
    }

    public void setServerUrls(String[] urls, String token) {
        if (this.config != null) {
            this.config.setUrls(urls);
            this.config.setToken(token);
        }
    }

    /**
     * Headers, origin and paths are read from the config each time connectServer runs, so changes
     * apply to the next connect attempt.
     */
    public void setHeaders(Map<String, String> headers) {
        if (this.config != null) {
            this.config.setHeaders(headers);
        }
    }

    public void setEnabled(Boolean enabled) {
        if (this.config != null) {
            this.config.setEnabled(enabled);
        }
    }

    public void setCodes(ArrayList<Integer> codes) {
        if (this.config != null) {
            this.config.setCodes(codes);
        }
    }

    /**
     * Stores the origin and paths and starts the connect thread unless one is running.
     */
    public synchronized void start(String origin, Set<String> paths) {
        if (this.config != null) {
            this.config.setOrigin(origin);
            this.config.setPaths(paths);
        }

        // The connection is built once and reused until stop() clears it; it is given the shared
        // config object.
        if (connection == null) {
            connection = new DescriptorWriteListener(config);
            Logger.log(Logger.LogLevel.DEBUG, "ssd", "****** startConnectServer ******");
        }

        // While a connect thread is still alive, including its timeout sleep, the new origin and
        // paths are stored but no new attempt starts.
        if (connectThread != null && connectThread.isAlive()) {
            return;
        }

        connectThread = new Thread(connectTask);
        connectThread.start();
    }

    public void stop() {
        Logger.log(Logger.LogLevel.INFO, TAG, "stopConnection");
        if (this.config != null) {
            this.config.setEnabled(false);
        }

        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
            connectThread = null;
        }
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }

        // Cleared even when not connected, so the next start() builds a fresh connection.
        connection = null;
    }
}
