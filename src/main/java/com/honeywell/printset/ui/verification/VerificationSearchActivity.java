/*
 * Takes a start id, an end id and a status choice, and opens the search results screen for that id
 * range. Text watchers on both id fields re-run isRangeValid after each edit. They enable the
 * apply button only when both fields are filled and the end is not below the start. search repeats
 * the order check before launching and warns instead when it fails.
 */
package com.honeywell.printset.ui.verification;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import app.ui.binding.VerificationSearchBinding;

public class VerificationSearchActivity extends SimpleActivity<VerificationSearchBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_search;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.device_search);
        presenter.applyText.setOnClickListener(this::search);
        // Both watchers do the same work, so editing either field re-checks the pair.
        presenter.endIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRangeValid()) {
                    presenter.applyText.setEnabled(true);
                    presenter.applyText.setBackgroundResource(R.color.color_1792e5);
                } else {
                    presenter.applyText.setEnabled(false);
                    presenter.applyText.setBackgroundResource(R.color.color_909090);
                }
            }
        });
        presenter.startIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRangeValid()) {
                    presenter.applyText.setEnabled(true);
                    presenter.applyText.setBackgroundResource(R.color.color_1792e5);
                } else {
                    presenter.applyText.setEnabled(false);
                    presenter.applyText.setBackgroundResource(R.color.color_909090);
                }
            }
        });
    }

    /**
     * Returns false when either field is empty or when end is below start; e.g. start 10 and end 5
     * gives false, and 5 and 5 gives true. It also sets the button background itself. Text that
     * Integer.valueOf cannot parse as an int makes it throw.
     */
    private boolean isRangeValid() {
        if (TextUtils.isEmpty(presenter.startIdEdit.getText()) || TextUtils.isEmpty(presenter.endIdEdit.getText())) {
            presenter.applyText.setBackgroundResource(R.color.color_909090);
            return false;
        }
        // Concatenating with an empty string turns the Editable into the String that
        // Integer.valueOf needs.
        int startId = Integer.valueOf("" + presenter.startIdEdit.getText());
        int endId = Integer.valueOf("" + presenter.endIdEdit.getText());
        if (endId < startId) {
            presenter.applyText.setBackgroundResource(R.color.color_909090);
            return false;
        }
        presenter.applyText.setBackgroundResource(R.color.color_1792e5);
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected VerificationSearchBinding createPresenter() {
        return VerificationSearchBinding.inflate(getLayoutInflater());
    }

    public void search(View view) {
        // Returns early only when both fields are empty; the apply button is enabled only when
        // isRangeValid has seen both filled.
        if (TextUtils.isEmpty(presenter.startIdEdit.getText()) && TextUtils.isEmpty(presenter.endIdEdit.getText())) {
            return;
        }
        int startId = Integer.valueOf("" + presenter.startIdEdit.getText());
        int endId = Integer.valueOf("" + presenter.endIdEdit.getText());
        // Equal ids pass, which searches a single label.
        if (endId < startId) {
            showWarningRes(R.string.device_verification_search_tips);
            return;
        }
        // The spinner position goes through as the type that the results screen passes to
        // sendReadRange.
        startActivity(VerificationSearchResultActivity.createIntent(
                this, startId, endId, presenter.statusSpinner.getSelectedItemPosition()));
    }
}
