/*
 * Maps an Option element: its required Command attribute becomes command and its text content
 * becomes value.
 */
package app.config.model;

@org.simpleframework.xml.Root(name = "Option")
public class CommandOption {
	/**
	 * With required = true, Simple XML fails to read an Option that lacks Command.
	 */
	@org.simpleframework.xml.Attribute(name = "Command", required = true)
	private String command;
	@org.simpleframework.xml.Text
	private String value;

	public CommandOption() {
		super();
	}

	public CommandOption(String command, String value) {
		super();
		this.command = command;
		this.value = value;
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
