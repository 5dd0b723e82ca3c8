/*
 * A contract for code that finds printers and reports connection results: reportDevices passes the
 * list of found connections, and setCallback registers the receiver of connect success or failure.
 */
package cytarex.util;

import java.util.List;

import com.honeywell.printset.data.PrinterConnection;

public interface PrinterConnector {

    /**
     * Reason codes passed to onFailed together with a message.
     */
    enum ConnectError{

        VALUE_INVALID,

        DISCONNECT

    }

    enum ConnectionType {
        /**
         * 无效
         */
        NONE,

        WIFI,

        /**
         * 蓝牙SPP 串口
         */
        BT,
        /**
         * BLE
         */
        BLE
    }

    interface ConnectCallback{

        void onConnected();

        void onFailed(String msg,ConnectError code);
    }

    /**
     * 输出发现的设备列表
     * @param devices
     */
    void reportDevices(List<PrinterConnection> devices);

    /**
     * 设置回调
     * @param callback
     */
    void setCallback(ConnectCallback callback);

}
