package com.honeywell.printset.connection;

/**
 * Enumeration of HCD connection states. Each state has an integer value; {@link #toProtocolText()}
 * gives the text that is matched against printer messages.
 */
public enum HcdConnectionState {
    CONNECTED(0),
    ACK_CONN(1),
    END_CONN(2),
    CAN_PACKET(3),
    ACK_PACKET(4),
    CONNECTION_FAILED(5),
    USER_AUTHENTICATION(6),
    HCD_COMMAND_FAILED(7),
    BLUETOOTH_ON(8),
    ACK_END_CONN(999),      // Connection ended acknowledgment
    PARSED_ERROR(1000);

    private int mValue;

    HcdConnectionState(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the string representation of the state.
     * @return State text, or an empty string for states without one.
     */
    public String toProtocolText() {
        // Matched on mValue. States 3, 4, 7, 8 and 1000 return "", which every string contains, so
        // a contains test with them always matches. States 6 and 999 return the same text.
        switch (this.mValue) {
            case 0:
                return "Connected";
            case 1:
                return "ACK_CONN";
            case 2:
                return "END_CONN";
            case 5:
                return "IOEXCEPTION_OCCURRED";
            case 6:
            case 999:
                return "ACK_END_CONN";
            default:
                return "";
        }
    }

}
