/*
 * Maps a specification Group element that pairs optional Name and DisplayName attributes with at
 * most one nested Group and at most one field. Reading is non-strict, so unmatched content is
 * skipped. Name, group and field are public, while displayName is reached only through its
 * accessors.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Group", strict = false)
public class GroupRef {

    @Attribute(name = "Name", required = false)
    public String name;

    @Attribute(name = "DisplayName", required = false)
    private String displayName;

    @Element(name = "Group", required = false)
    public GroupRef group;

    /**
     * Read as a FieldSpec, so it carries the full field description.
     */
    @Element(name = "Field", required = false)
    public FieldSpec field;

    public String getDisplayName() {
        return displayName;
    }

    public FieldSpec getField() {
        return field;
    }

    public GroupRef getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setField(FieldSpec field) {
        this.field = field;
    }

    public void setGroup(GroupRef group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }
}
