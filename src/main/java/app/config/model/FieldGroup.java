/*
 * Models a named group of Field elements that can nest one child Group, so nested groups form a
 * single chain rather than sibling lists. The Name attribute, the child group and the Field list
 * are all optional, so any of them may be null after reading.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class FieldGroup {


    @Attribute(name = "Name", required = false)
    private String name;

    @Element(name = "Group", required = false)
    private FieldGroup group;

    /**
     * Inline means each Field element sits directly inside this group, with no wrapping list
     * element.
     */
    @ElementList(name="Field",inline = true, required = false)
    private List<FieldDef> fields;

    public FieldGroup(List<FieldDef> fields, String name, FieldGroup group) {
        this.fields = fields;
        this.name = name;
        this.group = group;
    }

    public List<FieldDef> getFields() {
        return fields;
    }

    public FieldGroup getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public void setFields(@ElementList(name="Field") List<FieldDef> fields) {
        this.fields = fields;
    }

    public void setGroup(FieldGroup group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FieldGroup(String name, FieldGroup group) {
        this.name = name;
        this.group = group;
    }

    /**
     * Leaves both the child group and the field list null.
     */
    public FieldGroup(String name) {
        this.name = name;
    }

    public FieldGroup() {
    }
}
