package com.xml.model.request;

import org.simpleframework.xml.Root;

/**
 * Asks which resource types can be uploaded: &lt;DevInfo Action="GetResourceType"/&gt;.
 */
@Root(name = "DevInfo")
public class GetResourceTypeRequest extends XmlRequest {

    public GetResourceTypeRequest() {
        super("GetResourceType");
    }
}
