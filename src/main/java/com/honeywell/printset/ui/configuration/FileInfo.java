/*
 * Holds a file's name and size together as one simple value.
 */
package com.honeywell.printset.ui.configuration;

public class FileInfo {
    String name;
    long size;
    public FileInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
