package com.xml.model.request;

import app.config.model.StringValue;

import org.simpleframework.xml.Root;

/**
 * Action plus Command element, the same XML as {@link CommandRequest}.
 */
@Root(name = "DevInfo")
public class XmlRequest2 extends CommandRequest {

    public XmlRequest2(String action, StringValue command) {
        super(action, command);
    }
}
