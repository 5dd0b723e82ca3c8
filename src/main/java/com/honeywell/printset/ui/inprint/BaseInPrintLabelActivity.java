/*
 * Builds an input form from a stored label template and sends the entered values with a print
 * quantity through the template store on a background thread. On entry it resets any active
 * protocol connection and opens a separate printer connection, whose state changes turn the Print
 * button on and off. On destroy it closes that printer connection and reconnects the protocol link
 * over Bluetooth or TCP. The field values live in inputValues, keyed by position and rebuilt on
 * every text change. The quantity field is always the container's last child and is kept out of
 * that map.
 */
package com.honeywell.printset.ui.inprint;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.binding.DynamicLabelBinding;
import template.TemplateStore;
import app.system.StatusBarUtil;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.ConnectionManager;
import com.honeywell.printset.connection.HcdProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseInPrintLabelActivity extends SimpleActivity<DynamicLabelBinding> implements View.OnClickListener {
    /**
     * The template key extra is needed to open the template; the title extra is optional and
     * defaults to the key.
     */
    public static final String EXTRA_TEMPLATE_KEY = "template_key";
    public static final String EXTRA_TITLE_KEY = "title_key";
    private static final String TAG = "BasePrintLabelActivity";
    /**
     * Milliseconds that onSendStatusChanged sleeps before dismissing the printing dialog.
     */
    private static final int PRINT_WAIT_MS = 3000;

    protected TemplateStore templateStore;

    private LinearLayout container;
    /**
     * Maps each template field's zero-based position in the container to its current text; the
     * quantity field is never included.
     */
    private final Map<Integer, String> inputValues = new HashMap<>();
    private String templateKey;
    private ViewInputInfoPrint quantityInput;
    private PrintingDialogFragment progressDialog;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Set only by printerStatusListener; while false, print requests are ignored.
     */
    private boolean readyToSend;
    private ConnectionManager printerManager;
    private HcdProtocolManager protocolManager;

    /**
     * Added after all template fields, so it is always the container's last child, which the loops
     * over count = childCount - 1 skip.
     */
    private void addQuantityInput() {
        quantityInput = new ViewInputInfoPrint(this);
        quantityInput.setTitle(getString(R.string.inprint_print_quantity));
        quantityInput.setInputTypeInfo(InputType.TYPE_CLASS_NUMBER);
        quantityInput.setValueInput("1");
        container.addView(quantityInput);
    }

    private void addInputField(String name) {
        addTypedInputField(name, InputType.TYPE_CLASS_TEXT);
    }

    private void addTypedInputField(String name, Integer inputType) {
        ViewInputInfoPrint view_input = new ViewInputInfoPrint(this);
        view_input.setTitle(name);
        view_input.setInputTypeInfo(inputType);
        // Every text change rebuilds inputValues from all fields.
        view_input.setOnTextChange(this::readInputValues);
        container.addView(view_input);
    }

    /**
     * Runs on the worker thread. A null or empty list leaves the store's data unchanged, and a
     * false result from selectTemplate shows a warning.
     */
    private void applyTemplate(List values, int quantity) {
        if(values != null && !values.isEmpty()) templateStore.setTemplateData(values);
        if(!templateStore.selectTemplate(quantity)) {
            showWarningRes(R.string.inprint_template_wrong_format_msg);
        }
    }

    private final ConnectionManager.ConnectionListener printerStatusListener = new ConnectionManager.ConnectionListener() {
        // STATE_CONNECTED enables printing, while STATE_DISCONNECTED and STATE_FAILED disable it
        // and show a toast. Any other state changes nothing.
        private void handleState(int newState) {
            Button printButton = findViewById(R.id.btnPrint);
            switch(newState) {
                case ConnectionManager.ConnectionState.STATE_CONNECTED:
                    readyToSend = true;
                    if(printButton != null) printButton.setEnabled(true);
                    break;
                case ConnectionManager.ConnectionState.STATE_DISCONNECTED:
                case ConnectionManager.ConnectionState.STATE_FAILED:
                    readyToSend = false;
                    if(printButton != null) printButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(), R.string.device_connect_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onStateChanged(final int newState) {
            // State changes may arrive off the main thread, so the UI update is posted to it.
            runOnUiThread(() -> handleState(newState));
        }

        @Override
        public void onSendStatusChanged(boolean ok) {
            try {
                Thread.sleep(PRINT_WAIT_MS);
            } catch (InterruptedException e) {
                Log.e(TAG, "Thread interrupted ", e);
            }
            if(progressDialog != null) progressDialog.dismiss();
            if(!ok) showWarningRes(R.string.inprint_fail_msg);
        }
    };

    private void printLabel(List<String> values, int quantity) {
        // While the printer is not connected a click does nothing, and no dialog is shown.
        if(readyToSend) {
            progressDialog = new PrintingDialogFragment();
            progressDialog.show(getSupportFragmentManager(), "printing");
            // apply values in background thread
            workerHandler.post(() -> applyTemplate(values, quantity));
        }
    }

    private void setActivityTitle(String text) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_label;
    }

    @Override
    protected void initViews() {
        container = findViewById(R.id.layoutContainer);
        findViewById(R.id.btnPrint).setOnClickListener(this);
        findViewById(R.id.btnPrint).setEnabled(false);

        templateKey = getIntent().getStringExtra(EXTRA_TEMPLATE_KEY);

        // With no title extra, the template key is shown instead, so at least one of the two
        // extras must be present before the title is upper-cased.
        String title = getIntent().getStringExtra(EXTRA_TITLE_KEY) != null ? getIntent().getStringExtra(EXTRA_TITLE_KEY) : templateKey;
        setActivityTitle(title.toUpperCase());

        // Runs applyTemplate off the main thread; it is quit in onDestroy.
        workerThread = new HandlerThread("SendScriptThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        printerManager = ConnectionManager.getInstance(getApplicationContext());
        protocolManager = HcdProtocolManager.getInstance(getApplicationContext());
        // The protocol connection is reset so the printer connection can be opened; onDestroy
        // reconnects it.
        if(protocolManager.isConnected()) protocolManager.resetConnection();
        printerManager.addListener(printerStatusListener);
        String printer_name = protocolManager.getDeviceName();
        // The result of this connect arrives through printerStatusListener, which enables the
        // Print button that was disabled above.
        printerManager.connect(printer_name);
        templateStore = new TemplateStore(getApplicationContext());
        // Fields must exist before the loop below reads their initial text.
        populateTemplateFields();
        StatusBarUtil.setLightStatusBar(((ViewGroup) getWindow().getDecorView()).getChildAt(0)
                , View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, this);
        inputValues.clear();
        // With three template fields the container holds four children, so count is 3 and keys 0
        // to 2 are filled.
        int count = container.getChildCount() - 1;
        for(int i = 0; i < count; i++) {
            ViewInputInfoPrint view = (ViewInputInfoPrint) container.getChildAt(i);
            inputValues.put(i, view.inputText);
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected DynamicLabelBinding createPresenter() {
        return DynamicLabelBinding.inflate(getLayoutInflater());
    }

    private void populateTemplateFields() {
        // The store is loaded only once. Slashes are removed from field names for display, so
        // "A/B" shows as "AB".
        if(!templateStore.isLoaded()) templateStore.load();
        templateStore.open(templateKey);
        List<String> names = templateStore.getFieldNames();

        for(String name : names) addInputField(name.replace("/", ""));
        addQuantityInput();
    }

    private void readInputValues()
    {
        int count = container.getChildCount() - 1;
        inputValues.clear();
        for(int i=0; i < count; i++) {
            ViewInputInfoPrint view = (ViewInputInfoPrint) container.getChildAt(i);
            inputValues.put(i, view.inputText);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnPrint) {

            List<String> values = new ArrayList<>();
            values.addAll(inputValues.values());
            // An empty quantity prints one copy; text that is not a number, such as "abc", is
            // logged and nothing is printed.
            if(!TextUtils.isEmpty(quantityInput.inputText)) {
                int quantity;
                try {
                    quantity = Integer.parseInt(quantityInput.inputText);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Invalid quantity", e);
                    return;
                }
                printLabel(values, quantity);
            } else
                printLabel(values, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a dialog that is still showing is dismissed.
        if(progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (workerHandler != null) {
            // Drops any pending applyTemplate posts before the thread is quit.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
            workerThread = null;
        }
        if(printerManager != null) {
            printerManager.removeListener(printerStatusListener);
            // Detaches the listener before disconnecting, so the disconnect state does not reach
            // this destroyed activity.
            printerManager.disconnect();
        }
        // Reconnects the protocol connection that was reset on entry. The Bluetooth link uses the
        // Bluetooth address; otherwise TCP is used with the device name and port.
        if(!protocolManager.isConnected()) {
            if(protocolManager.isBluetoothLink()) protocolManager.connectBluetooth(protocolManager.getBluetoothAddress());
            else protocolManager.connectTcp(protocolManager.getDeviceName(), String.valueOf(protocolManager.getPort()));
        }
        super.onDestroy();
    }
}
