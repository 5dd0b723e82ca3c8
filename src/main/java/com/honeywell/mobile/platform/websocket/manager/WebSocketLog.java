/*
 * Buffers received WebSocket text messages and reposts each one as an ACTION_HANDLE_WEB_SOCKET
 * event, with the text under EXTRA_PARAMETERS. logMessage queues a message and appends a
 * timestamped line to a static log string. start() launches a thread that takes messages from the
 * head of the queue in arrival order, posting about one every 10 ms while running is true. stop()
 * clears the flag, posts whatever is still queued on the calling thread and then empties the
 * queue.
 */
package com.honeywell.mobile.platform.websocket.manager;

import android.os.Bundle;

import com.honeywell.mobile.platform.base.util.DateUtil;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.websocket.WebSocketConstants;

import java.util.concurrent.CopyOnWriteArrayList;

import event.AppManager;

/**
 * WebSocket Log
 */
public class WebSocketLog {

    private static final String TAG = "a";
    private static volatile WebSocketLog instance;
    /**
     * Static, so the text survives across instances and can be read or replaced through getLog and
     * setLog.
     */
    private static volatile String logText;
    private boolean running = false;
    private CopyOnWriteArrayList<String> messages = new CopyOnWriteArrayList<>();

    private int lineCount = 0;

    private WebSocketLog() {

    }

    public static WebSocketLog getInstance() {
        if (instance == null) {
            instance = new WebSocketLog();
        }

        return instance;
    }

    public static String getLog() {
        return logText;
    }
    public static void setLog(String value) {
        logText = value;
    }


    private void appendLog(String text) {
        // Every 26th call is skipped and the line counter starts over.
        if(lineCount < 25) {
            if (logText == null) {
                logText = "";
            }
            logText += text;
            logText += "\r\n";
            lineCount++;
        } else {
            lineCount = 0;
        }
    }

    public void logMessage(String message) {
        messages.add(message);
        // The entry already ends in CRLF and appendLog adds another, so each stored message is
        // followed by a blank line.
        String logMessage = DateUtil.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + " " + message + "\r\n";
        appendLog(logMessage);
    }

    public  boolean isRunning(){
        return running;
    }

    public void start() {
        running = true;
        Thread loogParse = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    if (messages.isEmpty()) {
                        continue;
                    }
                    try {
                        // Taking index 0 keeps arrival order; any exception is logged and the loop
                        // goes on.
                        String s = messages.remove(0);
                        broadcastParameters(s);
                        Thread.sleep(10);
                    } catch (Exception e) {
                        Logger.log(Logger.LogLevel.ERROR, TAG, e.toString());
                    }
                }
            }
        });
        loogParse.start();
    }

    public void stop() {
        running = false;
        if (!messages.isEmpty()) {
            // Iterates a snapshot of the copy-on-write list; posting only when remove succeeds
            // avoids resending a message the dispatch thread already took.
            for (String s : messages) {
                if (messages.remove(s)) {
                    broadcastParameters(s);
                }
            }
        }
        messages.clear();
    }

    private void broadcastParameters(String parameters) {
        Bundle bundle = new Bundle();
        bundle.putString(WebSocketConstants.EXTRA_PARAMETERS, parameters);
        AppManager.postEvent(WebSocketConstants.ACTION_HANDLE_WEB_SOCKET, bundle);
    }
}
