/*
 * Maps an Option element to its text content alone; no attribute is mapped.
 */
package app.config.model;

@org.simpleframework.xml.Root(name = "Option")
public class OptionValue {

	@org.simpleframework.xml.Text
	private String value;

	public OptionValue() {
	}

	public OptionValue(String value) {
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
