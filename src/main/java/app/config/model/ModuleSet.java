/*
 * Holds a required inline list of Module elements read as ModuleDef, with no root annotation and
 * no wrapper element.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class ModuleSet {

    @ElementList(name = "Module", inline = true)
    private List<ModuleDef> modules;

    public List<ModuleDef> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDef> modules) {
        this.modules = modules;
    }
}
