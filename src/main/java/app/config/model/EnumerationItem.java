/*
 * Maps an Enumeration element with optional Value, DisplayValue and Position attributes, each kept
 * as a string and left null when absent.
 */
package app.config.model;

/**
 * Defines Enumeration class for defining entries in Enumeration object
 * 
 */
@org.simpleframework.xml.Root(name = "Enumeration")
public class EnumerationItem {
	@org.simpleframework.xml.Attribute(name = "Value", required = false)
	private String value;
	@org.simpleframework.xml.Attribute(name = "DisplayValue", required = false)
	private String displayValue;
	/**
	 * Held as a String with no numeric check, so any conversion to a number is left to whoever
	 * reads it.
	 */
	@org.simpleframework.xml.Attribute(name = "Position", required = false)
	private String position;

	/**
	 * Simple XML needs this constructor to instantiate the object before injecting attributes.
	 */
	public EnumerationItem() {
		super();
	}

	public EnumerationItem(String value, String displayValue, String position) {
		super();
		this.value = value;
		this.displayValue = displayValue;
		this.position = position;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public String getPosition() {
		return position;
	}

	public String getValue() {
		return value;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
