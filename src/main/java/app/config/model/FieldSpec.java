/*
 * Describes one Field of a specification: its name, display label, type, default, a
 * SaveIfNotGrayed flag and an optional Range element, plus a list of EnumerationItem entries.
 * Because strict is false, the reader skips XML attributes and elements that match no member.
 * Every member is optional, so any getter can return null.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Field", strict = false)
public class FieldSpec {

    @Attribute(name = "Name", required = false)
    private String name;

    @Attribute(name = "DisplayName", required = false)
    private String displayName;

    @Attribute(name = "Type", required = false)
    private String type;

    /**
     * Stored as raw text; nothing here converts it to a boolean.
     */
    @Attribute(name = "SaveIfNotGrayed", required = false)
    private String saveIfNotGrayed;

    @Element(name = "Range", required = false)
    private RangeLimits range;

    @Attribute(name = "Default", required = false)
    private String defaultValue;

    /**
     * No entry name is given, so each inline item is matched by the EnumerationItem type's own
     * root name.
     */
    @ElementList( inline = true, required = false)
    private List<EnumerationItem> values;

    public FieldSpec() {
    }


    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public RangeLimits getRange() {
        return range;
    }

    public String getSaveIfNotGrayed() {
        return saveIfNotGrayed;
    }

    public String getType() {
        return type;
    }

    public List<EnumerationItem> getValues() {
        return values;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(RangeLimits range) {
        this.range = range;
    }

    public void setSaveIfNotGrayed(String saveIfNotGrayed) {
        this.saveIfNotGrayed = saveIfNotGrayed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<EnumerationItem> values) {
        this.values = values;
    }


    /**
     * Leaves name, range and defaultValue null; callers that need them must set them through the
     * setters.
     */
    public FieldSpec(String displayName, String type, String saveIfNotGrayed, List<EnumerationItem> values) {
        this.displayName = displayName;
        this.type = type;
        this.saveIfNotGrayed = saveIfNotGrayed;
        this.values = values;
    }
}
