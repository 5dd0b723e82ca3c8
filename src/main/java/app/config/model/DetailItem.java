/*
 * Maps a Details element read by Simple XML; all three fields are optional, so any may be null
 * after reading, and each is kept as a plain string.
 */
package app.config.model;

@org.simpleframework.xml.Root(name = "Details")
public class DetailItem {
	@org.simpleframework.xml.Attribute(name = "Param", required = false)
	private String param;
	@org.simpleframework.xml.Attribute(name = "DisplayName", required = false)
	private String displayName;
	/**
	 * Value is annotated with Element, while Param and DisplayName use Attribute.
	 */
	@org.simpleframework.xml.Element(name = "Value", required = false)
	private String value;

	/**
	 * Simple XML needs this no-argument constructor to create the object before filling its
	 * fields.
	 */
	public DetailItem() {
		super();
	}

	/**
	 * Sets all three fields, for building an item in code instead of reading it from XML.
	 */
	public DetailItem(String param, String displayName, String value) {
		super();
		this.param = param;
		this.displayName = displayName;
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getParam() {
		return param;
	}

	public String getValue() {
		return value;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
