/*
 * Holds printer data shared across the app in one lazily created instance: four FileEntry lists,
 * the root of a SettingNode tree, a connection flag and a name. Setters replace whole values,
 * while getters hand back the stored lists themselves. clear resets only the four lists.
 * hasWirelessNode and findWirelessNode search the settings tree two levels deep for a wireless
 * node under a Communications node.
 */
package com.honeywell.printset.manager;

import app.config.model.FileEntry;
import app.settings.SettingNode;

import java.util.ArrayList;
import java.util.List;

public class PrinterInfoStore {

    private List<FileEntry> items;

    private List<FileEntry> secondaryItems;

    private List<FileEntry> pendingItems;

    private List<FileEntry> resultItems;

    private SettingNode root = new SettingNode();

    private boolean connected;

    private String name;

    private static PrinterInfoStore instance;

    public static PrinterInfoStore getInstance() {
        if (instance == null) {
            instance = new PrinterInfoStore();
        }
        return instance;
    }

    private PrinterInfoStore() {
        items = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        resultItems = new ArrayList<>();
    }

    /**
     * Appends to whichever pending list is currently stored.
     */
    public void addPendingItems(List<FileEntry> items) {
        pendingItems.addAll(items);
    }

    public boolean hasWirelessNode() {
        // Checks every top-level child named exactly "Communications", and returns true at the
        // first child of such a node whose name contains "Wireless".
        for (int i = 0; i < root._sons.size(); i++) {
            if (root._sons.get(i)._strName.equals("Communications")) {
                SettingNode node = root._sons.get(i);
                for (int j = 0; j < node._sons.size(); j++) {
                    if (node._sons.get(j)._strName.contains("Wireless")) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Runs the same search as hasWirelessNode but returns the first matching node, or null when
     * none matches.
     */
    public SettingNode findWirelessNode() {
        for (int i = 0; i < root._sons.size(); i++) {
            if (root._sons.get(i)._strName.equals("Communications")) {
                SettingNode node = root._sons.get(i);
                for (int j = 0; j < node._sons.size(); j++) {
                    if (node._sons.get(j)._strName.contains("Wireless")) {
                        return node._sons.get(j);
                    }
                }
            }
        }
        return null;
    }

    public List<FileEntry> getPendingItems() {
        // A null list, possible through setPendingItems, yields a new empty list that is not
        // stored. Otherwise the stored list itself is returned, so changes the caller makes affect
        // the store; the other list getters work the same way.
        return pendingItems == null ? new ArrayList<>() : pendingItems;
    }

    public List<FileEntry> getSecondaryItems() {
        return secondaryItems == null ? new ArrayList<>() : secondaryItems;
    }

    public List<FileEntry> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    public List<FileEntry> getResultItems() {
        return resultItems == null ? new ArrayList<>() : resultItems;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * root, connected and name keep their values.
     */
    public void clear() {
        this.items = new ArrayList<>();
        this.secondaryItems = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        this.resultItems = new ArrayList<>();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Replaces the tree that both wireless lookups search.
     */
    public void setRoot(SettingNode root) {
        this.root = root;
    }

    public void setPendingItems(List<FileEntry> pendingItems) {
        this.pendingItems = pendingItems;
    }

    public void setSecondaryItems(List<FileEntry> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public void setItems(List<FileEntry> items) {
        this.items = items;
    }

    public void setResultItems(List<FileEntry> resultItems) {
        this.resultItems = resultItems;
    }

    public void setName(String name) {
        this.name = name;
    }
}
