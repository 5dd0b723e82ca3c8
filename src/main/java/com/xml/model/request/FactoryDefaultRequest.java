/*
 * Builds a FactoryDefault request from OptionDef entries, each written as one Option element
 * straight under DevInfo, in list order.
 */
package com.xml.model.request;

import app.config.model.OptionDef;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Restores the chosen parts, one Option per command:
 * &lt;DevInfo Action="FactoryDefault"&gt;&lt;Option&gt;cmd&lt;/Option&gt;...&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class FactoryDefaultRequest extends XmlRequest {
    @ElementList(entry = "Option", inline = true, required = false)
    private List<OptionDef> options;

    public FactoryDefaultRequest() {
        super("FactoryDefault");
    }

    /**
     * Keeps the caller's list, not a copy; with a null or empty list only the Action attribute is
     * written.
     */
    public void setOptions(List<OptionDef> options) {
        this.options = options;
    }
}
