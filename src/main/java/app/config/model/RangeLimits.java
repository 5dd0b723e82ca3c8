package app.config.model;

/**
 * Defines RangeLimits element which includes the maxima and minima of the
 * Range object
 * 
 */
@l2.o_2(name = "Range")
public class RangeLimits {
	/**
	 * Length limits and value limits are separate pairs, all kept as unparsed strings; this class
	 * does not check that min stays below max.
	 */
	@l2.a_2(name = "MinLen", required = false)
	private String minLen;
	@l2.a_2(name = "MaxLen", required = false)
	private String maxLen;
	@l2.a_2(name = "Min", required = false)
	private String min;
	@l2.a_2(name = "Max", required = false)
	private String max;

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
	 * Sets only min and max; minLen and maxLen stay null.
	 */
	public RangeLimits(String min, String max) {
		super();
		this.min = min;
		this.max = max;
	}
}
