/*
 * Maps a Group element with required Name and DisplayName attributes that holds a required inline
 * list of Module elements, each read as a ModuleDef. Unlike the non-strict group types, this root
 * is strict, so unknown attributes or elements make reading fail.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Group")
public class ModuleGroup {
    @Attribute(name = "Name")
    private String name;

    @Attribute(name = "DisplayName")
    private String displayName;

    @ElementList(name = "Module", inline = true)
    private List<ModuleDef> modules;

    public String getDisplayName() {
        return displayName;
    }

    public List<ModuleDef> getModules() {
        return modules;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setModules(List<ModuleDef> modules) {
        this.modules = modules;
    }

    public void setName(String name) {
        this.name = name;
    }
}
