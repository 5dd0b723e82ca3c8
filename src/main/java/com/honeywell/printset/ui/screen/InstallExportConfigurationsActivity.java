/*
 * Offers two actions: opening ConfigurationListActivity, or starting ExportConfigurationActivity
 * and showing a dialog with the saved path when the export reports one. The export screen is
 * started for a result with REQUEST_EXPORT. Only result code RESULT_EXPORT_SAVED, carrying a
 * RESULT_PATH_SAVED extra, leads to the dialog.
 */
package com.honeywell.printset.ui.screen;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.binding.InstallExportBinding;
import cytarex.util.ToastUtil;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.ui.configuration.ConfigurationListActivity;
import com.honeywell.printset.ui.configuration.ExportConfigurationActivity;

public class InstallExportConfigurationsActivity extends SimpleActivity<InstallExportBinding> {

    private static final int REQUEST_EXPORT = 100;
    private static final int RESULT_EXPORT_SAVED = 101;
    private static final String EXTRA_RESULT_PATH = "RESULT_PATH_SAVED";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_export_configurations;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        presenter.llLabel1.setOnClickListener(this::onViewClicked);
        presenter.llLabel2.setOnClickListener(this::onViewClicked);
        TextView backTitle = findViewById(R.id.tv_title);
        String devices = getString(R.string.install_export_configurations_item);
        // The title is shown in upper case.
        backTitle.setText(devices.toUpperCase());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected InstallExportBinding createPresenter() {
        return InstallExportBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXPORT && resultCode == RESULT_EXPORT_SAVED) {
            String exportPath = data.getStringExtra(EXTRA_RESULT_PATH);
            // The path is shortened to start at its first "Android" segment, so
            // /storage/emulated/0/Android/data/x/a.cfg becomes Android/data/x/a.cfg; a path
            // without that segment is shown whole.
            int indexOfAndroid = exportPath.indexOf("Android");
            if (indexOfAndroid > -1) {
                exportPath = exportPath.substring(indexOfAndroid);
            }
            ToastUtil.showDialog(getResources().getString(R.string.devices_configuraitions_exportsuccess)
                    + "\n\n" + getResources().getString(R.string.export_saved_at_text) + " : " + exportPath, this);
        }
    }

    public void onViewClicked(View view) {
        int r_id = view.getId();

        if (r_id == R.id.ll_label_1) {
            startActivity(new Intent(this, ConfigurationListActivity.class));
        } else if (r_id == R.id.ll_label_2) {
            // Started for a result so that onActivityResult can show where the export was saved.
            startActivityForResult(ExportConfigurationActivity.createExportIntent(this), REQUEST_EXPORT);
        }
    }
}
