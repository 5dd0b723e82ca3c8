/*
 * Lets the user pick export options reported by the connected printer and sends an export request
 * for them. initViews registers a response listener and posts requestOptions on a background
 * HandlerThread. requestOptions sends an ExportOptionList request and polls a lock-guarded field
 * until an ItemList arrives. The listener turns an OK item list into translated labels and shows
 * them through an ExportResourceAdapter, whose tick state enables the export button. That button
 * sends an ExportOption request built from the selected labels mapped back to their commands. An
 * OK EmptyInfo reply opens ExportResultActivity.
 */
package com.honeywell.printset.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.ExportOptionListRequest;
import com.xml.model.request.ExportOptionRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.EmptyInfo;
import com.xml.model.response.ItemList;
import com.xml.model.response.XmlResponse;

import app.config.model.OptionCommandEntry;
import app.config.model.OptionValue;
import app.ui.binding.ViewExportResourceBinding;

import java.util.ArrayList;
import java.util.List;

public class ViewExportResourcesActivity extends SimpleActivity<ViewExportResourceBinding> implements View.OnClickListener {

    private final static String LOG_TAG = ViewExportResourcesActivity.class.getName();

    /**
     * Created only when the option list arrives, so it is null until then.
     */
    private ExportResourceAdapter optionAdapter;
    /**
     * Latest ItemList response. It is read and written under lock because the listener writes it
     * while the background thread polls it.
     */
    private XmlResponse optionsResponse;
    private XmlResponse resourceResponse;
    /**
     * Raw entries from the last non-empty OK list; getCommandByOption searches them to turn
     * displayed labels back into commands.
     */
    private List<OptionCommandEntry> exportOptions;
    private final Object lock = new Object();
    private HandlerThread handlerThread;
    private Handler handler;

    RecyclerView resourceList;
    Button exportButton;

    private HcdProtocolManager connectionManager;

