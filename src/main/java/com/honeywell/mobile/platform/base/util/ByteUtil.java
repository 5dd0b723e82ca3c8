package com.honeywell.mobile.platform.base.util;

/**
 * Byte array helpers for the BLE frames: joining, hex text and 16-bit values.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * One new array holding first followed by each of rest in order. Null arrays count as empty.
     */
    public static byte[] concatBytes(byte[] first, byte[]... rest) {
        int length = first == null ? 0 : first.length;
        if (rest != null) {
            for (byte[] part : rest) {
                length += part == null ? 0 : part.length;
            }
        }
        byte[] result = new byte[length];
        int offset = 0;
        if (first != null) {
            System.arraycopy(first, 0, result, 0, first.length);
            offset = first.length;
        }
        if (rest != null) {
            for (byte[] part : rest) {
                if (part != null) {
                    System.arraycopy(part, 0, result, offset, part.length);
                    offset += part.length;
                }
            }
        }
        return result;
    }

    /**
     * Upper-case hex digits with a space between bytes, e.g. "7B 41 00 06". Null gives "null".
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        return StringUtil.toHexString(data);
    }

    /**
     * Big-endian: 0x0102 gives {0x01, 0x02}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * The 16-bit value in data[index] and data[index + 1]; big-endian unless littleEndian.
     */
    public static short bytesToShort(byte[] data, int index, boolean littleEndian) {
        int first = data[index] & 0xFF;
        int second = data[index + 1] & 0xFF;
        if (littleEndian) {
            return (short) ((second << 8) | first);
        }
        return (short) ((first << 8) | second);
    }
}
