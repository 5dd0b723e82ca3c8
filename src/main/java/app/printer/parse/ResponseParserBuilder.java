/*
 * Builds an XmlResponseParser preset with a response class.
 */
package app.printer.parse;

import com.xml.model.response.XmlResponse;

/**
 * 解析器构建器
 */
public class ResponseParserBuilder {
    /**
     * Kept between calls, so a build without a new withResponseClass reuses the last class.
     */
    private Class<? extends XmlResponse> responseClass;

    /**
     * Returns a new parser on each call.
     */
    public XmlResponseParser build() {
        XmlResponseParser parser = new XmlResponseParser();
        parser.setResponseClass(responseClass);
        return parser;
    }

    public ResponseParserBuilder withResponseClass(Class<? extends XmlResponse> responseClass) {
        this.responseClass = responseClass;
        return this;
    }
}
