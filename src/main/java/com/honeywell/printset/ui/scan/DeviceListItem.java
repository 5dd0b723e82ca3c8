/*
 * Models one row of a sectioned list: either a header holding a title, or an entry wrapping a
 * PrinterBleDevice. It also carries an isConnectBle flag that starts true for device rows and
 * false for headers.
 */
package com.honeywell.printset.ui.scan;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.honeywell.printset.PrinterBleDevice;

public class DeviceListItem extends SectionEntity<PrinterBleDevice> {

    public DeviceListItem(boolean header, String header1) {
        super(header, header1);
    }

    public boolean isConnectBle() {
        return isConnectBle;
    }

    public void setConnectBle(boolean connectBle) {
        isConnectBle = connectBle;
    }

    private boolean isConnectBle;
    public DeviceListItem(PrinterBleDevice t) {
        super(t);
        isConnectBle = true;
    }
}
