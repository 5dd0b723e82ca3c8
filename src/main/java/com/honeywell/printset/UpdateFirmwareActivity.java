/*
 * Runs a printer firmware upgrade from a file the user picks: the file is copied locally, its
 * header is read for a version string, and its bytes are sent to the printer in CRC-tagged packets
 * over the shared HcdProtocolManager connection. The steps form a state machine inside the
 * connection listener. A prepare command yields a target directory, an upload request announces
 * the size, and each positive acknowledgement advances the packet counter and queues the next
 * packet on a dedicated handler thread. The printer's upload reply triggers a kernel upgrade
 * command, after which the connection is reset and polled once a second until it reconnects or 180
 * seconds pass. The state field, packet counters and open file are shared by the listener, the
 * firmware thread and the UI thread.
 */
package com.honeywell.printset;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.UpdateFirmwareBinding;

import com.honeywell.mobile.platform.base.util.FileUtils;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.ui.GuideActivity;
import com.xml.model.request.CommandRequest;
import com.xml.model.request.UploadRequest;
import com.xml.model.response.ErrorInfo;
import com.xml.model.response.XmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateFirmwareActivity extends SimpleActivity<UpdateFirmwareBinding> implements View.OnClickListener {
    private static final String TAG = UpdateFirmwareActivity.class.getName();
    private static final int PERMISSION_REQUEST_CODE = 182;

    private Button browseBtn;
    private Button updateBtn;
    private EditText fileName;
    private TextView statusUploadTv;
    private TextView firmwareVersionTv;
    private TextView fileModifyDate;
    private String mDevices;
    /**
     * Multiplier applied to each 4-bit index in calculateCrc.
     */
    private static final int CRC_POLYNOMIAL = 0x1081;
    private static final String PREPARE_ACTION = "Prepare";
    private static final String RESULT_OK_CODE = "OK";
    private static final String PERCENT_DONE = "100%";
    private TextView progressPercentage;
    /**
     * Packet bookkeeping: currentPacket is the 1-based number of the packet being sent, maxPacket
     * the total count, leftOver the byte size of the last packet, and retryCount the resends of
     * the current packet after a refusal.
     */
    private int retryCount = 0;
    private int currentPacket = 0;
    private int maxPacket = 0;
    private int leftOver = 0;
    /**
     * Every packet but the last carries exactly this many bytes of the file.
     */
    private static final int PACKET_SIZE = 40960;
    private HcdProtocolManager printerConnection;
    private HandlerThread firmwareThread;
    private Handler firmwareHandler;
    private File copyFile;
    /**
     * Stays open from file selection until closeRaf, so each packet can seek to and read its own
     * slice.
     */
    private RandomAccessFile raf;
    private boolean isAccept = false;
    /**
     * Printer-side path of the upload: the directory from the prepare reply plus the picked file
     * name, sent again in the kernel upgrade command.
     */
    private String resourcePath = "";
    private Button cancelUpdateBtn;
    private int fileSize = 0;
    /**
     * Limit for pollReconnect, counted in whole seconds from startTimeMs.
     */
    private static final int UPDATE_TIMEOUT_SECONDS = 180;
    /**
     * Set when the printer answers the kernel command; uptime is used so wall-clock changes don't
     * shift the timeout.
     */
    private long startTimeMs = 0;
    /**
     * Built in initViews; pollReconnect reposts it every second while the printer is unreachable.
     */
    private Runnable reconnectRunnable = null;
    /**
     * Display name of the picked document; while empty, startUpdate and continueUpload only warn.
     */
    private String selectedFileName;

    /**
     * Steps of the upgrade, in the order the listener advances through them; NOT_READY is both the
     * start and the state after a failure or timeout, and it stops scheduleSendPacket.
     */
    public enum FirmwareState {
        NOT_READY(-1),
        PREPARE(0),
        UPLOAD_FILE(1),
        UPGRADING_RESOURCE(2),
        RECONNECT_PRINTER(3);
        private final int mValue;

        FirmwareState(int value) {
            mValue = value;
        }
    }

    private FirmwareState state = FirmwareState.NOT_READY;

    /**
     * Opens a system chooser for any file type; the pick comes back through onActivityResult under
     * request code 123.
     */
    private void openFilePicker() {
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent();
        chooseFile.setType("*/*");
        chooseFile.setAction(Intent.ACTION_GET_CONTENT);
        intent = Intent.createChooser(chooseFile, "Select a file");
        startActivityForResult(intent, 123);
    }

    /**
     * Swaps the form for the spinning progress layout and wires the cancel button only if that
     * button is visible at this point.
     */
    private void showProgressView() {
        findViewById(R.id.llContainer).setVisibility(View.GONE);
        findViewById(R.id.llContainer_Progress).setVisibility(View.VISIBLE);
        ImageView icon_loading = findViewById(R.id.img_rotate);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotate.setFillAfter(true);
        icon_loading.startAnimation(rotate);
        cancelUpdateBtn = findViewById(R.id.btnCancelUpdate);
        if (cancelUpdateBtn.getVisibility() == View.VISIBLE) {
            cancelUpdateBtn.setOnClickListener(v -> onCancelClicked(icon_loading, v));
        }
    }

    // Nibble-wise CRC over the unsigned packet bytes
    private int calculateCrc(short[] buffer, long length) {
        // Each byte is folded in two 4-bit steps, low nibble then high nibble: the nibble XOR the
        // CRC's low nibble indexes a multiple of CRC_POLYNOMIAL, which is XORed with the CRC
        // shifted right by four. Example with one byte 0x01 from crc 0: step one gives 1*0x1081 =
        // 0x1081; step two gives 1*0x1081 ^ 0x108 = 0x1189.
        int crc = 0;
        for (int presentLength = 0; presentLength < length; presentLength++) {
            crc = ((buffer[presentLength] ^ crc) & 0x0f) * CRC_POLYNOMIAL
                    ^ (crc >> 0x04);
            crc = ((crc ^ (buffer[presentLength] >> 0x04)) & 0x0f) * CRC_POLYNOMIAL
                    ^ (crc >> 0x04);
        }
        return crc;
    }

    /**
     * Formats the last-modified time as year-month-day; a missing file gives an empty string.
     */
    private String getFileDate(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            SimpleDateFormat simpledDate = new SimpleDateFormat("yyyy-MM-dd");
            return simpledDate.format(new Date(file.lastModified()));
        } else {
            return "";
        }
    }

    /**
     * Takes the first 26 bytes and returns bytes 2 to 25 as text in the platform charset; a
     * missing file, a read of fewer than 26 bytes or an I/O error gives an empty string.
     */
    private String getFirmwareVersion(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            try (InputStream is = new FileInputStream(filePath)) {
                byte[] buffer = new byte[26];
                int read = is.read(buffer);
                if (read != 26) {
                    return "";
                }
                byte[] head = new byte[24];
                System.arraycopy(buffer, 2, head, 0, 24);
                return new String(head);
            } catch (IOException e) {
                // unreadable file: no version
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Called after the warning screen returns acceptance; the prepare request is posted to the
     * firmware thread rather than sent from the caller.
     */
    private void startUpdate() {
        if (TextUtils.isEmpty(selectedFileName)) {
            showWarningText(getString(R.string.select_file));
        } else {
            showProgressView();
            firmwareHandler.post(this::sendPrepareRequest);
        }
    }

    private void bindViews() {
        browseBtn = findViewById(R.id.btnBrowse);
        browseBtn.setOnClickListener(this);
        updateBtn = findViewById(R.id.btn_update);
        updateBtn.setOnClickListener(this);
        fileName = findViewById(R.id.ed_firmware_file);
        statusUploadTv = findViewById(R.id.tvStatusUpload);
        firmwareVersionTv = findViewById(R.id.tv_firmware_version);
        fileModifyDate = findViewById(R.id.tv_date);
        progressPercentage = findViewById(R.id.progress_bar_in_percentage);
    }

    /**
     * Two-phase button: the first press stops the upgrade and relabels the button as back, and the
     * second press returns to GuideActivity, reusing an existing instance.
     */
    private void onCancelClicked(ImageView icon_loading, View v) {
        if (!cancelUpdateBtn.getText().equals(getString(R.string.back))) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            icon_loading.setLayoutParams(params);
            icon_loading.clearAnimation();
            icon_loading.setImageResource(R.drawable.warning);
            // Drops any queued packet or reconnect poll and removes the listener, so later printer
            // replies no longer advance the upgrade.
            firmwareHandler.removeCallbacksAndMessages(null);
            if (printerConnection != null) {
                printerConnection.removeListener(connectionListener);
            }
            progressPercentage.setText("");
            statusUploadTv.setText(getString(R.string.update_cancel));
            cancelUpdateBtn.setText(getString(R.string.back));
        } else {
            Intent intent = new Intent(UpdateFirmwareActivity.this,
                    GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * First protocol step; the printer's UpgradeResource reply is handled in onResponse while
     * state is PREPARE.
     */
    private void sendPrepareRequest() {
        CommandRequest cm = new CommandRequest();
        cm.setAction("UpgradeResource");
        cm.setCommand(PREPARE_ACTION);
        printerConnection.sendXmlRequest(cm, XmlResponseType.UPGRADE_RESOURCE);
        this.state = FirmwareState.PREPARE;
    }

    /**
     * Drives every step after prepare: UploadFile and UpgradeResource replies that don't match the
     * current state are ignored, while packet acknowledgements are handled in any state.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
            // A connection acknowledgement completes the update only when it arrives during the
            // reconnect phase.
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                if (UpdateFirmwareActivity.this.state == FirmwareState.RECONNECT_PRINTER) {
                    runOnUiThread(() -> onUpdateDone());
                }
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            // A positive ACK_DATA (the reply to the upload request) or ACK_PACKET moves to the
            // next packet; the first ACK_DATA takes currentPacket from 0 to 1, so packet 1 is sent
            // from byte 0.
            if ((response.getAction().equals("ACK_PACKET") && response.getStatus().equals(RESULT_OK_CODE)) ||
                    (response.getAction().equals("ACK_DATA") && response.getStatus().equals(RESULT_OK_CODE))) {
                retryCount = 0;
                currentPacket++;
                continueUpload();
            } else if (response.getAction().equals("ACK_PACKET") && !response.getStatus().equals(RESULT_OK_CODE)) {
                // A refusal resends the same packet: refusals one to three raise retryCount to 3,
                // and the fourth resets the counters and drops the file, leaving NOT_READY so no
                // further packets are scheduled.
                if (retryCount == 3) {
                    showWarningText(getString(R.string.update_firmware_fail));
                    state = FirmwareState.NOT_READY;
                    copyFile = null;
                    fileSize = 0;
                    maxPacket = 0;
                    currentPacket = 0;
                    retryCount = 0;
                } else {
                    retryCount++;
                    continueUpload();
                }
            } else if (response.getAction().equals("UploadFile")) {
                // An UploadFile reply during UPLOAD_FILE ends the transfer phase and sends the
                // kernel upgrade command as a raw line naming resourcePath.
                if (UpdateFirmwareActivity.this.state == FirmwareState.UPLOAD_FILE) {
                    statusUploadTv.setText(getString(R.string.rebooting));
                    String rebootSystem = "<DevInfo Action=\"UpgradeResource\"><ResourceName>Kernel</ResourceName> <Path>" + resourcePath + "</Path></DevInfo>\r\n";
                    printerConnection.sendBytes(rebootSystem.getBytes(), XmlResponseType.UPGRADE_RESOURCE);
                    state = FirmwareState.UPGRADING_RESOURCE;
                }
            } else if (response.getAction().equals("UpgradeResource")) {
                // Only replies of type ErrorInfo are acted on; in PREPARE an empty path leaves the
                // state unchanged and nothing is sent.
                if (response instanceof ErrorInfo) {
                    if (UpdateFirmwareActivity.this.state == FirmwareState.PREPARE) {
                        if (!TextUtils.isEmpty(((ErrorInfo) response).getPath())) {
                            // Plain concatenation: directory "/a/" and file fw.bin give
                            // "/a/fw.bin"; no separator is inserted.
                            resourcePath = ((ErrorInfo) response).getPath() + selectedFileName;
                            UploadRequest ur = new UploadRequest();
                            ur.setAction("UploadFile");
                            ur.setFileSize(fileSize);
                            ur.setPath(resourcePath);
                            printerConnection.sendXmlRequest(ur, XmlResponseType.ACK_DATA);
                            state = FirmwareState.UPLOAD_FILE;
                        }
                    } else if (UpdateFirmwareActivity.this.state == FirmwareState.UPGRADING_RESOURCE) {
                        statusUploadTv.setText(getString(R.string.reading));
                        state = FirmwareState.RECONNECT_PRINTER;
                        startTimeMs = SystemClock.uptimeMillis();
                        printerConnection.resetConnection();
                        firmwareHandler.postDelayed(reconnectRunnable, 1000);
                    }
                }
            }
        }
    };

    /**
     * Ends the reconnect phase; clearing the handler also cancels the next scheduled poll.
     */
    private void onUpdateTimeout() {
        state = FirmwareState.NOT_READY;
        firmwareHandler.removeCallbacksAndMessages(null);
        showWarningText(getString(R.string.update_firmware_fail));
    }

    /**
     * Runs on the firmware thread once a second; each run either times out, makes one connect
     * attempt, or reschedules itself. Example: 179,999 ms elapsed gives 179 and keeps polling, and
     * 180,000 ms gives 180 and times out.
     */
    private void pollReconnect() {
        if ((int) ((SystemClock.uptimeMillis() - startTimeMs) / 1000) >= UPDATE_TIMEOUT_SECONDS) {
            runOnUiThread(() -> onUpdateTimeout());
        } else if (reconnectRunnable != null) {
            boolean isConnected = false;
            // Without the Bluetooth link the reconnect goes over TCP to the manager's stored device
            // name and port; otherwise it goes over Bluetooth to the stored Bluetooth address.
            if (!printerConnection.isBluetoothLink()) {
                isConnected = printerConnection.connectTcp(HcdProtocolManager.getInstance(getApplicationContext())
                        .getDeviceName(), String.valueOf(HcdProtocolManager
                        .getInstance(getApplicationContext()).getPort()));
            } else {
                isConnected = printerConnection.connectBluetooth(printerConnection.getBluetoothAddress());
            }
            // On success it removes the listener and clears queued polls before opening
            // GuideActivity.
            if (isConnected) {
                if (printerConnection != null) {
                    printerConnection.removeListener(connectionListener);
                }
                firmwareHandler.removeCallbacksAndMessages(null);
                showWarningText(getString(R.string.update_firmware_done));
                Intent intent = new Intent(UpdateFirmwareActivity.this,
                        GuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                // A failed attempt is retried one second later, until the timeout branch above
                // takes over.
                firmwareHandler.postDelayed(reconnectRunnable, 1000);
            }
        }
    }

    private void showFileName() {
        fileName.setText(selectedFileName);
    }

    /**
     * Needs copyFile set; runs on the UI thread and enables the update button.
     */
    private void showFileInfo() {
        firmwareVersionTv.setText(getFirmwareVersion(copyFile.getPath()));
        fileModifyDate.setText(getFileDate(copyFile.getPath()));
        updateBtn.setEnabled(true);
    }

    /**
     * Runs on the firmware thread: it takes the display name, copies the picked content to a local
     * file and computes the packet plan from that copy's length.
     */
    private void handleSelectedFile(Intent data) {
        if (data != null) {
            String[] projection = {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                if (!TextUtils.isEmpty(cursor.getString(nameIndex))) {
                    selectedFileName = cursor.getString(nameIndex);
                    runOnUiThread(this::showFileName);
                }
                cursor.close();
                String dstPath = PrintUtils.copyUriToFile(
                        getApplicationContext(),
                        data.getData(),
                        "CopyFile");
                copyFile = new File(dstPath);
                if (!copyFile.exists()) {
                    showWarningRes(R.string.format_file_wrong);
                } else {
                    runOnUiThread(this::showFileInfo);

                    // Example: 100000 bytes gives 2 full packets plus 100000 - 81920 = 18080
                    // bytes, so maxPacket 3 and leftOver 18080; exactly 81920 bytes keeps
                    // maxPacket 2 and leftOver 40960; an empty file gives maxPacket 0.
                    fileSize = (int) copyFile.length();
                    float init = fileSize / (float) PACKET_SIZE;
                    maxPacket = fileSize / PACKET_SIZE;
                    leftOver = PACKET_SIZE;
                    if ((init - maxPacket) > 0) {
                        leftOver = (int) (copyFile.length() - (PACKET_SIZE * maxPacket));
                        maxPacket += 1;
                    }
                    try {
                        // Closes a file held from an earlier pick before opening the new copy.
                        closeRaf();
                        raf = new RandomAccessFile(copyFile, "r");
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, "onActivityResult: ", e);
                    }
                }
            }
        }
    }

    /**
     * After closing, raf is null, so a second call does nothing.
     */
    private void closeRaf() {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                Log.e(TAG, "closeRaf: ", e);
            }
            raf = null;
        }
    }

    /**
     * Sends packet currentPacket, or reports completion when currentPacket is past the last
     * packet.
     */
    private void sendPacket() {
        // With maxPacket 3: packets 1 and 2 take 40960 bytes, packet 3 takes leftOver, and packet
        // 4 gives 0, which marks completion.
        int packetSize = currentPacket < maxPacket ? PACKET_SIZE : (currentPacket == maxPacket ? leftOver : 0);
        if (packetSize == 0) {
            postProgress(true);

        } else {
            postProgress(false);
            byte[] rawData = new byte[packetSize];
            try {
                // Packets are numbered from 1, so packet n starts at byte (n-1)*40960.
                raf.seek((currentPacket - 1) * PACKET_SIZE);
                raf.read(rawData);
                // Bytes are widened to 0–255 so the CRC's right shift by four sees no sign bits.
                short[] notSignedRawData = new short[packetSize];
                for (int i = 0; i < notSignedRawData.length; i++) {
                    notSignedRawData[i] = (short) (rawData[i] & 0x00ff);
                }
                // The CRC goes out as uppercase hex with no prefix or leading zeros, e.g. "1189".
                String crc = String.format("%X", calculateCrc(notSignedRawData, packetSize));
                // Frame layout: an XML-style header with sequence, total, size and CRC, then the
                // raw bytes, then the closing tag and CRLF; the printer's ACK_PACKET reply
                // triggers the next send.
                String packetBegin = "<DevInfo Action=\"PACKET\" Sequence=\"" + currentPacket + "\" Total=\"" + maxPacket + "\" Size=\"" + packetSize + "\" CRC=\"" + crc + "\">";
                String packetEnd = "</DevInfo>\r\n";
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(packetBegin.getBytes());
                bos.write(rawData);
                bos.write(packetEnd.getBytes());
                printerConnection.sendBytes(bos.toByteArray(), XmlResponseType.ACK_PACKET);
                bos.flush();
            } catch (Exception e) {
                Log.e(TAG, "sendEachPackToHCD: ", e);
                state = FirmwareState.NOT_READY;
                runOnUiThread(() -> showWarningText(getString(R.string.update_firmware_fail)));
            }

        }
    }

    /**
     * Shows the share of packets already acknowledged: while sending packet 2 of 3 it shows
     * 1*100/3 = 33%, and completion shows 100%.
     */
    private void updateProgress(boolean isDone, int currentPacket, int maxPacket) {
        if (isDone) {
            progressPercentage.setText(PERCENT_DONE);
        } else {
            int progress = (currentPacket - 1) * 100 / maxPacket;
            progressPercentage.setText(progress + "%");
        }
    }

    /**
     * Gate for every packet send: once a failure has set NOT_READY, nothing is posted.
     */
    private void scheduleSendPacket() throws IOException {
        if (state == FirmwareState.NOT_READY) {
            return;
        }
        firmwareHandler.post(this::sendPacket);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_firmware;
    }

    @Override
    protected UpdateFirmwareBinding createPresenter() {
        return UpdateFirmwareBinding.inflate(getLayoutInflater());
    }

    /**
     * The firmware thread and its handler are created before the listener is added, since the
     * listener's callbacks post to that handler.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDevices = bundle.getString("devices", "");
        }
        bindViews();
        setupTitleBar();
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        firmwareThread = new HandlerThread("firmware");
        firmwareThread.start();
        firmwareHandler = new Handler(firmwareThread.getLooper());
        printerConnection.addListener(connectionListener);
        reconnectRunnable = () -> pollReconnect();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Called from the listener for each acknowledgement; without a picked file it only warns.
     */
    private void continueUpload() {
        if (!TextUtils.isEmpty(selectedFileName)) {
            try {
                scheduleSendPacket();
            } catch (IOException e) {
                Log.e(TAG, "onActivityResult: ", e);
            }
        } else {
            showWarningText(getString(R.string.alert_choose_file));
        }
    }

    private void postProgress(boolean isDone) {
        // Read now: a refused packet may clear the counters before the UI thread runs this.
        int packet = currentPacket, total = maxPacket;
        runOnUiThread(() -> updateProgress(isDone, packet, total));
    }


    /**
     * Code 123 is the file picker and 999 the warning screen; a picked file is processed on the
     * firmware thread, and an accepted warning starts the update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            firmwareHandler.post(() -> handleSelectedFile(data));
        } else if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            this.isAccept = data.getBooleanExtra(WarningActivity.EXTRA_IS_ACCEPT, false);
            if (this.isAccept) startUpdate();
        }
    }

    /**
     * The update button needs an authenticated connection before the warning screen opens; the
     * update itself starts only when that screen returns acceptance.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btnBrowse) {
            openFilePicker();
        } else if (viewId == R.id.btn_update) {
            if (!printerConnection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
            } else startActivityForResult(new Intent(this, WarningActivity.class), 999);
        }
    }

    /**
     * Deletes the CopyFile entry under the files directory, removes the listener and drops queued
     * work before shutting the firmware thread down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        File cacheDir = new File(getApplicationContext().getFilesDir() + "/CopyFile");
        if (cacheDir.exists()) {
            //Delete file
            FileUtils.deleteFile(cacheDir);
        }
        if (printerConnection != null) {
            printerConnection.removeListener(connectionListener);
        }
        if (firmwareHandler != null) {
            firmwareHandler.removeCallbacksAndMessages(null);
        }
        if (firmwareThread != null && firmwareThread.isAlive()) {
            // The file is closed on the firmware thread, after a packet send that is running.
            new Handler(firmwareThread.getLooper()).post(this::closeRaf);
            firmwareThread.quitSafely();
        } else {
            closeRaf();
        }

    }

    /**
     * Clears and nulls the handler so no further packet or poll runs; onDestroy checks for this
     * null.
     */
    private void onUpdateDone() {
        if (firmwareHandler != null) {
            firmwareHandler.removeCallbacksAndMessages(null);
            firmwareHandler = null;
        }
        showWarningText(getString(R.string.update_firmware_done));
        Intent intent = new Intent(UpdateFirmwareActivity.this,
                GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    /**
     * Only the first grant result is checked; a grant dismisses the loading indicator.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dismissLoading();
            } else {
                showWarningText(getString(R.string.permission_denied));
            }
        }
    }
}
