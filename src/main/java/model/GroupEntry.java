package model;

import app.config.model.ModuleDef;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One group of diagnostic modules in a HardwareInfo reply:
 * &lt;Group Name=".." DisplayName=".."&gt;&lt;Module Name=".." CMD=".."/&gt;...&lt;/Group&gt;.
 */
@Root(name = "Group", strict = false)
public class GroupEntry {
    @Attribute(name = "Name", required = false)
    private String name;

    @Attribute(name = "DisplayName", required = false)
    private String displayName;

    /**
     * Modules sit directly under Group with no wrapper. None present leaves the list null.
     */
    @ElementList(name = "Module", inline = true, required = false)
    private List<ModuleDef> modules;

    public GroupEntry() {
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<ModuleDef> getModules() {
        return modules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setModules(List<ModuleDef> modules) {
        this.modules = modules;
    }
}
