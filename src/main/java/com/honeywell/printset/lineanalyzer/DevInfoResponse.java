/*
 * Reads the optional Option child of a DevInfo element; the getter turns a missing element into an
 * empty string, so callers need no null check.
 */
package com.honeywell.printset.lineanalyzer;

import com.xml.model.response.XmlResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(
        name = "DevInfo",
        strict = false
)
public class DevInfoResponse extends XmlResponse {
    @Element(
            name = "Option",
            required = false
    )
    private String option;

    public DevInfoResponse() {
    }

    public String getOption() {
        return this.option == null ? "" : this.option;
    }
}
