/*
 * Either exports the printer's settings to an XML file or renames an existing one, depending on
 * the boolean "export" intent extra. In export mode the settings are fetched over the HCD
 * connection when it is up, using a shell command whose reply text is read back from
 * PrinterInfoStore. Otherwise they come over BLE as raw bytes. Both paths save into the
 * Configuration folder under the name typed in the field and finish with result 101. Edit mode
 * renames the file given by the "fileName" extra and returns RESULT_OK. A worker HandlerThread
 * only hosts the ten-second timeout task, and the busy flag blocks repeat taps while a request is
 * pending.
 */
package com.honeywell.printset.ui.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.honeywell.mobile.platform.base.util.FileUtils;
import com.honeywell.mobile.platform.base.util.FileWriterUtils;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.manager.BlePrinterProtocol;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.xml.model.request.ActionRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.DevInfoGroup;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import app.ui.binding.ActivityHandleConfigurationFileBinding;
import app.config.model.NameValuePair;
import app.config.model.StringValue;
import app.printer.parse.XmlConverter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportConfigurationActivity extends SimpleActivity<ActivityHandleConfigurationFileBinding> {

    private static final String TAG = ExportConfigurationActivity.class.getName();
    private static final int EXPORT_RESULT_CODE = 101;
    private static final String RESULT_PATH_SAVED_KEY = "RESULT_PATH_SAVED";
    private static final String CONFIG_DIR = "Configuration";
    /**
     * Delay before timeoutTask runs after the shell command is sent; any response removes it
     * first.
     */
    private static final Long TIMEOUT_MS = 10000L;

    /**
     * Read from the "export" extra, defaulting to false. Edit mode therefore needs a non-null
     * "fileName" extra, because initViews calls replace on it.
     */
    private boolean exportMode;
    private String fileName;
    private String baseFileName;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private HcdProtocolManager connection;
    private String savedPath;
    /**
     * Set while an export request is in flight; onViewClicked returns immediately while it is
     * true.
     */
    private boolean busy = false;
    public final XmlConverter xmlConverter = new XmlConverter();

    /**
     * The file name is passed with its ".xml" extension, as listed in the folder.
     */
    public static Intent createEditIntent(Context context, String fileName) {
        Intent editIntent = new Intent(context, ExportConfigurationActivity.class);
        editIntent.putExtra("export", false);
        editIntent.putExtra("fileName", fileName);
        return editIntent;
    }

    public static Intent createExportIntent(Context context) {
        Intent exportIntent = new Intent(context, ExportConfigurationActivity.class);
        exportIntent.putExtra("export", true);
        return exportIntent;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityHandleConfigurationFileBinding createPresenter() {
        return ActivityHandleConfigurationFileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handle_configuration_file;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        // Handle props
        exportMode = getIntent().getBooleanExtra("export", false);
        fileName = getIntent().getStringExtra("fileName");

        presenter.tvHandle.setOnClickListener(this::onViewClicked);
        if (exportMode) {
            setTitle(R.string.devices_configuraitions_export);
            presenter.tvHandle.setText(R.string.dev_export);
        } else {
            // The field shows the name without ".xml" and puts the cursor at its end.
            baseFileName = fileName.replace(".xml", "");
            presenter.etName.setText(baseFileName);
            presenter.etName.setSelection(baseFileName.length());
            presenter.tvHandle.setText(R.string.device_configurations_save);
        }
        // The button starts grey and disabled, and the TextWatcher below enables it for non-empty
        // text. Because the edit-mode name is set before the watcher is attached, the button stays
        // disabled until the user changes the text.
        presenter.tvHandle.setBackgroundResource(R.color.color_909090);
        presenter.tvHandle.setEnabled(false);

        // Filters run in array order. Returning "" drops the inserted text, and returning null
        // keeps it unchanged.
        InputFilter etFilter = (source, start, end, dest, dstart, dend) -> filterInvalidChars(source, start, end, dest, dstart, dend);
        InputFilter commonsFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);
        presenter.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    presenter.tvHandle.setBackgroundResource(R.color.color_1792e5);
                    presenter.tvHandle.setEnabled(true);
                } else {
                    presenter.tvHandle.setBackgroundResource(R.color.color_909090);
                    presenter.tvHandle.setEnabled(false);
                }
            }
        });
        // setFilters replaces any filters already on the field with these two.
        presenter.etName.setFilters(new InputFilter[]{etFilter, commonsFilter});

        // The worker thread's looper only runs timeoutTask, which is posted in
        // requestConfigExport.
        workerThread = new HandlerThread("ExportConfiguration");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // The manager comes from a shared getInstance call, so the listener added here must be
        // removed in releaseResources when the activity is destroyed.
        connection = HcdProtocolManager.getInstance(this.getApplicationContext());
        connection.addListener(connectionListener);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Appends ".xml" when missing, so "line1" becomes "line1.xml", and compares the result with
     * each file in the folder. On a match, a replace dialog is shown and export starts only on
     * confirm. Keeping the same name in edit mode also matches the existing file and shows this
     * dialog.
     */
    public void onViewClicked(View view) {
        if (busy) {
            return;
        }
        if (TextUtils.isEmpty(presenter.etName.getText())) {
            return;
        }
        String item = presenter.etName.getText() + "";
        if (!item.endsWith(".xml")) {
            item = item + ".xml";
        }
        List<File> fileList = FileUtils.listFiles(new File(getExternalFilesDir(null), CONFIG_DIR));
        if (fileList != null && !fileList.isEmpty()) {
            for (File file : fileList) {
                if (file.getName().equals(item)) {
                    ExportConfigurationActivity activity = this;
                    CommonDialog.newBuilder(this)
                            .setCancelText(R.string.dev_cancel)
                            .setConfirmText(R.string.dev_replace)
                            .setTitle(R.string.file_already_exist)
                            .setOnConfirmListener(() -> activity.startExport())
                            .build()
                            .show();
                    return;
                }
            }
        }
        startExport();
    }

    private void startExport() {
        if (exportMode) {
            busy = true;
            presenter.tvHandle.setEnabled(false);
            showLoading();
            // The HCD connection is used when it is up. Otherwise the request goes over BLE, where
            // onTimeout is handled as a failure.
            if (connection.isConnected()) {
                requestConfigExport();
            } else {
                // Over BLE, the response object is cast to byte[] and written as-is. The result is
                // 101 with no saved-path extra, unlike the HCD path.
                BlePrinterProtocol.getInstance()
                        .requestInfo(new BlePrinterProtocol.ResponseCallback() {
                            @Override
                            public void onResult(Object response) {
                                dismissLoading();
                                saveFile((byte[]) response);
                                setResult(EXPORT_RESULT_CODE);
                                finish();
                            }

                            @Override
                            public void onTimeout() {
                                dismissLoading();
                                busy = false;
                                presenter.tvHandle.setEnabled(true);
                                showWarningRes(R.string.devices_configuraitions_exportfailed);
                            }
                        });
            }
        } else {
            // rename
            String oldName = getIntent().getStringExtra("fileName");
            // Renames the file in place inside the Configuration folder, adding ".xml" to the new
            // name when missing. RESULT_OK tells the list screen to reload.
            File file = new File(getExternalFilesDir(null), CONFIG_DIR);
            FileUtils.renameFile(new File(file, oldName), (presenter.etName.getText() + "").endsWith(".xml") ? presenter.etName.getText() + "" : presenter.etName.getText() + ".xml");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Creates the folder when needed and builds the file name from the field, adding ".xml" when
     * missing. createNewFile reports false for an existing file without throwing, so a replaced
     * file is still written. On IOException nothing is written and savedPath stays unset.
     */
    private void saveFile(byte[] respData) {
        File file = new File(getExternalFilesDir(null), CONFIG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        File logFile;
        if ((presenter.etName.getText() + "").endsWith(".xml")) {
            logFile = new File(file, presenter.etName.getText() + "");
        } else {
            logFile = new File(file, presenter.etName.getText() + ".xml");
        }
        try {
            logFile.createNewFile();
            savedPath = logFile.getPath();
        } catch (IOException e) {
            Log.e(TAG, "Cannot make file successfully - error : ", e);
            return;
        }
        FileWriterUtils.writeBytes(logFile, respData, false, true);
    }

    /**
     * Reads the shell command's output text from PrinterInfoStore's name. For example, a reply of
     * the DevInfo opening line, then "<A/>\r\n", then "</DevInfo>\r\n" becomes the XML declaration
     * line followed by "<A/>\r\n". If reading fails, respData stays "" and only the declaration is
     * returned.
     */
    private byte[] buildXmlBytes() {
        StringBuffer builder = new StringBuffer();
        String respData = "";
        try {
            respData = PrinterInfoStore.getInstance().getName();
        } catch (Exception e) {
            Log.e(TAG, "Cannot get buffer");
        }
        // strip the shell response wrapper and prepend an XML declaration
        String xmlResp = respData.toString()
                .replaceFirst("<DevInfo Action=\"ShellCommand\" Status=\"OK\">\r\n", "")
                .replaceFirst("</DevInfo>\r\n", "");
        return builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").append(xmlResp).toString().getBytes();
    }

    /**
     * Rejects input that contains special characters.
     */
    private static CharSequence filterInvalidChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any one listed symbol anywhere in the inserted text rejects the whole insertion, so a
        // paste with a single bad character is dropped entirely. Period, hyphen and underscore are
        // not in the class and pass through.
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
        Matcher matcher = pattern.matcher(source.toString());
        if (matcher.find()) {
            return "";
        }
        return null;
    }

    /**
     * Rejects a single typed space.
     */
    private static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only an insertion that is exactly one space is dropped; spaces inside a longer pasted
        // string pass.
        if (source.equals(" ")) {
            return "";
        }
        return null;
    }

    private void requestConfigExport() {
        XmlRequest dumpAllRequest = new XmlRequest();
        dumpAllRequest.setCommand(XmlResponseType.GET_CONFIG_ALL_SETTING.toString());
        NameValuePair nvp0 = new NameValuePair();
        nvp0.setValue("Printer Settings");
        nvp0.setName("");
        dumpAllRequest.addParameter(nvp0);
        // Reflects the last ACK_CONN or ACK_END_CONN seen by the listener; it starts true.
        if (connected) {
            // The timeout is posted before the request is sent, so a fast reply can still cancel
            // it in onResponse. The command writes the settings export to a temporary file and
            // prints it, and the reply arrives in onResponse.
            workerHandler.postDelayed(timeoutTask, TIMEOUT_MS);
            PrinterInfoStore.getInstance().setConnected(true);
            ActionRequest request = new ActionRequest("ShellCommand", new StringValue("/system/usr/bin/cfg -o xmlexportset -i 0x101 -a 0x3000 -c -k /system/tmp/setting-export.xml;cat /system/tmp/setting-export.xml"));
            connection.sendXmlRequest(request, XmlResponseType.SHELL_COMMAND);
        } else {
            // The loading dialog shown just before is in the fragment manager only once its
            // transaction has run.
            getSupportFragmentManager().executePendingTransactions();
            dismissLoading();
            busy = false;
            presenter.tvHandle.setEnabled(true);
            showWarningRes(R.string.connect_failed);
        }
    }

    /**
     * Removing the listener stops the shared manager from calling back into this destroyed
     * activity. Clearing the handler drops any pending timeout, and quitSafely lets messages
     * already due finish first.
     */
    private void releaseResources() {
        if (connection != null) {
            connection.removeListener(connectionListener);
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
        }
    }

    /**
     * Runs when no response arrives within TIMEOUT_MS. It sets result 101 without finishing, so
     * the user stays on the screen and can retry.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            setResult(EXPORT_RESULT_CODE);
            // Runs on the worker thread; the button is enabled again on the UI thread.
            runOnUiThread(() -> {
                busy = false;
                presenter.tvHandle.setEnabled(true);
            });
        }
    };

    private boolean connected = true;
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState newState) {
            // Only ACK_CONN and ACK_END_CONN change connected. HCD_COMMAND_FAILED ends the wait
            // and re-enables the button, and other states are ignored.
            if (newState.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
            } else if (newState.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            } else if (newState.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                dismissLoading();
                busy = false;
                presenter.tvHandle.setEnabled(true);
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            // Any response cancels the timeout, including a DevInfoGroup, which is otherwise
            // ignored.
            workerHandler.removeCallbacks(timeoutTask);
            if (response instanceof DevInfoGroup) {
                // group responses are ignored here
            } else if (response instanceof ValueHolder && response.getStatus().equals("OK")) {
                byte[] data = buildXmlBytes();
                PrinterInfoStore.getInstance().setName(null);
                dismissLoading();
                saveFile(data);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_PATH_SAVED_KEY, savedPath);
                setResult(EXPORT_RESULT_CODE, resultIntent);
                PrinterInfoStore.getInstance().setConnected(false);
                finish();
            } else {
                dismissLoading();
                busy = false;
                presenter.tvHandle.setEnabled(true);
                PrinterInfoStore.getInstance().setConnected(false);
                finish();
            }
        }
    };
}
