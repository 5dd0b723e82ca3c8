package com.xml.model.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Announces a file upload; the PACKET frames follow:
 * &lt;DevInfo Action="UploadFile"&gt;&lt;FilePath&gt;/dir/name&lt;/FilePath&gt;&lt;Size&gt;1234&lt;/Size&gt;
 * &lt;/DevInfo&gt;. Size is the whole file in bytes.
 */
@Root(name = "DevInfo")
@Order(elements = {"FilePath", "Size"})
public class UploadRequest extends XmlRequest {
    @Element(name = "FilePath", required = false)
    private String path;

    @Element(name = "Size")
    private long fileSize;

    public UploadRequest() {
        super("UploadFile");
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
