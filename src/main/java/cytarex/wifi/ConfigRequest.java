/*
 * A WifiMessage that asks for one kind of printer data, chosen by RequestType, for a list of
 * printer connections. Both fields are fixed at construction.
 */
package cytarex.wifi;

import com.honeywell.printset.data.PrinterConnection;

import java.util.List;

public class ConfigRequest extends WifiMessage {
    public final List<PrinterConnection> items;
    public final RequestType type;

    public enum RequestType {
        SYSTEM_INFO,
        GET_CONFIG,
        GET_CONFIG_PRINTING,
        GET_CONFIG_WIFI,
        GET_CONFIG_SCHEMA,
    }

    public ConfigRequest(final List<PrinterConnection> list, final RequestType type) {
        this.items = list;
        this.type = type;
    }
}
