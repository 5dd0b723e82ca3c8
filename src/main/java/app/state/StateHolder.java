/*
 * Mutable holder for a single int state with IDLE, RUNNING and PAUSED constants; setState accepts
 * any int unchecked.
 */
package app.state;

public class StateHolder {
    public static final int IDLE = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    private int state;

    public StateHolder(int initialState) {
        this.state = initialState;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        this.state = newState;
    }
}
