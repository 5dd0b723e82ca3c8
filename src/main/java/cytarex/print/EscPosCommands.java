/*
 * Holds fixed printer control sequences as byte arrays, each sent unchanged to set alignment,
 * bold, character size or underline, or to reset the printer and feed a line. Two helpers build
 * sequences whose trailing bytes come from the caller. The arrays are public and mutable, so
 * callers should send them without writing into them.
 */
package cytarex.print;

public class EscPosCommands {
    public static final byte[] ALIGN_LEFT = new byte[] {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = new byte[] {0x1B, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = new byte[] {0x1B, 0x61, 0x02};

    public static final byte[] BOLD_ON = new byte[] {0x1B, 0x45, 0x01};
    public static final byte[] BOLD_OFF = new byte[] {0x1B, 0x45, 0x00};

    public static final byte[] SIZE_NORMAL = new byte[] {0x1D, 0x21, 0x00};
    public static final byte[] SIZE_DOUBLE_HEIGHT = new byte[] {0x1B, 0x21, 0x10};
    public static final byte[] SIZE_DOUBLE_WIDTH_HEIGHT = new byte[] {0x1D, 0x21, 0x11};

    public static final byte[] INIT_PRINTER = new byte[] {0x1B, 0x40};
    public static final byte[] LINE_FEED = new byte[] {0x0A};

    public static final byte[] UNDERLINE_ON = new byte[] {0x1B, 0x2D, 0x02};
    public static final byte[] UNDERLINE_OFF = new byte[] {0x1B, 0x2D, 0x00};

    /**
     * The two caller bytes become the last two bytes of a four-byte sequence, unchanged.
     */
    public static byte[] setMotionUnits(byte x, byte y) {
        return new byte[] {0x1D, 0x50, x, y};
    }

    /**
     * The count is the third byte; since byte is signed, a count above 127 must be cast, e.g.
     * (byte) 200 sends 0xC8.
     */
    public static byte[] feedLines(byte lines) {
        return new byte[] {0x1B, 0x64, lines};
    }
}
