/*
 * Reports a language as an attribute on the DevInfo root rather than as a child element. The
 * constructors pass the optional version and status on to XmlResponse.
 */
package com.xml.model.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class LanguageInfo extends XmlResponse {
    /**
     * This is an attribute, written as Language="..." on the DevInfo element itself, and left out
     * when the value is null.
     */
    @Attribute(name = "Language", required = false)
    private String language;


    public LanguageInfo() {

    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Sets only the language; version and status stay at the XmlResponse defaults.
     */
    public LanguageInfo(String language) {

        this.language = language;
    }

    public LanguageInfo(String version, String language) {
        super(version);
        this.language = language;
    }

    public LanguageInfo(String version, String status, String language) {
        super(version, status);
        this.language = language;
    }
}
