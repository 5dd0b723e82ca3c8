/*
 * Maps a device's DevInfo reply into thirty-six optional string fields covering battery, network
 * addresses, memory, firmware and printer details. Each field is bound to a fixed element name, so
 * renaming a Java field leaves the XML unchanged, while editing a name string changes which
 * element is bound. Values are kept as raw text, and the accessors do no parsing or checking. An
 * element missing from the reply leaves its field null, and a null field is left out when writing.
 */
package com.xml.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * Most replies in this package share the DevInfo root name, so the root alone does not say which
 * class fits; the caller chooses the class to read into. The default strict mode applies, so a
 * child element that neither this class nor XmlResponse maps makes the read fail.
 */
@Root(name = "DevInfo")
public class DeviceInfo extends XmlResponse implements Serializable {
    /**
     * Battery readings stay strings even when they look numeric; the unit and format are whatever
     * the device sent, and callers must parse them and handle null.
     */
    @Element(name = "BatteryChargingCycle", required = false)
    private String batteryChargingCycle;
    @Element(name = "BatteryHealth", required = false)
    private String batteryHealth;
    @Element(name = "BatteryLifePercent", required = false)
    private String batteryLifePercent;
    /**
     * The name must match the reply letter for letter, including the mixed-case "MFday" ending,
     * because XML names are case-sensitive.
     */
    @Element(name = "BatteryMFday", required = false)
    private String batteryMFday;
    @Element(name = "BatteryPartNumber", required = false)
    private String batteryPartNumber;
    @Element(name = "BatterySerialNumber", required = false)
    private String batterySerialNumber;
    @Element(name = "BatteryTemperature", required = false)
    private String batteryTemperature;
    @Element(name = "BatteryUsage", required = false)
    private String batteryUsage;
    @Element(name = "BatteryVoltage", required = false)
    private String batteryVoltage;
    /**
     * MAC address fields here and below keep the text exactly as sent; no format is checked or
     * normalized.
     */
    @Element(name = "BleMACAddress", required = false)
    private String bleMACAddress;
    @Element(name = "BluetoothMACAddress", required = false)
    private String bluetoothMACAddress;
    @Element(name = "CommandLanguage", required = false)
    private String commandLanguage;
    /**
     * The size is kept as text; converting it to a number is left to callers, who must cope with a
     * null or non-numeric value.
     */
    @Element(name = "DataPacketSize", required = false)
    private String dataPacketSize;
    @Element(name = "EthernetMACAddress", required = false)
    private String ethernetMACAddress;
    @Element(name = "FirmwareVersion", required = false)
    private String firmwareVersion;
    /**
     * Flash and RAM memory figures stay as text in whatever units the device reports.
     */
    @Element(name = "FlashAvailableMemInfo", required = false)
    private String flashAvailableMemInfo;
    @Element(name = "FlashUsedMemInfo", required = false)
    private String flashUsedMemInfo;
    @Element(name = "HardwarePlatform", required = false)
    private String hardwarePlatform;
    /**
     * The XML name HCDVersion binds to the field hcdVersion; only the name string in the
     * annotation decides the wire name.
     */
    @Element(name = "HCDVersion", required = false)
    private String hcdVersion;
    @Element(name = "ModelName", required = false)
    private String modelName;
    @Element(name = "PartNumber", required = false)
    private String partNumber;
    @Element(name = "PrintHeadResolution", required = false)
    private String printHeadResolution;
    /**
     * This path, the image path below and usbPid have no getter or setter, so they are read and
     * written only through their field mappings.
     */
    @Element(name = "PrinterIconPath", required = false)
    private String printerIconPath;
    @Element(name = "PrinterImagePath", required = false)
    private String printerImagePath;
    @Element(name = "PrinterMileage", required = false)
    private String printerMileage;
    @Element(name = "PrinterName", required = false)
    private String printerName;
    @Element(name = "PrinterStatus", required = false)
    private String printerStatus;
    @Element(name = "RAMAvailableMemInfo", required = false)
    private String ramAvailableMemInfo;
    @Element(name = "RAMUsedMemInfo", required = false)
    private String ramUsedMemInfo;
    @Element(name = "SerialNumber", required = false)
    private String serialNumber;
    @Element(name = "SerialPort1", required = false)
    private String serialPort1;
    /**
     * The capability flags are strings, not booleans, so callers compare text, and an absent flag
     * reads as null rather than false.
     */
    @Element(name = "SupportsBootloaderUpgrade", required = false)
    private String supportsBootloaderUpgrade;
    @Element(name = "SupportsFirmwareUpgrade", required = false)
    private String supportsFirmwareUpgrade;
    @Element(name = "SupportsVerifier", required = false)
    private String supportsVerifier;
    @Element(name = "USBPid", required = false)
    private String usbPid;
    @Element(name = "WifiMACAddress", required = false)
    private String wifiMACAddress;


    /**
     * No-argument constructor the framework uses to create the object on read before it fills in
     * the fields.
     */
    public DeviceInfo() {

    }

    /**
     * Each getter returns the stored value with no default, so any of them can return null when
     * the element was missing.
     */
    public String getBatteryChargingCycle() {
        return batteryChargingCycle;
    }

