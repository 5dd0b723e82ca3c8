/*
 * Timeouts in milliseconds: GATT_TIMEOUT_MS for each setup step and write, LONG_TIMEOUT_MS for
 * disconnect.
 */
package cytarex.ble.connect.bleutil;

class BleTimeouts {

    static final int GATT_TIMEOUT_MS =5000;
    static final int LONG_TIMEOUT_MS = 6000;
}
