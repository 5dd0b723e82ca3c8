/*
 * Confirmation screen before a firmware update: it returns RESULT_OK with a boolean
 * EXTRA_IS_ACCEPT, true only after Yes while the shared printer connection is authenticated, and
 * false after No.
 */
package com.honeywell.printset;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.ui.binding.WarningFragmentBinding;

import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdProtocolManager;

public class WarningActivity extends SimpleActivity<WarningFragmentBinding> implements View.OnClickListener {
    private Button yesBtn, noBtn;
    /**
     * Key read by UpdateFirmwareActivity in onActivityResult.
     */
    public static final String EXTRA_IS_ACCEPT = "isAccept";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warning;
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
    protected WarningFragmentBinding createPresenter() {
        return WarningFragmentBinding.inflate(getLayoutInflater());
    }

    /**
     * Yes on an unauthenticated connection keeps the screen open with a warning. Every other
     * choice finishes with RESULT_OK, so the caller tells accept from decline only by the extra.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btnYes) {
            if (!HcdProtocolManager.getInstance(getApplicationContext()).isAuthenticated()) {
                showWarningRes(R.string.waiting_to_reconnect);
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_IS_ACCEPT, true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else if (viewId == R.id.btnNo) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_IS_ACCEPT, false);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
