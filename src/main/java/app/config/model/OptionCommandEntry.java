package app.config.model;

@l2.o_2(name = "Option")
public class OptionCommandEntry {
	@l2.q_2
	private String value;

	/**
	 * Public and optional, so callers can read or write command directly without the accessors.
	 */
	@l2.a_2(name = "Command", required = false)
	public String command;

	public OptionCommandEntry(String command, String value) {
		this.command = command;
		this.value = value;
	}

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
