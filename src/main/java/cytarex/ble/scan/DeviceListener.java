/*
 * Callback through which the scanner passes each found device to the collector.
 */
package cytarex.ble.scan;

import android.bluetooth.BluetoothDevice;

interface DeviceListener {
    /**
     * 发现蓝牙设备方法回调
     */

    void onDeviceFound(BluetoothDevice bluetoothDevice);
}
