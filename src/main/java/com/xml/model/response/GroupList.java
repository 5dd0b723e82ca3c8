package com.xml.model.response;

import app.config.model.GroupInfo2;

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
    List<GroupInfo2> groups;


    public List<GroupInfo2> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo2> groups) {
        this.groups = groups;
    }
}
