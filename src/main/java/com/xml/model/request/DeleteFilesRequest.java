/*
 * Builds a DeleteFiles request in which each FileEntry that is set is written as one File element
 * directly under DevInfo, with no wrapper element.
 */
package com.xml.model.request;

import app.config.model.FileEntry;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Deletes files on the printer:
 * &lt;DevInfo Action="DeleteFiles"&gt;&lt;File Name=".." Path=".." Location=".." Type=".."/&gt;...
 * &lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class DeleteFilesRequest extends XmlRequest {
    @ElementList(entry = "File", inline = true, required = false)
    private List<FileEntry> files;

    public DeleteFilesRequest() {
        super("DeleteFiles");
    }

    /**
     * Keeps the caller's list rather than a copy, so entries added before writing are sent too; a
     * null list writes no File element.
     */
    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }
}
