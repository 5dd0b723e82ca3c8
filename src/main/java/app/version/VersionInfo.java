/*
 * Holds the release version as compile-time constants; the private constructor prevents instances.
 */
package app.version;

public class VersionInfo {
    public static final int MAJOR = 2;
    public static final int MINOR = 8;
    public static final int PATCH = 8;
    public static final String PRE_RELEASE_SUFFIX = "";
    /**
     * Joins the numbers with dots, then appends the suffix: 2, 8, 8 give "2.8.8" before it.
     */
    public static final String VERSION_NAME = MAJOR +
            "." +
            MINOR +
            "." +
            PATCH +
            PRE_RELEASE_SUFFIX;

    private VersionInfo() { }

    public static String getVersion() {
        return VERSION_NAME;
    }
}
