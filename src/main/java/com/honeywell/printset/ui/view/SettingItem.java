package com.honeywell.printset.ui.view;

import android.widget.EditText;
import android.widget.TextView;

import app.settings.SettingNode;

/**
 * The views of one setting row on a settings page: the setting's node, its label and either a text
 * field (typed values) or a value text (choices picked from a list). The row's value is what the
 * user currently sees, which the page compares with the node's value to find changes.
 */
public class SettingItem {
    public final SettingNode node;
    public final TextView label;
    /**
     * Null for a choice row.
     */
    public final EditText editText;
    /**
     * Null for a text row.
     */
    public final TextView valueView;

    public SettingItem(SettingNode node, TextView label, EditText editText, TextView valueView) {
        this.node = node;
        this.label = label;
        this.editText = editText;
        this.valueView = valueView;
    }

    private TextView getValueView() {
        return editText != null ? editText : valueView;
    }

    public String getValue() {
        return getValueView().getText().toString();
    }

    public void setValue(String value) {
        getValueView().setText(value);
    }

    /**
     * Sets the value shown after another row's value, such as AM or PM after a time.
     */
    public void setSuffix(String suffix) {
        setValue(suffix);
    }

    /**
     * A text row can be edited while its field is enabled. A choice row always can, since its
     * value comes from the chooser.
     */
    public boolean isEditable() {
        return editText == null || editText.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        if (label != null) {
            label.setEnabled(enabled);
        }
        getValueView().setEnabled(enabled);
    }

    public void setTextColor(int color) {
        getValueView().setTextColor(color);
    }
}
