/*
 * Lets the user choose factory-default options reported by the printer and send a FactoryDefault
 * command for them once a separate warning screen confirms. On start, a worker thread asks for the
 * option list, sending up to three times. It polls the shared lastResponse field under lock until
 * an OptionList reply appears. The listener stores each OptionList there and, for an OK non-empty
 * list, shows the option values in the RecyclerView on the UI thread. Selecting items enables the
 * restore button, which opens WarningFactoryActivity. An accepted result maps the selected values
 * back to commands and sends them. A MessageInfo reply with a non-empty message resets the
 * connection and returns to GuideActivity.
 */
package com.honeywell.printset;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.adapter.FactoryResetAdapter2;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.ui.GuideActivity;
import com.xml.model.request.FactoryDefaultListRequest;
import com.xml.model.request.FactoryDefaultRequest;
import com.xml.model.request.SystemInfoRequest;
import com.xml.model.response.MessageInfo;
import com.xml.model.response.OptionList;
import com.xml.model.response.XmlResponse;

import app.config.model.CommandOption;
import app.config.model.OptionDef;
import app.ui.binding.ActivityFactoryDefaultBinding;

import java.util.ArrayList;
import java.util.List;

public class FactoryDefaultActivity extends SimpleActivity<ActivityFactoryDefaultBinding> implements View.OnClickListener {

    /**
     * After this delay, timeoutRunnable hides the loading indicator and sets RESULT_TIMEOUT,
     * unless a list reply removes it first.
     */
    private static final Long TIMEOUT_MS = 10 * 1000L;
    private static final int RESULT_TIMEOUT = 101;
    private ConstraintLayout firstContainer;
    private ConstraintLayout secondContainer;
    private FactoryResetAdapter2 adapter;
    private RecyclerView recyclerView;
    /**
     * Taken from the warning screen's isAccept extra. Once true, confirmRestore no longer opens
     * the warning screen.
     */
    private boolean accepted;
    private Button restoreButton;
    private RelativeLayout backLayout;
    private TextView statusText;
    /**
     * Options from the last OK, non-empty OptionList. They are used to map a displayed value back
     * to its command.
     */
    private List<CommandOption> options;
    private HcdProtocolManager connection;
    /**
     * Written by the listener and polled by the worker thread. Every read and write of it goes
     * through lock.
     */
    private XmlResponse lastResponse;

