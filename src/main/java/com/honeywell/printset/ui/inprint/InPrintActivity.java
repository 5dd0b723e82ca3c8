/*
 * Opens the in-printer labelling menu, which offers built-in templates and custom uploads. Either
 * one opens only after the printer reports a supported command language. A DeviceInfo response
 * through protocolListener sets inPrintSupported, and until then tapping an item just runs the
 * printer check again. When connected, the check refreshes the template store and shows a loading
 * indicator that is dismissed by DeviceInfo or by a timer on the worker thread. When not
 * connected, it starts a TCP connection to the stored device name.
 */
package com.honeywell.printset.ui.inprint;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.binding.InprintBinding;
import template.TemplateStore;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;
import java.util.List;

public class InPrintActivity extends SimpleActivity<InprintBinding>{
    private static final String TAG = "InPrintActivity";
    /**
     * Milliseconds after which the loading indicator is dismissed if no DeviceInfo has arrived.
     */
    private static final long RECONNECT_DELAY_MS = 3000;

    private HandlerThread workerThread;
    private Handler workerHandler;
    private HcdProtocolManager printerConnection;
    private TemplateStore templateStore;
    private boolean inPrintSupported;

    /**
     * Runs on the worker thread's looper when posted by checkPrinterStatus.
     */
    private void onReconnectTimeout() {
        dismissLoading();
    }

    private final HcdProtocolManager.ConnectionListener protocolListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState newState) {
            // Both acknowledgement states are received, but neither leads to any action.
            if(newState.equals(HcdConnectionState.ACK_CONN)) {

            } else if(newState.equals(HcdConnectionState.ACK_END_CONN)) {

            }
        }

        @Override
        public void onResponse(XmlResponse xmlResponse) {
            if(xmlResponse instanceof DeviceInfo) {
                dismissLoading();
                String res = ((DeviceInfo) xmlResponse).getCommandLanguage();
                // Only these three languages enable the menu; any other value, including null,
                // leaves it disabled and shows a warning.
                inPrintSupported = "Fingerprint".equals(res) || "Autosense".equals(res) || "Direct Protocol".equals(res);
                if(!inPrintSupported) {
                    showWarningRes(R.string.inprint_unsupported_msg);
                }
            }
        }
    };

    private void checkPrinterStatus() {
        if(printerConnection.isConnected()) {
            showLoading();
            templateStore = new TemplateStore(getApplicationContext());
            templateStore.refresh();
            // The timer dismisses loading even when no DeviceInfo arrives, so the indicator cannot
            // stay up indefinitely.
            workerHandler.postDelayed(this::onReconnectTimeout, RECONNECT_DELAY_MS);
        } else if(!TextUtils.isEmpty(printerConnection.getDeviceName())){
            // On this path no loading is shown, and nothing happens when no device name is stored.
            printerConnection.connectTcp(printerConnection.getDeviceName(), "");
        }
    }

    private void setupTemplateList() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.honeywell_templates));
        items.add(getString(R.string.customer_upload));

        ListView templateList = findViewById(R.id.lvItem);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_item_in_print, R.id.tvTitle, items);
        adapter.notifyDataSetChanged();
        templateList.setAdapter(adapter);

        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapter.getItem(i);
                if(!TextUtils.isEmpty(item)) {
                    if(inPrintSupported) {
                        // The trimmed title is compared, so the custom upload entry opens
                        // CustomUploadActivity and any other entry opens TemplateActivity.
                        if(item.trim().equals(getString(R.string.customer_upload))) {
                            Intent uploadIntent = new Intent(InPrintActivity.this, CustomUploadActivity.class);
                            startActivity(uploadIntent);
                        } else {
                            Intent templateIntent = new Intent(InPrintActivity.this, TemplateActivity.class);
                            startActivity(templateIntent);
                        }
                    } else {
                        checkPrinterStatus();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inprint;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.in_print);
        setupTitleBar();

        setupTemplateList();
        workerThread = new HandlerThread("HCD_reconnect_thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        // The listener is added before the first check so that any response following the check
        // reaches it.
        printerConnection.addListener(protocolListener);
        checkPrinterStatus();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected InprintBinding createPresenter() {
        return InprintBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        if (workerHandler != null) {
            // Removes a pending timeout so it does not run after the activity is gone.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
            workerThread = null;
        }
        // Unregisters from the shared protocol manager, which outlives this activity.
        printerConnection.removeListener(protocolListener);
        super.onDestroy();
    }
}
