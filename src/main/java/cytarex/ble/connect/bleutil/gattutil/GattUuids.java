/*
 * Holds the UUID strings and requested MTU that GattUtil uses to locate the service, its
 * characteristics and the configuration descriptor. Its helpers turn these strings into UUID
 * objects, and GattCallback uses them to match incoming events against the characteristics,
 * comparing as strings while ignoring case.
 */
package cytarex.ble.connect.bleutil.gattutil;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cytarex.util.Logger;

import java.util.UUID;

/**
 * BLE UUIDs and helpers for matching them.
 */
class GattUuids {
    
    // MTU
    static final int MTU_SIZE = 512;
    
    static final String SERVICE_UUID = "F000C0E0-0451-4000-B000-000000000000";
    
    static final String WRITE_CHARACTERISTIC_UUID = "F000C0E0-0451-4000-B000-000000000000";

	static final String  NOTIFY_CHARACTERISTIC1_UUID = "F000C0E1-0451-4000-B000-000000000000";
	static final String  NOTIFY_CHARACTERISTIC1_UUID_ALIAS = "F000C0E1-0451-4000-B000-000000000000";
    
    static final String NOTIFY_CHARACTERISTIC2_UUID = "F000C0E4-0451-4000-B000-000000000000";
    
    // Client characteristic configuration descriptor
    static final String DESCRIPTOR_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    
    /**
     * UUID.toString() yields lower-case hex while the constants are upper case, so
     * equalsIgnoreCase is what lets them match; null or empty input is logged and yields false.
     */
    static boolean matchesCharacteristicUuid(BluetoothGattCharacteristic characteristic, String uuidString) {
        if (characteristic == null || uuidString == null || uuidString.isEmpty()) {
            Logger.logError(" failed");
            return false;
        }
        UUID uuid = characteristic.getUuid();
        if (uuid == null) {
            Logger.logError(" failed");
            return false;
        }
        return uuid.toString().equalsIgnoreCase(uuidString);
    }
    
    /**
     * Compares the UUID of the descriptor's owning characteristic rather than the descriptor's
     * own, so callers pass a characteristic UUID to learn whose descriptor was written.
     */
    static boolean matchesDescriptorUuid(BluetoothGattDescriptor descriptor, String uuidString) {
        if (descriptor == null || uuidString == null || uuidString.isEmpty()) {
            Logger.logError("failed");
            return false;
        }
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (characteristic == null) {
            Logger.logError("failed");
            return false;
        }
        UUID uuid = characteristic.getUuid();
        if (uuid == null) {
            Logger.logError("failed");
            return false;
        }
        return uuid.toString().equalsIgnoreCase(uuidString);
    }
    
    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string instead of returning
     * null, so null comes back only for null input.
     */
    static UUID toUuid(String uuidString) {
        return uuidString == null ? null : UUID.fromString(uuidString);
    }
}
