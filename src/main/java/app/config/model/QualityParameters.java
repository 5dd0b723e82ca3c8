/*
 * Holds one set of quality measurements read by Simple XML from child elements, each optional, so
 * any that are absent stay null. Seven are plain strings (grade, decode, rMax, rMin,
 * globalThreshold, PCS, barGain) and five are ValueGrade objects carrying a value and a grade as
 * attributes of their element. No value is parsed or checked here.
 */
package app.config.model;

public class QualityParameters {
	@org.simpleframework.xml.Element(name = "grade", required = false)
	private String grade;
	@org.simpleframework.xml.Element(name = "decode", required = false)
	private String decode;
	@org.simpleframework.xml.Element(name = "rMax", required = false)
	private String rMax;
	@org.simpleframework.xml.Element(name = "rMin", required = false)
	private String rMin;
	@org.simpleframework.xml.Element(name = "globalThreshold", required = false)
	private String globalThreshold;
	/**
	 * This and the next four fields read a child element whose value and grade come from its
	 * attributes, not from text.
	 */
	@org.simpleframework.xml.Element(name = "symbolContrast", required = false)
	private ValueGrade symbolContrast;
	@org.simpleframework.xml.Element(name = "ecMin", required = false)
	private ValueGrade ecMin;
	@org.simpleframework.xml.Element(name = "modulation", required = false)
	private ValueGrade modulation;
	@org.simpleframework.xml.Element(name = "defects", required = false)
	private ValueGrade defects;
	@org.simpleframework.xml.Element(name = "decodability", required = false)
	private ValueGrade decodability;
	/**
	 * The XML element name is uppercase PCS, while the field and its accessors use pcs; Simple XML
	 * matches element names by exact case.
	 */
	@org.simpleframework.xml.Element(name = "PCS", required = false)
	private String pcs;
	@org.simpleframework.xml.Element(name = "barGain", required = false)
	private String barGain;

	/**
	 * Simple XML needs this no-argument constructor for reading.
	 */
	public QualityParameters() {
		super();
	}

	public String getBarGain() {
		return barGain;
	}

	public ValueGrade getDecodability() {
		return decodability;
	}

	public String getDecode() {
		return decode;
	}

	public ValueGrade getDefects() {
		return defects;
	}

	public ValueGrade getEcMin() {
		return ecMin;
	}

	public String getGlobalThreshold() {
		return globalThreshold;
	}

	public String getGrade() {
		return grade;
	}

	public ValueGrade getModulation() {
		return modulation;
	}

	public String getPcs() {
		return pcs;
	}

	/**
	 * Accessor names use RMax and RMin, while the XML elements are rMax and rMin.
	 */
	public String getRMax() {
		return rMax;
	}

	public String getRMin() {
		return rMin;
	}

	public ValueGrade getSymbolContrast() {
		return symbolContrast;
	}

	public void setBarGain(String barGain) {
		this.barGain = barGain;
	}

	public void setDecodability(ValueGrade decodability) {
		this.decodability = decodability;
	}

	public void setDecode(String decode) {
		this.decode = decode;
	}

	public void setDefects(ValueGrade defects) {
		this.defects = defects;
	}

	public void setEcMin(ValueGrade ecMin) {
		this.ecMin = ecMin;
	}

	public void setGlobalThreshold(String globalThreshold) {
		this.globalThreshold = globalThreshold;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setModulation(ValueGrade modulation) {
		this.modulation = modulation;
	}

	public void setPcs(String pcs) {
		this.pcs = pcs;
	}

	/**
	 * No this. is needed because the parameter max does not shadow the field rMax.
	 */
	public void setRMax(String max) {
		rMax = max;
	}

	public void setRMin(String min) {
		rMin = min;
	}

	public void setSymbolContrast(ValueGrade symbolContrast) {
		this.symbolContrast = symbolContrast;
	}
}
