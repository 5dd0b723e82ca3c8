package com.honeywell.mobile.platform.base.util;

/**
 * The 16-bit check value that closes each BLE command frame.
 */
public final class ShortCodec {

    /**
     * Nibble multiplier of the reflected CCITT polynomial, the CRC-16 the app's other frame checks
     * use too (see UpdateFirmwareActivity and FileChunkWriter).
     */
    private static final int POLYNOMIAL = 0x1081;

    private ShortCodec() {
    }

    /**
     * The CRC-16 (reflected CCITT, initial value 0) of the whole frame, as two big-endian bytes.
     */
    public static byte[] reencodeShortBytes(byte[] frame) {
        int crc = 0;
        if (frame != null) {
            for (byte value : frame) {
                int b = value & 0xFF;
                crc = ((crc ^ b) & 0x0F) * POLYNOMIAL ^ (crc >> 4);
                crc = ((crc ^ (b >> 4)) & 0x0F) * POLYNOMIAL ^ (crc >> 4);
            }
        }
        return ByteUtil.shortToBytes((short) crc);
    }
}
