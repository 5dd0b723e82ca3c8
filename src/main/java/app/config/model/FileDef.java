/*
 * Maps a File element with optional Resource and Type attributes, both kept as plain strings.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "File")
public class FileDef {

    @Attribute(name = "Resource", required = false)
    private String resource;

    @Attribute(name = "Type", required = false)
    private String type;

    /**
     * Gives the XML reader a constructor it can call before it sets the attributes.
     */
    public FileDef() {
        //Nothing to do
    }

    public String getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fills both attributes directly; either may be null because neither attribute is required.
     */
    public FileDef(String resource, String type) {
        this.resource = resource;
        this.type = type;
    }
}
