package app.config.model;

/**
 * Defines a name value pair
 */
public class NameValuePair {
	@l2.q_2
	private String value;
	/**
	 * "Name" is capitalised here, unlike the lowercase "name" in NameImagePair.
	 */
	@l2.a_2(name = "Name")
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

	public NameValuePair() {
		super();
	}
}
