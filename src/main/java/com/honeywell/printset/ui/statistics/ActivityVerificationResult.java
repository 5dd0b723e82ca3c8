/*
 * Requests barcode verification counters from the printer with a single shell command and shows
 * them as three rows: verified, failed and failure rate. initViews registers the listener and
 * posts startVerification to a background HandlerThread, which sends the command and arms a
 * 6-second timeout. A ValueHolder reply is moved to the UI thread, cancels the timeout, is turned
 * back into text by XmlConverter and parsed by parseVerificationResult into the list. On timeout a
 * warning is shown and the activity stays open.
 */
package com.honeywell.printset.ui.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.ExpandableListView;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.SettingsExpandableAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.data.DeviceInfo;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;
import app.printer.parse.XmlConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.binding.BatteryStatisticsBinding;

/**
 * Showing barcode verification statistic of printer
 */
public class ActivityVerificationResult extends SimpleActivity<BatteryStatisticsBinding> {

    private static final String TAG = ActivityVerificationResult.class.getName();

    private static final String THREAD_NAME = "verification_result";
    /**
     * Counted from when the single command is posted.
     */
    private static final Long TIMEOUT_MS = (long) 6 * 1000;

    private SettingsExpandableAdapter adapter;
    private LinkedHashMap<String, List<DeviceInfo>> groupedData;
    private List<DeviceInfo> dataItems = new ArrayList<>();
    private ExpandableListView expandableList;
    private List<String> groupNames;

    private HcdProtocolManager connectionManager;

    private HandlerThread handlerThread;
    private Handler handler;

    //connectivity with HCD
    private boolean connected = true;

    //timeout
    private final Runnable timeoutTask = () -> postTimeout();

    /**
     * result parser
     */
    public final XmlConverter resultParser = new XmlConverter();

    //state change and responses listener
    private final HcdProtocolManager.ConnectionListener connectionListener =
            new HcdProtocolManager.ConnectionListener() {

                @Override
                public void onStateChanged(HcdConnectionState newState) {

                    // Read by startVerificationQuery; set true on ACK_CONN and false on
                    // ACK_END_CONN.
                    if (newState.equals(HcdConnectionState.ACK_CONN)) {
                        connected = true;
                    }  else if(newState.equals(HcdConnectionState.ACK_END_CONN)){
                        connected = false;
                    } else if (newState.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                        dismissLoading();
                        finish();
                    }
                }

                @Override
                public void onResponse(XmlResponse response) {
                    runOnUiThread(() -> handleResponse(response));
                }

                private void handleResponse(XmlResponse response) {

                    // Any reply, even one of another type or without "OK" status, cancels the
                    // timeout and hides loading.
                    handler.removeCallbacks(timeoutTask);
                    dismissLoading();

                    if (response instanceof ValueHolder) {
                        // The status check is a substring match; a reply without "OK" leaves the
                        // list as it was.
                        if (response.getStatus().contains("OK")) {
                            // A fresh list for each reply means a repeated reply replaces the rows
                            // instead of appending to them.
                            dataItems = new ArrayList<>();
                            try {
                                parseVerificationResult(resultParser.serializeResponse(response));

                                groupedData = new LinkedHashMap<>();
                                groupedData.put("Verification Statistics", dataItems);

                                groupNames = new ArrayList<>(groupedData.keySet());

                                // Set up the adapter of expandable list view
                                adapter = new SettingsExpandableAdapter(ActivityVerificationResult.this, groupNames, groupedData);
                                expandableList.setAdapter(adapter);

                            } catch (Exception e) {
                                // A parse or adapter error is only logged, and the list keeps its
                                // previous contents.
                                Log.e(TAG, "Exception" + e);
                            }

                        }
                    }
                }
            };

    /**
     * Parse the verification statistics
     *
     * @param value String
     */
    private void parseVerificationResult(String value) {
        // Example: "a value=12 b value=3" splits into ["a ", "12 b ", "3"], giving verified "12"
        // and failed "3".
        String[] parts = value.split("value=");
        // Fewer than two "value=" occurrences add no rows.
        if (parts.length >= 3) {
            String verified = parts[1].split(" ")[0];
            String failed = parts[2].split(" ")[0];

            DeviceInfo item1 = new DeviceInfo("Label Verified", verified.trim());
            DeviceInfo item2 = new DeviceInfo("Label Failed", failed.trim());
            DeviceInfo item3 = new DeviceInfo("Failure Rate", "N/A");

            try {
                // If either count is not an integer, the failure rate stays "N/A".
                int v = Integer.parseInt(verified);
                int f = Integer.parseInt(failed);
                int t = v + f;

                // A zero total leaves "N/A" and avoids dividing by zero.
                if (t != 0) {
                    // Integer percent, truncated: f=3 and t=15 give 300/15 = 20%, and f=1 and t=3
                    // give 33%.
                    int r = 100 * f / t;
                    item3.setModel(r + "%");
                }

            } catch (Exception e) {
                // failure rate stays N/A
            }

            dataItems.add(item1);
            dataItems.add(item2);
            dataItems.add(item3);
        }
    }

    /**
     * Show loading and start the verification query
     */
    private void startVerification() {
        showLoading();
        startVerificationQuery();
    }

    private void onTimeout() {
        // Hides loading and warns only; the activity stays open.
        dismissLoading();
        showWarningRes(R.string.time_out);
    }

    private void postTimeout() {
        // timeoutTask runs on the background looper, so the UI work is moved to the main thread
        // here.
        runOnUiThread(() -> onTimeout());
    }

    /**
     * Send get verification result command
     */
    private void sendVerificationCommand() {
        // A fixed command with no arguments taken from input.
        String xml = "<DevInfo Action=\"ShellCommand\">"
                + "<Command>shmutil -o getstatchild -i 0x04000001</Command>"
                + "</DevInfo>\r\n";
        connectionManager.sendBytes(xml.getBytes(), XmlResponseType.SHELL_COMMAND);
    }

    /**
     * Query the verification statistics and start the timeout
     */
    private void startVerificationQuery() {
        // When disconnected, only a warning is shown: no command is sent and no timeout is armed.
        if(!connected){
            showWarningRes(R.string.status_80211_disconnected);
            return;
        }

        handler.post(()-> sendVerificationCommand());
        // Posted after the send on the same looper, so the countdown starts once the send has been
        // queued.
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_statistics;
    }


    @Override
    protected void initViews() {

        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        connectionManager.addListener(connectionListener);

        expandableList = findViewById(R.id.lv_expandable);
        setupTitleBar();
        // Upper-cased with the default locale.
        setTitle(getResources().getString(R.string.verification_results_title).toUpperCase());

        dataItems = new ArrayList<>();
        // Runs startVerification on the background looper, so showLoading, the send and the
        // timeout post all happen there.
        handler.post(()-> startVerification());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (connectionManager != null) {
            connectionManager.removeListener(connectionListener);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely drops delayed messages that are not yet due, including a pending timeout.
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }


    @Override
    protected BatteryStatisticsBinding createPresenter() {
        return BatteryStatisticsBinding.inflate(getLayoutInflater());
    }


}
