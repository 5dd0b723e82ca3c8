/*
 * Maps an element whose Name attribute is required and whose text content is the value.
 */
package app.config.model;

/**
 * Defines a name value pair
 */
public class NameValuePair {
	@org.simpleframework.xml.Text
	private String value;
	@org.simpleframework.xml.Attribute(name = "Name")
	private String name;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Used by Simple XML when reading; the two-argument constructor builds pairs in code.
	 */
	public NameValuePair() {
		super();
	}
}
