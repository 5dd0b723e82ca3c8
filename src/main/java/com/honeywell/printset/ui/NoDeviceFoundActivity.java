/*
 * Tells the user that a search found no printer. It only sets up the title bar and its title and
 * has no buttons of its own, so leaving relies on the standard back navigation.
 */
package com.honeywell.printset.ui;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import app.ui.binding.NoDeviceFoundBinding;

/**
 * Shown when a search ends with no printer; Back returns to the search.
 */
public class NoDeviceFoundActivity extends SimpleActivity<NoDeviceFoundBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_device_found;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected NoDeviceFoundBinding createPresenter() {
        return NoDeviceFoundBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.enroll_title_nodevicefound);
    }
}
