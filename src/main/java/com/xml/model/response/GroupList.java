package com.xml.model.response;

import model.GroupEntry;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.List;

@Root(name = "DevInfo")
public class GroupList extends XmlResponse implements Serializable
{
    /**
     * Required inline list of Group entries placed directly under DevInfo.
     */
    @ElementList(inline = true, name = "Group")
    List<GroupEntry> groups;


    public List<GroupEntry> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupEntry> groups) {
        this.groups = groups;
    }
}
