/*
 * Screen that starts and stops the line analyzer and saves the captured data to a file. It serves
 * as the callback target of the LineAnalyzerController created in initViews: the button calls
 * toggle, and each callback hops to the main thread and is dropped once the activity is finishing
 * or destroyed. When showStopped arrives, a save dialog proposes a timestamped path. Confirming it
 * disables the button, shows loading and asks the controller for the file, which ends in the saved
 * banner or a message. A one-second handler timer hides the banner after each show.
 */
package com.honeywell.printset.lineanalyzer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.ui.binding.LineAnalyzerBinding;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LineAnalyzerActivity extends SimpleActivity<LineAnalyzerBinding> implements LineAnalyzerController.AnalyzerCallbacks {
    /**
     * Owns the analyzer session; the start/stop button is reached through presenter instead.
     */
    private LineAnalyzerController presenter2;
    /**
     * Records whether loading is shown, so showLoading and dismissLoading stay paired.
     */
    private boolean recording = false;
    private TextView bannerText;
    private View bannerView;
    private Handler handler;
    private Runnable hideRunnable;

    @Override
    public void showProgress() {
        this.runOnUi(this::startIfIdle);
    }

    @Override
    public void hideProgress() {
        this.runOnUi(this::showBannerNow);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The flag is set before dismiss because dismissing fires the dismiss listener, which would
     * otherwise treat the confirm as a cancel and re-enable the button.
     */
    private void onSaveConfirmed(boolean[] clicked, String filePath, DialogInterface dialog, int which) {
        clicked[0] = true;
        dialog.dismiss();
        this.setSendEnabled(false);
        this.showProgress();
        this.presenter2.requestFile(filePath);
    }

    /**
     * Runs the action inline on the main thread and posts it otherwise; nothing runs once the
     * activity is finishing or destroyed, so late callbacks cannot touch dead views.
     */
    private void runOnUi(Runnable action) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                this.runOnUiThread(action);
            }
        }
    }

    /**
     * Resolves the file under the app's external files directory and creates missing parent
     * directories.
     */
    private String resolveFilePath(String fileName) {
        File file = new File(this.getExternalFilesDir(null), fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Locale.US keeps the timestamp digits ASCII; the result has the form
     * LineAnalyzer_yyyy-MM-dd_HH_mm_ss.dat.
     */
    private String buildFileName() {
        String timestamp = (new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US)).format(new Date());
        return "LineAnalyzer_" + timestamp + ".dat";
    }

    /**
     * Dismisses loading only if startIfIdle showed it, so repeated resets do nothing extra.
     */
    private void stopIfRecording() {
        if (this.recording) {
            this.dismissLoading();
            this.recording = false;
        }

    }

    private void hideBannerNow() {
        // The attached check keeps a delayed hide from touching a detached view.
        if (this.bannerView != null && this.bannerView.isAttachedToWindow() && this.bannerView.getVisibility() != View.GONE) {
            this.bannerView.setVisibility(View.GONE);
        }

    }

    private void onToggleClicked(View v) {
        this.presenter2.toggle();
    }

    private void setButtonEnabledUi(boolean enabled) {
        presenter.btnStartStop.setEnabled(enabled);
    }

    private void updateButtonTextUi(boolean running) {
        presenter.btnStartStop.setText(this.getString(running ? R.string.line_analyzer_stop : R.string.line_analyzer_start));
    }

    private void showMessageUi(String message) {
        this.showWarningText(message);
    }

    private void showMessageResUi(int resId) {
        this.showWarningText(this.getString(resId));
    }

    /**
     * Removing the pending hide first restarts the one-second timer instead of stacking hides.
     */
    private void showBannerNow() {
        if (this.bannerView != null && this.handler != null && this.hideRunnable != null) {
            this.bannerView.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideRunnable);
            this.handler.postDelayed(this.hideRunnable, 1000L);
        }

    }

    /**
     * Falls back to a warning message when the banner views or the timer are not set up.
     */
    private void showFileSavedBanner() {
        if (this.bannerView != null && this.bannerText != null && this.handler != null && this.hideRunnable != null) {
            this.bannerText.setText(R.string.line_analyzer_file_saved_successfully);
            this.bannerView.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideRunnable);
            this.handler.postDelayed(this.hideRunnable, 1000L);
        } else {
            this.showMessage(this.getString(R.string.line_analyzer_file_saved_successfully));
        }

    }

    /**
     * Shows loading once; further calls while recording do nothing.
     */
    private void startIfIdle() {
        if (!this.recording) {
            this.showLoading();
            this.recording = true;
        }

    }

    private void onSaveDialogDismissed(boolean[] clicked, DialogInterface dialog) {
        // Dismissed without confirming: restore the idle state.
        if (!clicked[0]) {
            this.setSendEnabled(true);
            this.resetProgress();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_analyzer;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        this.setupTitleBar();
        this.setTitle(R.string.line_analyzer);
        // The controller must exist before isStarted is read below to label the button.
        this.presenter2 = new LineAnalyzerController(this, this);
        this.bannerView = this.findViewById(R.id.bannerLayoutLineAnalyzer);
        this.bannerText = this.findViewById(R.id.bannerText);
        // Until the handler and hideRunnable are set, the banner methods do nothing because of
        // their null checks.
        this.handler = new Handler(Looper.getMainLooper());
        this.hideRunnable = this::hideBannerNow;
        // The label follows the controller's state on entry, for example Stop if a session is
        // already running.
        this.presenter.btnStartStop.setText(this.getString(this.presenter2.isStarted() ? R.string.line_analyzer_stop : R.string.line_analyzer_start));
        this.presenter.btnStartStop.setOnClickListener(this::onToggleClicked);
    }

    @Override
    protected LineAnalyzerBinding createPresenter() {
        return LineAnalyzerBinding.inflate(this.getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message keeps a queued banner hide from running after
        // destruction; the controller then shuts down before the base teardown.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.presenter2.shutdown();
        super.onDestroy();
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        this.runOnUi(() -> this.setButtonEnabledUi(enabled));
    }

    @Override
    public void setRunning(boolean running) {
        this.runOnUi(() -> this.updateButtonTextUi(running));
    }

    /**
     * Writes preferences directly, without runOnUi, since no view is involved.
     */
    @Override
    public void setToggleState(boolean running) {
        LineAnalyzerPrefs.setActive(this, running);
    }

    @Override
    public void resetProgress() {
        this.runOnUi(this::stopIfRecording);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showReady() {
        this.runOnUi(this::showFileSavedBanner);
    }

    @Override
    public void showMessage(String message) {
        this.runOnUi(() -> this.showMessageUi(message));
    }

    @Override
    public void showStatus(int messageRes) {
        this.runOnUi(() -> this.showMessageResUi(messageRes));
    }

    @Override
    public void showStopped() {
        this.runOnUi(this::showSaveDialog);
    }

    /**
     * Proposes a new timestamped file each time the dialog is shown.
     */
    private void showSaveDialog() {
        String fileName = this.buildFileName();
        String filePath = this.resolveFilePath(fileName);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_line_analyzer_save, null, false);
        TextView title = dialogView.findViewById(R.id.dialogTitle);
        TextView fileText = dialogView.findViewById(R.id.file_Name);
        TextView pathText = dialogView.findViewById(R.id.tvSavePath);
        title.setText(this.getString(R.string.save_file));
        fileText.setText(fileName);
        pathText.setText(filePath);
        // A one-element array lets the lambdas below share a mutable flag, since captured locals
        // must be effectively final.
        boolean[] clicked = new boolean[]{false};
        // The back press and the Cancel button also reach the dismiss listener, which restores the
        // idle state because clicked is still false.
        Dialog dialog = (new AlertDialog.Builder(this)).setView(dialogView).setCancelable(true).setOnDismissListener((dlg) -> {
            this.onSaveDialogDismissed(clicked, dlg);
        }).setNegativeButton(R.string.cancel, LineAnalyzerActivity::dismissDialog).setPositiveButton(R.string.ok, (d, w) -> {
            this.onSaveConfirmed(clicked, filePath, d, w);
        }).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // Width is 90% of the screen width, e.g. 1080 px gives 972 px.
            params.width = (int)((double)metrics.widthPixels * 0.9);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

    }
}
