/*
 * Yes/No confirmation screen that finishes with RESULT_OK and a boolean EXTRA_IS_ACCEPT, true for
 * Yes and false for No, without checking the printer connection.
 */
package com.honeywell.printset;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.ui.binding.WarningFactoryBinding;

import com.honeywell.printset.base.SimpleActivity;

public class WarningFactoryActivity extends SimpleActivity<WarningFactoryBinding> implements View.OnClickListener {
    private Button yesBtn, noBtn;
    public static final String EXTRA_IS_ACCEPT = "isAccept";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_factory;
    }

    @Override
    protected void initViews() {
        yesBtn = findViewById(R.id.btnYes);
        noBtn = findViewById(R.id.btnNo);
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected WarningFactoryBinding createPresenter() {
        return WarningFactoryBinding.inflate(getLayoutInflater());
    }

    /**
     * Both buttons report RESULT_OK, so a caller has to read EXTRA_IS_ACCEPT to learn the choice.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btnYes) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_IS_ACCEPT, true);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (viewId == R.id.btnNo) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_IS_ACCEPT, false);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
