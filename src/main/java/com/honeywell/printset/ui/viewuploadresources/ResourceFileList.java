/*
 * Wraps a list of FileEntry objects in a Serializable holder so ViewResourcesActivity can pass the
 * list to the upload screen as one Intent extra under "list_data".
 */
package com.honeywell.printset.ui.viewuploadresources;

import app.config.model.FileEntry;

import java.io.Serializable;
import java.util.List;

public class ResourceFileList implements Serializable {
    List<FileEntry> mListFileInfo;

    ResourceFileList(List<FileEntry> listFileInfo){
        this.mListFileInfo = listFileInfo;
    }

    public List<FileEntry> getListFileInfo() {
        return mListFileInfo;
    }

    public void setListFileInfo(List<FileEntry> mListFileInfo) {
        this.mListFileInfo = mListFileInfo;
    }
}
