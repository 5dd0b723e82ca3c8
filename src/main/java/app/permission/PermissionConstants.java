/*
 * Maps runtime permission names to the request codes used when asking the system for them. The
 * string constants mirror Android's Manifest.permission values. codeOf turns one of them into a
 * small integer from PermissionCode. requestPermission is the single operation an implementer
 * supplies. Location and storage each share one code between their two permissions, so a result
 * handler cannot tell the pair apart by code alone.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;

public interface PermissionConstants {
    /**
     * Compares by string content in a switch; a null argument throws NullPointerException, and a
     * name not listed falls through to the final return.
     */
    static int codeOf(String permission) {
        switch (permission) {
            case PermissionConstants.BLUETOOTH_ADMIN:
                return PermissionCode.BLUETOOTH_ADMIN_CODE;
            case PermissionConstants.BLUETOOTH:
                return PermissionCode.BLUETOOTH_CODE;
            case PermissionConstants.CAMERA:
                return PermissionCode.CAMERA_CODE;
            case PermissionConstants.ACCESS_FINE_LOCATION:
            // Fine and coarse location both yield 4, LOCATION_CODE.
            case PermissionConstants.ACCESS_COARSE_LOCATION:
                return PermissionCode.LOCATION_CODE;
            case PermissionConstants.WRITE_EXTERNAL_STORAGE:
            // Write and read storage both yield 5, STORAGE_CODE.
            case PermissionConstants.READ_EXTERNAL_STORAGE:
                return PermissionCode.STORAGE_CODE;
            case PermissionConstants.CALL_PHONE:
                return PermissionCode.CALL_PHONE_CODE;
            case PermissionConstants.READ_CONTACTS:
                return PermissionCode.READ_CONTACTS_CODE;
            case PermissionConstants.RECORD_AUDIO:
                return PermissionCode.RECORD_AUDIO_CODE;
            case PermissionConstants.READ_PHONE_STATE:
                return PermissionCode.READ_PHONE_STATE_CODE;
            case PermissionConstants.CHANGE_WIFI_STATE:
                return PermissionCode.CHANGE_WIFI_STATE_CODE;
        }
        // -1 marks a permission with no code, for example any manifest permission outside the
        // twelve constants below.
        return -1;
    }

    /**
     * Interface fields are implicitly public static final, so the modifiers here change nothing.
     */
    public static final String BLUETOOTH = Manifest.permission.BLUETOOTH;
    public static final String BLUETOOTH_ADMIN = Manifest.permission.BLUETOOTH_ADMIN;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CHANGE_WIFI_STATE = Manifest.permission.CHANGE_WIFI_STATE;

    /**
     * Codes run 1 to 10 with no duplicates, so each code names one permission or one paired group.
     */
    public interface PermissionCode {
        public static final int BLUETOOTH_ADMIN_CODE = 1;
        public static final int BLUETOOTH_CODE = 2;
        public static final int CAMERA_CODE = 3;
        public static final int LOCATION_CODE = 4;
        public static final int STORAGE_CODE = 5;
        public static final int CALL_PHONE_CODE = 6;
        public static final int READ_CONTACTS_CODE = 7;
        public static final int RECORD_AUDIO_CODE = 8;
        public static final int READ_PHONE_STATE_CODE = 9;
        public static final int CHANGE_WIFI_STATE_CODE = 10;
    }

    /**
     * Returns nothing; PermissionHelper reports a held permission or a rationale through
     * PermissionCallback, and the answer to a request reaches the activity's
     * onRequestPermissionsResult.
     */
    void requestPermission(Activity activity, String permission);
}
