/*
 * Maps a Range element's optional MinLen, MaxLen, Min and Max attributes, each kept as a string
 * with no parsing and no check that a minimum lies below its maximum.
 */
package app.config.model;

/**
 * Defines RangeLimits element which includes the maxima and minima of the
 * Range object
 * 
 */
@org.simpleframework.xml.Root(name = "Range")
public class RangeLimits {
	@org.simpleframework.xml.Attribute(name = "MinLen", required = false)
	private String minLen;
	@org.simpleframework.xml.Attribute(name = "MaxLen", required = false)
	private String maxLen;
	@org.simpleframework.xml.Attribute(name = "Min", required = false)
	private String min;
	@org.simpleframework.xml.Attribute(name = "Max", required = false)
	private String max;

	/**
	 * Used by Simple XML when reading.
	 */
	public RangeLimits() {
	}

	public String getMax() {
		return max;
	}

	public String getMaxLen() {
		return maxLen;
	}

	public String getMin() {
		return min;
	}

	public String getMinLen() {
		return minLen;
	}


	public void setMax(String max) {
		this.max = max;
	}

	public void setMaxLen(String maxStr) {
		this.maxLen = maxStr;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setMinLen(String minStr) {
		this.minLen = minStr;
	}

	/**
	 * Sets only Min and Max; MinLen and MaxLen stay null.
	 */
	public RangeLimits(String min, String max) {
		super();
		this.min = min;
		this.max = max;
	}
}
