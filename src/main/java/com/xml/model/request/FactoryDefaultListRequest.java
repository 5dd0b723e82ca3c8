package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the factory reset choices: &lt;DevInfo Action="FactoryDefaultList"/&gt;.
 */
@Root(name = "DevInfo")
public class FactoryDefaultListRequest extends XmlRequest {

    public FactoryDefaultListRequest() {
        super("FactoryDefaultList");
    }
}
