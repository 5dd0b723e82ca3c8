/*
 * Uploads a font, image, certificate or label-format file chosen on the device to a connected
 * printer, then has the printer install it. The chosen content is copied to a private file, split
 * into 40960-byte packets and sent over the shared printer connection, with every read and send
 * posted to one worker thread so they stay in order. Replies to the connection listener drive the
 * steps: the UploadFile request is answered with ACK_DATA, each acknowledged packet triggers the
 * next, a failed packet is resent up to three times, and a successful UploadFile reply leads to
 * InstallFiles except for certificates. A same-named file already on the printer is deleted first,
 * and its DeleteFiles reply restarts the upload. Packet counters, the open file and the selected
 * name are shared by the UI code, the worker thread and the listener.
 */
package com.honeywell.printset.ui.viewuploadresources;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.model.FileDef;
import app.config.model.FileEntry;
import app.ui.binding.UploadResourcesBinding;

import com.honeywell.mobile.platform.base.util.FileUtils;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.PrintUtils;
import com.xml.model.request.DeleteFilesRequest;
import com.xml.model.request.GetResourceTypeRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.FileListInfo;
import com.xml.model.response.XmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class ViewUploadResourcesActivity extends SimpleActivity<UploadResourcesBinding> implements View.OnClickListener {
    private static final String TAG = ViewUploadResourcesActivity.class.getName();
    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 182;
    /**
     * Status text the printer sends on success; every branch in onResponse compares against it
     * except the error branch, which checks for ERROR.
     */
    private static final String STATUS_OK = "OK";
    private static final String PERCENT_DONE = "100%";
    /**
     * Printer folders for certificates; the certificate dialog picks one of these and overwrites
     * printerPath with it.
     */
    private final String publicCertPath = "/system/home/user/certificates/public/";
    private final String privateCertPath = "/system/home/user/certificates/private/";
    /**
     * Shared store whose lists addUploadedFile prepends to.
     */
    private final PrinterInfoStore resourceManager = PrinterInfoStore.getInstance();
    private Button browseButton;
    private Button uploadButton;
    private TextView fileNameView;
    private LinearLayout containerLayout;
    private ConstraintLayout progressLayout;
    private TextView statusText;
    private TextView percentText;
    private TextView titleText;
    /**
     * Shared printer connection; sends go out through it and replies come back to
     * connectionListener.
     */
    private HcdProtocolManager printerConnection;
    /**
     * Single background thread, so posted reads and sends run one at a time in the order they were
     * posted.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Resource and extension pairs from the GetResourceType reply. It stays empty until that reply
     * arrives, and while empty chooseFile adds no MIME filter and isNewFile treats every name as
     * unsupported.
     */
    private List<FileDef> resourceTypes = new ArrayList<>();
    /**
     * Last path segment of the chosen document's display name; it is sent as the file name on the
     * printer.
     */
    private String selectedFileName;
    private File copyFile;
    /**
     * Opened by loadSelectedFile and read by sendNextPacket, both on the worker thread;
     * closeFileAccess releases it.
     */
    private RandomAccessFile fileAccess;
    /**
     * Files already on the printer, passed in the launching intent; startUpload scans it for a
     * name clash.
     */
    private ResourceFileList fileListData;
    /**
     * Resource type sent in delete and install requests; set from uploadType in bindViews and
     * switched between CertPriv and CertPub by the certificate dialog.
     */
    private String resourceType;
    /**
     * Resends of the current packet after a failed ACK_PACKET, reset to 0 on any success.
     */
    private int retryCount = 0;
    /**
     * 1-based index of the packet to send; the ACK_DATA reply to UploadFile moves it from 0 to 1
     * and each good ACK_PACKET moves it on.
     */
    private int sequenceNumber = 0;
    /**
     * Packet count and the byte count of the last packet, both computed in loadSelectedFile from
     * fileSize.
     */
    private int totalPackets = 0;
    private int lastPacketSize = 0;
    private int fileSize = 0;
    // 1 = fonts, 2 = images, 3 = certificates, 4 = label formats
    private int uploadType = 1;
    /**
     * Folder on the printer for uploaded files; kept at /tmp/ for fonts, images and label formats.
     */
    private String printerPath = "/tmp/";

    /**
     * Handles every reply on the printer connection and advances the upload. Branches are tested
     * in order, and most return after acting.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {

        @Override
        public void onStateChanged(HcdConnectionState newState) {
        }

        @Override
        public void onResponse(XmlResponse response) {
            Log.i(TAG, "BaseResponse Action: "+ response.getAction() +
                    "  BaseResponse status :"+response.getStatus());
            // Stores the supported resource types, later used to filter the file picker and to
            // validate names.
            if (response.getAction().equals("GetResourceType")
                    && response.getStatus().equals(STATUS_OK)) {
                FileListInfo res = (FileListInfo) response;
                resourceTypes = res.getFiles();
                return;
            }
            // ACK_DATA answers the UploadFile request and ACK_PACKET a sent packet; either success
            // moves to the next sequence number and posts that packet.
            if ((response.getAction().equals("ACK_PACKET")
                    && response.getStatus().equals(STATUS_OK))
                    || (response.getAction().equals("ACK_DATA")
                    && response.getStatus().equals(STATUS_OK))) {
                retryCount = 0;
                sequenceNumber++;
                startFileTransfer();
                return;
            }

            // Resends the same packet, since sequenceNumber is not advanced. retryCount goes 0, 1,
            // 2, 3 over three failures, so a fourth failure finds it at 3, shows the error and
            // resets the counters so the next ACK_DATA starts again from packet 1.
            if ((response.getAction().equals("ACK_PACKET")
                    && !response.getStatus().equals(STATUS_OK))) {
                if (retryCount == 3) {
                    showWarningRes(R.string.install_file_error);
                    containerLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    copyFile = null;
                    fileSize = 0;
                    totalPackets = 0;
                    sequenceNumber = 0;
                    retryCount = 0;
                } else {
                    retryCount++;
                    startFileTransfer();
                }
                return;
            }
            // Certificates need no install step, so their upload reply closes the screen; other
            // types are installed from printerPath plus the file name, e.g. type Font at
            // /tmp/Arial.ttf, with both values XML-escaped.
            if (response.getAction().equals("UploadFile") &&
                    response.getStatus().equals(STATUS_OK)) {
                if (uploadType == 3) {
                    finish();
                } else {
                    Log.d(TAG, "mTypeGetFile: " + resourceType + " mPathInPrinter: "
                            + printerPath + selectedFileName);
                    // Need Install File
                    String installCmd = "<DevInfo Action=\"InstallFiles\"><File Type=\"" + TextUtils.htmlEncode(resourceType) + "\" Path=\"" + TextUtils.htmlEncode(printerPath + selectedFileName) + "\"></File></DevInfo>\r\n";
                    printerConnection.sendBytes(installCmd.getBytes() , XmlResponseType.INSTALL_FILES);
                }
                return;
            }
            // The delete started by startUpload has finished, so the upload that startUpload held
            // back begins here with the current printerPath.
            if (response.getAction().equals("DeleteFiles") &&
                    response.getStatus().equals(STATUS_OK)) {
                runOnUiThread(this::showProgressState);
                scheduleUploadFile(printerPath);
                return;
            }

            // Install success closes the screen; for these two actions only OK and ERROR lead to
            // any action.
            if (response.getAction().equals("InstallFiles") &&
                    response.getStatus().equals(STATUS_OK)) {
                finish();
            }
            if ((response.getAction().equals("InstallFiles") ||
                    (response.getAction().equals("UploadFile")) )&&
                    response.getStatus().equals("ERROR")) {
                runOnUiThread(this::showErrorState);
            }

        }

        // Hides the form and shows progress; posted to the UI thread by the DeleteFiles branch.
        private void showProgressState() {
            containerLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Restores the form and warns; used when UploadFile or InstallFiles reports ERROR.
        private void showErrorState() {
            containerLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            showWarningRes(R.string.install_file_error);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_resources;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key defaults to 1, fonts.
            uploadType = bundle.getInt("type_upload_resurces", 1);
        }
        if (getIntent() != null) {
            fileListData = (ResourceFileList) getIntent().getSerializableExtra("list_data");
        }
        bindViews();
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        workerThread = new HandlerThread("view_upload_resound");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        printerConnection.addListener(connectionListener);

        scheduleResourceTypeQuery();
        setupTitleBar();
    }

    @Override
    protected UploadResourcesBinding createPresenter() {
        return UploadResourcesBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            workerHandler.post(() -> loadSelectedFile(data));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_browses) {
            chooseFile();
        } else if (view.getId() == R.id.btn_upload) {
            // Upload is refused while the connection is not authenticated; startUpload checks
            // again because certificate uploads start later from a dialog.
            if (!printerConnection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
            validateAndUpload();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the private copy of the chosen file and detaches the listener so replies no
        // longer reach this screen.
        super.onDestroy();
        File delFile = new File(getApplicationContext().getFilesDir() + "/CopyFile");
        if (delFile.exists()) {
            FileUtils.deleteFile(delFile);
        }
        if (printerConnection != null) {
            printerConnection.removeListener(connectionListener);
        }

        if (workerThread != null && workerThread.isAlive()) {
            // quitSafely lets messages that are already due finish before the looper stops. The
            // file is closed on the worker thread, after the packet sends still queued.
            new Handler(workerThread.getLooper()).post(this::closeFileAccess);
            workerThread.quitSafely();
        } else {
            closeFileAccess();
        }

        if (workerHandler != null) {
            workerHandler = null;
        }
    }

    /**
     * Finds the views and sets the title, status text and resourceType from uploadType; an unknown
     * type leaves resourceType null.
     */
    private void bindViews() {
        browseButton = findViewById(R.id.btn_browses);
        browseButton.setOnClickListener(this);
        uploadButton = findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
        fileNameView = findViewById(R.id.ed_firmware_file);
        statusText = findViewById(R.id.tvStatusUpload);
        percentText = findViewById(R.id.progress_bar_in_percentage);
        containerLayout = findViewById(R.id.llContainer);
        progressLayout = findViewById(R.id.llContainer_Progress);
        titleText = findViewById(R.id.tvTitleBar);

        switch (uploadType) {
            case 1:
                setTitle(R.string.upload_fonts);
                resourceType = "Font";
                statusText.setText(R.string.upload_fonts);
                titleText.setText(R.string.upload_fonts);
                break;
            case 2:
                setTitle(R.string.upload_images);
                resourceType = "Image";
                statusText.setText(R.string.upload_images);
                titleText.setText(R.string.upload_images);
                break;
            case 4:
                setTitle(R.string.upload_label_formats);
                resourceType = "Form";
                statusText.setText(R.string.upload_label_formats);
                titleText.setText(R.string.upload_label_formats);
                break;
            case 3:
                setTitle(R.string.upload_certifications);
                resourceType = "CertPub";
                statusText.setText(R.string.upload_certifications);
                titleText.setText(R.string.upload_certifications);
                break;
            default:
                break;
        }
    }

    private void scheduleResourceTypeQuery() {
        workerHandler.post(this::sendGetResourceType);
    }

    /**
     * Checks run in order and stop at the first failing one with a dialog: a file must be chosen;
     * certificates need PEM anywhere in the name; fonts and images need a supported extension
     * anywhere in the name, so LOGO.PNG.ZIP passes for PNG; label formats need FMT or TXT.
     */
    private void validateAndUpload() {
        if (TextUtils.isEmpty(selectedFileName)) {
            CommonDialog.newBuilder(this)
                    .setCancelable(true)
                    .setButtonText(R.string.ok)
                    .setMessage(R.string.select_file)
                    .build()
                    .show();
            return;
        }
        if (uploadType == 3) {
            if (!selectedFileName.toUpperCase().contains("PEM")) {
                CommonDialog.newBuilder(this)
                        .setCancelable(true)
                        .setButtonText(R.string.ok)
                        .setMessage(R.string.cetificates_file_format)
                        .build()
                        .show();
                return;
            }
        } else if (isNewFile(selectedFileName) && uploadType != 4) {
            CommonDialog.newBuilder(this)
                    .setCancelable(true)
                    .setButtonText(R.string.ok)
                    .setMessage(uploadType == 2 ? R.string.image_file_format :
                            R.string.font_file_format)
                    .build()
                    .show();
            return;
        }
        if (uploadType == 4 && !isLabelFile(selectedFileName)) {
            CommonDialog.newBuilder(this)
                    .setCancelable(true)
                    .setButtonText(R.string.ok)
                    .setMessage(R.string.label_format_file_format)
                    .build()
                    .show();
            return;
        }
        // Certificates ask whether the file is private: yes uploads as CertPriv to the private
        // folder, no as CertPub to the public folder. Both choices overwrite printerPath and
        // resourceType for the rest of the screen.
        if (uploadType == 3) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.alert_certificate_upload))
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    resourceType = "CertPriv";
                                    printerPath = privateCertPath;
                                    startUpload(printerPath);
                                }
                            }).setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    resourceType = "CertPub";
                                    printerPath = publicCertPath;
                                    startUpload(printerPath);
                                }
                            })
                    .create();
            alertDialog.show();
            // Widens the dialog, once shown, to 90% of the screen width, e.g. 972 px on a 1080 px
            // display.
            Window window = alertDialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) (metrics.widthPixels * 0.9);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }

        } else {
            startUpload(printerPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dismissLoading();
            } else {
                showWarningRes(R.string.permission_denied);
            }
        }
    }

    /**
     * Asks the printer which file extensions each resource accepts; the reply is handled in
     * onResponse.
     */
    private void sendGetResourceType() {
        XmlRequest request = new GetResourceTypeRequest();
        request.setAction("GetResourceType");
        printerConnection.sendXmlRequest(request, XmlResponseType.GET_RESOURCE_TYPE);
    }

    /**
     * Opens the system picker for any content type, narrowing it with EXTRA_MIME_TYPES only when
     * two or more MIME types match the current resourceType. Extensions unknown to getMimeType add
     * an empty-string entry. The result returns with request code 123.
     */
    private void chooseFile() {
        Intent intent;
        String[] mimeTypes;
        List<String> permissionTypes = new ArrayList<>();
        String extra = "";
        if (resourceTypes != null && resourceTypes.size() > 0) {
            for (int i = 0; i < resourceTypes.size(); i++) {
                if (resourceTypes.get(i).getResource().equals(resourceType)) {
                    permissionTypes.add(getMimeType(resourceTypes.get(i).getType().toUpperCase()));
                }
            }
        }
        mimeTypes = new String[permissionTypes.size()];
        for (int i = 0; i < permissionTypes.size(); i++) {
            mimeTypes[i] = permissionTypes.get(i);
        }
        intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        if (mimeTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        extra = "Select a file";
        startActivityForResult(Intent.createChooser(intent, extra), 123);
    }

    /**
     * Returns false as soon as the name contains, case-insensitively, an extension listed for the
     * current resourceType, and true otherwise, including when no types have been received.
     */
    private boolean isNewFile(String fileName) {
        if (resourceTypes != null && resourceTypes.size() > 0) {
            for (int i = 0; i < resourceTypes.size(); i++) {
                if (resourceTypes.get(i).getResource().equals(resourceType)
                        && fileName.toUpperCase().contains(
                        (CharSequence) resourceTypes.get(i).getType().toUpperCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Case-insensitive substring test, so the text may appear anywhere in the name.
     */
    private boolean isLabelFile(String fileName) {
        return fileName.toUpperCase().contains("FMT")
                || fileName.toUpperCase().contains("TXT");
    }

    /**
     * Prepends the new entry to the store list for the upload type. Fonts and other types use the
     * text before the first dot, e.g. Arial.ttf becomes Arial; images and label formats use the
     * whole name upper-cased.
     */
    private void addUploadedFile(FileEntry fileEntry) {
        switch (uploadType) {
            case 1:
                fileEntry.setName(selectedFileName.split("\\.")[0]);
                resourceManager.getSecondaryItems().add(0, fileEntry);
                break;
            case 2:
                fileEntry.setName(selectedFileName.toUpperCase());
                resourceManager.getItems().add(0, fileEntry);
                break;
            case 4:
                fileEntry.setName(selectedFileName.toUpperCase());
                resourceManager.getResultItems().add(0, fileEntry);
                break;
            default:
                fileEntry.setName(selectedFileName.split("\\.")[0]);
                resourceManager.getPendingItems().add(0, fileEntry);
                break;
        }
    }

    /**
     * Takes an upper-cased extension without the dot. TTF and OTF use font MIME types only above
     * Android P and generic octet-stream otherwise; unknown extensions return an empty string.
     */
    private String getMimeType(String fileExtension) {
        String mimeType = "";
        switch (fileExtension) {
            case "PCX":
                mimeType = "image/pcx";
                break;
            case "PNG":
                mimeType = "image/png";
                break;
            case "GIF":
                mimeType = "image/gif";
                break;
            case "WBMP" :
                mimeType = "image/vnd.wap.wbmp";
                break;
            case "WEBP" :
                mimeType = "image/webp";
                break;
            case "BMP" :
                mimeType = "image/x-ms-bmp";
                break;
            case "BMF" :
                mimeType = "application/octet-stream";
                break;
            case "TTF" :
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    mimeType = "font/ttf";
                } else {
                    mimeType = "application/octet-stream";
                }
                break;
            case "OTF" :
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    mimeType = "font/otf";
                } else {
                    mimeType = "application/octet-stream";
                }
                break;
            default:
                break;
        }
        return mimeType;
    }

    private void showFileName() {
        fileNameView.setText(selectedFileName);
    }

    /**
     * Runs on the worker thread. Only the display name's last path segment is kept, and empty, .
     * and .. are refused, so no directory part reaches the printer path. A refused or empty name
     * keeps the previous selection.
     */
    private void loadSelectedFile(Intent data) {
        if (data != null) {
            String[] proj = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
            Cursor mCursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if (mCursor != null) {
                int column_index = mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                mCursor.moveToFirst();
                String displayName = mCursor.getString(column_index);
                mCursor.close();
                if (!TextUtils.isEmpty(displayName)) {
                    String baseName = new File(displayName).getName();
                    if (!baseName.isEmpty() && !".".equals(baseName) && !"..".equals(baseName)) {
                        selectedFileName = baseName;
                        runOnUiThread(this::showFileName);
                    }
                }
                // Copies the content into a private file named CopyFile; if it is missing
                // afterwards, the earlier size and packet counts stay as they were.
                String path = PrintUtils.copyUriToFile(getApplicationContext(),
                        data.getData(), "CopyFile");
                copyFile = new File(path);
                if (!copyFile.exists()) {
                    return;
                }
                fileSize = (int) copyFile.length();
                // Splits the file into 40960-byte packets. For example, 100000 bytes gives 2 full
                // packets (81920 bytes) and a last packet of 18080 bytes, so totalPackets is 3. The
                // last packet of an exact multiple is a full one.
                totalPackets = fileSize / 40960;
                lastPacketSize = 40960;
                // A partial last packet adds one more packet
                if (((float) (fileSize / 40960f) - totalPackets) > 0) {
                    lastPacketSize = (int) (copyFile.length() - (40960 * totalPackets));
                    totalPackets = totalPackets + 1;
                }
                try {
                    // Releases the previous selection's handle before opening the new copy.
                    closeFileAccess();
                    fileAccess = new RandomAccessFile(copyFile, "r");
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "onActivityResult: ", e);
                }
            }
        }
    }

    /**
     * A second call finds the field null and does nothing.
     */
    private void closeFileAccess() {
        if (fileAccess != null) {
            try {
                fileAccess.close();
            } catch (IOException e) {
                Log.e(TAG, "closeFileAccess: ", e);
            }
            fileAccess = null;
        }
    }

    private void scheduleSendPacket() throws IOException {
        workerHandler.post(this::sendNextPacket);
    }

    /**
     * Needs a chosen file; the request itself is built and sent on the worker thread.
     */
    private void scheduleUploadFile(String mPathInPrinter) {
        if (TextUtils.isEmpty(selectedFileName)) {
            showWarningRes(R.string.select_file);
            return;
        }
        workerHandler.post(() -> sendUploadFileRequest(mPathInPrinter));
    }

    /**
     * Announces the target path and total size; the printer answers with ACK_DATA, which starts
     * the packet sends.
     */
    private void sendUploadFileRequest(String mPathInPrinter) {
        Log.d(TAG, "mTotalLengthOfFile :" + fileSize + mPathInPrinter + selectedFileName);
        selectedFileName.replace("-", " ");
        String xmlUploadFile = "<DevInfo Action=\"UploadFile\">"+
                "<FilePath>" + TextUtils.htmlEncode(mPathInPrinter + selectedFileName) + "</FilePath>"+
                "<Size>"+ fileSize + "</Size>"+
                "</DevInfo>\r\n";
        Log.i(TAG, "UploadFile : " + xmlUploadFile);
        printerConnection.sendBytes(xmlUploadFile.getBytes(), XmlResponseType.ACK_DATA);
    }

    /**
     * Packet length follows sequenceNumber: below totalPackets a full 40960 bytes, equal to it
     * lastPacketSize, above it 0, which means all packets were sent and only shows 100%. For
     * 100000 bytes, sequences 1 to 3 read 40960, 40960 and 18080 bytes at offsets 0, 40960 and
     * 81920, and sequence 4 ends. An empty file has 0 packets, so sequence 1 already ends.
     */
    private void sendNextPacket() {
        int packtLength = sequenceNumber > totalPackets ? 0
                : sequenceNumber != totalPackets ? 40960 : lastPacketSize;
        if (packtLength == 0) {
            postProgressUpdate(true);
            return;
        }
        postProgressUpdate(false);
        byte[] dataBytes = new byte[packtLength];

        try { // Build xml header

            fileAccess.seek((sequenceNumber - 1) * 40960);
            fileAccess.read(dataBytes);
            // Widens each byte to 0 to 255 so the checksum never sees sign-extended negative
            // values.
            short[] dataShortArray = new short[dataBytes.length];
            for (int i = 0; i < dataBytes.length; i++) {
                dataShortArray[i] = (short)(dataBytes[i] & (short)0xFF);
            }
            // The checksum is written as upper-case hex without leading zeros.
            String crcResult = String.format("%X", computeChecksum(dataShortArray, dataShortArray.length));
            // Each packet is one frame: an XML start tag carrying sequence, total, size and
            // checksum, then the raw bytes, then the closing tag and CRLF.
            String xmlData = "<DevInfo Action=\"PACKET\" Sequence=\""
                    + sequenceNumber + "\" Total=\""
                    + totalPackets + "\" Size=\"" +
                    packtLength + "\" CRC=\""
                    + crcResult + "\">";
            ByteArrayOutputStream tempOutputStream = new ByteArrayOutputStream();
            tempOutputStream.write(xmlData.getBytes());
            tempOutputStream.write(dataBytes);
            tempOutputStream.write("</DevInfo>\r\n".getBytes());

            printerConnection.sendBytes(tempOutputStream.toByteArray() , XmlResponseType.ACK_PACKET);

            tempOutputStream.flush();
        } catch (Exception e) {
            Log.e(TAG, "sendEachPackToHCD: ", e);
            if (!isFinishing()) {
                runOnUiThread(() -> {
                    containerLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    showWarningRes(R.string.install_file_error);
                });
            }
        }
    }

    // CRC computed one nibble at a time, low nibble first
    private int computeChecksum(short[] data, long length) {
        // Each byte is folded in as two four-bit steps; each step multiplies a nibble by 0x1081
        // and XORs it with the previous value shifted right by 4, which keeps the result within 16
        // bits. For the single byte 0x01 the value goes from 0 to 0x1081 and then to 0x1189.
        int intermediateResult = 0;
        for (int i = 0; i < length; i++) {
            int lowNibbleResult = ((intermediateResult ^ data[i]) & 0xF) * 0x1081 ^
                    intermediateResult >> 4;
            intermediateResult = ((lowNibbleResult ^ data[i] >> 4) & 0xF) * 0x1081 ^
                    lowNibbleResult >> 4;
        }
        return intermediateResult;
    }


    /**
     * Returns the text from the last dot, dot included, e.g. .png for a.b.png; a name with no dot
     * makes substring(-1) throw, which gives an empty string.
     */
    private String getFileExtension(File file) {
        String name = file.getName();
        try {
            return name.substring(name.lastIndexOf("."));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the text before the first dot, e.g. logo for logo.v2.png, or Unknown for an empty
     * name; a name starting with a dot gives an empty string.
     */
    private String getFileBaseName(String mPathInPrinter) {
        String result = "Unknown";
        if (mPathInPrinter.isEmpty()) {
            return result;
        }
        result = mPathInPrinter.split("\\.")[0];
        Log.d(TAG, "getNameFile :" + result);
        return result;
    }

    /**
     * Checks the connection again, because certificate uploads arrive here from the dialog after
     * the click check.
     */
    private void startUpload(String pathInPrinter) {
        Log.d(TAG, "mFileName: " + selectedFileName);
        if (!printerConnection.isAuthenticated()) {
            showWarningRes(R.string.waiting_to_reconnect);
            return;
        }

        // Any printer file whose name equals, case-insensitively, the selected name or its text
        // before the first dot is deleted before uploading. Only the first match is handled. The
        // upload then resumes from the DeleteFiles reply instead of here.
        for (int i = 0; i < fileListData.getListFileInfo().size(); i++) {
            if (!TextUtils.isEmpty(fileListData.getListFileInfo().get(i).getName())) {
                String existingName = fileListData.getListFileInfo().get(i).getName();
                if (selectedFileName.equalsIgnoreCase(existingName) || getFileBaseName(selectedFileName).equalsIgnoreCase(existingName)) {
                    String mFilePath = fileListData.getListFileInfo().get(i).getPath();
                    FileEntry deleteFile = fileListData.getListFileInfo().get(i);
                    workerHandler.post(() -> sendDeleteRequest(deleteFile));
                    return;
                }
            }
        }
        // No clash: the progress view is shown and the upload is posted straight away.
        runOnUiThread(this::showProgressLayout);
        scheduleUploadFile(pathInPrinter);
    }

    /**
     * Sets location Non Resident and the current resourceType on the entry object taken from
     * fileListData itself, then asks the printer to delete it; the reply continues the upload in
     * onResponse.
     */
    private void sendDeleteRequest(FileEntry del) {
        DeleteFilesRequest request = new DeleteFilesRequest();
        request.setAction("DeleteFiles");

        List<FileEntry> fileEntries = new ArrayList<>();

        del.setLocation("Non Resident");
        del.setType(resourceType);
        fileEntries.add(del);
        request.setFiles(fileEntries);
        printerConnection.sendXmlRequest(request, XmlResponseType.DELETE_FILES);
    }


    private void showProgressLayout() {
        containerLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void postProgressUpdate(final boolean isDone) {
        runOnUiThread(() -> updateProgressText(isDone));
    }

    /**
     * Shows the share of packets already sent: sequence 2 of 3 gives (2 - 1) * 100 / 3 = 33%, and
     * sequence 1 gives 0%.
     */
    private void updateProgressText(boolean isDone) {
        if (isDone) {
            percentText.setText(PERCENT_DONE);
        } else {
            int progress = (sequenceNumber - 1) * 100 / totalPackets;
            percentText.setText(progress + "%");
        }
    }

    /**
     * Called from onResponse after each acknowledgement or retry; it posts the packet for the
     * current sequenceNumber to the worker thread.
     */
    private void startFileTransfer() {
        if (TextUtils.isEmpty(selectedFileName)) {
            showWarningRes(R.string.alert_choose_file);
            return;
        }
        try {
            scheduleSendPacket();
        } catch (IOException e) {
            Log.e(TAG, "onActivityResult: ", e);
        }
    }

}
