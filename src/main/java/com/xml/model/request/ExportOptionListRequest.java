package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the export choices: &lt;DevInfo Action="ExportOptionList"/&gt;.
 */
@Root(name = "DevInfo")
public class ExportOptionListRequest extends XmlRequest {

    public ExportOptionListRequest() {
        super("ExportOptionList");
    }
}
