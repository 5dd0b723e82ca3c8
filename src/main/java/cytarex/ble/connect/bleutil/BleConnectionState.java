/*
 * Lists connection phases, from disconnected through the setup steps to reading, writing and
 * disconnecting, each tied to a fixed integer code that getCode returns.
 */
package cytarex.ble.connect.bleutil;

enum BleConnectionState {
    DISCONNECTED(0x01),
    CONNECTING(0x02),
    CONNECTED(0x03),
    DISCOVERYSERVICEED(0x08),
    MTUED(0x09),
    NOTIFY1ED(0x10),
    NOTIFY2ED(0x11),
    HEARTBEAT(0x04),
    READING(0x05),
    WRITING(0x06),
    DISCONNECTING(0x07);
    private final int code;

    BleConnectionState(int i) {
        this.code = i;
    }

    public int getCode() {
        return code;
    }
}
