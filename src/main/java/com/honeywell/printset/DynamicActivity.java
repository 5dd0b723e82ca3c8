package com.honeywell.printset;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.settings.SettingNode;
import app.status.Result;
import app.ui.binding.ActivityDynamicBinding;

import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.ui.view.SettingItem;
import com.honeywell.printset.ui.view.SettingsViewHelper;

import cytarex.ble.BleManager;

import java.util.ArrayList;

/**
 * Settings editor over Bluetooth LE. Shows one branch of the printer's settings tree (extra
 * DATA_INFO_NODE, its children already loaded): sub menus open a page of their own after their
 * children are loaded, choices are picked from their list and other values are typed. Save writes
 * the changed values to the printer; pulling the page down reloads it. A page returns its node,
 * with the saved values, to the page that opened it (request code 15).
 */
public class DynamicActivity extends SimpleActivity<ActivityDynamicBinding> {
    public static final String EXTRA_BLUETOOTH_DEVICE = "DATA_BLUETOOTH_DEVICE";
    public static final String EXTRA_INFO_NODE = "DATA_INFO_NODE";
    private static final int REQUEST_CHILD_PAGE = 15;

    private final ArrayList<SettingItem> itemViews = new ArrayList<>();
    private final SettingsViewHelper viewHelper = new SettingsViewHelper();
    private BluetoothDevice device;
    private SettingNode currentNode;
    /**
     * Set once a value on this page or below it was saved, so the node is handed back.
     */
    private boolean dataChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityDynamicBinding createPresenter() {
        return ActivityDynamicBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        device = getIntent().getParcelableExtra(EXTRA_BLUETOOTH_DEVICE);
        currentNode = (SettingNode) getIntent().getSerializableExtra(EXTRA_INFO_NODE);
        if (currentNode == null) {
            finish();
            return;
        }
        presenter.rlBack.setOnClickListener(v -> onBackPressed());
        presenter.rlSave.setOnClickListener(v -> onSaveClick());
        presenter.swipeRefresh.setOnRefreshListener(this::reload);
        render();
    }

