/*
 * Error reply with optional Message, ResourceName and Path elements. Setting strict to false lets
 * a read skip extra elements or attributes instead of failing. No root name is fixed here.
 */
package com.xml.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ErrorInfo extends XmlResponse {
    @Element(name = "Message", required = false)
    private String message;
    @Element(name = "ResourceName", required = false)
    private String resourceName;

    @Element(name = "Path", required = false)
    private String path;

    public ErrorInfo() {

    }
    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Fills in only the resource name and path; message stays null and, being optional, is left
     * out when the reply is written.
     */
    public ErrorInfo(String name, String path) {
        this.resourceName = name;
        this.path = path;
    }
}
