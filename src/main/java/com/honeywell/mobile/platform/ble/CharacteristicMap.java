/*
 * Looks up GATT characteristic descriptions by a short role key such as "notify", "write" or
 * "read". An instance holds either three built-in entries or a map the caller supplies. An unknown
 * key returns null, as HashMap.get does.
 */
package com.honeywell.mobile.platform.ble;

import androidx.annotation.NonNull;

import com.honeywell.mobile.platform.ble.modal.GattCharacteristicInfo;

import java.util.HashMap;

public class CharacteristicMap {
    public static String CCC_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    private HashMap<String, GattCharacteristicInfo> characteristics = new HashMap<>();

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to it show up in lookups;
     * the field's initial empty map is discarded.
     */
    public CharacteristicMap(@NonNull HashMap<String, GattCharacteristicInfo> characteristics){
        this.characteristics = characteristics;
    }

    /**
     * All three entries share the same second argument, and "notify" and "read" also share the
     * same third one, differing only in the final flag.
     */
    public CharacteristicMap(){
        characteristics.put("notify", new
                GattCharacteristicInfo( "notify",
                "fc247940-6e08-11e4-80fc-0002a5d5c51b",
                "f833d6c0-6e0b-11e4-9136-0002a5d5c51b",
                true));
        characteristics.put("write", new
                GattCharacteristicInfo("write",
                "fc247940-6e08-11e4-80fc-0002a5d5c51b",
                "3d115840-6e0b-11e4-b24f-0002a5d5c51b",
                false));
        characteristics.put("read", new
                GattCharacteristicInfo("read",
                "fc247940-6e08-11e4-80fc-0002a5d5c51b",
                "f833d6c0-6e0b-11e4-9136-0002a5d5c51b",
                false));
    }

    public GattCharacteristicInfo getCharacteristic(String key)
    {
        return characteristics.get(key);
    }

    /**
     * Same lookup as getCharacteristic.
     */
    public GattCharacteristicInfo get(String key) {
        return getCharacteristic(key);
    }
}
