package com.honeywell.printset.lineanalyzer;

import com.xml.model.request.XmlRequest;

import l2.d_2;
import l2.o_2;

/**
 * Concrete XML request that serializes to &lt;DevInfo&gt;.
 */
@o_2(name = "DevInfo", strict = false)
public class DevInfoRequest extends XmlRequest {
    @d_2(name = "Option")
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

    /**
     * Leaves option null. sendLineCommand fills it through setOption before the request is sent.
     */
    public DevInfoRequest() {
    }
}
