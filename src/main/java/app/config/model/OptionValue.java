package app.config.model;

/**
 * Uses the same "Option" name as CommandOption but carries only the value text.
 */
@l2.o_2(name = "Option")
public class OptionValue {

	@l2.q_2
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
