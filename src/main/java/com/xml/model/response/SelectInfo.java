/*
 * Carries a selection as an attribute on the DevInfo root. The constructors pass the optional
 * version and status on to XmlResponse.
 */
package com.xml.model.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class SelectInfo extends XmlResponse {
    /**
     * Written as Select="..." on the DevInfo element and left out when null; a read without the
     * attribute leaves it null.
     */
    @Attribute(name = "Select", required = false)
    private String select;

    public SelectInfo() {

    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    /**
     * Sets only the selection; version and status keep the XmlResponse defaults.
     */
    public SelectInfo(String select) {

        this.select = select;
    }

    public SelectInfo(String version, String select) {
        super(version);
        this.select = select;
    }

    public SelectInfo(String version, String status, String select) {
        super(version, status);
        this.select = select;
    }
}
