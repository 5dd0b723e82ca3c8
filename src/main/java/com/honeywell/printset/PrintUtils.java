package com.honeywell.printset;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import common.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintUtils {

    private static final String TAG = "PrintUtils";

    /**
     * Copies the content behind uri into the app's files directory under the given name and
     * returns that file's path. The path is returned even when the copy fails, so callers check
     * that the file exists.
     */
    public static String copyUriToFile(Context context, Uri uri, String name) {
        File file = new File(context.getFilesDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copyUriToFile: ", e);
            file.delete();
        }
        return file.getAbsolutePath();
    }

    /**
     * Text colour for a printer status of the given type (PrinterStatus.getType): 1 and 2 blue,
     * 3 orange, 4 red, as in the scan list. Any other type gives 0.
     */
    public static int getStatusColor(int type) {
        Context context = AppContextHolder.getContext();
        switch (type) {
            case 1:
            case 2:
                return ContextCompat.getColor(context, R.color.color_1792e5);
            case 3:
                return ContextCompat.getColor(context, R.color.color_F58D4D);
            case 4:
                return ContextCompat.getColor(context, R.color.color_EE3124);
            default:
                return 0;
        }
    }
}
