/*
 * Two enums: printer online/offline state and connection transport type.
 */
package com.honeywell.printset.consts;

public class PrinterEnums {
    public enum PrinterState {
        ONLINE,
        OFFLINE
    }
    public enum ConnectionType {
        BLUETOOTH,
        BLE,
        WIFI
    }
}
