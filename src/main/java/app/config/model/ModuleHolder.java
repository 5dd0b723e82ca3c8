/*
 * Holds Module children read inline by Simple XML; with no required = false, the list is required.
 */
package app.config.model;

import java.util.List;

public class ModuleHolder {
	@org.simpleframework.xml.ElementList(inline = true, name = "Module")
	private List<ModuleDef> modules;

	public List<ModuleDef> getModules() {
		return modules;
	}

	public void setModules(List<ModuleDef> modules) {
		this.modules = modules;
	}
}
