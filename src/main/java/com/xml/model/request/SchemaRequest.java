package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the settings schema: &lt;DevInfo Action="GetConfigSchema"/&gt;.
 */
@Root(name = "DevInfo")
public class SchemaRequest extends XmlRequest {

    public SchemaRequest() {
        super("GetConfigSchema");
    }
}
