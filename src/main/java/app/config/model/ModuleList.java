/*
 * Same mapping as ModuleHolder: Module children read inline into a list Simple XML treats as
 * required.
 */
package app.config.model;

import java.util.List;

public class ModuleList {
	@org.simpleframework.xml.ElementList(inline = true, name = "Module")
	private List<ModuleDef> modules;

	public List<ModuleDef> getModules() {
		return modules;
	}

	public void setModules(List<ModuleDef> modules) {
		this.modules = modules;
	}
}
