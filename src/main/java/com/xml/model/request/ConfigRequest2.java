package com.xml.model.request;

import app.config.model.FieldDef;
import app.config.model.GroupDef;
import app.config.model.GroupNode;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

/**
 * GetConfig or SetConfig built from a GroupNode chain (one field and one nested group per level):
 * &lt;DevInfo Action="GetConfig"&gt;&lt;Group Name="Printer Settings"&gt;&lt;Group Name="Printing"&gt;...
 * &lt;Field Name="Print Method"&gt;&lt;/Field&gt;...&lt;/Group&gt;&lt;/DevInfo&gt;.
 */
@Root(name = "DevInfo")
public class ConfigRequest2 extends XmlRequest {

    public ConfigRequest2() {
    }

    /**
     * Copies the chain into the Group tree; later changes to the chain are not seen.
     */
    public void setGroup(GroupNode group) {
        this.group = toGroupDef(group);
    }

    private static GroupDef toGroupDef(GroupNode source) {
        if (source == null) {
            return null;
        }
        GroupDef def = new GroupDef();
        def.setName(source.getName());
        if (source.getField() != null) {
            List<FieldDef> fields = new ArrayList<>();
            fields.add(source.getField());
            def.setFields(fields);
        }
        if (source.getGroup() != null) {
            List<GroupDef> groups = new ArrayList<>();
            groups.add(toGroupDef(source.getGroup()));
            def.setGroups(groups);
        }
        return def;
    }
}
