/*
 * Holds one printer entry: display name, address, label, connection type, printer state, either a
 * Bluetooth device or a Wi-Fi device record, and an enabled flag. Callers fill it through the
 * five-argument constructor or the setters and read it back through the getters. No method
 * validates the fields or keeps them consistent with each other.
 */
package com.honeywell.printset.data;

import android.bluetooth.BluetoothDevice;

import cytarex.wifi.SearchWifiAdapter;

import com.honeywell.printset.consts.PrinterEnums;

public class PrinterConnection {
    private String name;
    private String address;
    /**
     * Null unless setDevice is called, because neither constructor sets it.
     */
    private BluetoothDevice device;
    private PrinterEnums.ConnectionType type;
    private PrinterEnums.PrinterState option;
    /**
     * Wi-Fi counterpart of device, and likewise null until setModel is called.
     */
    private SearchWifiAdapter.WifiDevice model;
    private String label;

    /**
     * Starts true, so a new entry is enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public String getName() {
        return this.name;
    }

    public PrinterEnums.PrinterState getOption() {
        return option;
    }

    public String getLabel() {
        return label;
    }

    public PrinterEnums.ConnectionType getType() {
        return this.type;
    }

    public SearchWifiAdapter.WifiDevice getModel() {
        return this.model;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption(PrinterEnums.PrinterState option) {
        this.option = option;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(PrinterEnums.ConnectionType type) {
        this.type = type;
    }

    public void setModel(SearchWifiAdapter.WifiDevice model) {
        this.model = model;
    }

    /**
     * Leaves device and model null and enabled true.
     */
    public PrinterConnection(String name, String address, PrinterEnums.ConnectionType type, PrinterEnums.PrinterState option, String label) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.option = option;
        this.label = label;
    }

    public PrinterConnection() { }
}
