package com.honeywell.printset.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.viabluetooth.BluetoothClassicManager;
import com.honeywell.printset.viabluetooth.BluetoothConnectionListener;
import com.honeywell.printset.viabluetooth.BluetoothStateListener;
import com.xml.model.request.DeviceInfoRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.FileListInfo;
import com.xml.model.response.XmlResponse;

import app.printer.parse.ResponseParserFactory;
import app.printer.parse.XmlConverter;
import app.printer.parse.XmlResponseParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Manages the HCD protocol communication and connection lifecycle for printers.
 *
 * <p>This singleton opens TCP, TLS or Bluetooth connections to a printer, serializes XML requests, reads and
 * parses responses on a background thread, keeps the connection alive and performs user authentication when
 * required. Connection state changes and parsed responses are delivered through listener callbacks.
 */
public class HcdProtocolManager {

    /**
     * Callback interface for receiving connection state changes and parsed XML responses.
     *
     * <p>Listeners can be registered or removed through the manager's public listener APIs.
     */
    public interface ConnectionListener {
        /**
         * Invoked whenever the HCD connection state changes.
         *
         * @param state The new connection state.
         */
        void onStateChanged(HcdConnectionState state);

        /**
         * Invoked when a parsed XML response is available for consumption.
         *
         * @param responseObject The parsed response object.
         */
        void onResponse(XmlResponse responseObject);
    }

    private static HcdProtocolManager instance = null;
    private static final String TAG = "HcdProtocolManager";

    private static final byte[] initPacket = "\u001B{_CLC:HCD}\r\n".getBytes(StandardCharsets.UTF_8);
    private static final byte[] connRequestPacket = "<DevInfo Action=\"RQ_CONN\"></DevInfo>\r\n".getBytes(StandardCharsets.UTF_8);
    private static final byte[] endConnPacket = "<DevInfo Action=\"END_CONN\"></DevInfo>\r\n".getBytes(StandardCharsets.UTF_8);
    private final XmlConverter xmlParser;

    private final Object lock;

    private final Queue<Integer> pendingResponseTypes;
    private final HcdListenerManager eventDispatcher;

    private final Context context;

    private boolean authenticated;
    private boolean authRequired;
    private String username;
    private String password;
    private boolean connected;
    private HandlerThread openingThread;
    private HandlerThread readingThread;
    private Handler openingHandler;
    private Handler readingHandler;
    private Socket plainSocket;
    private BluetoothClassicManager bluetoothManager;
    private boolean bluetoothLink;
    private BufferedReader socketReader;
    private DataOutputStream socketWriter;
    private SSLSocket sslSocket;
    private String connectedAddress;
    private int port;
    private String bluetoothAddress;
    private String deviceName;

    private BluetoothConnectionListener bluetoothCallback;
    private BluetoothStateListener bluetoothStateListener;
    private HcdResponseHandler responseHandler;
    private Runnable keepAliveTask;
    private Runnable pendingConnect;

