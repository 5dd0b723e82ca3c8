/*
 * Collects written bytes in a direct ByteBuffer that grows in fixed steps when a write would
 * overflow it. Writes advance the buffer's position; flipBuffer() readies the buffer for reading
 * and reset() clears it for new writes. Growth replaces the buffer object, so a reference taken
 * from getBuffer() no longer sees later writes after the buffer grows.
 */
package com.honeywell.mobile.platform.websocket.module;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DirectBufferOutputStream extends OutputStream {
    private final int growthIncrement;
    private final int initialCapacity;
    private ByteBuffer buffer;

    public DirectBufferOutputStream() {
        // Defaults to 128 KiB initial capacity, growing in 64 KiB steps.
        this(128 * 1024, 64 * 1024);
    }

    public DirectBufferOutputStream(int initialCapacity, int growthIncrement) {
        this.initialCapacity = initialCapacity;
        this.growthIncrement = growthIncrement;
        buffer = ByteBuffer.allocateDirect(initialCapacity);
        buffer.clear();
    }

    public synchronized void write(int i) throws IOException {
        if (buffer.position() + 1 > buffer.capacity()) {
            ensureCapacity(buffer.capacity() + 1);
        }
        buffer.put((byte) i);
    }

    public synchronized void write(byte[] data, int off, int length) throws IOException {
        if (buffer.position() + length > buffer.capacity()) {
            // Asks for capacity plus length, which is at least the needed position plus length
            // because position never exceeds capacity.
            ensureCapacity(buffer.capacity() + length);
        }
        buffer.put(data, off, length);
    }

    public synchronized void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public synchronized void writeString(String s) throws IOException {
        write(s.getBytes("UTF-8"));
    }

    public synchronized void ensureCapacity(int newCapacity) {
        if (newCapacity > this.buffer.capacity()) {
            ByteBuffer oldbuf = this.buffer;
            int pos = oldbuf.position();
            this.buffer =
                    ByteBuffer.allocateDirect((newCapacity / growthIncrement + 1) * growthIncrement);
            // Clearing sets the old buffer's position to 0 and its limit to capacity so put copies
            // all of it; the write position is then restored.
            oldbuf.clear();
            buffer.clear();
            buffer.put(oldbuf);
            buffer.position(pos);
        }
    }

    public synchronized void writeCrLf() throws IOException {
        write('\r');
        write('\n');
    }

    public Buffer flipBuffer() {
        return buffer.flip();
    }

    public Buffer reset() {
        return buffer.clear();
    }

    public int available() {
        return buffer.remaining();
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

}
