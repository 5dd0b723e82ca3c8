package com.honeywell.printset.ui.diagnostic;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import app.ui.binding.DiagnosticConfirmBinding;

/**
 * Confirmation step before one diagnostic runs. It shows the item name and icon from the intent,
 * and Next hands COMMAND to DiagnosticResultActivity.
 */
public class DiagnosticConfirmActivity extends SimpleActivity<DiagnosticConfirmBinding> {
    private String command;
    private String menuItemName;
    private int iconResId;

    private void readIntentExtras() {
        command = getIntent().getStringExtra("COMMAND");
        menuItemName = getIntent().getStringExtra("MENU_ITEM");
        // ICON falls back to 0 when absent, while COMMAND and MENU_ITEM are null when absent.
        iconResId = getIntent().getIntExtra("ICON", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_confirm;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.menu_run_diag_title);
        // The extras must be read before the views below use them.
        readIntentExtras();

        TextView txtName = findViewById(R.id.tv_diagnostic_item);
        txtName.setText(menuItemName);
        ImageView imgDiag = findViewById(R.id.icon_sub_item);
        imgDiag.setImageResource(iconResId);

        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this::onBackButtonClicked);
        ((Button) findViewById(R.id.btn_next)).setOnClickListener(this::onNextClicked);
    }

    @Override
    protected DiagnosticConfirmBinding createPresenter() {
        return DiagnosticConfirmBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void onNextClicked(View view) {
        Intent intent = new Intent(this, DiagnosticResultActivity.class);
        // Only COMMAND is forwarded; the name and icon are not.
        intent.putExtra("COMMAND", command);
        startActivity(intent);
    }
}
