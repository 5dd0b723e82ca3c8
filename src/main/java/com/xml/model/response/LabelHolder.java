/*
 * Wraps one optional VerificationInfo as a lowercase label element of a DevInfo reply. The
 * constructors follow the version, status and payload pattern.
 */
package com.xml.model.response;

import app.config.model.VerificationInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DevInfo")
public class LabelHolder extends XmlResponse {
    /**
     * The element name is the lowercase "label", unlike the capitalized names elsewhere; XML names
     * are case-sensitive, so a child spelled Label does not bind here.
     */
    @Element(name = "label", required = false)
    private VerificationInfo label;

    public LabelHolder(VerificationInfo label) {
        this.label = label;
    }

    public VerificationInfo getLabel() {
        return label;
    }

    public void setLabel(VerificationInfo label) {
        this.label = label;
    }

    public LabelHolder(String version, VerificationInfo label) {
        super(version);
        this.label = label;
    }

    public LabelHolder(String version, String status, VerificationInfo label) {
        super(version, status);
        this.label = label;
    }

    /**
     * No-argument constructor for the framework; it leaves label null until a read fills it in.
     */
    public LabelHolder()
    {}
}
