/*
 * Maps a File element with two required attributes whose XML names come from the field names name
 * and value, so renaming a field changes the XML that is expected.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "File")
public class FileEntry2 {

    @Attribute
    private String name;

    @Attribute
    private String value;

    public FileEntry2(String name, String value){
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No-argument constructor for the XML reader.
     */
    public FileEntry2(){

    }
}
