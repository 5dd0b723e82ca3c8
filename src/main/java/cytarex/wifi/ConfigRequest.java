package cytarex.wifi;

import app.device.PrinterDevice;

import java.util.List;

/**
 * Asks for one kind of configuration data for the given printers; the list is stored as passed,
 * not copied.
 */
public class ConfigRequest extends WifiMessage {
    public final List<PrinterDevice> items;
    public final RequestType type;

    public enum RequestType {
        SYSTEM_INFO,
        GET_CONFIG,
        GET_CONFIG_PRINTING,
        GET_CONFIG_WIFI,
        GET_CONFIG_SCHEMA,
    }

    public ConfigRequest(final List<PrinterDevice> list, final RequestType type) {
        this.items = list;
        this.type = type;
    }
}
