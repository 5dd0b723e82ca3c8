package app.config.model;

/**
 * A value paired with its grade, both optional strings; nothing here converts or validates either.
 */
public class ValueGrade {
	@l2.a_2(name = "value", required = false)
	private String value;
	@l2.a_2(name = "grade", required = false)
	private String grade;

	public String getGrade() {
		return grade;
	}

	public String getValue() {
		return value;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
