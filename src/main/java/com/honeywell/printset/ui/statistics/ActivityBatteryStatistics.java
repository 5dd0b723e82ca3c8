/*
 * Queries the printer, through the shared HcdProtocolManager, for a fixed list of battery
 * statistics one at a time and shows the formatted results as one group in an expandable list.
 * initViews registers the listener, fills the label map and the pending queue, arms a 30-second
 * timeout and, after a 3-second delay, starts the chain. Each ValueHolder reply is handled on the
 * UI thread: it becomes one or more DeviceInfo rows, then the next stat is queried. currentStat
 * pairs each reply with the stat last sent. When the queue is empty the timeout is cancelled and
 * the adapter is built.
 */
package com.honeywell.printset.ui.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.honeywell.printset.R;
import com.honeywell.printset.adapter.SettingsExpandableAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.data.DeviceInfo;
import com.honeywell.printset.manager.LanguageUtils;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.binding.BatteryStatisticsBinding;

/**
 * Showing the battery statistic information of printer
 */

public class ActivityBatteryStatistics extends SimpleActivity<BatteryStatisticsBinding> {

    private static final String TAG = ActivityBatteryStatistics.class.getName();

    /**
     * Covers the whole query chain, counted from initViews, not each stat separately.
     */
    private static final int TIMEOUT_MS = 30 * 1000; // 30 sec
    /**
     * Result code set just before finishing on timeout, so the caller can tell this exit apart.
     */
    private static final int RESULT_TIMEOUT = 101;
    private static final String THREAD_NAME = "battery_statistics";
    private SettingsExpandableAdapter adapter;
    private LinkedHashMap<String, List<DeviceInfo>> groupedData;
    /**
     * Rows collected across all replies, in query order; reset in initViews.
     */
    private List<DeviceInfo> dataItems = new ArrayList<>();
    private ExpandableListView expandableList;
    private List<String> groupNames;

    /**
     * Maps full stat keys and the short keys found inside the combined "Supply,Battery" reply to
     * display labels; parseStatLine also uses it as a filter, keeping only keys present here.
     */
    private HashMap<String, String> statLabels;
    /**
     * FIFO queue of stat keys not yet queried; its head is removed as each query is sent.
     */
    private List<String> pendingStats = new ArrayList<>();
    /**
     * Key of the stat most recently sent; handleResponse reads it to decide how to format the next
     * ValueHolder, so replies are taken to arrive one per query, in send order.
     */
    private String currentStat = "";

    private HandlerThread handlerThread;
    private Handler handler;

    private HcdProtocolManager connectionManager;
    /**
     * Wait between resending the init packet and sending the first query.
     */
    private static final int STAT_DELAY_MS= 3 * 1000;

    //connectivity with HCD
    private boolean connected = true;


