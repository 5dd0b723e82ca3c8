/*
 * A WifiMessage carrying a connection state plus the SSID, address and password bytes it concerns;
 * the password array is stored as passed, not copied.
 */
package cytarex.wifi;

public class WifiConnectEvent extends WifiMessage {
    public final ConnectState state;
    private final byte[] password;
    private final String ssid;
    private final String address;

    public enum ConnectState {
        CONNECT_SUCCESS,
        CONNECT_FAILE,
        CONNECTING,
        SCAN_SUCCESS,
        NOT_CONNECTTED,
    }

    public WifiConnectEvent(final ConnectState state, final String ssid, final String address, final byte[] password) {
        this.state = state;
        this.ssid = ssid;
        this.password = password;
        this.address = address;
    }
}
