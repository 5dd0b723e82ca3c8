package com.xml.model.request;

import app.config.model.StringValue;

import org.simpleframework.xml.Root;

/**
 * Runs one diagnostic module by its CMD:
 * &lt;DevInfo Action="DIAGTEST"&gt;&lt;Command&gt;cmd&lt;/Command&gt;&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class DiagnosticRequest extends CommandRequest {

    public DiagnosticRequest(String command) {
        super("DIAGTEST", new StringValue(command));
    }
}