    //timeout
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            setResult(RESULT_TIMEOUT);
            finish();
        }
    };


    //state change and responses listener
    private final HcdProtocolManager.ConnectionListener connectionListener =
            new HcdProtocolManager.ConnectionListener() {
                @Override
                public void onStateChanged(HcdConnectionState newState) {

                    // Only ACK_END_CONN and HCD_COMMAND_FAILED change anything here; other states
                    // fall through.
                    if (newState.equals(HcdConnectionState.CONNECTED)) {
                        // nothing to do
                    } else if (newState.equals(HcdConnectionState.ACK_CONN)) {
                        // nothing to do
                    } else if(newState.equals(HcdConnectionState.ACK_END_CONN)){
                        connected = false;
                    } else if (newState.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                        dismissLoading();
                        // Cancelling the timeout before finishing stops it from later calling
                        // setResult and finish on a closed activity.
                        handler.removeCallbacks(timeoutTask);
                        finish();
                    }
                }

                @Override
                public void onResponse(XmlResponse response) {
                    // Moves handling to the main thread, so dataItems, currentStat and the list
                    // view are touched from one thread.
                    runOnUiThread(() -> handleResponse(response));
                }

                private void handleResponse(XmlResponse response) {
                    // Replies of any other type are ignored and do not advance the queue, so the
                    // chain then waits for the timeout.
                    if (response instanceof ValueHolder) {
                        // The combined stat carries several key=value pairs and becomes several
                        // rows; every other stat gives at most one row.
                        if(currentStat.equals("Supply,Battery")){

                            parseStatLine(((ValueHolder) response).getText());

                        }else {

                            // Model holds the value and SerialNumber the label; the row starts
                            // empty, so a blank reply is dropped by the filter below.
                            DeviceInfo item = new DeviceInfo("", "");
                            ValueHolder valueHolder = (ValueHolder) response;
                            if(!TextUtils.isEmpty(valueHolder.getText())) {
                                if(currentStat.equalsIgnoreCase("Supply,Battery,State of Health")){
                                    // Adds units, e.g. "87" becomes "87%" and a temperature of
                                    // "31" becomes "31C"; Cycle Count is shown as received.
                                    item.setModel(valueHolder.getText() + "%");
                                }else if(currentStat.equalsIgnoreCase("Supply,Battery,Temperature")){
                                    item.setModel(valueHolder.getText() + "C");
                                }else {
                                    item.setModel(valueHolder.getText());
                                }
                            }

                            if(statLabels.containsKey(currentStat)){
                                item.setSerialNumber(statLabels.get(currentStat));
                            }

                            //ignore blank or null values
                            if(!TextUtils.isEmpty(item.getModel()) && !(item.getModel().contains("null"))) {
                                // Rows whose value is empty or contains "null" anywhere are
                                // skipped, but the query still advances.
                                dataItems.add(item);
                            }
                        }

                        // Advancing only after a reply keeps a single command in flight at a time.
                        showNextStat();
                    }
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_statistics;
    }

    @Override
    protected void initViews() {

        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        // This background looper runs the sends, the timeout and the delayed first query.
        handler = new Handler(handlerThread.getLooper());
        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        // Registered before any command is sent; removed in onDestroy.
        connectionManager.addListener(connectionListener);


        expandableList = findViewById(R.id.lv_expandable);

        statLabels = new HashMap<>();
        // Empty label: handleResponse sends this stat to parseStatLine, which labels each field by
        // its short key.
        statLabels.put("Supply,Battery", "");

        //statistics labels
        statLabels.put("extPower", getResources().getString(R.string.stat_external_power));
        // The short keys below are matched against tokens inside the combined reply.
        statLabels.put("remaining", getResources().getString(R.string.stat_remaining));
        statLabels.put("v", getResources().getString(R.string.stat_voltage_level));
        statLabels.put("vNominal", getResources().getString(R.string.stat_nominal_voltage));
        statLabels.put("vTreshold", getResources().getString(R.string.stat_threshold_voltage));
        // The full keys are matched against currentStat for single-value stats.
        statLabels.put("Supply,Battery,State of Health", getResources().getString(R.string.stat_state_of_health));
        statLabels.put("Supply,Battery,Temperature", getResources().getString(R.string.stat_temperature));
        statLabels.put("Supply,Battery,Cycle Count", getResources().getString(R.string.stat_cycle_count));
        statLabels.put("chargeStatus", getResources().getString(R.string.stat_charging_error));

        setupTitleBar();
        setTitle(R.string.battery_statistics_title);

        // Stays shown until the queue drains, a command fails or the timeout fires.
        showLoading();

        dataItems = new ArrayList<>();

        initStatNames();

        //set timeout for query <= TIMEOUT_MS
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        // The init packet goes out first; the first query follows STAT_DELAY_MS later.
        connectionManager.resendInitPacket();

        // This first showNextStat call runs on the background looper; later calls come from
        // handleResponse on the main thread.
        handler.postDelayed(() -> startQuery(), STAT_DELAY_MS);
    }

    /**
     * This order sets both query order and row order; the combined stat comes first, so its rows
     * appear at the top.
     */
    private void initStatNames() {
        pendingStats = new ArrayList<>();
        pendingStats.add("Supply,Battery");
        pendingStats.add("Supply,Battery,State of Health");
        pendingStats.add("Supply,Battery,Temperature");
        pendingStats.add("Supply,Battery,Cycle Count");
    }

    private void startQuery() {
        showNextStat();
    }

    private void sendShellCommand(String stat) {
        // The key is wrapped in double quotes because it contains commas and spaces; the message
        // is terminated by CRLF.
        String xml = "<DevInfo Action=\"ShellCommand\">"
                + "<Command>shmutil -o getstatvalue -k \"" + stat + "\"</Command>"
                + "</DevInfo>\r\n";

        // getBytes() encodes with the platform default charset.
        connectionManager.sendBytes(xml.getBytes(), XmlResponseType.SHELL_COMMAND);
    }


    private void showNextStat() {

        // An empty queue signals that every stat has been answered.
        if (pendingStats.size() == 0){
            //no more stats, query completed
            //clear timeout
            handler.removeCallbacks(timeoutTask);

            dismissLoading();
            groupedData = new LinkedHashMap<>();
            // One group, titled from resources, holding every collected row.
            groupedData.put(getResources().getString(R.string.stat_battery), dataItems);

            groupNames = new ArrayList<>(groupedData.keySet());

            // Set up the adapter of expandable list view
            adapter = new SettingsExpandableAdapter(this, groupNames, groupedData);
            expandableList.setAdapter(adapter);

        }else {
            currentStat = pendingStats.get(0);
            // get(0) followed by remove(0) makes the list behave as a FIFO queue.
            pendingStats.remove(0);
            queryStat(currentStat);
        }
    }

    private void queryStat(String stat) {
        // When disconnected no command is sent and the chain stops; the pending timeout later
        // finishes the activity with RESULT_TIMEOUT.
        if(!connected){
            showWarningRes(R.string.status_80211_disconnected);
            return;
        }

        //send to background thread
        handler.post(() -> sendShellCommand(stat));
    }



    /**
     * Parse result of battery stats
     *
     * @param line String
     */

    private void parseStatLine(String line) {
        // Example: "extPower=1 remaining=87 v=1234" splits into [extPower, 1, remaining, 87, v,
        // 1234] and gives rows "Yes", "87 %" and "12.34 V".
        if(TextUtils.isEmpty(line)) return ;

        // Consecutive separators produce empty tokens, which are removed below.
        String[] tokens = line.split("[= ]");
        if (tokens.length < 1) {
            return;
        }

        List<String> strings = new ArrayList<>(Arrays.asList(tokens));

        //remove empty lines
        for(int i=0; i<strings.size(); i++) {
            if(strings.get(i).equals("")) {
                strings.remove(strings.get(i));
                // Steps back after a removal so the element that shifted into slot i is checked
                // too.
                i--;
            }
        }

        // Add the known statistics as key/value pairs to the list
        for (int i = 0; i < strings.size(); i += 2) {
            // Tokens are taken to alternate strictly between key and value; i steps by 2, and an
            // unknown key is skipped together with its value.
            if (statLabels.containsKey(strings.get(i))) {
                // The "N/A" default is overwritten by every branch below.
                DeviceInfo item = new DeviceInfo("", "N/A");

                if (strings.get(i).equalsIgnoreCase("extPower")
                        || strings.get(i).equalsIgnoreCase("chargeStatus")) {
                    // "0" shows as "No"; any other value shows as "Yes".
                    if (strings.get(i + 1).equals("0")) {
                        item.setModel("No");
                    } else {
                        item.setModel("Yes");
                    }
                } else if (strings.get(i).equalsIgnoreCase("remaining")) {
                    item.setModel(strings.get(i + 1) + " %");
                } else if (strings.get(i).equalsIgnoreCase("v") || strings.get(i).equalsIgnoreCase("vNominal")) {
                    // The raw integer is divided by 100 as a float, e.g. 1234 becomes "12.34 V".
                    item.setModel((float) Integer.parseInt(strings.get(i + 1)) / 100 + " V");
                } else if (strings.get(i).equalsIgnoreCase("vTreshold")) {
                    item.setModel(strings.get(i + 1) + " %");
                } else {
                    item.setModel(strings.get(i + 1));
                }

                item.setSerialNumber(statLabels.get(strings.get(i)));

                dataItems.add(item);
            }
        }
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Attaches a context wrapped by LanguageUtils, so the getResources strings used for labels
        // and titles come from it.
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    @Override
    protected BatteryStatisticsBinding createPresenter() {
        return BatteryStatisticsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        if (connectionManager != null) {
            // Stops replies from reaching this activity after it is destroyed.
            connectionManager.removeListener(connectionListener);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely still runs messages that are already due but drops delayed ones, such as
            // a pending timeout or the first query.
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }
}
