package com.xml.model.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Base of every DevInfo reply: the Action, Version and Status attributes of the root, as in
 * &lt;DevInfo Action="GetConfig" Version="1.0" Status="OK"&gt;...&lt;/DevInfo&gt;.
 *
 * <p>Simple does not inherit @Root, so each subclass names its own root and strictness. This
 * class itself is read for replies whose body the app ignores (SetConfig, UploadFile and so on),
 * hence strict = false: unmapped children and attributes are skipped.
 */
@Root(name = "DevInfo", strict = false)
public class XmlResponse {
    /**
     * The action the reply answers, e.g. "SystemInfo" or "ACK_PACKET".
     */
    @Attribute(name = "Action", required = false)
    protected String action;

    @Attribute(name = "Version", required = false)
    protected String version;

    /**
     * "OK" on success, otherwise an error code such as "ERR001".
     */
    @Attribute(name = "Status", required = false)
    protected String status;

    public XmlResponse() {
    }

    public XmlResponse(String version) {
        this.version = version;
    }

    public XmlResponse(String version, String status) {
        this.version = version;
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
