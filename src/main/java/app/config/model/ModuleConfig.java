package app.config.model;

import java.util.List;

/**
 * Holds the same Module list as ModuleList, but is annotated with Root without a name.
 */
@org.simpleframework.xml.Root
public class ModuleConfig {
	@org.simpleframework.xml.ElementList(inline = true, name = "Module")
	private List<ModuleDef> modules;

	public List<ModuleDef> getModules() {
		return modules;
	}

	public void setModules(List<ModuleDef> modules) {
		this.modules = modules;
	}
}
