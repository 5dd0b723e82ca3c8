/*
 * Drives a printer-side line analyzer over a shared protocol connection. toggle sends a Start or
 * Stop command, first connecting if the link is not authenticated and sending the command once the
 * connection reports ACK_CONN. Sends and timeouts run on one background handler thread. Responses
 * arrive through a connection listener that routes on their action. A file transfer goes from a
 * TransferFile request to an RQ_DATA reply, then to PACKET frames that are written to a
 * timestamped file and acknowledged one by one, until the last chunk closes the file and resets
 * the connection.
 */
package com.honeywell.printset.lineanalyzer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.honeywell.printset.R;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.xml.model.response.XmlResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LineAnalyzerController {

    /**
     * The timeout and dispatch paths call these methods from the background handler thread, so an
     * implementation that touches views must hand the work to its own thread.
     */
    public interface AnalyzerCallbacks {
        void setRunning(boolean running);
        void setSendEnabled(boolean enabled);
        void showProgress();

        void showReady();
        void showStopped();

        void hideProgress();
        void showMessage(String msg);

        Context getContext();

        void resetProgress();

        void showStatus(int msgResId);

        void setToggleState(boolean isActive);
    }

    /**
     * Records which phase the pending timeout covers; onTimeout picks its message from it, and
     * only RECEIVE also closes the open output file.
     */
    private enum AnalyzerState {
        IDLE,
        LINE_CMD,
        WAIT_RQ_DATA,
        RECEIVE
    }


    private enum ConnectionType {BLUETOOTH, NETWORK}
    /**
     * Re-read from the link on each connect attempt and each ACK_CONN; connectAndSend uses it to
     * choose between a Bluetooth address and a TCP host and port.
     */
    private ConnectionType connectionType = ConnectionType.NETWORK;

    /**
     * The remote path placed in the TransferFile request; the local output file is named
     * separately by buildFileName.
     */
    private final String filePath = "/home/user/logs/lineanalyzer.dat";

    /**
     * One minute, used for every phase timeout.
     */
    private final int timeoutMillis = 60 * 1000;

    private final AnalyzerCallbacks ui;
    private final FileChunkWriter processor;

    private final HcdProtocolManager conn;
    private final Handler bg;
    private final HandlerThread bgThread;

    // State & timer
    private volatile AnalyzerState state = AnalyzerState.IDLE;
    /**
     * Kept in a field so that removeCallbacks is given the same Runnable instance that postDelayed
     * queued.
     */
    private final Runnable timeoutTask;
    /**
     * Holds the option of the last line command sent; the Lineanalyzer reply reads it to tell
     * Start from Stop, then clears it, and when it is null an OK reply only restores the UI.
     */
    private String lastResultStatus = null;
    /**
     * Whether the analyzer is believed to be running; it is seeded from saved preferences and
     * decides between Stop and Start in toggle.
     */
    private boolean started;
    /**
     * Holds a command that is waiting for the link to authenticate; ACK_CONN sends it, or
     * resendPending drops it with a message a minute after the connect attempt.
     */
    private String pendingLineCommand = null;
    /**
     * Also a single stored instance, so that ACK_CONN and the failure paths can remove the queued
     * give-up check.
     */
    private final Runnable retryTask = this::resendPending;
    /**
     * Set just before the controller resets the connection after a complete transfer, so the
     * ACK_END_CONN that follows is consumed once instead of being shown as a lost connection.
     */
    private volatile boolean finished = false;


    private final HcdProtocolManager.ConnectionListener clientListener = new HcdProtocolManager.ConnectionListener() {

        @Override
        public void onStateChanged(HcdConnectionState connectionState) {
            if (connectionState == HcdConnectionState.ACK_CONN) {
                connectionType = conn.isBluetoothLink() ? ConnectionType.BLUETOOTH : ConnectionType.NETWORK;

                // The link is ready, so the give-up check that connectAndSend queued is no longer
                // needed.
                bg.removeCallbacks(retryTask);

                // The field is copied and cleared before sending, so a second ACK_CONN cannot send
                // the same command again.
                if (pendingLineCommand != null) {
                    String cmd = pendingLineCommand;
                    pendingLineCommand = null;
                    sendLineCommand(cmd);
                }
            } else if (connectionState == HcdConnectionState.ACK_END_CONN) {
                // This is the expected end after a finished transfer, so the flag is consumed and
                // the UI is left as it is.
                if (finished) {
                    finished = false;
                    return;
                }

                // Keep it simple: just cleanup & UI back to idle.
                cancelTimeout();
                // A partly written file is closed as failed.
                if (processor.isOpen()) processor.finishTransfer(false, "Connection lost");
                if (bg != null) bg.removeCallbacks(retryTask);
                pendingLineCommand = null;

                ui.resetProgress();
                ui.setSendEnabled(true);
                state = AnalyzerState.IDLE;
                ui.showStatus(R.string.not_connected);

            } else if (connectionState == HcdConnectionState.CONNECTION_FAILED) {
                // Same as above.
                cancelTimeout();
                if (processor.isOpen()) processor.finishTransfer(false, "Connection lost");
                if (bg != null) bg.removeCallbacks(retryTask);
                pendingLineCommand = null;

                ui.resetProgress();
                ui.setSendEnabled(true);
                state = AnalyzerState.IDLE;
                ui.showStatus(R.string.not_connected);
            }
        }

        @Override
        public void onResponse(XmlResponse xmlResponse) {
            // A null response counts as a failed exchange, whatever phase was pending.
            if (xmlResponse == null) {
                cancelTimeout();
                ui.resetProgress();
                ui.showMessage("No response received");
                ui.setSendEnabled(true);
                state = AnalyzerState.IDLE;
                return;
            }

            // --- Line-analyzer start/stop result ---
            if ("Lineanalyzer".equalsIgnoreCase(xmlResponse.getAction())) {
                cancelTimeout();

                // Success means Status is OK, or, for a DevInfoResponse, Option is ok, in any
                // letter case; for example Status NG with Option OK still counts.
                boolean ok = "OK".equalsIgnoreCase(xmlResponse.getStatus());

                if (xmlResponse instanceof DevInfoResponse) {
                    DevInfoResponse r = (DevInfoResponse) xmlResponse;
                    String opt = r.getOption();
                    ok = ok || "ok".equalsIgnoreCase(opt);
                }

                if (ok) {

                    // A Start command marks the analyzer as running, and any other option, such as
                    // Stop, marks it as stopped.
                    if (lastResultStatus != null) {

                        boolean running = "Start".equalsIgnoreCase(lastResultStatus);
                        started = running;
                        ui.setRunning(running);

                        if (running) {
                            ui.setToggleState(true);
                            ui.showReady();
                            ui.resetProgress();
                            ui.setSendEnabled(true);
                            state = AnalyzerState.IDLE;

                        } else {

                            ui.setToggleState(false);
                            ui.resetProgress();
                            ui.setSendEnabled(true);
                            state = AnalyzerState.IDLE;

                            ui.showStopped();
                        }

                    } else {
                        // With no command on record, only the UI is restored.
                        ui.resetProgress();
                        ui.setSendEnabled(true);
                        state = AnalyzerState.IDLE;
                    }
                } else {

                    ui.resetProgress();
                    ui.showMessage("Analyzer command failed: " + xmlResponse.getStatus());
                    ui.setSendEnabled(true);
                    state = AnalyzerState.IDLE;
                }

                // Cleared on every path, so that a later reply is not matched to an old command.
                lastResultStatus = null;
                return;
            }


            // --- File transfer result ---
            if ("TransferFile".equalsIgnoreCase(xmlResponse.getAction())) {
                String raw = xmlResponse.getStatus();
                // The status is trimmed and upper-cased, and a missing or blank status counts as
                // success; for example " err_io " becomes ERR_IO and fails on the ERR prefix.
                String st = raw == null ? "" : raw.trim().toUpperCase();

                boolean transferFailed = false;
                if (!st.isEmpty()) {
                    boolean err = st.startsWith("ERR") || "NG".equals(st) || "ERROR".equals(st) || "FAILED".equals(st);
                    transferFailed = err;
                }

                // The timeout is cancelled either way; only a failure resets the progress, and
                // state is left unchanged.
                cancelTimeout();

                if (transferFailed) {
                    ui.resetProgress();
                }
                return;
            }


            // --- Request Data ---
            if ("RQ_DATA".equalsIgnoreCase(xmlResponse.getAction())) {
                cancelTimeout();

                String status = xmlResponse.getStatus();
                // A null, empty or OK status, in any case, accepts the data request.
                boolean okData = (status == null) || status.isEmpty() || "OK".equalsIgnoreCase(status);

                if (okData) {
                    // The output goes into a LineAnalyzer folder under the app's external files
                    // directory.
                    File extDir = ui.getContext().getExternalFilesDir(null);
                    File dir = new File(extDir, "LineAnalyzer");
                    dir.mkdirs();
                    File out = new File(dir, buildFileName());

                    processor.openFile(out.getAbsolutePath());

                    // Enters RECEIVE and answers with an ACK_DATA frame on the background thread;
                    // this ack does not arm a timeout.
                    state = AnalyzerState.RECEIVE;
                    bg.post(LineAnalyzerController.this::sendEmptyAck);
                } else {
                    ui.resetProgress();
                    ui.showMessage("RQ_DATA failed: " + status);
                    ui.setSendEnabled(true);
                    state = AnalyzerState.IDLE;
                }
                return;
            }


            // --- Packet frames ---
            if ("PACKET".equalsIgnoreCase(xmlResponse.getAction())) {
                if (xmlResponse instanceof ChunkInfo) {
                    ChunkInfo chunk = (ChunkInfo) xmlResponse;

                    String payload = chunk.getContent();


                    // An empty chunk body falls back to a payload extracted from the string that
                    // PrinterInfoStore returns from getName; a failing lookup leaves the payload
                    // as it was.
                    if (payload == null || payload.isEmpty()) {
                        String json = null;
                        try {
                            json = PrinterInfoStore.getInstance().getName();
                        } catch (Exception ignore) {
                        }

                        if (json != null && !json.isEmpty()) {
                            payload = FileChunkWriter.extractPayload(json);
                        }
                    }

                    //save data
                    boolean write = processor.writeChunk(chunk, payload);

                    // A missing sequence is reported as 0.
                    int seq = (chunk.getSequence() != null) ? chunk.getSequence() : 0;

                    // The packet status and the ack are posted in this order, so the single
                    // background thread sends them in that order.
                    bg.post(() -> sendPacketStatus(write, seq));

                    // Intermediate chunks get an ack that re-arms the RECEIVE timeout; the final
                    // chunk gets a plain ack, closes the file as successful and resets the
                    // connection.
                    if (!FileChunkWriter.isComplete(chunk)) {
                        bg.post(LineAnalyzerController.this::sendAckWithRetry);
                    } else {
                        bg.post(LineAnalyzerController.this::sendAckWithoutRetry);

                        cancelTimeout();
                        processor.finishTransfer(true, null);

                        bg.post(() -> {
                                try {
                                    // Set on the background thread right before the reset, so the
                                    // ACK_END_CONN that results is ignored.
                                    finished = true;
                                    conn.resetConnection();
                                } catch (Exception e) {
                                }
                        });

                        pendingLineCommand = null;
                        ui.resetProgress();
                        ui.setSendEnabled(true);
                        state = AnalyzerState.IDLE;
                    }
                } else {
                    // A PACKET action that is not a ChunkInfo aborts the transfer and closes the
                    // file as failed.
                    cancelTimeout();
                    processor.finishTransfer(false, "Packet parsing failed");
                    state = AnalyzerState.IDLE;
                }
            }
        }
    };

    /**
     * Uses a timestamp with one-second resolution in the US locale, so two transfers started in
     * the same second get the same name.
     */
    private String buildFileName() {
        String ts = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US).format(new Date());
        return "LineAnalyzer_" + ts + ".dat";
    }

    /**
     * Removes any queued timeout and leaves state unchanged.
     */
    private void cancelTimeout() {
        if (bg != null) {
            bg.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Shared exit for connectAndSend when no Bluetooth address or TCP host and port is known; the
     * false result makes dispatchCommand restore the UI as well.
     */
    private boolean resetOnFailure() {
        ui.showStatus(R.string.not_connected);
        ui.resetProgress();
        ui.setSendEnabled(true);
        state = AnalyzerState.IDLE;
        pendingLineCommand = null;
        return false;
    }

    /**
     * Runs on the background thread when no reply cancelled the timer; the state set by
     * scheduleTimeout chooses the message.
     */
    private void onTimeout() {
        AnalyzerState s = state;


        ui.resetProgress();

        switch (s) {
            case LINE_CMD:
                ui.showStatus(R.string.timeout_line_cmd);
                break;
            case WAIT_RQ_DATA:
                ui.showStatus(R.string.timeout_rq_data);
                break;
            case RECEIVE:
                if (processor.isOpen()) processor.finishTransfer(false, "Timeout");
                ui.showStatus(R.string.timeout_receive);
                break;
            default:
                ui.showStatus(R.string.timeout_generic);
                break;
        }

        ui.setSendEnabled(true);
        state = AnalyzerState.IDLE;
    }

    /**
     * Runs a minute after a connect attempt; if the link is still not authenticated, the queued
     * command is abandoned, and if ACK_CONN already sent it the field is null and nothing happens.
     */
    private void resendPending() {

        if (pendingLineCommand != null && !conn.isAuthenticated()) {
            String cmd = pendingLineCommand;
            pendingLineCommand = null;

            ui.showMessage(
                "Printer not ready (no ACK). Couldn’t send: " + cmd
            );

            ui.setSendEnabled(true);
            state = AnalyzerState.IDLE;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * This helper and the next both delegate to dispatchCommand; they differ only in which thread
     * toggle calls them on.
     */
    private void sendCommandBackground(String command) {
        dispatchCommand(command);
    }

    private void sendCommandForeground(String command) {
        dispatchCommand(command);
    }


    /**
     * Any error while reading the saved flag counts as not started; the background thread is
     * started before the listener is registered because the listener callbacks post to bg.
     */
    public LineAnalyzerController(Context ctx, AnalyzerCallbacks callbacks) {

        this.ui = callbacks;
        this.processor = new FileChunkWriter(callbacks);
        try {
            started = LineAnalyzerPrefs.isActive(ctx);
        } catch (Throwable t) {
            started = false;
        }

        // Timeout task
        this.timeoutTask = this::onTimeout;

        bgThread = new HandlerThread("AnalyzerBG");
        bgThread.start();
        bg = new Handler(bgThread.getLooper());

        conn = HcdProtocolManager.getInstance(ctx.getApplicationContext());
        conn.addListener(clientListener);
    }


    /**
     * An unfinished file is closed as canceled, the listener is detached from the shared
     * connection manager, and the background thread is allowed to finish the work already queued.
     */
    public void shutdown() {

        if (processor.isOpen()) {
            processor.finishTransfer(false, "Canceled");
        }

        if (conn != null) {
            conn.removeListener(clientListener);
        }

        if (bgThread != null && bgThread.isAlive()) {
            bgThread.quitSafely();
        }
    }


    /**
     * The LINE_CMD timeout is armed before dispatching, so it also covers the time spent
     * connecting.
     */
    public void toggle() {
        String cmd = started ? "Stop" : "Start";

        ui.setSendEnabled(false);
        ui.showProgress();
        scheduleTimeout(timeoutMillis, AnalyzerState.LINE_CMD);

        if (bg == null) {
            new Thread(() -> sendCommandBackground(cmd), "SendToggle").start();
        } else {
            bg.post(() -> sendCommandForeground(cmd));
        }
    }

    /**
     * Returns true when the link is already authenticated, in which case nothing is sent here, or
     * when a connect attempt was launched; only a false result makes the caller reset.
     */
    private boolean connectAndSend(String cmd) {

        if (conn.isAuthenticated()) {
            return true;
        }

        // remember the intended command so it can be auto-sent post-ACK
        if (cmd != null) {
            pendingLineCommand = cmd;
        }

        ui.showProgress();

        connectionType = (conn.isBluetoothLink())
                ? ConnectionType.BLUETOOTH
                : ConnectionType.NETWORK;

        // A link that is connected but not authenticated gets the init packet again instead of a
        // new connection.
        if (conn.isConnected()) {
            conn.resendInitPacket();
        } else {
            if (connectionType == ConnectionType.BLUETOOTH) {
                String addr = conn.getBluetoothAddress();
                if (addr == null) return resetOnFailure();
                conn.connectBluetooth(addr);

            } else {
                String ipOrName = conn.getDeviceName();
                int port = conn.getPort();
                if (ipOrName == null || port <= 0) return resetOnFailure();
                conn.connectTcp(ipOrName, String.valueOf(port));
            }
        }


        // The give-up check is scheduled only when a command is waiting.
        if (bg != null && cmd != null) {
            bg.postDelayed(retryTask, 60_000);
        }

        return true;
    }

    /**
     * Both branches send the same ACK_DATA frame; true also shows progress and re-arms the RECEIVE
     * timeout.
     */
    private void sendAck(boolean ackOk) {

        byte[] bytes;

        if (ackOk) {
            ui.showProgress();
            scheduleTimeout(timeoutMillis, AnalyzerState.RECEIVE);

            String ackDataXml =
                    "<DevInfo Action=\"ACK_DATA\"></DevInfo>\n";
            bytes = ackDataXml.getBytes();

        } else {
            String ackDataXml =
                    "<DevInfo Action=\"ACK_DATA\"></DevInfo>\n";
            bytes = ackDataXml.getBytes();
        }
        conn.sendBytes(bytes, XmlResponseType.PACKET);
    }

    /**
     * For example, a successful write of sequence 3 sends Status="OK" with Sequence="3".
     */
    private void sendPacketStatus(boolean writeOk, int sequence) {
        String status = writeOk ? "OK" : "ERROR";
        String packetStatusXml =
                "<DevInfo Action=\"ACK_PACKET\" Status=\"" + status + "\" Sequence=\"" + sequence + "\"></DevInfo>\n";
        byte[] packetBytes = packetStatusXml.getBytes();
        conn.sendBytes(packetBytes, XmlResponseType.PACKET);
    }

    private void sendAckWithRetry() {
        sendAck(true);
    }

    private void sendAckWithoutRetry() {
        sendAck(false);
    }

    private void sendEmptyAck() {
        sendAck(false);
    }

    /**
     * Records the option so that the Lineanalyzer reply can tell whether Start or Stop took
     * effect.
     */
    private void sendLineCommand(String cmd) {
        pendingLineCommand = null;

        DevInfoRequest devInfo = new DevInfoRequest();
        devInfo.setAction("Lineanalyzer");
        devInfo.setOption(cmd);

        lastResultStatus = cmd;

        conn.sendXmlRequest(devInfo, XmlResponseType.LINE_ANALYZER_RESPONSE);
    }

    /**
     * Sends at once when the link is authenticated and otherwise connects and queues the command;
     * any throwable is reported and the UI is returned to idle.
     */
    private void dispatchCommand(String cmd) {

        try {
            if (!conn.isAuthenticated()) {
                // This local only tells whether a connect attempt began; it does not touch the
                // started field.
                boolean started = connectAndSend(cmd);
                if (!started) {
                    ui.resetProgress();
                    ui.setSendEnabled(true);
                    state = AnalyzerState.IDLE;
                }
            } else {
                pendingLineCommand = null;
                sendLineCommand(cmd);
            }
        } catch (Throwable t) {
            ui.showMessage("Failed to send: " + t.getMessage());
            ui.resetProgress();
            ui.setSendEnabled(true);
            state = AnalyzerState.IDLE;
        }
    }


    /**
     * The WAIT_RQ_DATA timeout is armed before the request goes out, so a fast reply cannot cancel
     * it before it exists.
     */
    private void sendRequestData() {

        scheduleTimeout(timeoutMillis, AnalyzerState.WAIT_RQ_DATA);

        String rqXml = "<DevInfo Action=\"TransferFile\">"
                + "<FilePath>" + filePath + "</FilePath>"
                + "</DevInfo>\n";

        conn.sendBytes(rqXml.getBytes(), XmlResponseType.RQ_DATA);
    }


    /**
     * Queues the transfer request on the background thread.
     */
    public void requestFile(String fileName) {
        if (bg != null) {
            bg.post(this::sendRequestData);
        } else {
            new Thread(this::sendRequestData, "TF-Sender").start();
        }
    }

    /**
     * Removing first keeps at most one timeout queued, and state records the phase it belongs to.
     */
    private void scheduleTimeout(long delayMs, AnalyzerState nextState) {
        if (bg == null) return;
        cancelTimeout();

        state = nextState;
        bg.postDelayed(timeoutTask, delayMs);
    }

}
