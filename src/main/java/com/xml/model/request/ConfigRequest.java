package com.xml.model.request;

import app.config.model.GroupDef;
import app.config.model.NameValuePair;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

/**
 * GetConfig or SetConfig built from a GroupDef tree or one parameter, e.g.
 * &lt;DevInfo Action="SetConfig"&gt;&lt;Group Name=".."&gt;&lt;Group Name=".."&gt;&lt;Field Name=".."&gt;v
 * &lt;/Field&gt;&lt;/Group&gt;&lt;/Group&gt;&lt;/DevInfo&gt; or
 * &lt;DevInfo Action="GetConfig"&gt;&lt;Parameter Name=""&gt;Printer Settings&lt;/Parameter&gt;&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class ConfigRequest extends XmlRequest {

    public ConfigRequest() {
    }

    /**
     * Replaces any parameters with this one.
     */
    public void setParameter(NameValuePair parameter) {
        parameters = new ArrayList<>();
        parameters.add(parameter);
    }

    /**
     * Kept as given: changes made to the tree afterwards are written too.
     */
    public void setRootGroup(GroupDef rootGroup) {
        this.group = rootGroup;
    }
}
