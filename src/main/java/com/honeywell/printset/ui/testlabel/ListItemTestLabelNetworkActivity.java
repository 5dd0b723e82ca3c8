/*
 * Fetches the printer's list of available test labels over the HCD connection, sorts the names
 * into four buckets, and opens TestLabelNetworkActivity with the bucket that matches the tapped
 * row. initViews reads the optional device info, shows the loading indicator and calls
 * startNetworkTest. startNetworkTest starts a background HandlerThread, registers the listener,
 * arms a 20-second timeout and posts the "testlabel list" shell command to that thread. The
 * listener's response moves to the UI thread, cancels the timeout and fills the buckets through
 * categorizeItems; a timeout instead hides the loading indicator and warns. onDestroy unregisters
 * the listener and stops the thread.
 */
package com.honeywell.printset.ui.testlabel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import app.ui.binding.TestLabelNetworkItemBinding;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.CommandRequest;
import com.xml.model.response.DeviceInfo;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import app.config.model.StringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListItemTestLabelNetworkActivity extends SimpleActivity<TestLabelNetworkItemBinding> {
    /**
     * 20000 ms is 20 seconds, counted from when startNetworkTest arms the timeout; runTimeoutOnUi
     * runs then unless a response has cancelled it.
     */
    private static final Long TIMEOUT_MS = 20000L;
    private static final String THREAD_NAME = "list_label_network";
    private static final String TEST_LABEL_LIST_ARG = "testlabel list";

    private Handler handler;
    /**
     * Runs on the background handler's thread, so it only forwards to the UI thread; it is one
     * fixed instance so that removeCallbacks in the listener can find and cancel it.
     */
    private final Runnable timeoutRunnable = () -> runTimeoutOnUi();

    /**
     * These are the four buckets that categorizeItems fills and onViewClicked passes as extras;
     * pqItems, resItems and otherItems are never replaced, while infoItems is recreated in
     * startNetworkTest so it can be seeded with the verifier entry first.
     */
    private final ArrayList<String> pqItems = new ArrayList<>();
    private final ArrayList<String> resItems = new ArrayList<>();
    private ArrayList<String> infoItems = new ArrayList<>();
    private final ArrayList<String> otherItems = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();

    private HandlerThread handlerThread;
    private DeviceInfo systemInfo;
    private HcdProtocolManager connectionManager;
    /**
     * Starts true and changes only on ACK_CONN or ACK_END_CONN state events; startNetworkTest
     * reads it before sending anything.
     */
    private boolean connected = true;
    private final HcdProtocolManager.ConnectionListener eventListener =
            new HcdProtocolManager.ConnectionListener() {

        @Override
        public void onStateChanged(HcdConnectionState state) {
            if (state.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
            } else if (state.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            } else if (state.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                // A failed command closes the screen instead of waiting for the timeout; the
                // loading indicator is dismissed first.
                dismissLoading();
                finish();
            }
        }

        @Override
        public void onResponse(final XmlResponse response) {
            // Responses are handed to the UI thread so that categorizeItems, dismissLoading and
            // any warning run there, whatever thread delivered them.
            runOnUiThread(() -> handleXmlResponse(response));

        }

        private void handleXmlResponse(XmlResponse response) {
            // Any response cancels the pending timeout, including one that is not a ValueHolder or
            // has empty text; in those cases nothing else happens.
            handler.removeCallbacks(timeoutRunnable);
            if (response instanceof ValueHolder) {
                ValueHolder val = (ValueHolder) response;
                if (!TextUtils.isEmpty(val.getText())) {
                    // The reply is a semicolon-separated list of names; for example
                    // "pq_chess;res_fonts;info_printing" becomes three entries.
                    dataList = Arrays.asList(val.getText().split(";"));
                    categorizeItems();
                    dismissLoading();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_item_test_label_network;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.print_labels);
        presenter.label1Container.setOnClickListener(this::onViewClicked);
        presenter.label2Container.setOnClickListener(this::onViewClicked);
        presenter.label3Container.setOnClickListener(this::onViewClicked);
        presenter.label4Container.setOnClickListener(this::onViewClicked);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            systemInfo = (DeviceInfo) extras.getSerializable("system_info");
        }

        showLoading();
        startNetworkTest();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected TestLabelNetworkItemBinding createPresenter() {
        return TestLabelNetworkItemBinding.inflate(getLayoutInflater());
    }

    /**
     * Puts items in buckets for each category
     */
    private void categorizeItems() {
        // An empty list shows the no-data warning and closes the screen; a reply of only
        // semicolons, such as ";", produces one because split drops trailing empty strings.
        if (dataList != null && dataList.size() >= 1) {
            for (int i = 0; i < dataList.size(); i++) {
                String item = dataList.get(i);
                // Order matters: a name containing "pq" goes to pqItems even if it also contains
                // "res", and only the exact name "info_printing" reaches infoItems, so "res_fonts"
                // lands in resItems and "info_config" in otherItems.
                if (item.contains("pq")) {
                    pqItems.add(item);
                } else if (item.contains("res")) {
                    resItems.add(item);
                } else if (item.equals("info_printing")) {
                    infoItems.add(item);
                } else {
                    otherItems.add(item);
                }
            }
        } else {
            showWarningRes(R.string.data_no_data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each field is null-checked because startNetworkTest returns early when not connected and
        // leaves the manager and thread unset; quitSafely drops the still-delayed timeout, so it
        // cannot fire after the screen is gone.
        if (connectionManager != null) {
            connectionManager.removeListener(eventListener);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * This method will display different test label list depending on the selected item
     *
     * @param view the view clicked
     */
    public void onViewClicked(View view) {
        // Each row maps to a bucket and a type number that TestLabelNetworkActivity uses for its
        // titles: 1 with pqItems, 2 with otherItems, 3 with resItems, and 4 with infoItems plus
        // the device info. An id matching no row still starts the activity, with no extras.
        Intent intent = new Intent(this, TestLabelNetworkActivity.class);
        int id = view.getId();
        if (id == R.id.ll_label_1) {
            intent.putStringArrayListExtra("data_test_label", pqItems);
            intent.putExtra("type_test_label", 1);
        } else if (id == R.id.ll_label_2) {
            intent.putStringArrayListExtra("data_test_label", otherItems);
            intent.putExtra("type_test_label", 2);
        } else if (id == R.id.ll_label_3) {
            intent.putStringArrayListExtra("data_test_label", resItems);
            intent.putExtra("type_test_label", 3);
        } else if (id == R.id.ll_label_4) {
            intent.putStringArrayListExtra("data_test_label", infoItems);
            intent.putExtra("type_test_label", 4);
            intent.putExtra("system_info", systemInfo);
        }
        startActivity(intent);
    }

    /**
     * Requests the list of available test labels from the printer
     */
    private void startNetworkTest() {
        // Returns before creating the thread or registering the listener, so nothing is sent and
        // no timeout is armed.
        if (!connected) {
            showWarningRes(R.string.status_80211_disconnected);
            return;
        }
        // The thread must be started before getLooper, which waits until the looper is ready.
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        // The listener is added before the command is posted, so the reply cannot arrive unheard.
        connectionManager.addListener(eventListener);
        dataList = new ArrayList<>();
        // The verifier entry goes in before any reply arrives, so it comes first in the statistics
        // list; TestLabelNetworkActivity sends it as the info_verifier command.
        infoItems = new ArrayList<>();

        //Get capabilities
        if (systemInfo != null && systemInfo.getSupportsVerifier() != null && systemInfo.getSupportsVerifier().toLowerCase().equals("true")) {
            // The flag is compared after lowercasing, so "True" or "TRUE" also adds the entry;
            // missing device info or a missing flag skips it.
            infoItems.add("verification_info");
        }
        // The timeout is armed before the command is posted to the same thread.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        handler.post(ListItemTestLabelNetworkActivity.this::sendShellCommand);
    }

    private void onTimeout() {
        dismissLoading();
        showWarningRes(R.string.time_out);
    }

    private void runTimeoutOnUi() {
        runOnUiThread(this::onTimeout);
    }

    private void sendShellCommand() {
        // Runs on the background thread; the request carries "testlabel list" as the shell command
        // argument.
        CommandRequest req = new CommandRequest("ShellCommand", new StringValue(TEST_LABEL_LIST_ARG));
        connectionManager.sendXmlRequest(req, XmlResponseType.SHELL_COMMAND);
    }
}
