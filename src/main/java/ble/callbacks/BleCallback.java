package ble.callbacks;

/**
 * Common type of the BLE listeners in this package; each sub-interface adds its one callback.
 */
public interface BleCallback {
}
