package com.honeywell.mobile.platform.websocket;

/**
 * WebSocket Constants
 */

public class WebSocketConstants {

    /***
     * Event posted when the WebSocket connection status changes.
     */
    public static final String ACTION_CONNECTION_CHANGE = "ws_connection_change";

    /***
     * Event posted for each received WebSocket message.
     */
    public static final String ACTION_HANDLE_WEB_SOCKET  = "handle_web_socket";

    /***
     * The status of WebSocket.
     */
    public static final String EXTRA_STATUS = "ws_status";

    /***
     * The status code of WebSocket.
     */
    public static final String EXTRA_CODE = "ws_code";


    /***
     * Text of a received WebSocket message.
     */
    public static final String EXTRA_PARAMETERS = "web_socket_parameters";

}
