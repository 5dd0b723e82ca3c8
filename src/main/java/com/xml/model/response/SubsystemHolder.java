/*
 * Wraps one optional GroupInfo as the Subsystem child of a DevInfo reply. Setting strict to false
 * lets a read skip other children and attributes without failing.
 */
package com.xml.model.response;

import app.config.model.GroupInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo", strict = false)
public class SubsystemHolder extends XmlResponse {
    @Element(name = "Subsystem", required = false)
    private GroupInfo subsystem;

    public GroupInfo getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(GroupInfo subsystem) {
        this.subsystem = subsystem;
    }


}
