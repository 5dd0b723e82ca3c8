/*
 * Defines the XML body for a line analyzer command, with a DevInfo root and an Option child such
 * as Start or Stop. The action is set through the XmlRequest base, and reading ignores unknown
 * elements because the root is not strict.
 */
package com.honeywell.printset.lineanalyzer;

import com.xml.model.request.XmlRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Concrete XML request that serializes to &lt;DevInfo&gt;.
 */
@Root(name = "DevInfo", strict = false)
public class DevInfoRequest extends XmlRequest {
    @Element(name = "Option")
    private String option;  // e.g. "Start" or "Stop"

    public String getOption() {
        return this.option;
    }

    public void setOption(java.lang.String option) {
        this.option = option;
    }

    public DevInfoRequest(String option) {
        this.option = option;
    }

    public DevInfoRequest() {
    }
}