    /**
     * Result code set by timeoutRunnable.
     */
    private static final int RESULT_EXPORT_DONE = 101;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_export_resource;
    }

    @Override
    protected void initViews() {
        // The listener is added before the request is posted, so an early reply is not missed.
        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());

        connectionManager.addListener(connectionListener);

        setTitle(getResources().getString(R.string.export_resource_title).toUpperCase());
        setupTitleBar();

        resourceList = findViewById(R.id.rvResourceItem);
        resourceList.setLayoutManager(new LinearLayoutManager(this));

        exportButton = findViewById(R.id.btnExport);
        exportButton.setOnClickListener(this);

        handlerThread = new HandlerThread("ExportResources");
        handlerThread.start();
        // Requests run on this thread's looper because requestOptionList blocks in a sleep loop.
        handler = new Handler(handlerThread.getLooper());
        handler.post(this::requestOptions);
    }

    @Override
    protected ViewExportResourceBinding createPresenter() {
        return ViewExportResourceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnExport) {
            // The button is enabled only while the adapter reports a ticked row.
            if (exportButton.isEnabled()) {
                sendExportRequest();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resourceList != null) {
            // Detaching the adapter lets the list drop its row views.
            resourceList.setAdapter(null);
        }

        connectionManager.removeListener(connectionListener);

        if (handler != null) {
            // A null token clears every pending runnable here, including timeoutRunnable.
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
        }

    }

    private void requestOptions() {
        requestOptionList(20000);
    }

    private void requestOptionList(int timeout) {
        // Posted on every option request and removed when an OK item list arrives or in
        // onDestroy. After 20000 ms it dismisses loading and sets result code 101.
        handler.postDelayed(timeoutRunnable, 20000);
        XmlRequest request = new ExportOptionListRequest();
        request.setCommand("ExportOptionList");
        showLoading();

        // Cleared before sending, so an ItemList from an earlier request cannot end the wait.
        synchronized (lock) {
            optionsResponse = null;
        }
        connectionManager.sendXmlRequest(request, XmlResponseType.EXPORT_OPTION_LIST);

        // Polls timeout / 1000 times with a 100 ms sleep each. For 20000 that is 20 checks, about
        // two seconds, and the loop stops early once the listener stores an ItemList.
        for (int count = 0; count < timeout / 1000; count++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
                // An interrupt is only logged, and the loop carries on.
                Log.e(LOG_TAG, "Current thread was interrupted");
            }

            synchronized (lock) {
                if (optionsResponse instanceof ItemList) {
                    break;
                }
            }
        }
    }

    private void sendExportRequest() {
        ExportOptionRequest request = new ExportOptionRequest();
        request.setCommand("ExportOption");

        List<OptionValue> options = new ArrayList<>();
        // Selected options are the adapter tags, the full translated labels, and each is mapped
        // back to its command. A label with no match yields a null command.
        for (int i = 0; i < optionAdapter.getSelectedOptions().size(); i++) {
            String command = getCommandByOption(optionAdapter.getSelectedOptions().get(i));
            options.add(new OptionValue(command));
        }
        request.setOptions(options);

        connectionManager.sendXmlRequest(request, XmlResponseType.EXPORT_OPTION);
        // The analyzing dialog stays up until an error reply or the OK EmptyInfo reply dismisses
        // it.
        showAnalyzing(getResources().getString(R.string.exporting));
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            setResult(RESULT_EXPORT_DONE);
        }
    };

    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {

        @Override
        public void onStateChanged(HcdConnectionState state) {

        }

        @Override
        public void onResponse(XmlResponse response) {
            // Any status containing ERROR, for either request, shows a warning and dismisses the
            // analyzing dialog; a pending timeoutRunnable still runs later.
            if (response.getStatus().contains("ERROR")) {
                showWarningText(getResources().getString(R.string.operation_failed));
                dismissAnalyzing();
            } else {
                if (response instanceof ItemList) {
                    synchronized (lock) {
                        // Storing any ItemList, OK or not, ends the polling loop in
                        // requestOptionList.
                        optionsResponse = response;
                    }
                    if (response.getStatus().equals("OK")) {
                        // Cancels the pending timeout so that it cannot dismiss loading or set the
                        // result after the list is shown.
                        handler.removeCallbacks(timeoutRunnable);
                        ItemList xmlResponse = (ItemList) response;
                        if (!xmlResponse.getItems().isEmpty()) {
                            exportOptions = xmlResponse.getItems();
                            List<String> options = new ArrayList<>();
                            for (OptionCommandEntry option : exportOptions) {
                                // Labels are translated here so the rows show localized names;
                                // getCommandByOption applies the same translation to match them
                                // back.
                                options.add(translateContent(option.getValue()));
                            }
                            runOnUiThread(() -> showOptions(options));
                        } else {
                            // ItemList is empty, show message
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.no_resource_found),
                                    Toast.LENGTH_SHORT).show();
                            dismissLoading();
                        }
                    }
                } else if (response instanceof EmptyInfo) {
                    // An EmptyInfo reply is taken as the answer to the export request.
                    resourceResponse = response;
                    if (response.getStatus().equals("OK")) {
                        runOnUiThread(this::openExportResult);
                    }
                }
            }
        }

        private void showOptions(List<String> commands) {
            dismissLoading();

            optionAdapter = new ExportResourceAdapter(commands);
            resourceList.setAdapter(optionAdapter);
            // The button state from now on follows whether any row is ticked.
            optionAdapter.setOnItemClickListener(this::setExportEnabled);
        }

        private void setExportEnabled(boolean isEnabled) {
            exportButton.setEnabled(isEnabled);
        }

        private void openExportResult() {
            dismissAnalyzing();
            Intent intent = new Intent(ViewExportResourcesActivity.this, ExportResultActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Returns the command of the first entry whose translated value equals the label, ignoring
     * case. It returns null when no list has arrived or nothing matches.
     */
    private String getCommandByOption(String optionContent) {
        if (exportOptions == null) {
            return null;
        }

        for (OptionCommandEntry option : exportOptions) {
            if (translateContent(option.getValue()).equalsIgnoreCase(optionContent)) {
                return option.getCommand();
            }
        }
        return null;
    }

    /**
     * Maps the two known export values to localized strings, comparing after lowercasing and
     * trimming; " Export Logs " becomes the export_logs string, for example. Other values pass
     * through unchanged, and null becomes an empty string.
     */
    private String translateContent(String content) {
        if (content == null) {
            return "";
        }

        switch (content.toLowerCase().trim()) {
            case "export resources":
                return getString(R.string.export_resources);
            case "export logs":
                return getString(R.string.export_logs);
            default:
                return content;
        }
    }
}
