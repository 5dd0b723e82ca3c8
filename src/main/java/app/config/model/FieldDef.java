/*
 * Maps a Simple XML Field element whose Name attribute is required and whose optional text body is
 * the value.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Field")
public class FieldDef {

    @Attribute(name = "Name")
    private String name;

    @Text(required = false)
    private String value;

    public FieldDef(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Lets the XML reader create an instance before it sets the annotated fields.
     */
    public FieldDef(){

    }

    public FieldDef(String name) {
        this.name = name;
    }
}
