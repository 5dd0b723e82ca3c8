/*
 * Confirms that an export request was accepted. It is a page with a title bar and a single OK
 * button that finishes the activity, which returns to the screen that started it.
 */
package com.honeywell.printset.ui;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

import app.ui.binding.ExportResultBinding;

/**
 * Shown by ViewExportResourcesActivity once the printer accepts the export request; OK closes it.
 */
public class ExportResultActivity extends SimpleActivity<ExportResultBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_result;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ExportResultBinding createPresenter() {
        return ExportResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        // The title is upper-cased using the device's default locale.
        setTitle(getResources().getString(R.string.export_resource_title).toUpperCase());
        setupTitleBar();
        presenter.btnOk.setOnClickListener(v -> finish());
    }
}
