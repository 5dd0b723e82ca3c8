package com.honeywell.mobile.platform.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cytarex.util.Logger;

/**
 * Writes byte arrays to files.
 */
public final class FileWriterUtils {

    private static final String TAG = "FileWriterUtils";

    private FileWriterUtils() {
    }

    /**
     * Writes data to file, creating missing parent folders. With append the bytes go after the
     * existing content, otherwise they replace it. With sync the data is forced to the storage
     * device before returning. Returns false (and logs) on any I/O error.
     */
    public static boolean writeBytes(File file, byte[] data, boolean append, boolean sync) {
        if (file == null || data == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            out.flush();
            if (sync) {
                out.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "cannot write " + file, e);
            return false;
        }
    }
}