    /**
     * Initializes the protocol manager with a context and prepares connection dependencies.
     *
     * <p>This constructor wires the Bluetooth manager, registers listeners, and initializes the response
     * handler used to interpret incoming HCD messages. Handler threads are started only when a connection
     * is requested.
     *
     * @param context Context used to access Android services.
     */
    private HcdProtocolManager(Context context) {
        this.lock = new Object();
        this.xmlParser = new XmlConverter();
        this.pendingResponseTypes = new LinkedList<>();
        this.eventDispatcher = new HcdListenerManager();
        this.authenticated = false;
        this.openingThread = null;
        this.readingThread = null;
        this.openingHandler = null;
        this.readingHandler = null;
        this.connectedAddress = "";
        this.port = 9300;
        this.sslSocket = null;
        this.bluetoothCallback = new BluetoothConnectionListener() {
            /**
             * Handles device connection by taking over the Bluetooth streams and starting the reader loop.
             *
             * <p>Uses the reader and writer of the Bluetooth manager, sends the initialization packet and starts
             * the read loop to receive HCD protocol responses.
             *
             * @param device Bluetooth device that has connected.
             */
            private void handleDeviceConnected(BluetoothDevice device) {
                try {
                    HcdProtocolManager.this.socketReader = HcdProtocolManager.this.bluetoothManager.getReader();
                    HcdProtocolManager.this.socketWriter = HcdProtocolManager.this.bluetoothManager.getWriter();
                    // Set before the init packet is written. A failed write clears it again and
                    // reports the failure.
                    HcdProtocolManager.this.connected = true;
                    HcdProtocolManager.this.socketWriter.write(HcdProtocolManager.initPacket);
                    HcdProtocolManager.this.startReadLoop();
                } catch (IOException e) {
                    HcdProtocolManager.this.connected = false;
                    HcdProtocolManager.this.notifyState(HcdConnectionState.CONNECTION_FAILED);
                }
            }

            @Override
            public void onError(String message) {
            }

            /**
             * Called when Bluetooth connection error occurs.
             *
             * <p>Notifies connection listeners of the failed state.
             *
             * @param device Bluetooth device that experienced the error.
             * @param message Error message describing the failure.
             */
            @Override
            public void onConnectionFailed(BluetoothDevice device, String message) {
                HcdProtocolManager.this.notifyState(HcdConnectionState.CONNECTION_FAILED);
            }

            /**
             * Called when Bluetooth connection is established.
             *
             * <p>Posts the device connection handling logic to the opening handler thread
             * for asynchronous processing.
             *
             * @param device Bluetooth device that has connected.
             */
            @Override
            public void onConnected(BluetoothDevice device) {
                // A connect event is ignored while no handler threads are running, i.e. before a
                // connect call or after release.
                if (HcdProtocolManager.this.openingHandler != null) {
                    // Runs on the opening thread, in order with the writes and keep-alives posted
                    // there.
                    HcdProtocolManager.this.openingHandler.post(() -> handleDeviceConnected(device));
                }
            }
        };
        this.bluetoothStateListener = new BluetoothStateListener() {
            /**
             * Notifies connection listeners of the connection failure.
             */
            @Override
            public void onAdapterTurnedOff() {
                HcdProtocolManager.this.notifyState(HcdConnectionState.CONNECTION_FAILED);
            }

            /**
             * Called when Bluetooth adapter is turned on.
             *
             * <p>Notifies connection listeners that Bluetooth is ready.
             */
            @Override
            public void onAdapterTurnedOn() {
                HcdProtocolManager.this.dispatchState(HcdConnectionState.BLUETOOTH_ON);
            }
        };
        // Resends the init packet every 40 s. It stops once the writer is null or a write throws,
        // because rescheduling happens only after a successful write.
        this.keepAliveTask = new Runnable() {
            /**
             * Sends keep-alive packet to maintain the connection.
             *
             * <p>Reschedules itself to run every 40 seconds as long as the writer is available.
             */
            @Override
            public void run() {
                try {
                    if (HcdProtocolManager.this.socketWriter != null) {
                        HcdProtocolManager.this.socketWriter.write(HcdProtocolManager.initPacket);
                        HcdProtocolManager.this.scheduleKeepAlive();
                    }
                } catch (IOException e) {
                    Log.e(HcdProtocolManager.TAG, "connection error");
                }
            }
        };
        this.context = context;
        this.bluetoothManager = BluetoothClassicManager.getInstance(context);
        this.bluetoothManager.setBluetoothStateListener(this.bluetoothStateListener);
        this.bluetoothManager.setConnectionListener(this.bluetoothCallback);
        this.responseHandler = new HcdResponseHandler(context, new HcdResponseHandler.ResponseCallback() {
            /**
             * Handles connection state change from the response handler.
             *
             * <p>Delegates the state change to the event dispatcher to notify all listeners.
             *
             * @param state New connection state.
             */
            @Override
            public void onStateChanged(HcdConnectionState state) {
                HcdProtocolManager.this.eventDispatcher.notifyStateChanged(state);
            }

            /**
             * Handles authentication result from the response handler.
             *
             * <p>Updates the authenticated state thread-safely.
             *
             * @param authenticated Authentication status result.
             */
            @Override
            public void onAuthenticated(boolean authenticated) {
                // Uses the same lock as the writes, which check authenticated before sending.
                synchronized (HcdProtocolManager.this.lock) {
                    HcdProtocolManager.this.authenticated = authenticated;
                }
            }

            /**
             * Handles parsed XML response from the response handler.
             *
             * <p>Delegates the parsed response to the event dispatcher for distribution to listeners.
             *
             * @param responseObj Parsed XML response object.
             */
            @Override
            public void onResponse(XmlResponse responseObj) {
                HcdProtocolManager.this.eventDispatcher.notifyResponse(responseObj);
            }
        });
    }

