package app.config.model;

/**
 * A class represents single value without any attributes
 * 
 */
public class StringValue {
	@org.simpleframework.xml.Text
	private String value;

	/**
	 * This is the only constructor and it requires a value; there is no no-argument constructor.
	 */
	public StringValue(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
