/*
 * Another mapping of an Option element: the text content is the value and the Command attribute is
 * optional here.
 */
package app.config.model;

@org.simpleframework.xml.Root(name = "Option")
public class OptionCommandEntry {
	@org.simpleframework.xml.Text
	private String value;

	/**
	 * Public, so it can be set directly as well as through setCommand.
	 */
	@org.simpleframework.xml.Attribute(name = "Command", required = false)
	public String command;

	public OptionCommandEntry(String command, String value) {
		this.command = command;
		this.value = value;
	}

	/**
	 * Empty constructor used by Simple XML when reading.
	 */
	public OptionCommandEntry() {
	}

	public String getCommand() {
		return command;
	}

	public String getValue() {
		return value;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
