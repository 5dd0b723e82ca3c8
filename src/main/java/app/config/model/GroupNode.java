/*
 * Maps a Group element that holds at most one Field and at most one nested Group, so deeper
 * structures form a chain of nodes. Its fields are public and also exposed through getters and
 * setters. The constructors cover several combinations of name, field and child group, and they
 * leave unset members null.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Group")
public class GroupNode {
    @Element(name = "Field", required = false)
    public FieldDef field;

    @Attribute(name = "Name", required = false)
    public String name;

    @Element(name = "Group", required = false)
    public GroupNode group;

    /**
     * Lets the XML reader create an instance before it fills the fields.
     */
    public GroupNode() {
        //Nothing to do
    }

    public FieldDef getField() {
        return field;
    }

    public GroupNode getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public void setField(FieldDef field) {
        this.field = field;
    }

    public void setGroup(GroupNode group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupNode(String name) {
        this.name = name;
    }


    public GroupNode(FieldDef field, String name, GroupNode group) {
        this.field = field;
        this.name = name;
        this.group = group;
    }

    public GroupNode(String name, FieldDef field) {
        this.field = field;
        this.name = name;
    }

    public GroupNode(String name, GroupNode group) {
        this.name = name;
        this.group = group;
    }

    /**
     * Leaves name null, so no Name attribute is written for this node.
     */
    public GroupNode(FieldDef field, GroupNode group) {
        this.field = field;
        this.group = group;
    }


}
