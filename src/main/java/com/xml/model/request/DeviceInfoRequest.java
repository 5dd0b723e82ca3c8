package com.xml.model.request;

import app.config.model.StringValue;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A wizard step, e.g. &lt;DevInfo Action="PrintQualityWizard" Select="2"&gt;&lt;Command&gt;Cont
 * &lt;/Command&gt;&lt;/DevInfo&gt;. Select, the chosen sample, is left out when null; the reply
 * carries the next Select on its root the same way.
 */
@Root(name = "DevInfo")
public class DeviceInfoRequest extends CommandRequest {
    @Attribute(name = "Select", required = false)
    private String select;

    public DeviceInfoRequest(String action, String command) {
        super(action, new StringValue(command));
    }

    public DeviceInfoRequest(String action, String command, String select) {
        super(action, new StringValue(command));
        this.select = select;
    }
}
