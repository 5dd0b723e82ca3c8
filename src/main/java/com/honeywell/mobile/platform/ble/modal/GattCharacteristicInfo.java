/*
 * Describes one characteristic by a lookup key plus service and characteristic UUIDs held as
 * strings. DeviceConnection uses only the key to find the registry entry. It then parses that
 * entry's UUID strings with UUID.fromString, so they must be in standard UUID text form.
 */
package com.honeywell.mobile.platform.ble.modal;

/**
 * BLE data information: key, service UUID, characteristic UUID and whether it is notifiable.
 */
public class GattCharacteristicInfo {
    private String key;
    private String serviceUuid;
    private String characteristicUuid;
    /**
     * Stored and returned only; DeviceConnection does not check it before enabling notifications.
     */
    private boolean notifiable;

    /**
     * Construct an GattCharacteristicInfo
     */
    public GattCharacteristicInfo(String key, String serviceUuid, String characteristicUuid, boolean notifiable) {
        this.key = key;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.notifiable = notifiable;
    }

    public String getKey() {
        return key;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }
}
