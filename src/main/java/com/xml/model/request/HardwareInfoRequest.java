package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the diagnostic module groups: &lt;DevInfo Action="HardwareInfo"/&gt;.
 */
@Root(name = "DevInfo")
public class HardwareInfoRequest extends XmlRequest {

    public HardwareInfoRequest() {
        super("HardwareInfo");
    }
}
