package com.honeywell.printset.ui.diagnostic;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.SettingsExpandableAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.data.DeviceInfo;
import com.xml.model.request.DiagnosticRequest;
import com.xml.model.response.ResultDetails;
import com.xml.model.response.XmlResponse;

import app.ui.binding.DiagnosticResultBinding;
import app.config.model.DetailItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runs the command from the COMMAND extra and waits up to 20 s for an OK ResultDetails reply. It
 * then shows pass or fail with the returned param/value pairs.
 */
public class DiagnosticResultActivity extends SimpleActivity<DiagnosticResultBinding> {
    private static final String TAG = DiagnosticResultActivity.class.getSimpleName();
    /**
     * Result code set when the wait times out. 101 is distinct from RESULT_OK and RESULT_CANCELED.
     */
    private static final int RESULT_FINISHED = 101;

    private TextView statusText;
    private ImageView statusIcon;
    private LinkedHashMap<String, List<DeviceInfo>> resultGroups;
    /**
     * This same list instance sits in resultGroups and is handed to the adapter, so rows added to
     * it reach the adapter's data.
     */
    private List<DeviceInfo> detailItems = new ArrayList<>();
    private List<DetailItem> diagnosticItems;
    private HcdProtocolManager connectionManager;
    private HandlerThread workerThread;
    private Handler timeoutHandler;

    private final Runnable timeoutRunnable = this::onTimeout;

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected DiagnosticResultBinding createPresenter() {
        return DiagnosticResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_result;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        showAnalyzing(getResources().getString(R.string.analyzing));
        setTitle(R.string.menu_run_diag_title);
        statusText = findViewById(R.id.tv_success);
        statusIcon = findViewById(R.id.iv_success);
        ExpandableListView expandableListView = findViewById(R.id.lv_expandable);
        ConstraintLayout layoutDiag = findViewById(R.id.layoutDiag);

        List<String> headers = new ArrayList<>();
        headers.add(getResources().getString(R.string.details));

        resultGroups = new LinkedHashMap<>();
        // The header text and the map key are the same string, so the adapter finds the group by
        // its header.
        resultGroups.put(getResources().getString(R.string.details), detailItems);

        expandableListView.setAdapter(new SettingsExpandableAdapter(this,
                headers, resultGroups));

        expandableListView.setOnGroupExpandListener(groupPosition -> {
            onGroupExpanded(layoutDiag, groupPosition);
        });

        expandableListView.setOnGroupCollapseListener(groupPosition -> {
            onGroupCollapsed(layoutDiag, groupPosition);
        });

        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this::onOkClicked);

        registerResponseListener();
        startDiagnosticTest();
    }

    private void registerResponseListener() {
        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        connectionManager.addListener(responseListener);
    }

    private void onGroupExpanded(ConstraintLayout layoutExpandable, int groupPos) {
        // The layout is adjusted only when there are detail rows. An empty list leaves it
        // unchanged on expand and collapse.
        if (resultGroups.get(this.getResources().getString(R.string.details)).size() != 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.constrainPercentHeight(R.id.container, 0.50f);
            constraintSet.constrainPercentWidth(R.id.container, 0.99f);
            constraintSet.applyTo(layoutExpandable);
        }
    }

    private void onGroupCollapsed(ConstraintLayout layoutExpandable, int groupPos) {
        if (resultGroups.get(this.getResources().getString(R.string.details)).size() != 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.constrainPercentHeight(R.id.container, 0.70f);
            constraintSet.constrainPercentWidth(R.id.container, 0.99f);
            constraintSet.applyTo(layoutExpandable);
        }
    }

    private void onOkClicked(View view) {
        finish();
    }

    private final HcdProtocolManager.ConnectionListener responseListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState connectionState) {
        }

        @Override
        public void onResponse(XmlResponse response) {
            Log.d(TAG, "HCD response type: " + response.getAction());
            if (response instanceof ResultDetails
                    && response.getStatus().equals("OK")) {
                // The timeout is cancelled before the 2 s pause so onTimeout cannot close the
                // screen on a reply that arrived in time. The sleep blocks whichever thread
                // delivers the response.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    Log.e(TAG, "Thread was interrupted", ex);
                }
                dismissAnalyzing();

                ResultDetails resultDetails = (ResultDetails) response;
                String result = resultDetails.getResult();
                // The result is compared case-insensitively with the localized pass string. Any
                // other value is shown as a failure.
                if (result.equalsIgnoreCase(getString(R.string.pass))) {
                    // A passing result with null details still shows success, with an empty
                    // details group.
                    if (resultDetails.getDetails() != null) {
                        diagnosticItems = resultDetails.getDetails();
                        for (int i = 0; i < diagnosticItems.size(); i++) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            // DeviceInfo serves as a two-column row: serialNumber holds the
                            // parameter name and model holds its value.
                            deviceInfo.setSerialNumber(diagnosticItems.get(i).getParam());
                            deviceInfo.setModel(diagnosticItems.get(i).getValue());
                            detailItems.add(deviceInfo);
                        }
                        // This stores the same list object under the same key, so the map entry is
                        // unchanged apart from the added rows.
                        resultGroups.put(getResources().getString(R.string.details), detailItems);
                    }
                    // The view updates go through runOnUiThread because this callback can run off
                    // the main thread.
                    runOnUiThread(() -> showPassed());
                } else {
                    runOnUiThread(() -> showFailed());
                }
            }
        }

        private void showPassed() {
            statusIcon.setImageResource(R.drawable.ic_diag_success);
            statusText.setText(R.string.diag_passed);
            setTitle(R.string.diag_complete_title);
        }

        private void showFailed() {
            statusIcon.setImageResource(R.drawable.ic_diag_failed);
            statusText.setText(R.string.diag_failed);
            setTitle(R.string.diag_complete_title);
        }
    };

    /**
     * Runs on workerThread 20 s after the request is queued if no OK ResultDetails cancelled it.
     * It closes the screen with RESULT_FINISHED.
     */
    private void onTimeout() {
        dismissLoading();
        setResult(RESULT_FINISHED);
        finish();
    }

    private void startDiagnosticTest() {
        String command = getIntent().getStringExtra("COMMAND");

        // timeoutHandler must exist before the request goes out, because the response listener
        // dereferences it to cancel the timeout.
        workerThread = new HandlerThread("Configuration");
        workerThread.start();
        timeoutHandler = new Handler(workerThread.getLooper());

        DiagnosticRequest request = new DiagnosticRequest(command);
        request.setAction("DIAGTEST");

        // The timeout is armed before the send is queued: 20*1000 = 20000 ms. Both run on
        // workerThread, so the send waits behind nothing else on that thread.
        timeoutHandler.postDelayed(timeoutRunnable,20*1000);
        timeoutHandler.post(() -> sendDiagnosticRequest(command, request));
    }

    private void sendDiagnosticRequest(String command, DiagnosticRequest request) {
        Log.d(TAG, "send HCD DIAG_TEST request with CMD: " + command);
        connectionManager.sendXmlRequest(request, XmlResponseType.DIAG_TEST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown drops the listener and any pending timeout or send. quitSafely then lets
        // already-due messages finish before the looper stops.
        connectionManager.removeListener(responseListener);
        if(timeoutHandler != null){
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if(workerThread != null && workerThread.isAlive()){
            workerThread.quitSafely();
        }
    }
}
