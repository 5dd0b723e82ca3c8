package com.honeywell.printset.common;

import app.settings.SettingNode;

/**
 * Hands settings nodes between the settings screens: the node a new page opens on, and the parent
 * whose choices the chooser lists.
 */
public class NodeHolder {
    public static SettingNode node;
    public static SettingNode parent;
}
