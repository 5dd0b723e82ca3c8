/*
 * Reports one of three outcomes for a single permission string.
 */
package app.permission;

public interface PermissionCallback {
    void onPermissionGranted(String permission);
    void onPermissionRationale(String permission);
    void onPermissionDenied(String permission);
}
