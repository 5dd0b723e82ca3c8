/*
 * Checks and requests Android runtime permissions for an activity and reports outcomes to the
 * PermissionCallback given at construction. requestPermission first checks the current grant, then
 * whether a rationale should be shown, and only then asks the system. The answer to that request
 * arrives in the activity, where allGranted can judge the returned result array. Two location
 * helpers open the system location settings and report whether the GPS provider is on.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper implements PermissionConstants {
    /**
     * Gets every granted or rationale report; if it is null, the first such report throws
     * NullPointerException.
     */
    private PermissionCallback callback;

    public PermissionHelper(PermissionCallback callback) {
        this.callback = callback;
    }

    private int checkSelfPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }

    /**
     * A held permission is reported granted at once, and one that wants a rationale first is
     * reported as such. Otherwise the system is asked under PermissionConstants.codeOf, and the
     * activity gets the answer in onRequestPermissionsResult.
     */
    @Override
    public void requestPermission(Activity activity, String permission) {
        if (hasPermissions(activity, new String[]{permission})) {
            callback.onPermissionGranted(permission);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onPermissionRationale(permission);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PermissionConstants.codeOf(permission));
        }
    }

    public void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Null or empty input counts as all granted. Once one check fails, && skips the remaining
     * checks, so the loop keeps going but calls checkSelfPermission no more.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted = allGranted && (checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
        }

        return allGranted;
    }

    /**
     * An empty result array counts as not granted, unlike an empty request in hasPermissions; any
     * single non-granted entry also gives false.
     */
    public boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
