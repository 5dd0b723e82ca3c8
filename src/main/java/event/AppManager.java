package event;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: a facade over the default EventBus. Subscribers receive action events
 * as BleEvent and any other object posted through post(Object).
 */
public final class AppManager {

    private AppManager() {
    }

    /**
     * Registering twice is ignored. The subscriber must have at least one @Subscribe method, or
     * EventBus throws.
     */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    /**
     * Unregistering a subscriber that is not registered is ignored.
     */
    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a BleEvent with this action and extras.
     */
    public static void send(String action, Bundle extras) {
        EventBus.getDefault().post(new BleEvent(action, extras));
    }

    /**
     * Same as send.
     */
    public static void broadcast(String action, Bundle extras) {
        send(action, extras);
    }

    /**
     * Same as send.
     */
    public static void postEvent(String action, Bundle extras) {
        send(action, extras);
    }
}