    /**
     * Returns the singleton instance of the HCD protocol manager.
     *
     * <p>Creates the instance on first access and reuses it across subsequent calls.
     *
     * @param context Context used for managers and services.
     * @return Shared {@link HcdProtocolManager} instance.
     */
    public static HcdProtocolManager getInstance(Context context) {
        // No synchronization. The first caller's context is kept for the instance's lifetime, and
        // later contexts are ignored.
        if (instance == null) {
            instance = new HcdProtocolManager(context);
        }
        return instance;
    }

    /**
     * Adds a {@link ConnectionListener} to receive connection and response notifications.
     *
     * @param connectionListener Listener to register.
     * @return {@code true} if the listener was added successfully.
     */
    public boolean addListener(ConnectionListener connectionListener) {
        return this.eventDispatcher.addListener(connectionListener);
    }

    /**
     * Removes a previously registered connection listener.
     *
     * @param connectionListener Listener to remove.
     * @return {@code true} if the listener was removed successfully.
     */
    public boolean removeListener(ConnectionListener connectionListener) {
        return this.eventDispatcher.removeListener(connectionListener);
    }

    /**
     * Connects to the printer at the specified network address.
     *
     * <p>A TLS connection is used when authentication is required, a plain TCP connection otherwise. An empty
     * port defaults to 9100. A connection to another address is closed first. Returns {@code true} when a
     * connection attempt has begun or the address is already connected.
     *
     * @param ipAddress Printer IP address.
     * @param port      Printer port as a string.
     * @return {@code true} if the connection attempt was initiated.
     */
    public boolean connectTcp(String ipAddress, String port) {
        if (TextUtils.isEmpty(ipAddress)) {
            return false;
        } else if (TextUtils.isEmpty(port)) {
            // An empty port becomes 9100 here. The field default of 9300 is overwritten by the
            // connect path once the string is parsed.
            port = String.valueOf(9100);
        }
        if (this.connected) {
            // Only the address is compared, so the port is ignored. A Bluetooth session holds its
            // Bluetooth address here, which no IP address equals.
            if (ipAddress.equals(this.connectedAddress)) {
                return true;
            } else {
                // resetConnection() returns before the old connection is closed, so the new connection
                // is started only after the old one has been released.
                String pendingPort = port;
                this.pendingConnect = () -> connectTcp(ipAddress, pendingPort);
                resetConnection();
                return true;
            }
        }
        // Each connect creates fresh handler threads and replaces the fields. The response
        // dispatcher is moved to the new opening handler.
        startHandlerThreads();
        // authRequired chooses TLS; bluetoothLink plays no part here, it is only stored and returned.
        if (this.authRequired) {
            openTlsConnection(ipAddress, port);
        } else {
            openPlainConnection(ipAddress, port);
        }
        return true;
    }

    /**
     * Connects to the printer with the given Bluetooth address.
     *
     * @param address Bluetooth address of the printer.
     * @return {@code true} if the connection attempt was initiated or the address is already connected.
     */
    public boolean connectBluetooth(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (this.connected) {
            if (address.equals(this.connectedAddress)) {
                return true;
            }
            // As in connectTcp: connect only after the old connection has been released.
            this.pendingConnect = () -> connectBluetooth(address);
            resetConnection();
            return true;
        }
        startHandlerThreads();
        this.connectedAddress = address;
        this.bluetoothManager.connect(address);
        return true;
    }

    private void openTlsConnection(String ipAddress, String portStr) {
        // Posting lets connect() return at once; the blocking connect and handshake run on the
        // opening thread.
        if (this.openingHandler != null) {
            this.openingHandler.post(() -> connectTls(ipAddress, portStr));
        }
    }

