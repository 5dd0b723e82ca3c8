package com.xml.model.response;

import app.config.model.GroupNode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GetConfig reply read as one chain of groups, each with at most one nested group and one field:
 * &lt;DevInfo Action="GetConfig" Status="OK"&gt;&lt;Group Name=".."&gt;...&lt;/Group&gt;&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo", strict = false)
public class ConfigResponse extends XmlResponse {
    @Element(name = "Group", required = false)
    private GroupNode group;

    public ConfigResponse() {
    }

    public GroupNode getGroup() {
        return group;
    }

    public void setGroup(GroupNode group) {
        this.group = group;
    }
}
