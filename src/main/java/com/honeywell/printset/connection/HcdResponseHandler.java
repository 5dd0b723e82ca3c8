package com.honeywell.printset.connection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xml.model.response.FileListInfo;
import com.xml.model.response.XmlResponse;

import app.printer.parse.ResponseParserFactory;
import app.printer.parse.XmlConverter;
import app.printer.parse.XmlResponseParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * Processes raw HCD printer responses and maps them to typed XML response objects.
 *
 * <p>This class handles authentication challenges, parses XML payloads into known response types,
 * tracks which request/response pairs are pending, and converts HCD error codes into readable messages.
 */
public class HcdResponseHandler {

    private static final String TAG = "HcdResponseHandler";
    private final Context context;
    private final ResponseCallback callback;
    private final XmlConverter xmlParser;
    private final Queue<Integer> pendingResponseTypes;
    /**
     * The parser, type and buffer of a response whose end tag has not arrived yet.
     */
    private XmlResponseParser responseParser;
    private XmlResponseType responseType;
    private final StringBuffer xmlRes = new StringBuffer();

    /**
     * Creates a handler for HCD response parsing and connection state updates.
     *
     * @param context Context used for resource lookups.
     * @param callback Callback invoked for authentication, state changes, and parsed responses.
     */
    public HcdResponseHandler(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        this.xmlParser = new XmlConverter();
        this.pendingResponseTypes = new LinkedList<>();
    }

    /**
     * Callback interface for connection state, authentication, and response events.
     */
    public interface ResponseCallback {
        /**
         * Notifies the current connection state.
         *
         * @param state Connection state.
         */
        void onStateChanged(HcdConnectionState state);

        /**
         * Notifies login authentication result.
         *
         * @param isAuthenticated {@code true} if successful; otherwise {@code false}.
         */
        void onAuthenticated(boolean isAuthenticated);

        /**
         * Notifies a parsed XML response.
         *
         * @param responseObj Parsed response object.
         */
        void onResponse(XmlResponse responseObj);
    }

    /**
     * Queues a response type that is expected from the printer.
     *
     * @param responseType Expected response type.
     */
    public void addPendingResponse(XmlResponseType responseType) {
        synchronized (pendingResponseTypes) {
            pendingResponseTypes.add(responseType.getValue());
        }
    }

    /**
     * Clears all queued response types for pending requests.
     */
    public void clearPendingResponses() {
        synchronized (pendingResponseTypes) {
            pendingResponseTypes.clear();
        }
    }

    /**
     * Resolves a readable error message for an HCD error code.
     *
     * @param errorCode Error code in {@code ERRxxx} format.
     * @return Localized error message, or {@code "Unknown"} when not found.
     */
    public String getErrorMessage(String errorCode) {
        if (context == null || TextUtils.isEmpty(errorCode)) {
            return "Unknown";
        }
        // Only exact codes ERR001 to ERR027 match; for example, 7 is formatted as "ERR007".
        // "ERR7", "err007" and "ERR028" all return "Unknown".
        for (int i = 1; i <= 27; i++) {
            String errorNumberStr = String.format(Locale.ROOT, "ERR%03d", i);
            if (errorNumberStr.equals(errorCode)) {
                int resId = context.getResources().getIdentifier(errorNumberStr, "string", context.getPackageName());
                // getIdentifier returns 0 when no string resource has that name, which also gives
                // "Unknown".
                if (resId != 0) {
                    return context.getString(resId);
                }
            }
        }
        return "Unknown";
    }

