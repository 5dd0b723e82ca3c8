/*
 * Shared constants for printer communication and the app UI: port numbers, CRLF-terminated control
 * messages, error texts, result codes, string keys, and tables from component names to drawable
 * resources. Nothing here has behavior beyond the static maps, which are filled when the class is
 * first loaded.
 */
package com.honeywell.printset.consts;

import com.honeywell.printset.R;

import java.util.HashMap;
import java.util.Map;

public class PrinterConstants {

    public static final String MODULES_KEY = "MODULES";
    /**
     * Equal to ConnectionManager.DEFAULT_PORT, which is a separate constant, so changing one
     * leaves the other at 9100.
     */
    public static final int DEFAULT_PRINTER_PORT = 9100;
    public static final int ALTERNATE_PORT = 9300;
    public static final int SECONDARY_PORT = 7000;
    public static final int LARGE_PORT = 40000;
    /**
     * The string messages below end with this CRLF pair, joined in at class load.
     */
    public static final String LINE_END = "\r\n";
    /**
     * Begins with the escape character U+001B rather than printable text.
     */
    public static final String CLC_RESET_COMMAND = "\u001b{_CLC:HCD}" + LINE_END;
    /**
     * The two DevInfo elements differ only in their Action attribute value.
     */
    public static final String DEV_INFO_CONNECT_MSG = "<DevInfo Action=\"RQ_CONN\"></DevInfo>" + LINE_END;
    public static final String DEV_INFO_END_MSG = "<DevInfo Action=\"END_CONN\"></DevInfo>" + LINE_END;
    public static final String ERROR_SYNTAX    = "Syntax error";
    public static final String ERROR_NOT_IMPLEMENTED = "Feature not implemented";
    public static final String ERROR_TIMEOUT    = "Connection timed out";
    public static final String GET_CONFIG_SCHEMA_TAG = "DevInfo Action=\"GetConfigSchema\"/>";
    public static final String USER_AUTH_KEY = "UserAuthentication";
    /**
     * Adjacent codes: 100 for success, 101 for error.
     */
    public static final int RESULT_OK_CODE = 100;
    public static final int RESULT_ERROR_CODE = 101;
    /**
     * Held as text, not a number.
     */
    public static final String MIN_VERSION = "10.21";
    public static final String DISPLAY_LANGUAGE_LABEL = "Display Language (Host Config)";
    public static final String TYPE_UPLOAD_RESOURCES = "type_upload_resurces";
    public static final String TYPE_TEST_LABEL = "type_test_label";
    public static final String DATA_TEST_LABEL = "data_test_label";
    public static final String DEVICES_KEY = "devices";
    public static final String MODEL_KEY = "model";
    public static final String DEVICES_STATUS_KEY = "devices_status";
    public static final String DEVICES_MAC_KEY = "devices_mac";
    public static final String SYSTEM_INFO_KEY = "system_info";
    public static final String IP_PAIRED_KEY = "ip_paired_preference";
    public static final String PORT_PAIRED_KEY = "port_number_paired_preference";
    public static final String GET_LIST_IP_KEY = "get_list_ip";
    public static final String LIST_DATA_KEY = "list_data";
    public static final String LANGUAGE_CHANGE_KEY = "language_change";
    /**
     * LEVEL_ and MODE_ constants both run 1 to 4, so a LEVEL and a MODE of the same number are
     * equal ints and cannot be told apart by value.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    /**
     * 20000 ms, that is 20 seconds.
     */
    public static final int TIMEOUT_MS = 20000;
    public static final String MENU_ITEM_KEY = "MENU_ITEM";
    public static final String COMMAND_KEY = "COMMAND";
    public static final String ICON_KEY = "ICON";
    public static final String MENU_KEY = "MENU";
    /**
     * Double-brace initialization makes each map an anonymous HashMap subclass; final fixes only
     * the reference, so contents stay mutable. Lookups need the exact, case-sensitive key and
     * return null for any name not listed.
     */
    public static final Map<String, Integer> ACCESSORY_ICONS = new HashMap<String, Integer>() {{
        put("RFID", R.drawable.ic_rfid);
        put("Applicator", R.drawable.ic_applicator);
        put("Industrial", R.drawable.ic_industrial);
        put("Cutter", R.drawable.ic_cutter);
        put("Rewinder", R.drawable.ic_rewinder);
        put("Modem", R.drawable.ic_modem);
    }};
    public static final Map<String, Integer> BOARD_ICONS = new HashMap<String, Integer>() {{
        put("Main Logic Board", R.drawable.ic_mainboard);
        put("PrintHead", R.drawable.ic_printhead);
        put("Memory", R.drawable.ic_memory);
        put("Battery", R.drawable.ic_battery_diagnostics);
        put("RTC", R.drawable.ic_rtc);
        put("Security Chip", R.drawable.ic_securitychip);
        put("Verifier", R.drawable.ic_verifier_diag);
    }};
    public static final Map<String, Integer> DISPLAY_ICONS = new HashMap<String, Integer>() {{
        put("LCD", R.drawable.ic_lcd);
        put("TouchScreen", R.drawable.ic_touchscreen);
    }};
    public static final Map<String, Integer> SENSOR_ICONS = new HashMap<String, Integer>() {{
        put("GAP", R.drawable.ic_gap);
        put("Bottom BM", R.drawable.ic_bottombm);
        put("Front Gap", R.drawable.ic_frontgap);
        put("Front BM", R.drawable.ic_frontbm);
        put("Headlift/MediaDoor", R.drawable.ic_headfit);
        put("FrontArm", R.drawable.ic_frontarm);
        put("LTS", R.drawable.ic_lts);
        put("Ribbon", R.drawable.ic_ribbon);
        put("Paper", R.drawable.ic_paper);
        put("Temperature", R.drawable.ic_tempreture);
    }};
    /**
     * All five serial port names map to the same drawable.
     */
    public static final Map<String, Integer> INTERFACE_ICONS = new HashMap<String, Integer>() {{
        put("Serial 1", R.drawable.ic_serial);
        put("Serial 2", R.drawable.ic_serial);
        put("Serial 3", R.drawable.ic_serial);
        put("Serial 4", R.drawable.ic_serial);
        put("Serial 5", R.drawable.ic_serial);
        put("Ethernet", R.drawable.ic_ethernet);
        put("Wireless", R.drawable.ic_wireless);
        put("Bluetooth", R.drawable.ic_bluetooth);
        put("USB Host", R.drawable.ic_usb_host);
        put("USB Device", R.drawable.ic_usb_device);
        put("Parallel", R.drawable.ic_paralell);
    }};
}
