/*
 * Maps one symbol's report: optional child elements for type, data, grade, status, size, width,
 * height and position, a nested QualityParameters and LineProfileParameter, and an optional id
 * attribute.
 */
package app.config.model;

public class SymbolReport {
	@org.simpleframework.xml.Element(name = "type", required = false)
	private String type;
	@org.simpleframework.xml.Element(name = "data", required = false)
	private String data;
	@org.simpleframework.xml.Element(name = "overallParameter", required = false)
	private QualityParameters overallParameter;
	@org.simpleframework.xml.Element(name = "lineProfileParameter", required = false)
	private LineProfileParameter lineProfileParameter;
	@org.simpleframework.xml.Element(name = "grade", required = false)
	private String grade;
	@org.simpleframework.xml.Element(name = "status", required = false)
	private String status;
	@org.simpleframework.xml.Element(name = "size", required = false)
	private String size;
	@org.simpleframework.xml.Element(name = "width", required = false)
	private String width;
	@org.simpleframework.xml.Element(name = "height", required = false)
	private String height;
	@org.simpleframework.xml.Element(name = "xpos", required = false)
	private String xpos;
	@org.simpleframework.xml.Element(name = "ypos", required = false)
	private String ypos;
	/**
	 * No accessors are declared, so these private fields are set and read only by reflection, as
	 * Simple XML does.
	 */
	@org.simpleframework.xml.Attribute(name = "id", required = false)
	private String id;
}
