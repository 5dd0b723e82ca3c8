package app.config.model;

@l2.o_2(name = "Details")
public class DetailItem {
	@l2.a_2(name = "Param", required = false)
	private String param;
	@l2.a_2(name = "DisplayName", required = false)
	private String displayName;
	/**
	 * Value is annotated with l2.d_2, while Param and DisplayName use l2.a_2.
	 */
	@l2.d_2(name = "Value", required = false)
	private String value;

	public DetailItem() {
		super();
	}

	/**
	 * The argument order is param, displayName, value; all three are strings, so swapping two
	 * still compiles.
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
