/*
 * Keeps a set of connection listeners and passes connection-state changes and parsed XML responses
 * to every registered listener. When a Handler has been set, each notification is posted to it and
 * delivered on that Handler's thread; otherwise listeners are called directly on the notifying
 * thread. Registration, removal, release and the delivery loop all synchronize on this object.
 * Delivery iterates over a copy of the set, so a listener may add or remove listeners inside its
 * callback. A listener that throws is logged and does not stop delivery to the rest.
 */
package com.honeywell.printset.connection;

import android.os.Handler;
import android.util.Log;

import com.xml.model.response.XmlResponse;

import java.util.HashSet;

/**
 * 监听类，将相关回调通知到Handler执行
 * {@link HcdProtocolManager.ConnectionListener}
 * {@link HcdProtocolManager}
 */
public class HcdListenerManager {
    private static final String TAG = "HcdListenerManager";

    private Handler handler;
    /**
     * A HashSet, so a listener registered twice is held once, and the order of delivery is not
     * defined.
     */
    private final HashSet<HcdProtocolManager.ConnectionListener> listeners;

    public HcdListenerManager() {
        this.listeners = new HashSet<>();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * Returns false only for null; a listener that is already registered returns true without
     * being added again.
     */
    public synchronized boolean addListener(HcdProtocolManager.ConnectionListener listener) {
        if (listener == null) {
            return false;
        }
        if (listeners.contains(listener)) {
            return true;
        } else {
            return listeners.add(listener);
        }
    }

    public synchronized boolean removeListener(HcdProtocolManager.ConnectionListener listener) {
        if (listener == null) {
            return false;
        }
        if (listeners.contains(listener)) {
            return listeners.remove(listener);
        } else {
            return false;
        }
    }

    /**
     * Empties the set but keeps the Handler, so later notifications, and any tasks already posted,
     * reach no one until listeners are added again.
     */
    public synchronized void release() {
        listeners.clear();
    }

    /**
     * 通知HCDProtocol连接状态
     *
     * @param state
     */
    public void notifyStateChanged(HcdConnectionState state) {
        // Read into a local once, so a concurrent setHandler cannot switch paths between the null
        // check and the post.
        Handler handler = this.handler;
        if (handler != null) {
            // The set is copied when the posted task runs, not now, so a listener added or removed
            // in between gets or misses this state accordingly.
            handler.post(() -> postPacket(state));
        } else {
            forEachListener(listener -> HcdListenerManager.deliverPacketSync(state, listener));
        }
    }

    /**
     * 通知HCDProtocol连接状态(Handler)
     *
     * @param state - state
     */
    private static void deliverPacket(HcdConnectionState state, HcdProtocolManager.ConnectionListener listener) {
        listener.onStateChanged(state);
    }

    private void postPacket(HcdConnectionState state) {
        forEachListener(listener -> HcdListenerManager.deliverPacket(state, listener));
    }

    /**
     * 通知HCDProtocol连接状态(同步)
     *
     * @param state - state
     */
    private static void deliverPacketSync(HcdConnectionState state, HcdProtocolManager.ConnectionListener listener) {
        listener.onStateChanged(state);
    }

    /**
     * 通知HCDProtocol获取的响应
     *
     * @param packet
     */
    public void notifyResponse(XmlResponse packet) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> postResponse(packet));
        } else {
            forEachListener(listener -> HcdListenerManager.deliverResponseSync(packet, listener));
        }
    }

    /**
     * 通知HCDProtocol获取的响应(Handler)
     *
     * @param packet
     */
    private static void deliverResponse(XmlResponse packet, HcdProtocolManager.ConnectionListener listener) {
        listener.onResponse(packet);
    }

    private void postResponse(XmlResponse packet) {
        forEachListener(listener -> HcdListenerManager.deliverResponse(packet, listener));
    }

    private static void deliverResponseSync(XmlResponse packet, HcdProtocolManager.ConnectionListener listener) {
        listener.onResponse(packet);
    }


    private synchronized void forEachListener(ListenerCallback callback) {
        // Callbacks run while this lock is held, and the lock is reentrant. A callback on this
        // thread that calls addListener or removeListener therefore changes the real set, and
        // iterating a copy avoids a ConcurrentModificationException here.
        for (HcdProtocolManager.ConnectionListener listener : new HashSet<>(listeners)) {
            try {
                callback.invoke(listener);
            } catch (Exception e) {
                Log.e(TAG, "Error notifying listener: " + e.getMessage());
            }
        }
    }

    @FunctionalInterface
    private interface ListenerCallback {
        void invoke(HcdProtocolManager.ConnectionListener l);
    }

}
