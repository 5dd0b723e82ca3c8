/*
 * Lists the test-label names handed over by ListItemTestLabelNetworkActivity and prints the one
 * the user confirms, over the HCD connection. loadExtras keeps only names found in
 * SettingsMenuItem, fills the adapter and sets titles from the type extra; tapping a row fills in
 * and shows the confirmation popup. Confirming sends "testlabel <name>" as a shell command, then
 * shows the printing popup with a 60-second timeout on a background HandlerThread. The listener's
 * reply or the timeout, both handled on the UI thread, returns to the list and warns on errors or
 * expiry.
 */
package com.honeywell.printset.ui.testlabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.config.model.StringValue;
import app.ui.binding.TestLabelNetworkBinding;

import com.honeywell.mobile.platform.base.util.ResourceUtil;
import com.honeywell.printset.R;
import com.honeywell.printset.adapter.TestLabelNetworkAdapter;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.CommandRequest;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import java.util.ArrayList;

public class TestLabelNetworkActivity extends SimpleActivity<TestLabelNetworkBinding>
        implements TestLabelNetworkAdapter.TestLabelItemClickListener {

    private static final String TEST_LABEL_NAME = "testlabel";
    /**
     * 60000 ms gives a print 60 seconds, three times the list fetch in
     * ListItemTestLabelNetworkActivity, before onTimeout restores the list.
     */
    private static final Long TIMEOUT_MS = 60000L;

    private TestLabelNetworkAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Name of the row last tapped; onItemClick sets it, and the yes button reads it, so a row must
     * have been tapped first.
     */
    private String selectedItem;
    private Handler handler;
    private HandlerThread handlerThread;
    private HcdProtocolManager connectionManager;
    /**
     * Three sibling layouts: layoutScreen holds the list, popupPrint the yes/no confirmation and
     * popupPrinting the in-progress view; each transition sets all three, leaving one visible.
     */
    private ConstraintLayout layoutScreen, popupPrinting, popupPrint;
    private ImageView printerIcon;
    private TextView labelView, titleView, contentView;

    /**
     * Runs on the background handler's thread, so it forwards to the UI thread before any view is
     * touched; it is one fixed instance so that removeCallbacks can find it.
     */
    private final Runnable timeoutRunnable = () -> runTimeoutOnUi();
    private final HcdProtocolManager.ConnectionListener eventListener =
            new HcdProtocolManager.ConnectionListener() {

        @Override
        public void onStateChanged(HcdConnectionState state) {
            // Only a failed command is acted on here; it closes the screen instead of waiting out
            // the timeout.
            if (state.equals(HcdConnectionState.HCD_COMMAND_FAILED)) {
                dismissLoading();
                finish();
            }
        }

        @Override
        public void onResponse(final XmlResponse response) {
            runOnUiThread(() -> handleXmlResponse(response));
        }

        private void handleXmlResponse(XmlResponse response) {
            // Any reply ends the printing state and cancels the timeout before its content is
            // checked, so the list returns whether the print succeeded or not.
            popupPrint.setVisibility(View.GONE);
            layoutScreen.setVisibility(View.VISIBLE);
            popupPrinting.setVisibility(View.GONE);
            handler.removeCallbacks(timeoutRunnable);

            // A status other than "OK" is shown as is. With an OK status, only ValueHolder text
            // containing "Err" is reported: text "Err: no paper" is shown, while any other text
            // passes silently.
            if (!response.getStatus().equals("OK")) {
                showWarningText("" + response.getStatus());
            } else if (response instanceof ValueHolder) {
                ValueHolder val = (ValueHolder) response;
                if (!TextUtils.isEmpty(val.getText())) {
                    if (val.getText().contains("Err")) {
                        showWarningText("" + val.getText());
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_label_network;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setupRecyclerView();

        handlerThread = new HandlerThread(TEST_LABEL_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        connectionManager = HcdProtocolManager.getInstance(getApplicationContext());
        connectionManager.addListener(eventListener);

        layoutScreen = findViewById(R.id.layout_screen);
        popupPrinting = findViewById(R.id.popup_printing);
        popupPrint = findViewById(R.id.popup_print);
        titleView = findViewById(R.id.tv_title_popup);
        labelView = findViewById(R.id.tv_printer_label);
        contentView = findViewById(R.id.tv_printer_content);
        printerIcon = findViewById(R.id.iv_printer);

        presenter.yesButton.setOnClickListener(this::onViewClicked);
        presenter.noButton.setOnClickListener(this::onViewClicked);

        loadExtras();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected TestLabelNetworkBinding createPresenter() {
        return TestLabelNetworkBinding.inflate(getLayoutInflater());
    }

    /**
     * Displays popup with the selected item information
     */
    @Override
    public void onItemClick(String item) {
        // Without an authenticated connection the popup does not open, and selectedItem keeps its
        // previous value.
        if (!connectionManager.isAuthenticated()) {
            showWarningRes(R.string.waiting_to_reconnect);
            return;
        }
        selectedItem = item;

        // These defaults apply when no SettingsMenuItem name contains the item: a generic icon and
        // the confirmation text followed by the raw name.
        printerIcon.setImageResource(R.drawable.menu_icon_tools_chess_test_labels);
        labelView.setText(getString(R.string.print_confirmation) + item);

        SettingsMenuItem[] itemsArray = SettingsMenuItem.values();
        // There is no break, so every entry whose name contains the item overwrites the label and
        // icon, and the last match in enum order wins. Description and icon are resource names
        // resolved at run time through ResourceUtil.
        for (SettingsMenuItem settingsMenuItem : itemsArray) {
            if (settingsMenuItem.getName().contains(item)) {
                String label = getString(R.string.print_confirmation) + getString(
                        ResourceUtil.getStringId(TestLabelNetworkActivity.this,
                                settingsMenuItem.getDescription()));
                labelView.setText(label);
                printerIcon.setImageResource(
                        ResourceUtil.getDrawableId(
                                TestLabelNetworkActivity.this, settingsMenuItem.getIcon()));
            }
        }

        popupPrint.setVisibility(View.VISIBLE);
        layoutScreen.setVisibility(View.GONE);
        popupPrinting.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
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
     * Sends the item selected
     *
     * @param view the view clicked
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_yes) {
            // Checked again because the connection can drop between opening the popup and
            // confirming.
            if (!connectionManager.isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
                return;
            }
            popupPrint.setVisibility(View.GONE);
            layoutScreen.setVisibility(View.GONE);
            popupPrinting.setVisibility(View.VISIBLE);
            // Clears any earlier timeout still queued on the background handler, so only this
            // request's timeout is live.
            handler.removeCallbacksAndMessages(null);

            String command = selectedItem;
            // The verifier entry from ListItemTestLabelNetworkActivity is listed as
            // "verification_info" but sent as "testlabel info_verifier"; every other name is sent
            // unchanged.
            if (selectedItem.equals("verification_info")) {
                command = "info_verifier";
            }
            CommandRequest req = new CommandRequest("ShellCommand", new StringValue(TEST_LABEL_NAME + " " + command));
            connectionManager.sendXmlRequest(req, XmlResponseType.SHELL_COMMAND);
            // The timeout is armed only after the request is sent; the null check covers onDestroy
            // clearing the handler field.
            if (handler != null) {
                handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            }
        } else if (id == R.id.btn_no) {
            // Cancel only returns to the list; nothing is sent.
            popupPrint.setVisibility(View.GONE);
            layoutScreen.setVisibility(View.VISIBLE);
            popupPrinting.setVisibility(View.GONE);
        }
    }

    /**
     * Applies some changes depending on the menu item clicked
     */
    private void loadExtras() {
        // This default title remains when there are no extras or the type is outside 1 to 4;
        // getInt returns 0 when the type extra is absent.
        setTitle(R.string.devices_label);
        ArrayList<String> items = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int type = extras.getInt("type_test_label");
            // Keeps only names found in SettingsMenuItem. A name matching several entries is added
            // once.
            for (String item : extras.getStringArrayList("data_test_label")) {
                SettingsMenuItem[] values = SettingsMenuItem.values();
                for (SettingsMenuItem settingsMenuItem : values) {
                    if (settingsMenuItem.getName().contains(item)) {
                        items.add(item);
                        break;
                    }
                }
            }
            // The adapter is built only once and keeps the list it was created with.
            if (adapter == null) {
                adapter = new TestLabelNetworkAdapter(items);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this::onItemClick);
            }

            // The types match the rows of ListItemTestLabelNetworkActivity: 1 for print-quality
            // labels, 2 for other entries, 3 for resources and 4 for print statistics.
            switch (type) {
                case 1:
                    setTitle(R.string.print_test_labels_title);
                    titleView.setText( R.string.print_test_label_title);
                    contentView.setText(R.string.selected_test_label);
                    break;
                case 2:
                    setTitle(R.string.print_printer_settings_title);
                    titleView.setText( R.string.print_settings_title);
                    contentView.setText(R.string.selected_settings_label);
                    break;
                case 3:
                    setTitle(R.string.print_printer_resources_title);
                    titleView.setText( R.string.print_resources_title);
                    contentView.setText(R.string.selected_resources_label);
                    break;
                case 4:
                    setTitle(R.string.print_print_statistics_title);
                    titleView.setText( R.string.print_print_statistics_title);
                    contentView.setText(R.string.selected_resources_label);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rvCommands);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The bottom padding is replaced by the system bar inset rather than added to it, keeping
        // the last rows clear of the navigation bar; the insets are returned so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pad the bottom by the system bars inset
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                    systemBars.bottom);
            return windowInsets;
        });
    }

    /**
     * Restores the list without sending anything; a reply that arrives later still goes through
     * handleXmlResponse.
     */
    private void onTimeout() {
        popupPrint.setVisibility(View.GONE);
        layoutScreen.setVisibility(View.VISIBLE);
        popupPrinting.setVisibility(View.GONE);
        showWarningRes(R.string.time_out);
    }

    /**
     * Changes operation to the main thread
     */
    private void runTimeoutOnUi() {
        runOnUiThread(this::onTimeout);
    }
}
