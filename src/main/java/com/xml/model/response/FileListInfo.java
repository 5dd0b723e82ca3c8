/*
 * Lists FileDef entries inline under a DevInfo root. The constructors store the list and pass the
 * optional version and status on to XmlResponse.
 */
package com.xml.model.response;

import app.config.model.FileDef;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "DevInfo")
public class FileListInfo extends XmlResponse {
    /**
     * Optional and with no initial value, so a reply with no entries leaves files null rather than
     * empty; callers must check before iterating.
     */
    @ElementList(inline = true, name = "File", required = false)
    private List<FileDef> files;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up in this reply.
     */
    public FileListInfo(List<FileDef> files) {
        this.files = files;
    }

    public List<FileDef> getFiles() {
        return files;
    }

    public void setFiles(List<FileDef> files) {
        this.files = files;
    }

    public FileListInfo(String version, List<FileDef> files) {
        super(version);
        this.files = files;
    }

    public FileListInfo(String version, String status, List<FileDef> files) {
        super(version, status);
        this.files = files;
    }

    public FileListInfo()
    {

    }
}
