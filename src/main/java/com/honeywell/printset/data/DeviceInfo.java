/*
 * Mutable holder for a device's serial number, model and firmware strings, filled through the
 * two-argument constructor or through setters.
 */
package com.honeywell.printset.data;

public class DeviceInfo {
    private String serialNumber;
    private String model;
    private String firmware;

    public String getFirmware() {
        return firmware;
    }

    public String getModel() {
        return model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Leaves firmware null until setFirmware is called.
     */
    public DeviceInfo(String serialNumber, String model) {
        this.serialNumber = serialNumber;
        this.model = model;
    }

    /**
     * Leaves all three fields null.
     */
    public DeviceInfo() {
    }
}
