/*
 * Maps a Group element that can hold any number of nested Group elements and Field elements
 * directly inside it, forming a tree. Reading is non-strict, so content that matches no member is
 * skipped.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Group", strict = false)
public class GroupDef {

    @Attribute(name = "Name", required = false)
    private String name;

    /**
     * Child groups have no entry name, so they are matched by this class's root name, Group.
     */
    @ElementList( inline = true, required = false)
    private List<GroupDef> groups;

    @ElementList(name="Field", inline = true, required = false)
    private List<FieldDef> fields;

    public List<GroupDef> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public void setFields(@ElementList(name="Field") List<FieldDef> fields) {
        this.fields = fields;
    }

    public void setGroups(List<GroupDef> groups) {
        this.groups = groups;
    }

    public void setName(String name) {
        this.name = name;
    }


}
