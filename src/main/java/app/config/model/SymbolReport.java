package app.config.model;

/**
 * All fields are private and optional, and this class has no accessors. overallParameter and
 * lineProfileParameter hold nested structures rather than text.
 */
public class SymbolReport {
	@l2.d_2(name = "type", required = false)
	private String type;
	@l2.d_2(name = "data", required = false)
	private String data;
	@l2.d_2(name = "overallParameter", required = false)
	private QualityParameters overallParameter;
	@l2.d_2(name = "lineProfileParameter", required = false)
	private LineProfileParameter lineProfileParameter;
	@l2.d_2(name = "grade", required = false)
	private String grade;
	@l2.d_2(name = "status", required = false)
	private String status;
	@l2.d_2(name = "size", required = false)
	private String size;
	@l2.d_2(name = "width", required = false)
	private String width;
	@l2.d_2(name = "height", required = false)
	private String height;
	@l2.d_2(name = "xpos", required = false)
	private String xpos;
	@l2.d_2(name = "ypos", required = false)
	private String ypos;
	@l2.a_2(name = "id", required = false)
	private String id;
}
