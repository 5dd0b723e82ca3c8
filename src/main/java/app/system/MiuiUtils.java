/*
 * Reads the system build.prop file for ro.miui.* properties. isMiui reports whether any of three
 * such keys is present, and getMiuiVersion parses the version-name value after its first
 * character. Each call opens the file again and closes it in finally, and each method turns any
 * failure into a neutral result (false or 0) instead of throwing.
 */
package app.system;

import android.os.Environment;

import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class MiuiUtils {
    private static final String versionNameKey = "ro.miui.ui.version.name";
    private static final String errorCodeKey = "ro.miui.ui.version.errorCode";
    private static final String storageKey = "ro.miui.internal.storage";

    /**
     * Returns 0 when the file can't be read, when the key is absent (calling substring on the null
     * value throws and is caught) or when parsing fails; e.g. a value "V12" is cut to "12" before
     * StringUtil.toInteger converts it with 0 as the default.
     */
    public static Integer getMiuiVersion() {
        FileInputStream fis = null;
        try {
            Properties props = new Properties();
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            props.load(fis);
            String strMIUIVersion = props.getProperty(versionNameKey, null);
            return StringUtil.toInteger(strMIUIVersion.substring(1, strMIUIVersion.length()), 0);

        } catch (IOException e) {
            Logger.logException("MIUIUtils", e);
        } catch (Exception e) {
            Logger.logException("MIUIUtils", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Miui os system check
     * @return isMiuiSystem true if it's Miui OS
     */
    public static boolean isMiui(){
        // Every path below assigns the flag again, so this initial value never reaches the caller.
        boolean isMiuiSystem = true;
        FileInputStream fis = null;
        try {
            Properties props = new Properties();
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            props.load(fis);
            // Any one of the three keys is enough and their values are not checked.
            if (props.getProperty(errorCodeKey, null) != null ||
                    props.getProperty(versionNameKey, null) != null ||
                    props.getProperty(storageKey, null) != null) {
                isMiuiSystem = true;
            } else {
                isMiuiSystem = false;
            }
        } catch (IOException e) {
            // Read or parse failures count as not detected.
            isMiuiSystem = false;
        } catch (Exception e) {
            isMiuiSystem = false;
        } finally {
            try {
                if (fis!= null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isMiuiSystem;
    }
}
