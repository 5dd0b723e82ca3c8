package com.xml.model.response;

import app.config.model.FileEntry;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "DevInfo")
public class FileSet extends XmlResponse {
    /**
     * Required inline list: File entries sit directly under DevInfo, and a null list cannot be
     * written.
     */
    @ElementList(inline = true, name = "File")
    private List<FileEntry> files;

    public FileSet(String version, String staus, List<FileEntry> files) {
        super(version, staus);
        this.files = files;
    }

    public FileSet() {

    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }
}
