/*
 * Lists the files of one resource category held on the connected printer and opens the upload
 * screen for that category. The int extra sets uploadType, which picks the title, the button text
 * and the printer-side type name. onResume clears the list and then, on a background
 * HandlerThread, sends a GetFiles XML command guarded by a 6 second timeout. Replies arrive
 * through connectionListener and move to the UI thread. There they are stored in PrinterInfoStore
 * per category, filtered into fileNames and shown through an ArrayAdapter. For certificates a
 * second request fetches private entries after the public ones, and onClick hands the stored list
 * to ViewUploadResourcesActivity.
 */
package com.honeywell.printset.ui.viewuploadresources;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.ui.view.SettingsViewHelper;
import com.xml.model.response.FileSet;
import com.xml.model.response.XmlResponse;

import app.config.model.FileEntry;
import app.ui.binding.ViewResourcesBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewResourcesActivity extends SimpleActivity<ViewResourcesBinding> implements View.OnClickListener {

    private static final String className;
    private static final String handlerThreadName = "view_Resources";
    /**
     * Delay after which timeoutRunnable warns the user; any response, or an ACK_CONN state,
     * cancels it first.
     */
    private static final Long TIMEOUT_MS;

    private Button btnAdd;
    private TextView tvNoRecords;
    private int uploadType = 1; // 1 font, 2 image, 3 certificate, 4 label format
    /**
     * Type name placed in the GetFiles request; it stays null when uploadType is outside 1 to 4,
     * since the switch in initViews has no default.
     */
    private String resourceType;

    private final SettingsViewHelper viewHelper = new SettingsViewHelper();

    private ListView listView;

    private List<FileEntry> fileInfoList = new ArrayList<>();
    /**
     * Set once the CertPriv request is sent, so the second certificate reply is appended to the
     * stored public list instead of replacing it; onResume resets it.
     */
    private boolean certPrivRequested = false;
    /**
     * The adapter holds this exact list, so between resumes it is cleared and refilled in place
     * rather than reassigned.
     */
    private ArrayList<String> fileNames = new ArrayList<>();
    private ArrayAdapter<String> adapter = null;

    private HandlerThread handlerThread;
    /**
     * Runs on handlerThread's looper, so command sends and the timeout callback run off the UI
     * thread.
     */
    private Handler handler;
    private PrinterInfoStore resourceRepository;
    private HcdProtocolManager connection;
    /**
     * Starts true and is flipped by connection state events; while false, requestFileListOfType
     * sends nothing.
     */
    private boolean connected = true;

    static {
        className = ViewResourcesActivity.class.getName();
        TIMEOUT_MS = 6000L;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_resources;
    }

    @Override
    protected void initViews() {

        listView = findViewById(R.id.simpleListView);
        btnAdd = findViewById(R.id.btn_add);
        tvNoRecords = findViewById(R.id.tv_no_records);
        btnAdd.setOnClickListener(this);

        // The handler has to exist before onResume posts requestFileList to it.
        handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);
        resourceRepository = PrinterInfoStore.getInstance();

        setupTitleBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra, or a missing key, falls back to 1 (fonts).
            uploadType = extras.getInt("type_upload_resurces", 1);
        }
        switch (uploadType) {
            case 1: {
                setTitle(R.string.fonts_title);
                btnAdd.setText(R.string.add_fonts);
                resourceType = "Font";
                break;
            }
            case 2: {
                setTitle(R.string.images_title);
                btnAdd.setText(R.string.add_images);
                resourceType = "Image";
                break;
            }
            case 3: {
                setTitle(R.string.certifications_title);
                btnAdd.setText(R.string.add_certifications);
                resourceType = "CertPub";
                break;
            }
            case 4: {
                setTitle(R.string.label_formats_title);
                btnAdd.setText(R.string.add_label_formats);
                resourceType = "Form";
                break;
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ViewResourcesBinding createPresenter() {
        return ViewResourcesBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View view) {
        // Each category reads the PrinterInfoStore slot that handleResponse writes for it: fonts
        // use secondary items, images items, certificates pending items and label formats result
        // items.
        switch (uploadType) {
            case 1: {
                fileInfoList = resourceRepository.getSecondaryItems();
                break;
            }
            case 2: {
                fileInfoList = resourceRepository.getItems();
                break;
            }
            case 3: {
                fileInfoList = resourceRepository.getPendingItems();
                break;
            }
            case 4: {
                fileInfoList = resourceRepository.getResultItems();
                break;
            }
        }
        if (!connection.isAuthenticated()) {
            showWarningRes(R.string.waiting_to_reconnect);
            return;
        }

        Intent intent = new Intent(ViewResourcesActivity.this, ViewUploadResourcesActivity.class);
        ResourceFileList fileList = new ResourceFileList(fileInfoList);
        // The upload screen receives both the category and the file list currently stored for it.
        intent.putExtra("type_upload_resurces", uploadType);
        intent.putExtra("list_data", fileList);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Removing the listener stops replies from reaching this activity after it is gone.
        if (connection != null)
            connection.removeListener(connectionListener);

        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely lets messages already due finish but drops delayed ones, such as a
            // pending timeout.
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag and clearing the certificate store makes each resume rerun the
        // public-then-private sequence from an empty list.
        certPrivRequested = false;
        if (uploadType == 3)
            resourceRepository.setPendingItems(new ArrayList<>());
        fileNames = new ArrayList<>();
        fileInfoList = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, R.layout.item_list_view,
                R.id.tvResourceItem, fileNames);

        listView.setAdapter(adapter);
        // The request runs on the handler thread 500 ms after resuming.
        handler.postDelayed(() -> requestFileList(), 500);
    }

    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState event) {
            // ACK_CONN also cancels any pending timeout; HCD_COMMAND_FAILED closes the screen.
            if (event.equals(HcdConnectionState.ACK_CONN)) {
                handler.removeCallbacks(timeoutRunnable);
                connected = true;
            } else if (event.equals(HcdConnectionState.ACK_END_CONN))
                connected = false;

            else if (event.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                dismissLoading();
                ViewResourcesActivity.this.finish();

            }
        }

        @Override
        public void onResponse(XmlResponse rsp) {
            // The timeout is cancelled on the caller's thread; handleResponse is posted to the UI
            // thread so it can touch the adapter and views.
            handler.removeCallbacks(timeoutRunnable);
            runOnUiThread(() -> handleResponse(rsp));
        }

        private void handleResponse(XmlResponse response) {
            dismissLoading();

            if (response != null && !TextUtils.isEmpty(response.getStatus())) {

                // Non-OK statuses are shown as a warning for every category except certificates. A
                // certificate reply that is not OK reaches the branch below, is not stored, and
                // the private request is still sent.
                if (!response.getStatus().equals("OK") && uploadType != 3) {
                    handler.removeCallbacks(timeoutRunnable);
                    showWarningText(connection.getErrorMessage(response.getStatus()));
                    return;
                } else if (response instanceof FileSet) {
                    if (response.getStatus().equals(("OK"))) {
                        FileSet fileSet = (FileSet) response;
                        // An empty file list leaves both the store and fileNames unchanged.
                        if (fileSet.getFiles().size() > 0) {
                            fileInfoList = fileSet.getFiles();
                            if (fileInfoList == null || fileInfoList.size() < 1)
                                return;
                            else {
                                switch (uploadType) {
                                    case 1: {
                                        resourceRepository.setSecondaryItems(fileInfoList);
                                        break;
                                    }
                                    case 2: {
                                        resourceRepository.setItems(fileInfoList);
                                        break;
                                    }
                                    case 3: {
                                        // The private reply joins the public list stored by the
                                        // first reply.
                                        if (certPrivRequested)
                                            resourceRepository.addPendingItems(fileInfoList);
                                        else
                                            resourceRepository.setPendingItems(fileInfoList);
                                        break;
                                    }
                                    case 4: {
                                        resourceRepository.setResultItems(fileInfoList);
                                    }
                                }
                            }

                            // Only the entries of this reply are added, because fileInfoList now
                            // holds just this reply's files.
                            buildFileNameList();
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // certificates: after the public ones, request the private ones
                    if (uploadType == 3) {
                        if (!certPrivRequested) {
                            certPrivRequested = true;
                            // requestFileListOfType does not clear fileNames, so private names are
                            // added after the public ones and re-sorted together.
                            requestFileListOfType("CertPriv");
                        }
                    }
                    // This also runs in the same call that has just sent the CertPriv request, so
                    // an empty public list shows the message until private names arrive.
                    if (uploadType == 3 && certPrivRequested) {
                        if (fileNames.size() == 0)
                            tvNoRecords.setText(R.string.no_records_found);
                    }
                }
            }
        }
    };

    /**
     * Fires on the handler thread, so postTimeout moves the warning to the UI thread.
     */
    private final Runnable timeoutRunnable = () -> postTimeout();

    private void onTimeout() {
        dismissLoading();
        showWarningRes(R.string.time_out);
    }

    private void postTimeout() {
        runOnUiThread(()->onTimeout());
    }

    private void requestFileList() {
        showLoading();
        fileNames.clear();

        requestFileListOfType(resourceType);
    }

    private void sendGetFilesCommand(String fileType) {
        // For the font type the request reads <DevInfo Action="GetFiles"> <File
        // Type="Font"></File></DevInfo>, followed by CR LF.
        String request = "<DevInfo Action=\"GetFiles\"> <File Type=\"" + fileType + "\"></File></DevInfo>\r\n";
        connection.sendBytes(request.getBytes(), XmlResponseType.GET_FILES);
    }

    private void requestFileListOfType(String fileType) {
        if (!connected) {
            showWarningRes(R.string.status_80211_disconnected);
            return;
        }

        // Both tasks go to the same handler, so the send is queued before the timeout starts
        // counting.
        handler.post(() -> sendGetFilesCommand(fileType));
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void buildFileNameList() {
        for (int i = 0; i < fileInfoList.size(); i++) {
            // Keeps only entries whose location equals "non resident", ignoring case, and whose
            // extension is not "0". Unnamed entries get their name and type from the path; entries
            // that already have a name keep it.
            if (fileInfoList.get(i).getLocation().equalsIgnoreCase("non resident") && !extractFileType(fileInfoList.get(i).getPath()).equalsIgnoreCase("0")) {
                if (TextUtils.isEmpty(fileInfoList.get(i).getName())) {
                    fileInfoList.get(i).setName(extractFileName(fileInfoList.get(i).getPath()));
                    fileInfoList.get(i).setType(extractFileType(fileInfoList.get(i).getPath()));
                }
                fileNames.add(fileInfoList.get(i).getName());
            }
        }
        // For non-certificate types an empty result shows the message at once; certificates decide
        // only after the private request is sent.
        if (uploadType != 3 && fileNames.size() == 0) {
            tvNoRecords.setText(R.string.no_records_found);
        } else {
            tvNoRecords.setText("");
            if (uploadType == 3 && certPrivRequested) {
                if (fileNames.size() == 0)
                    tvNoRecords.setText(R.string.no_records_found);
                else tvNoRecords.setText("");
            }
        }
        // Sorting ignores case, so the shown order need not follow fileInfoList.
        Collections.sort(fileNames, String::compareToIgnoreCase);


    }


    /**
     * Takes the last '/' segment and returns the text before its first dot: "fonts/arial.ttf"
     * gives "arial". An empty path, or one with no '/' such as "arial.ttf", gives "Unknown".
     */
    private String extractFileName(String filePath) {
        if (filePath.isEmpty())
            return "Unknown";
//        First split the string based on “/”
        String[] firstSplit = filePath.split("/");
        if (firstSplit.length < 2)
            return "Unknown";
//        Second split the last element of firstsplit based on “.”
        String[] secondSplit = (firstSplit[firstSplit.length - 1]).split("\\.");
        return secondSplit[0];
    }

    /**
     * Returns the text after the last dot of the last segment, in upper case: "fonts/arial.ttf"
     * gives "TTF", while "fonts/arial" gives "ARIAL". An empty path, or one with no '/', gives "".
     */
    private String extractFileType(String filePath) {
        if (filePath.isEmpty())
            return "";
//        First split the string based on “/”
        String[] firstSplit = filePath.split("/");
        if (firstSplit.length < 2)
            return "";

//        Second split the last element of firstsplit based on “.”
        String[] secondSplit = (firstSplit[firstSplit.length - 1]).split("\\.");
        return secondSplit[secondSplit.length - 1].toUpperCase();
    }
}
