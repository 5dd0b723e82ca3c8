/*
 * Inline list of CommandOption entries under a DevInfo root.
 */
package com.xml.model.response;

import app.config.model.CommandOption;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "DevInfo")
public class OptionList extends XmlResponse {
    /**
     * Required by default, so reading a reply that has no entries fails; the field starts out null
     * until it is read or set.
     */
    @ElementList(name = "Option", inline = true)
    private List<CommandOption> options;

    public OptionList() {
    }

    public List<CommandOption> getOptions() {
        return options;
    }

    public void setOptions(List<CommandOption> options) {
        this.options = options;
    }

    /**
     * Passes version and status to XmlResponse and stores the caller's list itself rather than a
     * copy.
     */
    public OptionList(String version, String status, List<CommandOption> options) {
        super(version, status);
        this.options = options;
    }
}
