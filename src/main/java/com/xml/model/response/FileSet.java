package com.xml.model.response;

import app.config.model.FileEntry;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "DevInfo")
public class FileSet extends XmlResponse {
    /**
     * Inline list: File entries sit directly under DevInfo. A reply without any (a type of which
     * the printer holds no files) leaves it empty.
     */
    @ElementList(inline = true, name = "File", required = false)
    private List<FileEntry> files = new ArrayList<>();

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
