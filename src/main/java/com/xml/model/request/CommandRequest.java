package com.xml.model.request;

import app.config.model.StringValue;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A request with one Command element, e.g.
 * &lt;DevInfo Action="ShellCommand"&gt;&lt;Command&gt;reboot&lt;/Command&gt;&lt;/DevInfo&gt; or
 * &lt;DevInfo Action="UpgradeResource"&gt;&lt;Command&gt;Prepare&lt;/Command&gt;&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class CommandRequest extends XmlRequest {
    @Element(name = "Command", required = false)
    protected StringValue command;

    public CommandRequest() {
    }

    public CommandRequest(String action, StringValue command) {
        super(action);
        this.command = command;
    }

    /**
     * Here "command" is the Command element, not the action: set the action with setAction.
     */
    @Override
    public void setCommand(String command) {
        this.command = command == null ? null : new StringValue(command);
    }
}
