/*
 * Holds ModuleGroup entries inline under a DevInfo root.
 */
package com.xml.model.response;

import app.config.model.ModuleGroup;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.List;

@Root(name = "DevInfo")
public class GroupList extends XmlResponse implements Serializable
{
    /**
     * Required by default and with no initial value, so reading a reply with no entries fails. The
     * field has no access modifier, so other classes in this package can reach it directly.
     */
    @ElementList(inline = true, name = "Group")
    List<ModuleGroup> groups;


    public List<ModuleGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ModuleGroup> groups) {
        this.groups = groups;
    }
}
