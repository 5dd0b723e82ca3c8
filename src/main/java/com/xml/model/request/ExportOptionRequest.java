/*
 * Builds an ExportOption request whose OptionValue list is written as Option elements straight
 * under DevInfo, in list order.
 */
package com.xml.model.request;

import app.config.model.OptionValue;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Exports the chosen items, one Option per command:
 * &lt;DevInfo Action="ExportOption"&gt;&lt;Option&gt;cmd&lt;/Option&gt;...&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class ExportOptionRequest extends XmlRequest {
    @ElementList(entry = "Option", inline = true, required = false)
    private List<OptionValue> options;

    public ExportOptionRequest() {
        super("ExportOption");
    }

    /**
     * Stores the list itself, so entries added before writing are sent too; a null or empty list
     * leaves only the bare Action.
     */
    public void setOptions(List<OptionValue> options) {
        this.options = options;
    }
}
