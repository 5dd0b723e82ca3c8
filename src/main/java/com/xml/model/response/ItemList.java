/*
 * Optional inline list of OptionCommandEntry items under a DevInfo root, with plain accessors.
 */
package com.xml.model.response;

import app.config.model.OptionCommandEntry;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "DevInfo")
public class ItemList extends XmlResponse {
    /**
     * No name is given, so entry naming is left to the framework and OptionCommandEntry's own
     * mapping; an absent list leaves items null.
     */
    @ElementList(inline = true, required = false)
    private List<OptionCommandEntry> items;

    public List<OptionCommandEntry> getItems() {
        return items;
    }

    public void setItems(List<OptionCommandEntry> items) {
        this.items = items;
    }
}
