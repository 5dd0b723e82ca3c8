/*
 * Carries the text content of the DevInfo element as a single string. Setting strict to false lets
 * a read tolerate extra content. The constructors pass the optional version and status on to
 * XmlResponse.
 */
package com.xml.model.response;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "DevInfo", strict = false)
public class ValueHolder extends XmlResponse {
    /**
     * Maps the root's own text content, not a child element; being optional, a read without text
     * does not fail.
     */
    @Text(required = false)
    private String text;

    public ValueHolder() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets only the text; version and status keep the XmlResponse defaults.
     */
    public ValueHolder(String text) {

        this.text = text;
    }

    public ValueHolder(String version, String text) {
        super(version);
        this.text = text;
    }

    public ValueHolder(String version, String status, String text) {
        super(version, status);
        this.text = text;
    }
}