    /**
     * Processes an HCD response and dispatches parsed XML when complete.
     *
     * <p>Takes the oldest pending response type; if the response does not belong to it, the type is queued
     * again. Otherwise a parser is started for it. The line goes to the started parser, which keeps
     * collecting the following lines until the end tag, and the result is dispatched via the callback.</p>
     *
     * @param xmlResponse Raw line received from the printer.
     * @param response    Response text checked for the expected response type.
     * @return {@code true} if a parsed response was dispatched; otherwise {@code false}.
     */
    public boolean handleXmlResponse(String xmlResponse, String response) {
        synchronized (pendingResponseTypes) {
            Integer currentResponseTypeInt = pendingResponseTypes.poll();
            if (currentResponseTypeInt != null) {
                XmlResponseType currentResponseType = XmlResponseType.getXmlResponseTypeByValue(currentResponseTypeInt);
                // The same rotation as the manager: a type that does not match goes back to the
                // tail.
                if (!response.contains(currentResponseType.toString()) && !response.contains("UploadFile")) {
                    pendingResponseTypes.add(currentResponseTypeInt);
                } else {
                    responseParser = ResponseParserFactory.getInstance().createParser(xmlResponse, currentResponseType);
                    responseType = currentResponseType;
                    // A new response starts from an empty buffer.
                    xmlRes.setLength(0);
                }
            }
            if (responseParser != null) {
                boolean isResponseReceived = responseParser.parse(xmlParser, xmlRes, xmlResponse, responseType);
                // The callback runs while the queue lock is held, so it should not wait on
                // another thread that queues a type.
                if (isResponseReceived) {
                    XmlResponse parsed = responseParser.getResponse();
                    responseParser = null;
                    if (callback != null) {
                        callback.onResponse(parsed);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Handles connection-related responses from the HCD printer.
     *
     * <p>Answers the connection handshake, sends authentication requests, evaluates authentication results
     * and reports disconnection and command errors.</p>
     *
     * @param rawResponse Raw line received from the printer.
     * @param os Output stream for sending requests.
     * @param username Username for authentication.
     * @param password Password for authentication.
     * @throws IOException if an I/O error occurs while writing to the output stream.
     */
    public void processResponse(String rawResponse, DataOutputStream os,
                String username, String password) throws IOException {
        String response = rawResponse;
        // The null check comes first so that contains is never called on null.
        if (response == null || response.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                || TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // Branch order matters. "ACK_END_CONN" contains "END_CONN" but not "ACK_CONN", so it
            // lands in the disconnection branch.
            if (response.contains(HcdConnectionState.CONNECTED.toProtocolText())) {
                sendRqConnPacket(os);
            } else if (response.contains(HcdConnectionState.ACK_CONN.toProtocolText())) {
                sendAuthenticationPacket(os, username, password);
            } else if (response.contains("UserAuthentication")) {
                handleUserAuthentication(response);
            } else if (response.contains(HcdConnectionState.END_CONN.toProtocolText()) ||
                    response.contains("Connection timed out")) {
                handleDisconnection();
            } else if (response.contains("Syntax error") || response.contains("Feature not implemented") ||
                    response.equals("<DevInfo Action=\"GetConfigSchema\"/>")) {
                handleConnectionFailure();
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Error processing HCD response: " + e.getMessage());
        }
    }

    private void sendRqConnPacket(DataOutputStream os) throws IOException {
        String rqConnRequest = "<DevInfo Action=\"RQ_CONN\"></DevInfo>\r\n";
        os.write(rqConnRequest.getBytes(StandardCharsets.UTF_8));
    }

    private void sendAuthenticationPacket(DataOutputStream os, String username, String password) throws IOException {
        // An empty username or password is treated as no authentication. The session is reported
        // authenticated and ACK_CONN is sent without credentials.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Credentials are XML-escaped before being embedded in the request
            String authPacket = "<DevInfo Action=\"UserAuthentication\"><Username>" + TextUtils.htmlEncode(username)
                    + "</Username><Password>" + TextUtils.htmlEncode(password) + "</Password></DevInfo>\r\n";
            os.write(authPacket.getBytes(StandardCharsets.UTF_8));
        } else if (callback != null) {
            callback.onAuthenticated(true);
            callback.onStateChanged(HcdConnectionState.ACK_CONN);
        }
    }

    private void handleUserAuthentication(String rawResponse) {
        String response = rawResponse;
        try {
            // A reply that cannot be parsed counts as a failed authentication.
            XmlResponse fileList = xmlParser.parseResponse(FileListInfo.class, response);
            if (callback != null) {
                if ("OK".equals(fileList.getStatus())) {
                    callback.onAuthenticated(true);
                    callback.onStateChanged(HcdConnectionState.ACK_CONN);
                } else {
                    callback.onStateChanged(HcdConnectionState.CONNECTION_FAILED);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing user authentication response: " + e.getMessage());
            if (callback != null) {
                callback.onStateChanged(HcdConnectionState.CONNECTION_FAILED);
            }
        }
    }

    private void handleDisconnection() {
        if (callback != null) {
            callback.onAuthenticated(false);
            callback.onStateChanged(HcdConnectionState.ACK_END_CONN);
        }
    }

    private void handleConnectionFailure() {
        if (callback != null) {
            callback.onStateChanged(HcdConnectionState.HCD_COMMAND_FAILED);
        }
    }
}
