/*
 * Reads fields of incoming packets by position: a big-endian 32-bit value, the command type from
 * the low nibble of byte 0, and the leaf flag in byte 3. Every method indexes the array directly,
 * so callers must pass at least four bytes for toUInt32 and isLeaf.
 */
package cytarex.ble.connect;

import cytarex.util.Logger;

class PacketParser {
    // big-endian unsigned 32-bit value
    long toUInt32(byte[] data) {
        // Masking with 0xffL stops sign extension. Example: {0x80, 0, 0, 1} gives 2147483649.
        long h = (0xffL & data[0]) << 24;
        long l = (0xffL & data[1]) << 16;
        l += (0xffL & data[2]) << 8;
        l += (0xffL & data[3]);

        return (h + l) & 0x00ffffffffL;
    }

    ConnectSession.CommandType parseType(byte[] data) {
        int cmd = (0xf & data[0]);

        switch (cmd) {
            case 0x3:
                return ConnectSession.CommandType.E_GET_TREE;
            case 0x5:
                return ConnectSession.CommandType.E_GET_SETTING;
            case 0x7:
                return ConnectSession.CommandType.E_SET_SETTING;
            // Any other nibble gives null, which callers must handle.
            default:
                Logger.logError("type:" + cmd);
                return null;
        }
    }

    /**
     * Bit 7 of byte 3 marks a branch; the low 7 bits hold the node's index.
     */
    boolean isLeaf(byte[] data) {
        // Both operands are sign-extended to int, so the AND is non-zero exactly when bit 7 of
        // data[3] is set.
        return (0 == (data[3] & (byte) 0x80));
    }

    boolean isType3(byte[] data) {
        int cmd = (0xf & data[0]);
        return 0x3 == cmd;
    }

    boolean isType5(byte[] data) {
        int cmd = (0xf & data[0]);
        return 0x5 == cmd;
    }

    boolean isType7(byte[] data) {
        int cmd = (0xf & data[0]);
        return 0x7  == cmd;
    }
}
