/*
 * Shared table of int result codes grouped by area: network, HTTP, BLE connection and runtime,
 * bonding, services, system, scanning, state, firmware and vendor. ApiResponse uses CODE_VENDOR_9
 * as its default status. Several names share one value, so code comparing a status cannot tell
 * those names apart.
 */
package app.status2;

public class StatusCodes {

    /**
     * Zero marks success; CODE_CANCELLED and CODE_UNKNOWN are the only negative codes.
     */
    public static final int CODE_OK = 0;

    // ================= NETWORK =================
    public static final int CODE_NETWORK_ERROR = 1002;
    public static final int CODE_SERVER_ERROR = 1003;
    public static final int CODE_AUTH_FAILED = 1004;
    public static final int CODE_ACCESS_DENIED = 1005;
    public static final int CODE_INVALID_PARAM = 1010;

    /**
     * These equal the standard HTTP status numbers, so a raw HTTP status can be compared against
     * them directly.
     */
    public static final int CODE_HTTP_OK = 200;
    public static final int CODE_HTTP_CREATED = 201;
    public static final int CODE_HTTP_NO_CONTENT = 204;
    public static final int CODE_HTTP_BAD_REQUEST = 400;
    public static final int CODE_HTTP_NOT_FOUND = 404;
    // ================= BLE CONNECTION =================

    public static final int CODE_CONNECT_PENDING = 7001;
    public static final int CODE_CONNECT_FAILED = 7002;
    public static final int CODE_DEVICE_NOT_FOUND = 9007;

    public static final int CODE_CONNECT_LOST = 7003;

    public static final int CODE_NOT_CONNECTED = 9006;
    public static final int CODE_CANCELLED = -2;

    // ================= BLE RUNTIME =================
    public static final int CODE_LINK_LOST = 7004;
    /**
     * Same value as CODE_LINK_LOST, so a switch statement cannot have case labels for both.
     */
    public static final int CODE_DISCONNECTED = 7004;

    public static final int CODE_READ_FAILED = 7005;
    public static final int CODE_WRITE_FAILED = 7006;
    public static final int CODE_NOTIFY_FAILED = 7007;
    public static final int CODE_MTU_FAILED = 7012;

    // ================= BOND =================
    public static final int CODE_PAIRING_FAILED = 7008;
    public static final int CODE_BOND_FAILED = 7009;

    // ================= SERVICE ERRORS =================
    public static final int CODE_SERVICE_MISSING = 7027;
    public static final int CODE_CHARACTERISTIC_MISSING = 7026;



    // ================= SYSTEM =================

    public static final int CODE_INTERNAL_ERROR = 5000;
    public static final int CODE_UNSUPPORTED_OPERATION = 9004;
    /**
     * Same value as CODE_UNSUPPORTED_OPERATION (9004); the two are interchangeable when compared.
     */
    public static final int CODE_NOT_SUPPORTED = 9004;
    public static final int CODE_OPERATION_FAILED = 9005;

    /**
     * The scan codes sit in the 7xxx range beside the BLE codes, even though they are listed under
     * SYSTEM.
     */
    public static final int CODE_SCAN_TIMEOUT = 7021;
    public static final int CODE_SCAN_ABORTED = 7022;
    public static final int CODE_SCAN_FAILED = 7017;




    // ================= STATE SAFETY =================

    /** Operation invalid for current state */
    public static final int CODE_INVALID_STATE = 601;

    public static final int CODE_BLUETOOTH_OFF = 9001;
    public static final int CODE_PERMISSION_MISSING = 8002;

    // ================= DOWNLOAD / FIRMWARE =================
    public static final int CODE_FIRMWARE_ERROR = 7101;
    public static final int CODE_FIRMWARE_BUSY = 7103;




    // ================= VENDOR SPACE =================
    public static final int CODE_VENDOR_0 = 999000;
    /**
     * Each vendor code is 999000 plus its suffix; for example CODE_VENDOR_9 is 999000 + 9 =
     * 999009.
     */
    public static final int CODE_VENDOR_1 = 999001;
    public static final int CODE_VENDOR_2 = 999002;
    public static final int CODE_VENDOR_3 = 999003;
    public static final int CODE_VENDOR_4 = 999004;
    public static final int CODE_VENDOR_5 = 999005;
    public static final int CODE_VENDOR_6 = 999006;
    public static final int CODE_VENDOR_7 = 999007;
    public static final int CODE_VENDOR_8 = 999008;
    public static final int CODE_VENDOR_9 = 999009;
    public static final int CODE_VENDOR_10 = 999010;
    public static final int CODE_VENDOR_11 = 999011;

    /**
     * Distinct from CODE_CANCELLED (-2) and from every positive code.
     */
    public static final int CODE_UNKNOWN = -1;




}
