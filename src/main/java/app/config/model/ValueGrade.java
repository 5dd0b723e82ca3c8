/*
 * Pairs a measured value with its grade, both optional lowercase attributes kept as strings, with
 * only the implicit default constructor.
 */
package app.config.model;

public class ValueGrade {
	@org.simpleframework.xml.Attribute(name = "value", required = false)
	private String value;
	@org.simpleframework.xml.Attribute(name = "grade", required = false)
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
