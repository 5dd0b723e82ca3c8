package com.honeywell.printset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.CharacteristicMap;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;
import com.honeywell.mobile.platform.ble.modal.DeviceHolder;
import com.honeywell.mobile.platform.ble.modal.GattCharacteristicInfo;
import com.honeywell.printset.base.MyApplication;

import java.util.HashMap;

/**
 * A printer seen over Bluetooth: its BLE connection, with the printer's GATT characteristics
 * ("write", "notify1", "notify2"), and what its advertisement tells about it.
 * <p>
 * A printer advertises manufacturer data under id 0x2605: byte 0 is its model code, bytes 1 and 2
 * the index of its PrinterStatus, high byte first. A device built without a scan result (a
 * Bluetooth classic one) has model code 0 and no status.
 */
public class PrinterBleDevice extends DeviceConnection {

    private static final String SERVICE_UUID = "f000c0e0-0451-4000-b000-000000000000";
    /**
     * The write characteristic has the same UUID as its service.
     */
    private static final String WRITE_UUID = "f000c0e0-0451-4000-b000-000000000000";
    /**
     * The printer's replies arrive on this characteristic.
     */
    public static final String notify1Uuid = "f000c0e1-0451-4000-b000-000000000000";
    private static final String NOTIFY2_UUID = "f000c0e4-0451-4000-b000-000000000000";

    private static final int MANUFACTURER_ID = 0x2605;

    private int modelCode;
    private PrinterStatus productModel;

    public PrinterBleDevice(DeviceHolder deviceHolder, BleManager gattManager) {
        super(deviceHolder, gattManager, createCharacteristicMap());
    }

    public PrinterBleDevice(DeviceHolder deviceHolder, BleManager gattManager, ScanResult scanResult) {
        this(deviceHolder, gattManager);
        if (scanResult != null) {
            deviceHolder.setRssi(scanResult.getRssi());
            readAdvertisement(scanResult.getScanRecord());
        }
    }

    private static CharacteristicMap createCharacteristicMap() {
        HashMap<String, GattCharacteristicInfo> characteristics = new HashMap<>();
        characteristics.put("write", new GattCharacteristicInfo("write", SERVICE_UUID, WRITE_UUID, false));
        characteristics.put("notify1", new GattCharacteristicInfo("notify1", SERVICE_UUID, notify1Uuid, true));
        characteristics.put("notify2", new GattCharacteristicInfo("notify2", SERVICE_UUID, NOTIFY2_UUID, true));
        return new CharacteristicMap(characteristics);
    }

    /**
     * Records shorter than three bytes, or without the printer's manufacturer id, tell nothing. A
     * status index that matches no PrinterStatus leaves the status unknown.
     */
    private void readAdvertisement(ScanRecord record) {
        if (record == null) {
            return;
        }
        byte[] data = record.getManufacturerSpecificData(MANUFACTURER_ID);
        if (data == null || data.length < 3) {
            return;
        }
        modelCode = data[0] & 0xFF;
        int statusIndex = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        for (PrinterStatus status : PrinterStatus.values()) {
            if (status.getIndex() == statusIndex) {
                productModel = status;
                break;
            }
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return getDevice();
    }

    /**
     * 0 when unknown.
     */
    public int getModelCode() {
        return modelCode;
    }

    /**
     * The status the printer advertised, or null when unknown.
     */
    public PrinterStatus getProductModel() {
        return productModel;
    }

    /**
     * Severity of the advertised status, 1 to 4; 0 when unknown.
     */
    public int getType() {
        return productModel == null ? 0 : productModel.getType();
    }

    /**
     * String resource describing the advertised status; 0 when unknown.
     */
    public int getDescriptionRes() {
        if (productModel == null) {
            return 0;
        }
        return ResourceUtil.getStringId(MyApplication.getInstance(), productModel.getDescription());
    }
}
