/*
 * Notified when the Bluetooth adapter finishes turning on or off.
 */
package com.honeywell.printset.viabluetooth;

public interface BluetoothStateListener {
    void onAdapterTurnedOn();
    void onAdapterTurnedOff();
}
