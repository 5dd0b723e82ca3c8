package app.config.model;

import java.util.List;

/**
 * Holds the same Module list as ModuleList, but is annotated with l2.o_2 without a name.
 */
@l2.o_2
public class ModuleConfig {
	@l2.f_2(inline = true, name = "Module")
	private List<ModuleDef> modules;

	public List<ModuleDef> getModules() {
		return modules;
	}

	public void setModules(List<ModuleDef> modules) {
		this.modules = modules;
	}
}