    private void openPlainConnection(String ipAddress, String portStr) {
        this.openingHandler.post(() -> connectPlain(ipAddress, portStr));
    }

    /**
     * Sends the HCD initialization packet again on the opening thread while connected.
     */
    public void resendInitPacket() {
        if (!this.connected) {
            return;
        }
        this.openingHandler.post(() -> sendInitPacket());
    }

    private void startHandlerThreads() {
        this.openingThread = new HandlerThread("OpeningSocketThread");
        this.openingThread.start();
        this.openingHandler = new Handler(this.openingThread.getLooper());
        this.readingThread = new HandlerThread("ReadingSocketThread");
        this.readingThread.start();
        this.readingHandler = new Handler(this.readingThread.getLooper());
        this.eventDispatcher.setHandler(this.openingHandler);
    }

    private void scheduleKeepAlive() {
        if (this.openingHandler != null) {
            this.openingHandler.postDelayed(this.keepAliveTask, 40000);
        }
    }

    /**
     * Cancels any scheduled keep-alive task.
     */
    private void cancelKeepAlive() {
        if (this.openingHandler != null) {
            this.openingHandler.removeCallbacks(this.keepAliveTask);
        }
    }

    /**
     * Reads lines sent by the printer until the thread is interrupted, the stream ends or reading fails.
     *
     * <p>Handles the connection handshake (RQ_CONN, ACK_CONN, user authentication, END_CONN) and command errors,
     * and hands other lines to the parser for the oldest pending response type. Completed responses are passed
     * to the listeners.
     */
    private void readLoop() {
        // Parsing state lives outside the while loop so that it survives across lines. It is reset
        // only when a response completes.
        StringBuffer xmlResponse = new StringBuffer();
        XmlResponseParser responseParser = null;
        Integer responseTypeInteger = null;
        XmlResponseType responseType = null;
        String devInfoXml = "";
        // Set once the printer ended the session; the end of stream that follows is then left to
        // the listeners, which reset the connection on ACK_END_CONN.
        boolean endConnSeen = false;
        while (!Thread.currentThread().isInterrupted()) {
            // Read on every pass because closeSockets nulls the field. The loop then stops instead
            // of using a closed reader.
            BufferedReader reader = this.socketReader;
            if (reader == null) {
                Log.e(TAG, "BufferReader is null, exiting read loop");
                this.notifyState(HcdConnectionState.CONNECTION_FAILED);
                return;
            }
            try {
                String line = reader.readLine();
                if (line != null) {
                    // These lines are skipped before any matching, so they never take a pending
                    // response type.
                    if (line.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") || TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // Holds the last line carrying a DevInfo action until a response completes.
                    // Later lines of a multi-line response are matched against it, not against
                    // their own text.
                    if (line.contains("DevInfo Action=")) {
                        devInfoXml = line;
                    }
                    // The branch order matters. A line containing "ACK_END_CONN" does not contain
                    // "ACK_CONN", so it falls through to the END_CONN branch below.
                    if (line.contains(HcdConnectionState.CONNECTED.toProtocolText())) {
                        synchronized (this.lock) {
                            this.socketWriter.write(HcdProtocolManager.connRequestPacket);
                        }
                    } else if (line.contains(HcdConnectionState.ACK_CONN.toProtocolText())) {
                        // Only authRequired decides whether credentials are sent. Without it,
                        // ACK_CONN alone marks the session authenticated. String.valueOf turns a
                        // null username or password into the text "null".
                        if (this.authRequired) {
                            // Credentials are XML-escaped before being embedded in the request
                            String rawRequest = "<DevInfo Action=\"UserAuthentication\"><Username>"
                                    + TextUtils.htmlEncode(String.valueOf(username)) + "</Username><Password>"
                                    + TextUtils.htmlEncode(String.valueOf(password)) + "</Password></DevInfo>\r\n";
                            synchronized (this.lock) {
                                this.socketWriter.write(rawRequest.getBytes(StandardCharsets.UTF_8));
                            }
                        } else {
                            synchronized (this.lock) {
                                this.authenticated = true;
                            }
                            notifyState(HcdConnectionState.ACK_CONN);
                        }
                    } else if (line.contains("UserAuthentication")) {
                        // Only a status of exactly "OK" counts as success. A parse exception
                        // leaves through the outer catch and ends the loop.
                        XmlResponse response = xmlParser.parseResponse(FileListInfo.class, line);
                        if ("OK".equals(response.getStatus())) {
                            synchronized (this.lock) {
                                authenticated = true;
                            }
                            notifyState(HcdConnectionState.ACK_CONN);
                        } else {
                            notifyState(HcdConnectionState.CONNECTION_FAILED);
                        }
                    } else if (line.contains(HcdConnectionState.END_CONN.toProtocolText()) || line.contains("Connection timed out")) {
                        endConnSeen = true;
                        synchronized (lock) {
                            this.authenticated = false;
                        }
                        notifyState(HcdConnectionState.ACK_END_CONN);
                    } else if (line.contains("Syntax error") || line.contains("Feature not implemented") || line.equals("<DevInfo Action=\"GetConfigSchema\"/>")) {
                        notifyState(HcdConnectionState.HCD_COMMAND_FAILED);
                    }
                    synchronized (this.pendingResponseTypes) {
                        // Looks for the oldest pending type that devInfoXml names, for every line
                        // that gets here, handshake lines included. A matched type is removed from
                        // the queue; the other types keep their order.
                        responseTypeInteger = null;
                        for (Integer pendingType : this.pendingResponseTypes) {
                            XmlResponseType pendingResponseType = XmlResponseType.getXmlResponseTypeByValue(pendingType);
                            // A pending upload marker matches any queued type, so the oldest type
                            // is taken whatever its name.
                            if (devInfoXml.contains(pendingResponseType.toString()) || devInfoXml.contains("UploadFile")) {
                                responseTypeInteger = pendingType;
                                break;
                            }
                        }
                        if (responseTypeInteger != null) {
                            this.pendingResponseTypes.remove(responseTypeInteger);
                            responseType = XmlResponseType.getXmlResponseTypeByValue(responseTypeInteger);
                            responseParser = ResponseParserFactory.getInstance().createParser(line, responseType);
                        }
                        // While no pending type matches, the parser created for an earlier line
                        // keeps receiving each new line, so a response spread over several lines
                        // goes on building in xmlResponse.
                        if (responseParser != null) {
                            // The parser returns true only once the response is complete. Only
                            // then is the result dispatched and the context reset for the next
                            // response.
                            if (responseParser.parse(this.xmlParser, xmlResponse, line, responseType)) {
                                this.notifyResponse(responseParser.getResponse());
                                devInfoXml = "";
                                responseParser = null;
                            }
                        }
                    }
                } else {
                    // End of stream: the printer closed the link. readLine would return null on
                    // every later pass, so the loop ends here.
                    if (this.authenticated) {
                        synchronized (lock) {
                            this.authenticated = false;
                            this.connected = false;
                            notifyState(HcdConnectionState.ACK_END_CONN);
                        }
                    } else if (this.connected && !endConnSeen) {
                        synchronized (lock) {
                            this.connected = false;
                            notifyState(HcdConnectionState.ACK_END_CONN);
                        }
                    }
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error when reading socket: " + e.getMessage());
                if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("Connection reset")) {
                    this.notifyState(HcdConnectionState.CONNECTION_FAILED);
                } else if (this.connected && reader == this.socketReader) {
                    // A loop whose reader was already replaced belongs to a released session.
                    synchronized (this.lock) {
                        this.connected = false;
                        this.authenticated = false;
                    }
                    this.notifyState(HcdConnectionState.CONNECTION_FAILED);
                }
                return;
            }
        }
    }

    private void connectTls(String ipAddress, String portStr) {
        connectedAddress = ipAddress;
        port = Integer.parseInt(portStr);
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, TrustManagerProvider.getTrustManagers(this.connectedAddress), new SecureRandom());
            this.sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket();
            this.sslSocket.setUseClientMode(true);
            // The connect gives up after 7000 ms. The plain socket path sets no timeout.
            this.sslSocket.connect(new InetSocketAddress(this.connectedAddress, this.port), 7000);
            // The handshake is started explicitly, so certificate failures surface here as
            // SSLHandshakeException rather than on the first write.
            this.sslSocket.startHandshake();
            this.socketWriter = new DataOutputStream(this.sslSocket.getOutputStream());
            this.socketReader = new BufferedReader(new InputStreamReader(this.sslSocket.getInputStream()));
            this.connected = true;
            this.startReadLoop();
            this.socketWriter.write(HcdProtocolManager.initPacket);
        } catch (Exception e) {
            // Any failure in setup or handshake is reported as CONNECTION_FAILED, with the cause
            // only in the log.
            if (!this.connected && this.sslSocket != null) {
                try {
                    this.sslSocket.close();
                } catch (IOException closeError) {
                    Log.e(TAG, "Error closing socket! " + closeError.getMessage());
                }
                this.sslSocket = null;
            }
            this.notifyState(HcdConnectionState.CONNECTION_FAILED);
            if (e instanceof SSLHandshakeException) {
                Log.e(TAG, "error validating server certificate! " + e.getMessage());
            }
            Log.e(TAG, "connecting error! " + e.getMessage());
        }
    }

    private void sendInitPacket() {
        try {
            this.socketWriter.write(HcdProtocolManager.initPacket);
        } catch (IOException e) {
            Log.e(TAG, "Failed to send request to connect HCD because ", e);
        }
    }

    private void connectPlain(String ipAddress, String portStr) {
        try {
            connectedAddress = ipAddress;
            port = Integer.parseInt(portStr);
            // This constructor connects at once with no timeout given, blocking the opening thread
            // until the connect succeeds or fails.
            plainSocket = new Socket(connectedAddress, port);
            socketWriter = new DataOutputStream(plainSocket.getOutputStream());
            socketReader = new BufferedReader(new InputStreamReader(plainSocket.getInputStream()));
            connected = true;
            // The init packet goes out before the read loop is posted. The printer's reply waits
            // in the socket buffer until the loop reads it.
            socketWriter.write(HcdProtocolManager.initPacket);
            startReadLoop();
        } catch (IOException e) {
            Log.e(TAG, "IOException occurred: " + e);
            // A failed init packet write leaves no read loop, so the session is not kept.
            connected = false;
            this.notifyState(HcdConnectionState.CONNECTION_FAILED);
        }
    }

    /**
     * Sends END_CONN, waits a second and then releases the connection.
     */
    private void sendEndConnection() {
        try {
            synchronized (this.lock) {
                OutputStream writer = this.socketWriter;
                if (writer != null) {
                    writer.write(HcdProtocolManager.endConnPacket);
                }
                // The lock is held for the whole one-second pause. writeBytes, writeRequest and
                // onAuthenticated block until the release has been queued. If the write throws,
                // the pause is skipped and the catch below releases at once.
                Thread.sleep(1000);
                // This runs on the opening thread. quitSafely in stopHandlerThreads lets this
                // message finish, and closing then happens on its own thread.
                releaseConnection();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to send request to disconnect HCD because ", e);
            // The link is already gone (e.g. the printer closed it), but it must still be released.
            releaseConnection();
        } catch (InterruptedException e) {
            Log.e(TAG, "Failed to send request to disconnect HCD because ", e);
        }
    }

    /**
     * Closes the Bluetooth connection, streams and sockets and resets the connection state.
     */
    private void closeSockets() {
        synchronized (this.lock) {
            // The flags are cleared before anything is closed, so checks on other threads see the
            // session as gone at once.
            this.connected = false;
            this.authenticated = false;
            try {
                if (this.bluetoothManager != null) {
                    this.bluetoothManager.disconnect();
                }
                if (this.socketWriter != null) {
                    try {
                        this.socketWriter.flush();
                        this.socketWriter.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing writer! " + e.getMessage());
                    }
                    this.socketWriter = null;
                }
                if (this.sslSocket != null && !this.sslSocket.isClosed()) {
                    this.sslSocket.close();
                    this.sslSocket = null;
                }
                if (this.plainSocket != null && !this.plainSocket.isClosed()) {
                    this.plainSocket.close();
                    this.plainSocket = null;
                }
                if (this.socketReader != null) {
                    this.socketReader.close();
                    this.socketReader = null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error closing socket! " + e.getMessage());
            }
        }
    }

    private void releaseListeners() {
        this.eventDispatcher.release();
    }

    private void writeBytes(XmlResponseType responseType, byte[] xmlRequest) {
        // The type is queued before the authenticated check, so it stays queued even when nothing
        // is written.
        synchronized (this.pendingResponseTypes) {
            this.pendingResponseTypes.add(responseType.getValue());
        }
        try {
            synchronized (this.lock) {
                if (this.authenticated) {
                    this.socketWriter.write(xmlRequest);
                    // Cancelling and rescheduling restarts the 40 s timer after each write. The
                    // keep-alive therefore fires only after 40 s without a request.
                    this.cancelKeepAlive();
                    this.scheduleKeepAlive();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to send a byte array to printer because ", e);
        }
    }

    private void writeRequest(String xmlRequest, XmlRequest request) {
        try {
            synchronized (this.lock) {
                if (this.authenticated) {
                    this.socketWriter.write(xmlRequest.getBytes(StandardCharsets.UTF_8));
                    this.cancelKeepAlive();
                    // A DeviceInfoRequest cancels the keep-alive without restarting it.
                    if (!(request instanceof DeviceInfoRequest)) {
                        this.scheduleKeepAlive();
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to send GetDeviceInfo because ", e);
        }
    }

    private void notifyState(final HcdConnectionState state) {
        this.eventDispatcher.notifyStateChanged(state);
    }

    /**
     * Returns the human-readable error message for a given error code.
     *
     * <p>Looks up error messages from string resources by error code name (e.g., "ERR001").
     *
     * @param code HCD printer error code.
     * @return Error description string.
     */
    public String getErrorMessage(String code) {
        return responseHandler.getErrorMessage(code);
    }

    private void notifyResponse(XmlResponse responseObj) {
        eventDispatcher.notifyResponse(responseObj);
    }

    private void dispatchState(final HcdConnectionState state) {
        this.eventDispatcher.notifyStateChanged(state);
    }

    /**
     * Starts the background reading loop for the connection.
     */
    private void startReadLoop() {
        this.readingHandler.post(() -> readLoop());
    }

    /**
     * Requests termination of communication with the printer.
     *
     * <p>Clears pending responses and the stored printer information. When connected, cancels the keep-alive
     * task and sends an <code>END_CONN</code> command on the background thread before the connection is released.
     */
    public void resetConnection() {
        // Pending types and stored printer info are cleared even when there is no connection to
        // end. Under the queue's lock, as the read loop walks the queue.
        synchronized (this.pendingResponseTypes) {
            this.pendingResponseTypes.clear();
        }
        PrinterInfoStore.getInstance().clear();
        if (!this.connected) {
            return;
        } else {
            this.requestDisconnect();
        }
    }

    private void requestDisconnect() {
        if (!this.connected) {
            return;
        }
        // Cancelled first so that no keep-alive can be written after END_CONN.
        this.cancelKeepAlive();
        if (this.openingHandler != null) {
            this.openingHandler.post(() -> sendEndConnection());
        }
    }

    private void releaseConnection() {
        this.stopHandlerThreads();
        // Both handler threads have just been told to quit, so the sockets are closed on a
        // separate thread. Closing them is what unblocks the reading thread stuck in readLine.
        // A connection that waited for this release is started afterwards.
        new Thread(() -> {
            closeSockets();
            Runnable next = pendingConnect;
            pendingConnect = null;
            if (next != null) {
                next.run();
            }
        }).start();
    }

    /**
     * Returns the stored Bluetooth address of the printer.
     *
     * @return Bluetooth hardware address string or {@code null} if not set.
     */
    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * Returns the stored device name.
     *
     * @return Device name string or {@code null} if not set.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the address used for the last connection.
     *
     * @return Printer IP or Bluetooth address, or empty string if none was used.
     */
    public String getConnectedAddress() {
        return connectedAddress;
    }

    /**
     * Returns the currently configured password for authentication.
     *
     * @return Password string or {@code null} if not set.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the currently configured port number.
     *
     * @return Printer port (default: 9300).
     */
    public int getPort() {
        return port;
    }

    /**
     * Returns the currently configured username for authentication.
     *
     * @return Username string or {@code null} if not set.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Returns the stored Bluetooth flag: callers reach the printer with connectBluetooth when it is set
     * and over TCP otherwise.
     *
     * @return {@code true} if the printer was picked over Bluetooth classic; otherwise {@code false}.
     */
    public boolean isBluetoothLink() {
        return bluetoothLink;
    }

    /**
     * Indicates whether network connections use TLS with user authentication.
     *
     * @return {@code true} if authentication is required; otherwise {@code false}.
     */
    public boolean isAuthRequired() {
        return authRequired;
    }

    /**
     * Indicates whether the session passed the HCD handshake and, if required, user authentication.
     *
     * @return {@code true} if the printer accepted the connection; otherwise {@code false}.
     */
    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Indicates whether the HCD printer is connected.
     *
     * @return {@code true} if connected; otherwise {@code false}.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Builds and sends an HCD XML request on the background thread.
     *
     * @param requestObject Request object that can be serialized into XML.
     * @param responseType  Expected response type associated with the request.
     */
    public void sendXmlRequest(XmlRequest requestObject, XmlResponseType responseType) {
        String requestXmlString;
        // The flag is read without the lock, and the write checks it again under the lock.
        if (!authenticated) {
            return;
        }
        try {
            requestXmlString = xmlParser.serializeRequest(requestObject) + "\r\n";
        } catch (Exception e) {
            Log.e(TAG, "Cannot create xml request successfully", e);
            requestXmlString = null;
            return;
        }
        // The type is queued on the caller's thread before the write is posted, so queue order
        // follows call order. sendBytes instead queues in writeBytes on the opening thread.
        synchronized (this.pendingResponseTypes) {
            this.pendingResponseTypes.add(responseType.getValue());
        }
        String xmlRequest = requestXmlString;
        openingHandler.post(() -> writeRequest(xmlRequest, requestObject));
    }

    private void stopHandlerThreads() {
        if (this.openingHandler != null) {
            // Drops queued writes and the keep-alive. quitSafely does not interrupt the reading
            // thread; that thread ends only when its reader or socket is closed.
            this.openingHandler.removeCallbacksAndMessages(null);
            this.openingHandler = null;
        }
        if (this.openingThread != null && this.openingThread.isAlive()) {
            this.openingThread.quitSafely();
            this.openingThread = null;
        }
        if (this.readingHandler != null) {
            this.readingHandler.removeCallbacksAndMessages(null);
            this.readingHandler = null;
        }
        if (this.readingThread != null && this.readingThread.isAlive()) {
            this.readingThread.quitSafely();
            this.readingThread = null;
        }
    }

    /**
     * Sends a raw byte array to the printer on the background thread.
     *
     * @param xmlRequestBytes Byte array containing the request payload.
     * @param responseType    Expected response type associated with the request.
     */
    public void sendBytes(byte[] xmlRequestBytes, XmlResponseType responseType) {
        if (!authenticated) {
            return;
        }
        openingHandler.post(() -> writeBytes(responseType, xmlRequestBytes));
    }

    /**
     * Sets whether the printer is reached over the Bluetooth classic link instead of TCP.
     *
     * @param bluetoothLink {@code true} to use the Bluetooth link; otherwise {@code false}.
     */
    public void setBluetoothLink(boolean bluetoothLink) {
        this.bluetoothLink = bluetoothLink;
    }

    /**
     * Sets whether the printer requires user authentication.
     *
     * @param authRequired {@code true} if user authentication is required; otherwise {@code false}.
     */
    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    /**
     * Sets the Bluetooth address of the printer.
     *
     * @param bluetoothAddress Bluetooth hardware address.
     */
    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    /**
     * Sets the device name.
     *
     * @param deviceName Device name.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Sets the password for printer authentication.
     *
     * @param password Printer password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the port number.
     *
     * @param port Port number.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Sets the username for printer authentication.
     *
     * @param username Printer username.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Queues a response type that is expected from the printer.
     *
     * @param responseType Expected response type.
     */
    public void addPendingResponse(XmlResponseType responseType) {
        synchronized (this.pendingResponseTypes) {
            this.pendingResponseTypes.add(responseType.getValue());
        }
    }
}
