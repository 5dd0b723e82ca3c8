/*
 * Holds one integer, written as the optional id attribute of whatever element contains this
 * object.
 */
package app.config.model;

import org.simpleframework.xml.Attribute;

public class IdValue {

    @Attribute(name = "id", required = false)
    private int id;

    public IdValue(int id){
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
