package com.honeywell.mobile.platform.base.util;

/**
 * String helpers: emptiness, number parsing and hex text of byte arrays.
 */
public final class StringUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private StringUtil() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Parses a decimal integer, ignoring surrounding spaces. Null or unparsable text gives
     * defaultValue.
     */
    public static int toInteger(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Two upper-case hex digits per byte, no separator: {0x0A, (byte) 0xFF} gives "0AFF". The
     * last character is the low nibble of the last byte. Null gives "".
     */
    public static String bytesToHex(byte[] data) {
        return hex(data, "");
    }

    /**
     * Same as bytesToHex.
     */
    public static String toHex(byte[] data) {
        return hex(data, "");
    }

    /**
     * Hex digits with a space between bytes: {0x0A, (byte) 0xFF} gives "0A FF". Null gives "".
     */
    public static String toHexString(byte[] data) {
        return hex(data, " ");
    }

    /**
     * The bytes as readable text for logs and status checks: the same as toHexString, so a reply
     * ends in "0" exactly when the low nibble of its last byte is zero.
     */
    public static String bytesToString(byte[] data) {
        return hex(data, " ");
    }

    private static String hex(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * (2 + separator.length()));
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]).append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return builder.toString();
    }
}
