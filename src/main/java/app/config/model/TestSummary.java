/*
 * Maps a test run summary: total and failed counts and the failed rate as optional string
 * elements, a ReportEntry failLabel element, and an optional id attribute. Nothing here checks
 * that failedNumber stays within totalNumber or that failedRate agrees with them.
 */
package app.config.model;

public class TestSummary {
	@org.simpleframework.xml.Element(name = "totalNumber", required = false)
	private String totalNumber;
	@org.simpleframework.xml.Element(name = "failedNumber", required = false)
	private String failedNumber;
	@org.simpleframework.xml.Element(name = "failedRate", required = false)
	private String failedRate;
	@org.simpleframework.xml.Element(name = "failLabel", required = false)
	private ReportEntry failLabel;

	/**
	 * id uses Attribute, while the other fields use Element.
	 */
	@org.simpleframework.xml.Attribute(name = "id", required = false)
	private String id;

	/**
	 * Sets every field as given; failedRate is stored, not computed, so 5 of 10 failed does not
	 * produce 50 unless the caller passes it.
	 */
	public TestSummary(String totalNumber, String failedNumber,
			String failedRate, ReportEntry failLabel, String id) {
		super();
		this.totalNumber = totalNumber;
		this.failedNumber = failedNumber;
		this.failedRate = failedRate;
		this.failLabel = failLabel;
		this.id = id;
	}

	public ReportEntry getFailLabel() {
		return failLabel;
	}

	public String getFailedNumber() {
		return failedNumber;
	}

	public String getFailedRate() {
		return failedRate;
	}

	public String getId() {
		return id;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public void setFailLabel(ReportEntry failLabel) {
		this.failLabel = failLabel;
	}

	public void setFailedNumber(String failedNumber) {
		this.failedNumber = failedNumber;
	}

	public void setFailedRate(String failedRate) {
		this.failedRate = failedRate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}


	/**
	 * Simple XML needs this no-argument constructor to read.
	 */
	public TestSummary() {
		super();
	}

}
