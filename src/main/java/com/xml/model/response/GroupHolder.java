/*
 * Wraps one optional FieldGroup as the Group child of a DevInfo reply. The constructors follow the
 * same version, status and payload pattern as the other single-payload replies here.
 */
package com.xml.model.response;

import app.config.model.FieldGroup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class GroupHolder extends XmlResponse {
    @Element(name = "Group", required = false)
    private FieldGroup group;

    public GroupHolder() {

    }

    public FieldGroup getGroup() {
        return group;
    }

    public void setGroup(FieldGroup group) {
        this.group = group;
    }

    /**
     * Sets only the group; version and status keep the defaults from XmlResponse's no-argument
     * constructor.
     */
    public GroupHolder(FieldGroup group) {

        this.group = group;
    }

    public GroupHolder(String version, FieldGroup group) {
        super(version);
        this.group = group;
    }

    public GroupHolder(String version, String status, FieldGroup group) {
        super(version, status);
        this.group = group;
    }
}
