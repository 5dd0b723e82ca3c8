package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the device properties: &lt;DevInfo Action="SystemInfo"/&gt;.
 */
@Root(name = "DevInfo")
public class SystemInfoRequest extends XmlRequest {

    public SystemInfoRequest() {
        super("SystemInfo");
    }
}
