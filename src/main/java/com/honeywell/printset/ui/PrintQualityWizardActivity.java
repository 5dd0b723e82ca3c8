/*
 * Runs a printer's print-quality wizard: the start button sends a Start command, each SelectInfo
 * reply gives the number of printed samples to choose among, and Next or Finish sends Cont or Stop
 * with the chosen sample number. Commands go out on a private HandlerThread through the shared
 * HcdProtocolManager, and replies arrive in connectionListener, which posts its view changes to
 * the UI thread. The radio group is rebuilt on every reply, and its checked state decides whether
 * Next and Finish are enabled. The listener is registered in initViews and removed, with the
 * thread stopped, in onDestroy.
 */
package com.honeywell.printset.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.DeviceInfoRequest;
import com.xml.model.response.SelectInfo;
import com.xml.model.response.XmlResponse;

import app.ui.binding.PrintQualityWizardsBinding;

public class PrintQualityWizardActivity extends SimpleActivity<PrintQualityWizardsBinding> {

    private static final String ClassName = PrintQualityWizardActivity.class.getName();

    private static final String THREAD_NAME = "wizards_activity";
    private static final String WIZARD_NAME = "PrintQualityWizard";

    private static final String CMD_STOP = "Stop";
    private static final String CMD_START = "Start";
    private static final String CMD_CONTINUE = "Cont";

    private HcdProtocolManager connection;
    /**
     * Receives connection states and wizard replies from HcdProtocolManager; every view change
     * here is posted with runOnUiThread rather than done in the callback.
     */
    private final HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
        @Override
        public void onStateChanged(HcdConnectionState newState) {
            Log.d(ClassName, "onHcdStatusEvent: " + newState);
            // ACK_CONN and ACK_END_CONN set the connected flag that readSelection checks; a failed
            // command closes the wizard, and any other state is only logged.
            if (newState.equals(HcdConnectionState.ACK_CONN)) {
                connected = true;
            } else if (newState.equals(HcdConnectionState.ACK_END_CONN)) {
                connected = false;
            } else if (newState.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                finish();
            }
        }

        @Override
        public void onResponse(XmlResponse response) {
            Log.d(ClassName, "onXmlResponseEvent: " + response);

            if (response instanceof SelectInfo) {
                // A null status counts as success; any status other than "OK" shows the error
                // dialog and skips building the sample list.
                if (response.getStatus() != null && !response.getStatus().equals("OK")) {
                    runOnUiThread(() -> showErrorDialog(response));
                    return;
                }

                SelectInfo selectInfo = (SelectInfo) response;
                if (selectInfo.getSelect() != null) {
                    // The value is the number of quality samples to choose from; "0" ends the wizard
                    String SelectInfo = selectInfo.getSelect();
                    if (SelectInfo.equals("0")) {
                        runOnUiThread(() -> finishActivityNow());
                    } else {
                        // Posts from one thread run in the order queued, so the old buttons are
                        // removed before the new ones are added; for "3" the group is cleared,
                        // then three buttons are added with the label string followed by 1, 2 and
                        // 3.
                        runOnUiThread(() -> presenter.radioGroup.removeAllViews());
                        // parseInt throws NumberFormatException on a non-numeric value, and a
                        // negative count adds no buttons.
                        int numButtons = Integer.parseInt(SelectInfo);
                        for (int i = 1; i <= numButtons; i++) {
                            // The loop variable is copied because the lambda needs an effectively
                            // final value.
                            int index = i;
                            runOnUiThread(() -> addRadioButtonForIndex(index));
                        }

                        // When only one sample is offered, Next is hidden and Finish is shown and
                        // enabled, even before anything is checked.
                        if (SelectInfo.equals("1")) {
                            runOnUiThread(() -> showRetryButton());
                        }
                    }
                    runOnUiThread(() -> showContent());
                }
            }
        }

        private void finishActivity() {
            finish();
        }

        private void showErrorDialog(XmlResponse response) {
            // The message comes from connection.getErrorMessage for the reply's status, and the
            // single button finishes the activity; the dialog is kept in a field so onDestroy can
            // dismiss it.
            dialog = CommonDialog.newBuilder(PrintQualityWizardActivity.this)
                    .setSingleButton(true)
                    .setConfirmText(R.string.ok)
                    .setMessage(connection.getErrorMessage(response.getStatus()))
                    .setOnConfirm(this::finishActivity)
                    .build();
            dialog.show();
        }

