/*
 * Wraps one GroupDefinition as the Group child of a DevInfo reply. Each constructor passes its
 * optional version and status on to the matching XmlResponse constructor and then stores the
 * group, so a single call builds a reply ready to write.
 */
package com.xml.model.response;

import app.config.model.GroupDefinition;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class DevInfoGroup extends XmlResponse {
    /**
     * This element is required by default, so reading a DevInfo that has no Group child fails;
     * GroupHolder and DeviceStatus mark theirs optional.
     */
    @Element(name = "Group")
    private GroupDefinition group;

    /**
     * Gives the framework a no-argument way to create the object when reading, before it fills in
     * the fields.
     */
    public DevInfoGroup() {

    }

    public GroupDefinition getGroup() {
        return group;
    }

    public void setGroup(GroupDefinition group) {
        this.group = group;
    }

    public DevInfoGroup(GroupDefinition group) {

        this.group = group;
    }

    public DevInfoGroup(String version) {
        super(version);
    }

    public DevInfoGroup(String version, GroupDefinition group) {
        super(version);
        this.group = group;
    }

    public DevInfoGroup(String version, String status, GroupDefinition group) {
        super(version, status);
        this.group = group;
    }
}
