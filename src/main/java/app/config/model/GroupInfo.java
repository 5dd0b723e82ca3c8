package app.config.model;

/**
 * Declared with strict = false, and every member is optional.
 */
@l2.o_2(strict = false)
public class GroupInfo {
    @l2.d_2(name = "Group", required = false)
    private GroupSpec group;

    @l2.a_2(name = "Version", required = false)
    private String version;
    @l2.a_2(name = "Name", required = false)
    private String name;

    public GroupInfo() {
    }

    /**
     * Sets only version; group and name stay null.
     */
    public GroupInfo(String version) {
        super();
        this.version = version;
    }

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
