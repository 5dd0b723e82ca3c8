package com.honeywell.printset.lineanalyzer;

import com.xml.model.response.XmlResponse;

import xmlbind.XmlElement;
import xmlbind.XmlRoot;

@XmlRoot(
        name = "DevInfo",
        strict = false
)
public class DevInfoResponse extends XmlResponse {
    @XmlElement(
            name = "Option",
            required = false
    )
    private String option;

    public DevInfoResponse() {
    }

    /**
     * Never returns null. A missing Option element yields "".
     */
    public String getOption() {
        return this.option == null ? "" : this.option;
    }
}
