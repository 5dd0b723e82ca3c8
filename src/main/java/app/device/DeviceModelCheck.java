/*
 * Reports whether the running Android device matches a given model name, or a fixed vendor name,
 * with both comparisons ignoring case.
 */
package app.device;

import android.os.Build;

public class DeviceModelCheck
{
    public static final String MODEL_CT45 = "CT45";
    public static final String MODEL_CT47 = "CT47";
    public static final String VENDOR_NAME = "ExampleVendor";

    public static boolean isModel(String model)
    {
        return Build.MODEL.equalsIgnoreCase(model);
    }

    public static boolean isVendorDevice()
    {
        return Build.MANUFACTURER.equalsIgnoreCase(VENDOR_NAME);
    }
}