    public String getBatteryHealth() {
        return batteryHealth;
    }

    public String getBatteryLifePercent() {
        return batteryLifePercent;
    }

    public String getBatteryMFday() {
        return batteryMFday;
    }

    public String getBatteryPartNumber() {
        return batteryPartNumber;
    }

    public String getBatterySerialNumber() {
        return batterySerialNumber;
    }

    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public String getBatteryUsage() {
        return batteryUsage;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getBleMACAddress() {
        return bleMACAddress;
    }

    public String getBluetoothMACAddress() {
        return bluetoothMACAddress;
    }

    public String getCommandLanguage() {
        return commandLanguage;
    }

    public String getDataPacketSize() {
        return dataPacketSize;
    }

    public String getEthernetMACAddress() {
        return ethernetMACAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFlashAvailableMemInfo() {
        return flashAvailableMemInfo;
    }

    public String getFlashUsedMemInfo() {
        return flashUsedMemInfo;
    }

    public String getHardwarePlatform() {
        return hardwarePlatform;
    }

    public String getHcdVersion() {
        return hcdVersion;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPrintHeadResolution() {
        return printHeadResolution;
    }

    public String getPrinterMileage() {
        return printerMileage;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getPrinterStatus() {
        return printerStatus;
    }

    public String getRamAvailableMemInfo() {
        return ramAvailableMemInfo;
    }

    public String getRamUsedMemInfo() {
        return ramUsedMemInfo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSerialPort1() {
        return serialPort1;
    }

    public String getSupportsBootloaderUpgrade() {
        return supportsBootloaderUpgrade;
    }

    public String getSupportsFirmwareUpgrade() {
        return supportsFirmwareUpgrade;
    }

    public String getSupportsVerifier() {
        return supportsVerifier;
    }

    public String getWifiMACAddress() {
        return wifiMACAddress;
    }

    /**
     * Each setter stores the value as given and accepts null; a null value drops that element from
     * the next write.
     */
    public void setBatteryChargingCycle(String batteryChargingCycle) {
        this.batteryChargingCycle = batteryChargingCycle;
    }

    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public void setBatteryLifePercent(String batteryLifePercent) {
        this.batteryLifePercent = batteryLifePercent;
    }

    public void setBatteryMFday(String batteryMFday) {
        this.batteryMFday = batteryMFday;
    }

    public void setBatteryPartNumber(String batteryPartNumber) {
        this.batteryPartNumber = batteryPartNumber;
    }

    public void setBatterySerialNumber(String batterySerialNumber) {
        this.batterySerialNumber = batterySerialNumber;
    }

    public void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public void setBatteryUsage(String batteryUsage) {
        this.batteryUsage = batteryUsage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setBleMACAddress(String bleMACAddress) {
        this.bleMACAddress = bleMACAddress;
    }

    public void setBluetoothMACAddress(String bluetoothMACAddress) {
        this.bluetoothMACAddress = bluetoothMACAddress;
    }

    public void setCommandLanguage(String commandLanguage) {
        this.commandLanguage = commandLanguage;
    }

    public void setDataPacketSize(String dataPacketSize) {
        this.dataPacketSize = dataPacketSize;
    }

    public void setEthernetMACAddress(String ethernetMACAddress) {
        this.ethernetMACAddress = ethernetMACAddress;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFlashAvailableMemInfo(String flashAvailableMemInfo) {
        this.flashAvailableMemInfo = flashAvailableMemInfo;
    }

    public void setFlashUsedMemInfo(String flashUsedMemInfo) {
        this.flashUsedMemInfo = flashUsedMemInfo;
    }

    public void setHardwarePlatform(String hardwarePlatform) {
        this.hardwarePlatform = hardwarePlatform;
    }

    public void setHcdVersion(String hcdVersion) {
        this.hcdVersion = hcdVersion;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPrintHeadResolution(String printHeadResolution) {
        this.printHeadResolution = printHeadResolution;
    }

    public void setPrinterMileage(String printerMileage) {
        this.printerMileage = printerMileage;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public void setPrinterStatus(String printerStatus) {
        this.printerStatus = printerStatus;
    }

    public void setRamAvailableMemInfo(String ramAvailableMemInfo) {
        this.ramAvailableMemInfo = ramAvailableMemInfo;
    }

    public void setRamUsedMemInfo(String ramUsedMemInfo) {
        this.ramUsedMemInfo = ramUsedMemInfo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSerialPort1(String serialPort1) {
        this.serialPort1 = serialPort1;
    }

    public void setSupportsBootloaderUpgrade(String supportsBootloaderUpgrade) {
        this.supportsBootloaderUpgrade = supportsBootloaderUpgrade;
    }

    public void setSupportsFirmwareUpgrade(String supportsFirmwareUpgrade) {
        this.supportsFirmwareUpgrade = supportsFirmwareUpgrade;
    }

    public void setSupportsVerifier(String supportsVerifier) {
        this.supportsVerifier = supportsVerifier;
    }

    public void setWifiMACAddress(String wifiMACAddress) {
        this.wifiMACAddress = wifiMACAddress;
    }
}