        private void finishActivityNow() {
            finish();
        }

        private void addRadioButtonForIndex(int index) {
            // Each added button also switches from the printing animation to the selection list,
            // as showContent does.
            presenter.layoutSelection.setVisibility(View.VISIBLE);
            presenter.layoutPrinting.setVisibility(View.GONE);
            addRadioButton(getString(R.string.label) + " " + index);
        }

        private void showRetryButton() {
            presenter.btnNext.setVisibility(View.GONE);
            presenter.btnFinish.setEnabled(true);
            presenter.btnFinish.setVisibility(View.VISIBLE);
        }

        private void showContent() {
            presenter.layoutPrinting.setVisibility(View.GONE);
            presenter.layoutSelection.setVisibility(View.VISIBLE);
        }
    };

    private HandlerThread handlerThread;
    private Handler handler;
    private CommonDialog dialog;
    private int selectedIndex = 0;
    private boolean connected = true;

    // Set when a button gets checked, so the click that caused it does not uncheck it again
    private boolean ignoreNextCheck;

    private static final int BUTTON_TEXT_SIZE = 20;
    private static final int ICON_SIZE = 24;

    /**
     * Switches to the printing layout and stores the zero-based position of the checked button in
     * selectedIndex. With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds
     * no view and indexOfChild returns -1. When disconnected it only warns, leaving the layouts
     * and selectedIndex as they were.
     */
    private void readSelection() {
        if (!connected) {
            this.showWarningRes(R.string.status_80211_disconnected);
            return;
        }

        presenter.layoutSelection.setVisibility(View.GONE);
        presenter.layoutPrinting.setVisibility(View.VISIBLE);

        int selectedRadioButtonId = presenter.radioGroup.getCheckedRadioButtonId();
        View selectedRadioButton = presenter.radioGroup.findViewById(selectedRadioButtonId);
        selectedIndex = presenter.radioGroup.indexOfChild(selectedRadioButton);
    }

    /**
     * Fires for user checks and also for clearCheck, which reports -1, so every clearCheck
     * re-enables both buttons and sets ignoreNextCheck; callers that clear must disable the
     * buttons afterwards.
     */
    private void onSelectionChanged(RadioGroup group, int checkedId) {
        ignoreNextCheck = true;
        presenter.btnFinish.setEnabled(true);
        presenter.btnNext.setEnabled(true);
    }


    /**
     * Runs on the handler thread; without a select value the two-argument request is built, so
     * Start, and a Finish with nothing checked, carry no sample number.
     */
    private void sendWizardRequest(String select, String cmd) {
        DeviceInfoRequest request;
        if (select == null) {
            request = new DeviceInfoRequest(WIZARD_NAME, cmd);
        } else {
            request = new DeviceInfoRequest(WIZARD_NAME, cmd, select);
        }
        connection.sendXmlRequest(request, XmlResponseType.PRINT_QUALITY_WIZARD);
    }

    /**
     * A tap on an unchecked button checks it before the click listener runs, so onSelectionChanged
     * has already set the flag and this click returns early. A tap on the already checked button
     * causes no check change, so it reaches the branch below, which unchecks it and disables Next
     * and Finish.
     */
    private void onOptionClicked(RadioButton button, View view) {
        if (ignoreNextCheck) {
            ignoreNextCheck = false;
            return;
        }

        if (button.isChecked()) {
            presenter.radioGroup.clearCheck();
            presenter.btnFinish.setEnabled(false);
            presenter.btnNext.setEnabled(false);
        }
    }

    private void sendCommand(String command, String select) {
        // Requests are sent from the handler thread instead of the calling thread, one at a time
        // in the order they were posted.
        handler.post(() -> sendWizardRequest(select, command));
    }

    private void addRadioButton(String text) {
        RadioButton radioButton = new RadioButton(this);
        int id = View.generateViewId();
        // BUTTON_TEXT_SIZE serves as 20dp padding here and as a 20sp text size below; at density
        // 2.0 this gives 40px padding, a 48px icon and a 128px row.
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE, getResources().getDisplayMetrics());
        int iconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE, getResources().getDisplayMetrics());

        radioButton.setId(id);
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics())
        ));

        radioButton.setBackgroundResource(R.drawable.bg_printer_list);
        radioButton.setText(text);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE);
        radioButton.setPadding(paddingPx, 0, 0, 0);
        // The default radio circle is removed and the radiobuttonstyle drawable shown on the left
        // instead; setCompoundDrawables uses the drawable's bounds as given, hence setBounds
        // first.
        radioButton.setButtonDrawable(null);

        radioButton.setCompoundDrawablePadding(paddingPx);
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.radiobuttonstyle);
        if (icon != null) {
            icon.setBounds(0, 0, iconSizePx, iconSizePx);
            radioButton.setCompoundDrawables(icon, null, null, null);
        }

        radioButton.setOnClickListener(view -> onOptionClicked(radioButton, view));
        presenter.radioGroup.addView(radioButton);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_quality_wizards;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.print_quality_wizard_title);

        // The thread is started before getLooper, which returns null for a thread that has not
        // started; the handler then runs every sendCommand post on it.
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        connection = HcdProtocolManager.getInstance(getApplicationContext());
        connection.addListener(connectionListener);
        // Replaces the title set at the start of this method.
        setTitle(R.string.select_best_quality_label);

        presenter.btnFinish.setOnClickListener(this::onViewClicked);
        presenter.btnNext.setOnClickListener(this::onViewClicked);
        presenter.btnBackScreen.setOnClickListener(this::onViewClicked);
        presenter.btnNextPrinting.setOnClickListener(this::onViewClicked);

        setupTitleBar();

        presenter.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onSelectionChanged(group, checkedId));

        // The printing animation is started once here and keeps running while its layout is hidden
        // and shown again.
        ImageView imgPrinting = (ImageView) presenter.getRoot().findViewById(R.id.imgPrint);
        imgPrinting.setBackgroundResource(R.drawable.anim_printing);
        ((AnimationDrawable) imgPrinting.getBackground()).start();
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops later replies from reaching this activity's views;
        // quitSafely lets messages already due run before the looper stops, and an open error
        // dialog is dismissed so its window does not outlive the activity.
        if (connection != null) {
            connection.removeListener(connectionListener);
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
        }

        if (handler != null) {
            handler = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_finish) {
            // Finish sends Stop. The group position is zero-based and the command is one-based, so
            // checking the second button sends "2"; with no buttons or nothing checked, Stop goes
            // without a sample number.
            if (!connection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
            readSelection();
            if (presenter.radioGroup.getChildCount() > 0 && presenter.radioGroup.getCheckedRadioButtonId() != -1) {
                sendCommand(CMD_STOP, String.valueOf(selectedIndex + 1));
            } else {
                sendCommand(CMD_STOP, null);
            }

        } else if (id == R.id.btn_next) {
            if (!connection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
            // Cont carries the chosen sample number, then the group is cleared for the next reply.
            // clearCheck fires onSelectionChanged, which re-enables both buttons, so Next is
            // disabled again afterwards while Finish stays enabled.
            presenter.btnFinish.setEnabled(false);
            presenter.btnNext.setEnabled(false);
            readSelection();
            sendCommand(CMD_CONTINUE, String.valueOf(selectedIndex + 1));
            presenter.radioGroup.clearCheck();
            presenter.btnNext.setEnabled(false);

        } else if (id == R.id.btn_back_screen) {
            finish();

        } else if (id == R.id.btnNextPrinting) {
            if (!connection.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
            // Start swaps the intro layout for the printing animation and keeps both action
            // buttons off until the first SelectInfo arrives.
            presenter.layoutStart.setVisibility(View.GONE);
            presenter.layoutPrinting.setVisibility(View.VISIBLE);
            presenter.btnFinish.setEnabled(false);
            presenter.btnNext.setEnabled(false);
            sendCommand(CMD_START, null);
        }
    }

    @Override
    protected PrintQualityWizardsBinding createPresenter() {
        return PrintQualityWizardsBinding.inflate(getLayoutInflater());
    }

}
