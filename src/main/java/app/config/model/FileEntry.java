package app.config.model;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One file on the printer, written as &lt;File Name=".." Path=".." Location=".." Type=".."/&gt;.
 * GetFiles replies list these, DeleteFiles requests send them back, and the screens keep them in
 * lists passed between activities, hence Serializable. All attributes are optional, so an absent
 * one reads as null and a null one is left out on write.
 */
@Root(name = "File", strict = false)
public class FileEntry implements Serializable {
    @Attribute(name = "Name", required = false)
    private String name;

    /**
     * Full path on the printer, e.g. "/home/user/fonts/Arial.ttf".
     */
    @Attribute(name = "Path", required = false)
    private String path;

    /**
     * "Resident" for built-in files, "Non Resident" for files that were uploaded.
     */
    @Attribute(name = "Location", required = false)
    private String location;

    @Attribute(name = "Type", required = false)
    private String type;

    public FileEntry() {
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(String type) {
        this.type = type;
    }
}
