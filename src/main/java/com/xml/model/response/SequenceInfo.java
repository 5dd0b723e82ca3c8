/*
 * Holds an optional Sequence attribute on a root with no fixed name. Setting strict to false lets
 * a read ignore extra content.
 */
package com.xml.model.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SequenceInfo extends XmlResponse {
    /**
     * This is an attribute, so it sits on the root element itself and is left out when null.
     */
    @Attribute(name = "Sequence", required = false)
    private String sequence;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }


}
