/*
 * Holds one license entry as parsed by Gson from the JSON asset. Fields are filled by reflection
 * from JSON keys of the same names. A missing key leaves its string null and modified false, and
 * the adapter treats a null URL as no link.
 */
package com.honeywell.mobile.platform.license;

import com.google.gson.annotations.SerializedName;

public class LicenseInfo {
    private String name;
    private String nameUrl;
    private boolean modified;
    @SerializedName("license")
    private String license;
    private String licenseUrl;
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }


    public String getLicenseUrl() {
        return licenseUrl;
    }


    public String getLicense() {
        return license;
    }



    public String getNameUrl() {
        return nameUrl;
    }


    public String getName() {
        return name;
    }


    public boolean isModified() {
        return modified;
    }


}
