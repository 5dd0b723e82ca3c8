package com.honeywell.printset.ui.screen;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.ui.GuideActivity;
import com.xml.model.request.CommandRequest;
import com.xml.model.response.XmlResponse;

import app.config.model.StringValue;
import app.ui.binding.RebootPrinterBinding;

/**
 * Confirmation screen that asks the user whether to reboot the connected printer.
 *
 * <p>On confirmation it sends a {@code ShellCommand} "reboot" XML request via
 * {@link HcdProtocolManager}. If no {@code "OK"} response arrives within three
 * seconds a failure message is shown. When an {@code "OK"} response arrives the
 * activity returns to the guide screen.
 */
public class RebootPrinterActivity extends SimpleActivity<RebootPrinterBinding> implements View.OnClickListener {

    public static final String IS_ACCEPT_KEY = "isAccept";

    private Button yesButton;

    private Button noButton;

    private HcdProtocolManager  printerConnection;
    private Handler             handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reboot_printer;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        handler           = new Handler();
        printerConnection = HcdProtocolManager.getInstance(getApplicationContext());
        yesButton         = findViewById(R.id.btnYes);
        noButton          = findViewById(R.id.btnNo);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        printerConnection.addListener(connectionListener);
    }

    @Override
    protected RebootPrinterBinding createPresenter() {
        return RebootPrinterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutRunnable);
        printerConnection.removeListener(connectionListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnYes) {
            // Posted rather than called directly, so the reboot starts after the current click has
            // been handled.
            handler.post(this::startReboot);
        } else if (id == R.id.btnNo) {
            finish();
        }
    }

    /**
     * Arms a 3-second timeout, shows a loading indicator and sends a reboot
     * shell command to the printer.
     */
    private void startReboot() {
        // The timeout is armed before the request is sent. A fast "OK" response can then cancel it
        // with removeCallbacks.
        handler.postDelayed(timeoutRunnable, 3000L);
        showLoading();
        CommandRequest request = new CommandRequest("ShellCommand", new StringValue("reboot"));
        // The handler was created on the UI thread, so the send also runs there, after loading is
        // shown.
        handler.post(() -> sendRebootCommand(request));
    }

    /**
     * Sends the pre-built reboot XML request.
     *
     * @param request the {@code ShellCommand reboot} request to send
     */
    private void sendRebootCommand(CommandRequest request) {
        printerConnection.sendXmlRequest(request, XmlResponseType.SHELL_COMMAND);
    }

    /**
     * Called when no "OK" response arrives within 3 seconds.
     * Reports the failure on the UI thread.
     */
    private void onRebootTimeout() {
        runOnUiThread(this::showRebootFailure);
    }

    /**
     * Dismisses the loading indicator and shows a failure message.
     */
    private void showRebootFailure() {
        dismissLoading();
        showWarningText(getString(R.string.device_request_failed));
    }

    private final Runnable timeoutRunnable = this::onRebootTimeout;

    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState state) {

        }

        @Override
        public void onResponse( XmlResponse response) {
            // Only an "OK" status cancels the timeout. Any other status leaves the 3-second
            // failure report pending.
            if (response.getStatus().equals("OK")) {
                handler.removeCallbacks(timeoutRunnable);
                dismissLoading();
                // Navigation goes through runOnUiThread because it starts an activity.
                runOnUiThread(this::returnToGuide);
            }
        }

        /**
         * Removes the listener, resets the connection and returns to the guide screen.
         */
        private void returnToGuide() {
            // Removing the listener first means no further responses reach this screen while the
            // connection resets.
            printerConnection.removeListener(connectionListener);
            printerConnection.resetConnection();
            Intent intent = new Intent(RebootPrinterActivity.this, GuideActivity.class);
            // With SINGLE_TOP, an existing guide instance in the stack is reused and gets the
            // intent in onNewIntent. Activities above it, including this one, are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

}
