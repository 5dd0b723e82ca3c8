/*
 * Maps a Group element that can nest: its Field children fill fields and its Group children fill
 * groups, both read inline, so groups form a tree of any depth.
 */
package app.config.model;

import java.util.List;

/**
 *  Defines the Group element and its sub-elements
 */
@org.simpleframework.xml.Root(name = "Group")
public class GroupDefinition {
	@org.simpleframework.xml.Attribute(name = "Name", required = false)
	public String name;
	/**
	 * Both lists are optional, so a group without such children leaves the list null rather than
	 * empty.
	 */
	@org.simpleframework.xml.ElementList(inline = true, name = "Field", required = false)
	public List<FieldDef> fields;
	@org.simpleframework.xml.ElementList(inline = true, name = "Group", required = false)
	public List<GroupDefinition> groups;

	public GroupDefinition() {
	}

	public GroupDefinition(String name) {
		this.name = name;
	}


	public List<FieldDef> getFields() {
		return fields;
	}

	public List<GroupDefinition> getGroups() {
		return groups;
	}

	public String getName() {
		return name;
	}

	public void setFields(List<FieldDef> fields) {
		this.fields = fields;
	}

	public void setGroups(List<GroupDefinition> groups) {
		this.groups = groups;
	}

	public void setName(String name) {
		this.name = name;
	}
}
