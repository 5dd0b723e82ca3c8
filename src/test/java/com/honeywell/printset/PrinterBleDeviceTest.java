/*
 * Checks what PrinterBleDevice reads from a printer's advertisement: the model code, the status,
 * the type and the description resource. The advertising helper builds a raw scan record with one
 * manufacturer-specific structure carrying the given company id and payload. It wraps that record
 * in a ScanResult for a device the default adapter returns.
 */
package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.honeywell.mobile.platform.ble.modal.DeviceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a printer's advertisement tells about it: manufacturer data 0x2605 = model, status index. */
@RunWith(RobolectricTestRunner.class)
public class PrinterBleDeviceTest {

    private static PrinterBleDevice advertising(int id, int... data) {
        // Layout: a length byte counting the type, id and payload bytes (3 + payload), type 0xFF
        // for manufacturer data, then the id low byte first, then the payload. The extra trailing
        // zero byte ends the record. For 0x2605 with 7, 0, 44 the record is 06 FF 05 26 07 00 2C
        // 00.
        byte[] record = new byte[5 + data.length];
        record[0] = (byte) (3 + data.length);
        record[1] = (byte) 0xFF;
        record[2] = (byte) id;
        record[3] = (byte) (id >> 8);
        for (int i = 0; i < data.length; i++) {
            record[4 + i] = (byte) data[i];
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("02:00:00:00:30:04");
        return new PrinterBleDevice(new DeviceHolder(device), null,
                new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
    }

    @Test
    public void statusIndexIsReadHighByteFirst() {
        // Byte 7 is the model code. Bytes 0 and 44, read high byte first, give status index
        // 0×256+44 = 44, which the test expects to mean HEAD_LIFTED and type 4. Read low byte
        // first they would give 11264.
        PrinterBleDevice printer = advertising(0x2605, 7, 0, 44);
        assertEquals(7, printer.getModelCode());
        assertEquals(PrinterStatus.HEAD_LIFTED, printer.getProductModel());
        assertEquals(4, printer.getType());
        assertEquals(R.string.status_head_lifted, printer.getDescriptionRes());
    }

    @Test
    public void advertisementWithoutAWholeKnownStatusTellsNone() {
        // The three records have a different company id, only one status byte, and status index
        // 0x7F7F = 32639 with no known meaning. Each gives a null status and zero for the type and
        // the description.
        PrinterBleDevice[] printers = {advertising(0x0059, 1, 0, 32), advertising(0x2605, 1, 0),
                advertising(0x2605, 1, 0x7F, 0x7F)};
        for (PrinterBleDevice printer : printers) {
            assertNull(printer.getProductModel());
            assertEquals(0, printer.getType());
            assertEquals(0, printer.getDescriptionRes());
        }
    }
}
