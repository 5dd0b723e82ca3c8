/*
 * Writes log text to logcat and to one append-only file per day. The logInfo, logWarn and logError
 * families format the message with caller details and write only to the file. The log, debug,
 * info, warn and error calls go through emit, which prints to logcat and then writes the same text
 * to the file. Both paths consult isLevelEnabled. File output needs init to have run and found a
 * directory; before that, file writes return silently.
 */
package cytarex.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    private static final String TAG = "printset_log";


    private static final char DEFAULT_LEVEL = 'i';
    /**
     * These formatters are shared and used only inside the synchronized writeLog, since a
     * SimpleDateFormat must not be used by two threads at once.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("[yyyyMMdd][HH:mm:ss]", Locale.US);
    /**
     * Stays null when no directory was found, which keeps file output off even after init.
     */
    private static String logDir;
    private static boolean initialized = false;
    /**
     * Set by setDebug. While false, the 'd' level is dropped like 'v'.
     */
    private static boolean debugEnabled = false;


    private static String formatMessage(String tag,
                                        String[] info) {
        StringBuilder builder = new StringBuilder();
        long tid = Thread.currentThread().getId();

        builder.append("<").append(String.valueOf(tid)).append(">");
        builder.append(info[0])
                .append(info[1])
                .append("[").append(info[2])
                .append(":").append(info[3])
                .append("]").append(tag);
        return builder.toString();
    }


    public static String toHexString(byte[] data) {
        // Each byte is written as lowercase hex with no leading zero and followed by a colon:
        // {0x1B, 0x05} gives 1b:5:, and an empty array gives an empty string.
        StringBuilder stringBuffer = new StringBuilder();
        for (byte b : data) {
            stringBuffer.append(Integer.toHexString(b & 0xFF)).append(":");
        }
        return stringBuffer.toString();
    }


    /**
     * The 'v' level is always dropped, and 'd' unless setDebug(true) ran. Every other character
     * passes.
     */
    private static boolean isLevelEnabled(char level) {
        if (level=='d'){
            return debugEnabled;
        }

        if(level=='v'){
            return false;
        }
        return true;
    }

    public static void logError(String message) {
        if (!isLevelEnabled('e')) {
            return;
        }
        writeLog('e',TAG,formatMessage(message,getCallerInfo()));
    }

    public static void logErrorTagged(String tag, String message) {
        if (!isLevelEnabled('e')) {
            return;
        }
         writeLog('e', tag, formatMessage(message, getCallerInfo()));
    }

    public static void logErrorWithBytes(String message,
                                         byte[] args) {
        if (!isLevelEnabled('e')) {
            return;
        }
        String[] info = getCallerInfo();
        StringBuilder msg = new StringBuilder();
        msg.append(message).append("||").append(toHexString(args));
        writeLog('e',TAG,formatMessage(msg.toString(),info));
    }

    public static void logException(Throwable t) {
        if (!isLevelEnabled('e')) {
            return;
        }
        String[] info = getCallerInfo();
        String msg = formatMessage("", info);
    }

    public static void logErrorBytes(byte[] args) {
        if (!isLevelEnabled('e')) {
            return;
        }
        String[] info = getCallerInfo();
        String erromsg = toHexString(args);
        writeLog('e',TAG,formatMessage(erromsg,info));
    }

    private static String[] getCallerInfo() {
        // Four empty strings are returned when the stack is too short, so formatMessage still gets
        // four entries.
        String[] caller = new String[]{"", "", "", ""};
        StackTraceElement[] calls = Thread.currentThread().getStackTrace();
        if (calls.length < 5)
            return caller;
        // Frame 4 is taken as the code that called the public logging method. This holds only
        // while that method calls getCallerInfo directly; one extra call level in between reports
        // the wrong frame.
        final int index = 4;
        caller[0] = "[" + calls[index].getLineNumber() + "]";
        caller[1] = "{" + calls[index].getFileName() + "}";
        // Keeps only the simple class name: cytarex.print.RasterPrinter becomes RasterPrinter.
        caller[2] = calls[index].getClassName().substring(calls[index].getClassName().lastIndexOf(".") + 1);
        caller[3] = calls[index].getMethodName() + "()";
        return caller;
    }

    /**
     * Uses the app's external files directory on non-removable external storage, and the internal
     * files directory otherwise; a null result turns file logging off.
     */
    private static String resolveLogDir(Context context) {
        if (!Environment.isExternalStorageRemovable()) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null) return null;
            return externalFilesDir.getPath();
        }
        return context.getFilesDir().getPath();
    }

    public static void logInfo(String msg) {
        if (!isLevelEnabled('i')) {
            return;
        }
        writeLog('i', TAG, formatMessage(msg, getCallerInfo()));
    }

    public static void logInfoTagged(String tag, String msg) {
        if (!isLevelEnabled('i')) {
            return;
        }
        writeLog('i', tag, formatMessage(msg, getCallerInfo()));
    }
    public static void logInfoWithBytes(String message, byte[] args) {
        if (!isLevelEnabled('i')) {
            return;
        }
        String[] info = getCallerInfo();
        StringBuilder msg = new StringBuilder();
        msg.append(message).append("||").append(toHexString(args));
        writeLog('i', TAG, formatMessage(msg.toString(), info));
    }
    public static void logInfoBytes(byte[] args) {
        if (!isLevelEnabled('i')) {
            return;
        }
        String[] info = getCallerInfo();
        String msg = toHexString(args);
        writeLog('i', TAG, formatMessage(msg, info));

    }

    public static void init(Context context) {
        String baseDir = resolveLogDir(context);
        // initialized is set even when no directory was found; writeLog then still returns at its
        // logDir check.
        logDir = baseDir == null ? null : baseDir + "/Logs";
        initialized = true;
    }
    public static void logWarn(String msg) {
        if (!isLevelEnabled('w')) {
            return;
        }
        writeLog('w', TAG, formatMessage(msg, getCallerInfo()));

    }
    public static void logWarnTagged(String tag, String msg) {
        if (!isLevelEnabled('w')) {
            return;
        }
        writeLog('w', tag, formatMessage(msg, getCallerInfo()));
    }
    public static void logWarnWithBytes(String message, byte[] args) {
        if (!isLevelEnabled('w')) {
            return;
        }
        String[] info = getCallerInfo();
        StringBuilder msg = new StringBuilder();
        msg.append(message).append("||").append(toHexString(args));
        writeLog('w', TAG, formatMessage(msg.toString(), info));
    }
    public static void logWarnBytes(byte[] args) {
        if (!isLevelEnabled('w')) {
            return;
        }
        String[] info = getCallerInfo();
        String msg = toHexString(args);
        writeLog('w', TAG, formatMessage(msg, info));
    }


    /**
     * Synchronized so that lines from different threads do not interleave and the shared date
     * formatters are used by one thread at a time.
     */
    private static synchronized void writeLog(char level,
                                 String tag,
                                 String message) {
        if (!initialized) {
            return;
        }
        if (!isLevelEnabled(level)) {
            return;
        }
        if (logDir == null) {
            return;
        }
        // One file per day, named with the yyyy-MM-dd pattern, under logDir.
        String fileName = logDir + "/" + dayFormat.format(new Date()) + ".log";
        StringBuilder dataBuffer = new StringBuilder();
        // Line layout: bracketed date and time, the level character, a dot, the tag, then the
        // formatted message, e.g. [date][time]i.printset_log<7>[42]{Foo.java}[Foo:bar()]hi.
        dataBuffer.append(timeFormat.format(new Date())).append(level).append(".").append(tag)
                .append(message).append("\n");
        File dir = new File(logDir);
        if (!dir.exists()) {
            // A failure to create the directory surfaces as an IOException when the file is
            // opened, and that exception is ignored.
            dir.mkdirs();
        }
        BufferedWriter out = null;
        try {
            // The file is opened in append mode and closed on every call, so each line is flushed
            // once writeLog returns, and a failed write loses only that line.
            FileOutputStream fileOutputStream = new FileOutputStream(fileName, true);
            out = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            out.write(dataBuffer.toString());
        } catch (IOException ignored) {

        } finally {
            try {
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Levels of the tagged calls below (log, debug, info, error and their short forms). Each
     * level has the character used in the day file and the android.util.Log priority used for
     * logcat.
     */
    public enum LogLevel {
        VERBOSE('v', Log.VERBOSE),
        DEBUG('d', Log.DEBUG),
        INFO('i', Log.INFO),
        WARN('w', Log.WARN),
        ERROR('e', Log.ERROR);

        private final char code;
        private final int priority;

        LogLevel(char code, int priority) {
            this.code = code;
            this.priority = priority;
        }
    }

    /**
     * Turns the DEBUG level on or off, for logcat and the day file alike. VERBOSE stays off.
     */
    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    // Each public method below calls getCallerInfo itself, so frame 4 is still the code that
    // called it.

    public static void log(LogLevel level, String tag, String msg) {
        emit(level, tag, msg, null, getCallerInfo());
    }

    /**
     * Logs at the DEBUG level.
     */
    public static void log(String tag, String msg) {
        emit(LogLevel.DEBUG, tag, msg, null, getCallerInfo());
    }

    /**
     * Logs at the DEBUG level with the default tag.
     */
    public static void debug(String msg) {
        emit(LogLevel.DEBUG, TAG, msg, null, getCallerInfo());
    }

    public static void debug(String tag, String msg) {
        emit(LogLevel.DEBUG, tag, msg, null, getCallerInfo());
    }

    public static void debug(String tag, String msg, Throwable t) {
        emit(LogLevel.DEBUG, tag, msg, t, getCallerInfo());
    }

    public static void d(String tag, String msg, Throwable t) {
        emit(LogLevel.DEBUG, tag, msg, t, getCallerInfo());
    }

    public static void info(String tag, String msg) {
        emit(LogLevel.INFO, tag, msg, null, getCallerInfo());
    }

    /**
     * Logs at the WARN level with the default tag.
     */
    public static void warn(String msg) {
        emit(LogLevel.WARN, TAG, msg, null, getCallerInfo());
    }

    public static void i(String tag, String msg) {
        emit(LogLevel.INFO, tag, msg, null, getCallerInfo());
    }

    /**
     * The throwable may be null; otherwise its stack trace follows the message.
     */
    public static void error(String tag, String msg, Throwable t) {
        emit(LogLevel.ERROR, tag, msg, t, getCallerInfo());
    }

    /**
     * With a null message only the stack trace is logged.
     */
    public static void error(String tag, Throwable t) {
        emit(LogLevel.ERROR, tag, null, t, getCallerInfo());
    }

    public static void logError(String tag, String msg, Throwable t) {
        emit(LogLevel.ERROR, tag, msg, t, getCallerInfo());
    }

    public static void logException(String tag, Throwable t) {
        emit(LogLevel.ERROR, tag, null, t, getCallerInfo());
    }

    public static void exception(String tag, Throwable t) {
        emit(LogLevel.ERROR, tag, null, t, getCallerInfo());
    }

    /**
     * Prints to logcat and, once init has run, appends the same text to the day file. A null tag
     * uses the default tag.
     */
    private static void emit(LogLevel level, String tag, String msg, Throwable t, String[] info) {
        if (!isLevelEnabled(level.code)) {
            return;
        }
        String logTag = tag == null ? TAG : tag;
        StringBuilder text = new StringBuilder();
        // The message comes first, then the stack trace on a new line when both are present; with
        // neither, an empty text is still logged.
        if (msg != null) {
            text.append(msg);
        }
        if (t != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(Log.getStackTraceString(t));
        }
        // Logcat output does not depend on init; only the file write does.
        Log.println(level.priority, logTag, text.toString());
        writeLog(level.code, logTag, formatMessage(text.toString(), info));
    }

}
