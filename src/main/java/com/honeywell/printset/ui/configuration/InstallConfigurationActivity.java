/*
 * Uploads a local configuration file to the printer and reports RESULT_SUCCESS or RESULT_FAILURE
 * to the caller. Over the HCD connection, loadFile splits the file into packets and sends an
 * UploadFile header, each OK acknowledgement advances sequence and posts the next CRC-tagged
 * packet, and a packet error resends the same one. An UploadFile OK reply resets and reopens the
 * link, ACK_CONN then sends a shell command, and an OK ValueHolder finishes with success. Sends
 * and a 120-second timeout, re-armed on replies, run on one background HandlerThread. Without that
 * connection the file goes through BlePrinterProtocol instead.
 */
package com.honeywell.printset.ui.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.binding.InstallConfigurationBinding;
import app.config.model.StringValue;

import com.honeywell.mobile.platform.base.util.StringUtil;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.HcdProtocolManager.ConnectionListener;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.BlePrinterProtocol;
import com.xml.model.request.CommandRequest;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class InstallConfigurationActivity extends SimpleActivity<InstallConfigurationBinding> {
    private static final String TAG = InstallConfigurationActivity.class.getName();
    private static final String STATUS_OK = "OK";
    /**
     * Result codes handed back through setResult: 101 for a finished install, 102 for a failure or
     * timeout.
     */
    private static final int RESULT_SUCCESS = 101;
    private static final int RESULT_FAILURE = 102;
    private final String remotePath = "/system/tmp/setting-export.xml";
    private final Runnable timeoutRunnable = this::onTimeout;
    /**
     * Transfer state set by loadFile and the reply handler. sequence is the 1-based number of the
     * packet being sent, 0 until the header is acknowledged. retryCount counts resends of the
     * current packet.
     */
    private int totalLength = 0;
    private int totalPackets = 0;
    /**
     * Size of the final packet; it stays PACKET_SIZE when the file length is an exact multiple.
     */
    private int lastPacketSize = 0;
    private int sequence = 0;
    private int retryCount = 0;
    private String fileName;
    private HandlerThread handlerThread;
    /**
     * Created in initViews on handlerThread; sends and the timeout are posted here rather than run
     * on the UI thread.
     */
    private Handler handler;
    private File file;
    private RandomAccessFile randomAccessFile;
    private HcdProtocolManager connection;
    private static final int CRC_POLYNOMIAL = 0x1081;
    /**
     * 40960 bytes per packet; packet n starts at file offset PACKET_SIZE * (n - 1).
     */
    private static final int PACKET_SIZE = 40 * 1024;
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                handler.post(this::sendShellCommand);
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            // Any response cancels the pending timeout and arms it again, so each reply restarts
            // the wait.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, TIMEOUT_MS);

            // 1) Handle ACK_PACKET OK or ACK_DATA for sending file content
            if ((response.getAction().equals("ACK_PACKET") && response.getStatus().equals(STATUS_OK)) ||
                    (response.getAction().equals("ACK_DATA") && response.getStatus().equals(STATUS_OK))) {
                retryCount = 0;
                // The reply to the UploadFile header takes sequence from 0 to 1, so the first
                // packet sent is packet 1; each later OK moves on to the next packet.
                sequence++;
                beginTransfer();
                return;
            }

            // 2) Handle ACK_PACKET ERROR (with retry logic)
            if (response.getAction().equals("ACK_PACKET") && !response.getStatus().equals(STATUS_OK)) {
                // The check comes before the increment, so a packet is resent three times and the
                // fourth error gives up: errors 1, 2 and 3 bring retryCount to 1, 2 and 3 and
                // resend, error 4 fails.
                if (retryCount == 3) {
                    showWarningRes(R.string.install_file_error);
                    file = null;
                    totalLength = totalPackets = sequence = retryCount = 0;
                    setResult(RESULT_FAILURE);
                    finish();
                } else {
                    retryCount++;
                    // sequence is unchanged, so beginTransfer resends the same packet.
                    beginTransfer();
                }
                return;
            }

            // 3) Handle UploadFile OK / ERROR
            if (response.getAction().equals("UploadFile") && response.getStatus().equals(STATUS_OK)) {
                if (connection != null) {
                    connection.resetConnection();
                }
                // Reconnect three seconds later; the ACK_CONN state that follows sends the shell
                // command.
                handler.postDelayed(this::connectToPrinter, 3000L);
                return;
            } else if (response.getAction().equals("UploadFile") && response.getStatus().equals("ERROR")) {
                setResult(RESULT_FAILURE);
                Log.e(TAG, "HCD upload configuration to printer failed");
                finish();
                return;
            }

            // 4) Handle ValueHolder OK
            if (response instanceof ValueHolder && response.getStatus().equals(STATUS_OK)) {
                setResult(RESULT_SUCCESS);
                finish();
            }
        }

        private void connectToPrinter() {
            if (connection != null) {
                if (!connection.isBluetoothLink()) {
                    // Without the Bluetooth link it reconnects over TCP, using the shared instance's
                    // device name and port. With it, it reconnects over Bluetooth by address.
                    connection.connectTcp(HcdProtocolManager.getInstance(getApplicationContext()).getDeviceName(), String.valueOf(HcdProtocolManager.getInstance(getApplicationContext()).getPort()));
                } else connection.connectBluetooth(connection.getBluetoothAddress());
            }
        }

        // Re-arms the timeout, then asks the printer to run a shell command naming the settings
        // file.
        private void sendShellCommand() {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            CommandRequest request = new CommandRequest("ShellCommand", new StringValue("/system/usr/bin/cfg -o xmlimportset -k /tmp/setting-export.xml -a 0x3000"));
            connection.sendXmlRequest(request, XmlResponseType.SHELL_COMMAND);
        }
    };
    private static final Long TIMEOUT_MS = 120 * 1000L;

    public static Intent createIntent(Context context, String fileName) {
        Intent intent = new Intent(context, InstallConfigurationActivity.class);
        intent.putExtra("fileName", fileName);
        return intent;
    }

    /**
     * Computes a 16-bit check four bits at a time: each value is folded in as its low nibble and
     * then its high nibble, each step multiplying a 4-bit index by CRC_POLYNOMIAL and XORing in
     * the remainder shifted right by 4. Values must lie in 0..255, which sendPacket ensures, and
     * len must not exceed data.length; len 0 returns 0.
     */
    private int computeCrc(short[] data, long len) {
        int crc = 0, i = 0;
        for (; i < len; i++) {
            short b = data[i];
            int temp = ((b ^ crc) & 0xF) * CRC_POLYNOMIAL ^ (crc >> 4);
            crc = (temp ^ (b >> 4)) & 0xF;
            crc = crc * CRC_POLYNOMIAL ^ (temp >> 4);
        }
        return crc;
    }

    /**
     * Runs TIMEOUT_MS after the last arming and fails the install unless a reply has removed and
     * re-posted it first.
     */
    private void onTimeout() {
        Log.e(TAG, "install configuration HCD timeout");
        setResult(RESULT_FAILURE);
        finish();
    }

    /**
     * Reads packet number sequence from the file and sends it inside a DevInfo PACKET element
     * whose attributes carry the sequence, the total count, the byte size and the CRC; the reply
     * is expected as ACK_PACKET. Example for a 100000-byte file: packet 3 seeks to 81920 and sends
     * 18080 bytes.
     */
    private void sendPacket() {
        // Nothing is left to send once the last packet has been acknowledged.
        if (sequence > totalPackets) return;
        byte[] sendPacketBytes;
        int sz = (sequence != totalPackets ? PACKET_SIZE : lastPacketSize);
        sendPacketBytes = new byte[sz];
        try {
            randomAccessFile.seek(PACKET_SIZE * (sequence - 1));
            randomAccessFile.read(sendPacketBytes);

            short[] shorts = new short[sz];
            // Masks each byte to 0..255 so negative bytes are not sign-extended; byte 0xF0 becomes
            // 240.
            for (int j = 0; j < sz; j++) shorts[j] = (short) (sendPacketBytes[j] & 0xFF);

            int fcs = computeCrc(shorts, sz);
            // Uppercase hex without leading zeros, so 0x0A3F is written as A3F.
            String crc32_hex = String.format("%X", fcs);

            String hcdPacketTagOpen = "<DevInfo Action=\"PACKET\"" + " " + "Sequence=\"" + sequence + "\"" + " " + "Total=\"" + totalPackets + "\"" + " " + "Size=\"" + sz + "\"" + " " + "CRC=\"" + crc32_hex + "\">";
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(hcdPacketTagOpen.getBytes());
            // The raw file bytes sit between the opening and closing tags without escaping.
            outputStream.write(sendPacketBytes);
            outputStream.write("</DevInfo>\r\n".getBytes());
            connection.sendBytes(outputStream.toByteArray(), XmlResponseType.ACK_PACKET);
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            Log.e(TAG, "sendEachPackToHCD: ", e);
            setResult(RESULT_FAILURE);
            finish();
        }
    }

    private void sendUploadHeader() {
        String filePath = "/system/tmp/setting-export.xml";
        // Announces the upload with the remote path and the total file length; the ACK_DATA reply
        // starts the packet loop.
        String upLoadFileInfo = "<DevInfo Action=\"UploadFile\"><FilePath>" + filePath + "</FilePath><Size>" + totalLength + "</Size></DevInfo>" + "\r\n";
        connection.sendBytes(upLoadFileInfo.getBytes(), XmlResponseType.ACK_DATA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_configuration;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.devices_configuraitions_install);
        // The handler is built before addListener because the listener's callbacks post to it.
        handlerThread = new HandlerThread("InstallConfiguration");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // This local shadows the fileName field, which loadFile later sets to the file's bare
        // name.
        String fileName = getIntent().getStringExtra("fileName");
        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);

        // Uses the HCD packet protocol when that link is connected, and otherwise hands the whole
        // file to the BLE protocol.
        if (connection.isConnected()) {
            loadFile(fileName);
        }else {
            //else BLE connection
            BlePrinterProtocol.getInstance().sendFile(fileName, new BlePrinterProtocol.ResponseCallback() {
                @Override
                public void onTimeout() {
                    setResult(RESULT_FAILURE);
                    finish();
                }

                @Override
                public void onResult(Object response) {
                    String dataReceived = StringUtil.bytesToHex((byte[]) response);
                    // Success depends only on whether the hex text of the reply ends in the
                    // character 0.
                    if(dataReceived.endsWith("0")){
                        //data received is success
                        setResult(RESULT_SUCCESS);
                    }
                    else{
                        //data received is failure
                        setResult(RESULT_FAILURE);
                    }
                    finish();
                }
            });
        }
        // With the back icon hidden and onBackPressed empty, the user cannot leave; the screen
        // closes when a result, a failure or the timeout calls finish.
        findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Removes the listener first so late replies stop arriving, then drops pending posts including
     * the timeout, stops the thread and closes the file.
     */
    private void releaseResources() {
        if (connection != null) connection.removeListener(connectionListener);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (handlerThread != null && handlerThread.isAlive()) handlerThread.quitSafely();
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                Log.e(TAG, "releaseResources: ", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    private void startUpload(String fileName) {
        // The timeout is armed before the header goes out, so a printer that never answers still
        // fails the install.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        handler.post(this::sendUploadHeader);
    }

    private void beginTransfer() {
        // The fileName field is set only by loadFile; when it is empty a warning is shown and
        // nothing is sent.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                postPacket();
            } catch (IOException e) {
                Log.e(TAG, "onActivityResult: ", e);
            }
        } else showWarningRes(R.string.alert_choose_file);
    }

    private void postPacket() throws IOException {
        handler.post(this::sendPacket);
    }

    /**
     * Splits the file into packets and opens it for reading. Example: 100000 bytes gives 100000 /
     * 40960 = 2 full packets plus a remainder, so lastPacketSize is 100000 - 81920 = 18080 and
     * totalPackets becomes 3. 81920 bytes gives 2 packets with lastPacketSize 40960, and an empty
     * file gives 0 packets, so sendPacket sends nothing.
     */
    private void loadFile(String fileName) {
        file = new File(fileName);
        this.fileName = file.getName();

        totalLength = (int) file.length();
        // Subtracts the integer quotient from the float quotient to detect a remainder.
        float diff = (float) totalLength / PACKET_SIZE - totalLength / PACKET_SIZE;
        totalPackets = totalLength / PACKET_SIZE;
        lastPacketSize = PACKET_SIZE;
        // A remainder means one more, shorter packet at the end
        if (diff > 0) {
            lastPacketSize = (int) (file.length() - totalPackets * PACKET_SIZE);
            totalPackets++;
        }
        try {
            // Kept open for the whole transfer and closed in releaseResources.
            randomAccessFile = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            Log.e(TAG, "onActivityResult: ", e);
            setResult(RESULT_FAILURE);
            finish();
            return;
        }

        startUpload(remotePath);
    }

    @Override
    protected InstallConfigurationBinding createPresenter() {
        return InstallConfigurationBinding.inflate(getLayoutInflater());
    }
}
