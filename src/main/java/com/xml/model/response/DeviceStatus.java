/*
 * Reply that carries an optional GroupNode under a DevInfo root, plus action and status text held
 * in fields inherited from XmlResponse. The three-argument constructor sets all three values
 * directly, and the overridden accessors read and write those same inherited fields.
 */
package com.xml.model.response;

import app.config.model.GroupNode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class DeviceStatus extends XmlResponse {
    @Element(name = "Group", required = false)
    private GroupNode group;

    /**
     * Assigns action and status to the inherited fields instead of calling a super constructor, so
     * the no-argument XmlResponse constructor runs first and these assignments replace whatever it
     * set.
     */
    public DeviceStatus(GroupNode group, String action, String status) {

        this.group = group;
        this.action = action;
        this.status = status;
    }

    public GroupNode getGroup() {
        return group;
    }

    public void setGroup(GroupNode group) {
        this.group = group;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets only the group; action and status keep the values the implicit XmlResponse constructor
     * gave them.
     */
    public DeviceStatus(GroupNode group) {

        this.group = group;
    }

    public DeviceStatus()
    {
    }
}
