/*
 * Maps a root element with optional Version and Name attributes and one optional Group child read
 * as a GroupSpec.
 */
package app.config.model;

/**
 * strict = false lets Simple XML skip elements and attributes that have no matching field instead
 * of failing.
 */
@org.simpleframework.xml.Root(strict = false)
public class GroupInfo {
    @org.simpleframework.xml.Element(name = "Group", required = false)
    private GroupSpec group;

    @org.simpleframework.xml.Attribute(name = "Version", required = false)
    private String version;
    @org.simpleframework.xml.Attribute(name = "Name", required = false)
    private String name;

    public GroupInfo() {
    }

    /**
     * Sets only the version; group and name stay null.
     */
    public GroupInfo(String version) {
        super();
        this.version = version;
    }

    /**
     * Sets all three fields, for building an instance in code.
     */
    public GroupInfo(GroupSpec group, String version, String name) {
        super();
        this.group = group;
        this.version = version;
        this.name = name;
    }

    public GroupSpec getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setGroup(GroupSpec group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