    private void render() {
        itemViews.clear();
        presenter.tvTitle.setText(currentNode._strName == null ? "" : currentNode._strName.toUpperCase());
        LinearLayout scroll = presenter.llScroll;
        scroll.removeAllViews();
        boolean hasLeaf = false;
        for (SettingNode node : currentNode._sons) {
            if (node._bBranch) {
                addBranchRow(node, scroll);
            } else {
                hasLeaf = true;
                if (node._iLeafType == 3) {
                    addChoiceRow(node, scroll);
                } else {
                    addTextInputRow(node, scroll);
                }
            }
            viewHelper.addDivider(this, scroll);
        }
        // Pages with only sub menus have nothing to save.
        presenter.rlSave.setVisibility(hasLeaf ? View.VISIBLE : View.INVISIBLE);
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout addRow(LinearLayout parent, int orientation, float heightDp) {
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(heightDp)));
        row.setBackgroundColor(0xFFFFFFFF);
        row.setOrientation(orientation);
        row.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(row);
        return row;
    }

    private TextView addLabel(LinearLayout row, SettingNode node, float weight) {
        TextView label = new TextView(this);
        LinearLayout.LayoutParams params = weight > 0
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(15);
        label.setLayoutParams(params);
        label.setText(node._strName);
        label.setTextColor(ContextCompat.getColor(this, R.color.textcolor_black));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(label);
        return label;
    }

    private void addArrow(LinearLayout row) {
        ImageView arrow = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(16), dp(16));
        params.rightMargin = dp(15);
        arrow.setLayoutParams(params);
        arrow.setImageResource(R.drawable.go);
        row.addView(arrow);
    }

    private void addBranchRow(SettingNode node, LinearLayout parent) {
        LinearLayout row = addRow(parent, LinearLayout.HORIZONTAL, 64);
        addLabel(row, node, 1);
        addArrow(row);
        row.setOnClickListener(v -> openChildPage(node));
    }

    private void addChoiceRow(SettingNode node, LinearLayout parent) {
        LinearLayout row = addRow(parent, LinearLayout.HORIZONTAL, 64);
        TextView label = addLabel(row, node, 1);
        TextView value = new TextView(this);
        value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        value.setText(node._strValue);
        value.setTextColor(ContextCompat.getColor(this, R.color.textcolor_gray));
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(value);
        addArrow(row);
        SettingItem item = new SettingItem(node, label, null, value);
        row.setOnClickListener(v -> showChoices(item));
        itemViews.add(item);
    }

    private void addTextInputRow(SettingNode node, LinearLayout parent) {
        LinearLayout row = addRow(parent, LinearLayout.VERTICAL, 104);
        TextView label = addLabel(row, node, 0);
        label.setTextColor(ContextCompat.getColor(this, R.color.textcolor_gray));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(45));
        params.leftMargin = dp(18);
        params.rightMargin = dp(18);
        editText.setLayoutParams(params);
        editText.setSingleLine(true);
        editText.setText(node._strValue);
        switch (node._iLeafType) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
            case 4:
            case 8:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 6:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 7:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        row.addView(editText);
        itemViews.add(new SettingItem(node, label, editText, null));
    }

    private boolean isValueChanged(SettingItem item) {
        return item.isEditable() && !item.getValue().equals(item.node._strValue);
    }

    /**
     * Unchanged values show black, valid changes orange and invalid ones red.
     */
    private void refresh() {
        for (SettingItem item : itemViews) {
            if (!isValueChanged(item)) {
                item.setTextColor(ContextCompat.getColor(this, R.color.textcolor_black));
            } else if (viewHelper.validateValue(this, item.node, item.getValue(), itemViews).valid) {
                item.setTextColor(ContextCompat.getColor(this, R.color.text_color_orange));
            } else {
                item.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            }
        }
    }

    private void showChoices(SettingItem item) {
        String[] choices = item.node._valueArea.toArray(new String[0]);
        int checked = item.node._valueArea.indexOf(item.getValue());
        new AlertDialog.Builder(this)
                .setTitle(item.node._strName)
                .setSingleChoiceItems(choices, checked, (dialog, which) -> {
                    item.setValue(choices[which]);
                    refresh();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Loads the sub menu's children from the printer, reconnecting once if the load fails, and
     * opens its page.
     */
    private void openChildPage(SettingNode node) {
        showLoading();
        new Thread(() -> {
            boolean loaded = loadSons(node);
            runOnUiThread(() -> {
                dismissLoading();
                if (!loaded) {
                    showWarningRes(R.string.device_request_failed);
                    return;
                }
                Intent intent = new Intent(this, DynamicActivity.class);
                intent.putExtra(EXTRA_BLUETOOTH_DEVICE, device);
                intent.putExtra(EXTRA_INFO_NODE, node);
                startActivityForResult(intent, REQUEST_CHILD_PAGE);
            });
        }).start();
    }

    private void reload() {
        new Thread(() -> {
            boolean loaded = loadSons(currentNode);
            runOnUiThread(() -> {
                presenter.swipeRefresh.setRefreshing(false);
                if (!loaded) {
                    showWarningRes(R.string.device_request_failed);
                }
                render();
            });
        }).start();
    }

    /**
     * Runs off the UI thread.
     */
    private boolean loadSons(SettingNode node) {
        BleManager bleManager = BleManager.getInstance();
        if (bleManager.loadSonsInfo(node)) {
            return true;
        }
        return device != null && bleManager.connect(device, getApplicationContext())
                && bleManager.loadSonsInfo(node);
    }

    private void onSaveClick() {
        ArrayList<SettingItem> changedItems = new ArrayList<>();
        for (SettingItem item : viewHelper.sortItems(this, itemViews)) {
            if (!isValueChanged(item)) {
                continue;
            }
            SettingsViewHelper.ValidationResult validation = viewHelper.validateValue(this, item.node, item.getValue(), itemViews);
            if (!validation.valid) {
                showWarningText(validation.message);
                return;
            }
            changedItems.add(item);
        }
        if (changedItems.isEmpty()) {
            onBackPressed();
            return;
        }
        ArrayList<Result> results = new ArrayList<>();
        for (SettingItem item : changedItems) {
            results.add(new Result(item.node, item.getValue()));
        }
        showLoading();
        new Thread(() -> {
            BleManager.SaveResult saveResult = BleManager.getInstance().savePrinterSettings(results);
            runOnUiThread(() -> {
                dismissLoading();
                if (!saveResult.success) {
                    showWarningRes(R.string.save_failed);
                    return;
                }
                for (SettingItem item : changedItems) {
                    item.node._strValue = item.getValue();
                }
                dataChanged = true;
                Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG).show();
                refresh();
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHILD_PAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The child page hands back its node with the saved values; it replaces the child of the
        // same name here.
        SettingNode node = (SettingNode) data.getSerializableExtra(EXTRA_INFO_NODE);
        if (node == null) {
            return;
        }
        for (int i = 0; i < currentNode._sons.size(); i++) {
            if (currentNode._sons.get(i)._strName.equalsIgnoreCase(node._strName)) {
                currentNode._sons.set(i, node);
                dataChanged = true;
            }
        }
        render();
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_INFO_NODE, currentNode));
        }
        super.onBackPressed();
    }
}
