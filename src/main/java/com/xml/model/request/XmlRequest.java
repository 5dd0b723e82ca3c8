package com.xml.model.request;

import app.config.model.FieldGroup;
import app.config.model.GroupDef;
import app.config.model.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A DevInfo request as the manager writes it through Simple, e.g.
 * &lt;DevInfo Action="SetConfig"&gt;&lt;Group Name=".."&gt;...&lt;/Group&gt;&lt;/DevInfo&gt;.
 *
 * <p>Carries the Action attribute and the two bodies that plain requests use: one Group tree and
 * any number of &lt;Parameter Name=".."&gt;value&lt;/Parameter&gt; entries. Both are left out when
 * unset, so a bare request is &lt;DevInfo Action="SystemInfo"/&gt;. Simple does not inherit the
 * root annotation, so each subclass names the DevInfo root again.
 */
@Root(name = "DevInfo")
public class XmlRequest {
    @Attribute(name = "Action", required = false)
    protected String action;

    /**
     * The only Group element of a request. Simple allows one element per name across a class
     * and its superclasses, so every group shape the callers set (FieldGroup, GroupNode,
     * GroupDef) is copied into this one GroupDef tree when it is set.
     */
    @Element(name = "Group", required = false)
    protected GroupDef group;

    @ElementList(entry = "Parameter", inline = true, required = false)
    protected List<NameValuePair> parameters;

    public XmlRequest() {
    }

    public XmlRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Same as {@link #setAction}: most screens name the action "command". CommandRequest
     * overrides this to fill its Command element instead.
     */
    public void setCommand(String action) {
        this.action = action;
    }

    /**
     * Copies a chain of FieldGroups into the Group tree; later changes to the chain are not seen.
     */
    public void setGroup(FieldGroup group) {
        this.group = toGroupDef(group);
    }

    public void addParameter(NameValuePair parameter) {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        parameters.add(parameter);
    }

    private static GroupDef toGroupDef(FieldGroup source) {
        if (source == null) {
            return null;
        }
        GroupDef def = new GroupDef();
        def.setName(source.getName());
        def.setFields(source.getFields());
        if (source.getGroup() != null) {
            List<GroupDef> groups = new ArrayList<>();
            groups.add(toGroupDef(source.getGroup()));
            def.setGroups(groups);
        }
        return def;
    }
}
