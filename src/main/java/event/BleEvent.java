package event;

import android.os.Bundle;

/**
 * An action name with its extras, posted on the EventBus by AppManager. The BLE layer uses the
 * BleManager ACTION_* names with the device address, name, MTU and data in the extras; the
 * operators and the web socket client post their own actions the same way.
 */
public class BleEvent {

    private final String action;
    private final Bundle extras;

    /**
     * A null bundle is replaced by an empty one, so getExtras never returns null.
     */
    public BleEvent(String action, Bundle extras) {
        this.action = action;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getAction() {
        return action;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "BleEvent{" + action + "}";
    }
}
