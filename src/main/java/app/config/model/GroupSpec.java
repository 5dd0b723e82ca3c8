/*
 * Maps a specification Group element as a tree. Each group holds any number of nested GroupSpec
 * children and FieldSpec fields directly inside it, and each list is null when absent. Reading is
 * non-strict, so unmatched content is ignored.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Group", strict = false)
public class GroupSpec {

    @Attribute(name = "Name", required = false)
    private String name;

    @Attribute(name = "DisplayName", required = false)
    private String displayName;

    /**
     * Neither inline list has an entry name, so the two lists are told apart by each element
     * type's root name, Group for groups and Field for fields.
     */
    @ElementList( inline = true, required = false)
    private List<GroupSpec> groups;

    @ElementList( inline = true, required = false)
    private List<FieldSpec> fields;

    public String getDisplayName() {
        return displayName;
    }

    public List<FieldSpec> getFields() {
        return fields;
    }

    public List<GroupSpec> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFields(List<FieldSpec> fields) {
        this.fields = fields;
    }

    public void setGroups(List<GroupSpec> groups) {
        this.groups = groups;
    }

    public void setName(String name) {
        this.name = name;
    }
}
