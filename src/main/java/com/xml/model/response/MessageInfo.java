/*
 * Reply with an optional Message text element. No root annotation is declared, so root naming is
 * left to XmlResponse or the framework's defaults.
 */
package com.xml.model.response;

import org.simpleframework.xml.Element;

public class MessageInfo extends XmlResponse {
    @Element(name = "Message", required = false)
    private String message;

    public MessageInfo() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets only the message; version and status keep the values from XmlResponse's no-argument
     * constructor.
     */
    public MessageInfo(String message) {

        this.message = message;
    }

    public MessageInfo(String version, String message) {
        super(version);
        this.message = message;
    }

    public MessageInfo(String version, String status, String message) {
        super(version, status);
        this.message = message;
    }
}
