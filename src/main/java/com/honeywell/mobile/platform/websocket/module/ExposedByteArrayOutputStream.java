/*
 * Extends ByteArrayOutputStream to hand out its internal array and an input stream over it without
 * copying.
 */
package com.honeywell.mobile.platform.websocket.module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {


    public ExposedByteArrayOutputStream() {
    }

    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] getRawBuffer() {
        // The array may be longer than the data; only the first size() bytes were written.
        return buf;
    }

    public InputStream toInputStream() {
        // Reads the bytes written so far straight from the shared array rather than from a copy.
        return new ByteArrayInputStream(buf, 0, count);
    }
}
