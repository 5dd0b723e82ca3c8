/*
 * Exposes a ByteBuffer as an InputStream; each read advances the buffer's position, and both read
 * methods are synchronized on the stream.
 */
package com.honeywell.mobile.platform.websocket.module;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
    private final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public synchronized int read() throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Masking maps bytes 0x80 to 0xFF to 128 to 255, so -1 can only mean end of data.
        return buffer.get() & 0xff;
    }

    public synchronized int read(byte[] bytes, int off, int len) throws IOException {
        if (bytes == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > bytes.length - off) {
            throw new IndexOutOfBoundsException();
        }

        // A zero-length request returns 0 even when the buffer is empty, as the InputStream
        // contract requires.
        if (len == 0) {
            return 0;
        }

        // Read only what's left
        len = Math.min(buffer.remaining(), len);

        // With 3 bytes left and len 10, the call copies 3 and returns 3, and the next call reaches
        // this point and returns -1.
        if (len == 0) {
            return -1;
        }
        buffer.get(bytes, off, len);
        return len;
    }
}
