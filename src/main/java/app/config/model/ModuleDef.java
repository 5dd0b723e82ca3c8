/*
 * Maps a Module element with required Name and CMD attributes and an optional DisplayName. It
 * implements Serializable, so instances can also go through Java serialization. The fields Name
 * and CMD keep their upper-case spelling, which the accessors follow.
 */
package app.config.model;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Module")
public class ModuleDef implements Serializable {

    @Attribute(name = "DisplayName", required = false)
    private String displayName;

    @Attribute(name = "Name")
    private String Name;

    @Attribute(name = "CMD")
    private String CMD;

    public ModuleDef() {
        //Nothing to do
    }

    public String getCMD() {
        return CMD;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return Name;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Leaves displayName null, so the DisplayName attribute stays unset.
     */
    public ModuleDef(String name, String CMD){
        this.Name = name;
        this.CMD = CMD;
    }

}