    private Object lock = new Object();
    private static final String CLASS_NAME = FactoryDefaultActivity.class.getName();

    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Posted on the worker handler, so it runs on the worker looper, never while that looper is
     * busy with waitForFactoryDefaultList.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            setResult(RESULT_TIMEOUT);
        }
    };

    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {
        }

        @Override
        public void onResponse(XmlResponse response) {
            // A MessageInfo with a non-empty message is taken as the printer's reply to the reset.
            // A MessageInfo with an empty message is ignored.
            if (response instanceof MessageInfo) {
                if (!TextUtils.isEmpty(((MessageInfo) response).getMessage())) {
                    runOnUiThread(() -> showRebooting());
                }
            } else if (response instanceof OptionList){

                // Stored before the status check, so the polling loop stops on any OptionList,
                // even one whose status is not OK.
                synchronized (lock){
                    lastResponse = response;
                }

                if (response.getStatus().equals("OK")) {
                    OptionList optionList = (OptionList) response;
                    // An empty or non-OK list leaves options and the adapter as they were.
                    if (optionList.getOptions().size() > 0) {
                        options = optionList.getOptions();
                        List<String> stringList = new ArrayList<>();
                        for (CommandOption option : options) {
                            stringList.add(option.getValue());
                            runOnUiThread(() -> populateList(stringList));
                        }
                    }
                }
            }
        }

        // Runs on the UI thread. It detaches the listener and resets the connection before
        // starting GuideActivity. With CLEAR_TOP and SINGLE_TOP, an existing GuideActivity in the
        // task is reused and the activities above it, this one included, are finished.
        private void showRebooting() {
            statusText.setText(getString(R.string.rebooting_factory));
            connection.removeListener(connectionListener);
            connection.resetConnection();

            final Intent intent = new Intent(FactoryDefaultActivity.this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        private void setRestoreEnabled(boolean visiable) {
            restoreButton.setEnabled(visiable);
        }

        // Builds a new adapter on every call. The item-click callback's boolean enables or
        // disables the restore button.
        private void populateList(List<String> data) {
            dismissLoading();
            adapter = new FactoryResetAdapter2(getApplicationContext(), data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(visiable -> setRestoreEnabled(visiable));
        }
    };


    /**
     * Registers the listener, sends a SystemInfo request, and shows the loading indicator. The
     * reply type it expects is not handled by this listener.
     */
    private void requestSystemInfo() {
        connection.addListener(connectionListener);
        SystemInfoRequest systemInfoRequest = new SystemInfoRequest();
        systemInfoRequest.setCommand("SystemInfo");
        connection.sendXmlRequest(systemInfoRequest, XmlResponseType.SYSTEM_INFO);
        showLoading();
    }

    /**
     * Case-insensitive lookup of the command for a displayed value. It returns null when no list
     * has arrived or nothing matches. For example, with one option whose value is "Network" and
     * command "X", the input "network" returns "X".
     */
    private String findCommandByOption(String optionContent) {
        if(options == null){
            return null;
        }
        for (CommandOption option : options) {
            if (option.getValue().equalsIgnoreCase(optionContent)) {
                return option.getCommand();
            }
        }
        return null;
    }

    private void confirmRestore() {
        // Opens the warning screen with request code 999 only while not yet accepted; after
        // acceptance, further clicks do nothing.
        if (!accepted) {
            Intent warningAct = new Intent(FactoryDefaultActivity.this, WarningFactoryActivity.class);
            startActivityForResult(warningAct, 999);
        }
    }

    private void runFactoryDefaults(){
        // Runs on the worker thread. 40 polls of 100 ms give each attempt about four seconds.
        waitForFactoryDefaultList(40);
    }

    /**
     * Single-attempt version: starts the timeout, sends one list request, and shows loading
     * without waiting for the reply.
     */
    private void requestFactoryDefaultList(){
        workerHandler.postDelayed(timeoutRunnable,TIMEOUT_MS);
        FactoryDefaultListRequest request = new FactoryDefaultListRequest();
        request.setCommand("FactoryDefaultList");
        connection.sendXmlRequest(request, XmlResponseType.FACTORY_DEFAULT_LIST);
        showLoading();
    }

    /**
     * Blocks the worker thread for up to three attempts. Each attempt clears lastResponse, sends
     * the list request, and polls every 100 ms for waitIteration polls. An OptionList seen in any
     * poll removes the timeout and returns. timeoutRunnable is queued on this same looper, so it
     * cannot run while this method blocks. With 40 polls, the worst case is 3 × 40 × 100 ms = 12
     * s, after which the 10 s timeout is overdue and runs as soon as this method returns.
     */
    private void waitForFactoryDefaultList(int waitIteration){

        workerHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);

        FactoryDefaultListRequest request = new FactoryDefaultListRequest();
        request.setCommand("FactoryDefaultList");

        showLoading();

        boolean bOurResponseReceived = false;
        for (int i = 0; i < 3; i++) {

            // Cleared before each send, so the wait ends only on an OptionList stored after this
            // attempt began.
            synchronized (lock){
                lastResponse = null;
            }
            connection.sendXmlRequest(request, XmlResponseType.FACTORY_DEFAULT_LIST);

            for (int j = 0; j < waitIteration; j++) {
                try {
                    // An interruption is only logged, and polling carries on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.e(CLASS_NAME, "Current thread was interrupted");
                }

                synchronized (lock){
                    if(lastResponse instanceof OptionList){
                        bOurResponseReceived = true;
                    }
                }
                if(bOurResponseReceived){
                    break;
                }
            }

            if(bOurResponseReceived){
                workerHandler.removeCallbacks(timeoutRunnable);
                return;
            }

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_factory_default;
    }

    @Override
    protected void initViews() {
        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);

        recyclerView = findViewById(R.id.rvFactory);

        backLayout = findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        restoreButton = findViewById(R.id.btnRestoreDefault);
        restoreButton.setOnClickListener(this);

        // The list request runs on the worker thread because waitForFactoryDefaultList sleeps and
        // would otherwise block the UI thread.
        workerThread = new HandlerThread("FactoryDefault");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(() -> runFactoryDefaults());


        firstContainer = findViewById(R.id.llContainer01);
        secondContainer = findViewById(R.id.llContainer02);
        statusText = findViewById(R.id.tvStatus);

        setupTitleBar();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the warning screen's result, code 999 with RESULT_OK, is handled. adapter is used
        // directly, so the option list must already have been shown.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (data != null) {
                accepted = data.getBooleanExtra("isAccept", false);

                if (accepted) {
                    // Accepting with nothing selected only shows a prompt. accepted stays true, so
                    // a later click will not reopen the warning screen.
                    if (adapter.getSelectedItems().size() == 0) {
                        showWarningText(getString(R.string.please_choose));
                    } else {
                        firstContainer.setVisibility(View.GONE);
                        secondContainer.setVisibility(View.VISIBLE);

                        final ImageView rotate = findViewById(R.id.img_rotate);
                        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                        // Keeps the image at the animation's final state after it ends.
                        animation.setFillAfter(true);
                        rotate.startAnimation(animation);

                        FactoryDefaultRequest requestData = new FactoryDefaultRequest();
                        requestData.setCommand("FactoryDefault");
                        List<OptionDef> newList = new ArrayList<>();

                        for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                            // Each selected value is mapped back to its command. A value with no
                            // match gives null, which is still added as an OptionDef.
                            final String command = findCommandByOption(adapter.getSelectedItems().get(i));
                            newList.add(new OptionDef(command));
                        }
                        requestData.setOptions(newList);
                        connection.sendXmlRequest(requestData, XmlResponseType.FACTORY_DEFAULT);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.rlBack) {
            finish();
        } else if (id == R.id.btnRestoreDefault) {
            // The enabled check means the warning screen opens only while the adapter reports a
            // selection.
            if (restoreButton.isEnabled()) {
                confirmRestore();
            }
        }
    }

    @Override
    protected ActivityFactoryDefaultBinding createPresenter() {
        return ActivityFactoryDefaultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener without resetting the connection. It drops all queued worker
        // messages, including timeoutRunnable, and quits the looper. A waitForFactoryDefaultList
        // already running keeps looping until it returns.
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        connection.removeListener(connectionListener);
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
        }
    }
}
