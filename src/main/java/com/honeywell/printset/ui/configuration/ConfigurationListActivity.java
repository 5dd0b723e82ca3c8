/*
 * Shows the XML configuration files kept in the Configuration folder under the app's external
 * files directory as a list. Each row shows the name without its extension, the size and the
 * last-modified time, and has actions to email, rename, delete or install the file. Renaming and
 * installing start other activities. Their results come back through onActivityResult, which
 * reloads the list from disk on RESULT_OK and shows a message for an install outcome. A bold
 * header row is added only when files exist at creation, and the delete logic relies on that
 * header holding adapter position 0.
 */
package com.honeywell.printset.ui.configuration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cytarex.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.honeywell.mobile.platform.base.util.DensityUtil;
import com.honeywell.mobile.platform.base.util.FileUtils;
import cytarex.util.Logger;
import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.ui.view.EasySwipeMenuLayout;

import app.ui.binding.InstallConfigurationsBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class ConfigurationListActivity extends SimpleActivity<InstallConfigurationsBinding> {

    /**
     * Request code for the install screen; on this request, result 101 shows the success message
     * and result 102 shows the failure message.
     */
    private static int INSTALL_REQUEST_CODE = 100;
    private static int INSTALL_SUCCESS_RESULT = 101;
    private static int INSTALL_FAILED_RESULT = 102;
    private static final String CONFIG_DIR = "Configuration";
    private static final String TAG = ConfigurationListActivity.class.getName();

    private FileAdapter fileAdapter;
    private SimpleDateFormat timeFormat;

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected InstallConfigurationsBinding createPresenter() {
        return InstallConfigurationsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_configurations;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.devices_configuraitions_install);
        presenter.contentList.setLayoutManager(new LinearLayoutManager(null));

        // The null check below shows that listFiles can return null as well as an empty list; both
        // cases count as an empty folder.
        List<File> fileList = FileUtils.listFiles(new File(getExternalFilesDir(null), CONFIG_DIR));
        fileAdapter = new FileAdapter(R.layout.item_configuration, fileList);

        // With no files, the empty layout is shown and no header is added, but the adapter is
        // still bound so later reloads can fill it.
        if (fileList == null || fileList.size() == 0) {
            presenter.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            TextView tvHeader = new TextView(this);
            tvHeader.setText(getString(R.string.menu_list_configuration));
            tvHeader.setTextColor(getResources().getColor(R.color.color_1792e5));
            tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvHeader.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dpToPx(5);
            layoutParams.bottomMargin = DensityUtil.dpToPx(5);
            layoutParams.leftMargin = DensityUtil.dpToPx(10);
            tvHeader.setLayoutParams(layoutParams);
            // The header shifts every file row down by one adapter position.
            fileAdapter.addHeaderView(tvHeader);
            presenter.emptyLayout.getRoot().setVisibility(View.GONE);
        }

        fileAdapter.bindToRecyclerView(presenter.contentList);

        timeFormat = new SimpleDateFormat("HH:mm    dd/MM/yyyy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from a rename in the edit screen. The folder is read again and
        // setNewData replaces the whole list, so renamed files show up under their new names.
        if (resultCode == Activity.RESULT_OK) {
            List<File> fileList = FileUtils.listFiles(new File(getExternalFilesDir(null), CONFIG_DIR));
            fileAdapter.setNewData(fileList);
        }
        if (requestCode == INSTALL_REQUEST_CODE && resultCode == INSTALL_SUCCESS_RESULT) {
            ToastUtil.showDialogResource(ConfigurationListActivity.this, R.string.devices_configuraitions_installsuccess);
        }
        if (requestCode == INSTALL_REQUEST_CODE && resultCode == INSTALL_FAILED_RESULT) {
            ToastUtil.showDialogResource(ConfigurationListActivity.this, R.string.devices_configuraitions_installfailed);
        }
    }

    /**
     * Inner class so that rows can use the activity's timeFormat, presenter and startActivity
     * methods.
     */
    class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

        public FileAdapter(int layoutResId, @Nullable List<File> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, File item) {
            // Removes every ".xml" in the name, so "line1.xml" is shown as "line1". The time is
            // formatted as hours:minutes, four spaces, then day/month/year.
            helper.setText(R.id.tv_file_name, item.getName().replace(".xml", ""))
                    .setText(R.id.tv_file_size, getResources().getString(R.string.import_file_size_text) + ": " + FileUtils.getFileSizeText(item))
                    .setText(R.id.tv_time, timeFormat.format(item.lastModified()))
                    .setOnClickListener(R.id.iv_email, v -> emailFile(item, v))
                    .setOnClickListener(R.id.iv_edit_name, v -> editFileName(item, v))
                    .setOnClickListener(R.id.content, v -> showInstallDialog(item, v))
                    .setOnClickListener(R.id.tv_delete, v -> deleteFile(item, helper, v));
        }

        /**
         * Deletes the file from disk first and then drops its row. When the last row goes, the
         * list is hidden and the empty layout is shown in its place.
         */
        private void deleteFile(File item, BaseViewHolder helper, View view) {
            FileUtils.deleteFile(item);
            // the header view occupies the first position
            remove(helper.getLayoutPosition() - 1);
            if (getData().size() == 0) {
                presenter.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                presenter.contentList.setVisibility(View.GONE);
            }
        }

        private void emailFile(File item, View view) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus ".FileProvider". A provider with that
            // authority and a path covering the Configuration folder must be declared, or this
            // call throws before the try block.
            Uri attachment = FileProvider.getUriForFile(ConfigurationListActivity.this, getPackageName() + ".FileProvider", item);
            sendIntent.putExtra(Intent.EXTRA_STREAM, attachment);
            sendIntent.setType("application/octet-stream");
            Intent.createChooser(sendIntent, getString(R.string.menu_Email_Server));
            // When no app can handle ACTION_SEND, startActivity throws. The exception is logged
            // and a warning is shown instead of crashing.
            try {
                startActivity(sendIntent);
            } catch (Exception e) {
                Logger.logError("email", "error", e);
                showWarningRes(R.string.email_not_set);
            }
        }

        private void editFileName(File item, View view) {
            // Uses request code 1; onActivityResult only checks for RESULT_OK here, which the edit
            // screen sets after renaming.
            startActivityForResult(ExportConfigurationActivity.createEditIntent(ConfigurationListActivity.this, item.getName()), 1);
        }

        private void installFile(File item) {
            // The absolute path is passed, so the install screen reads the file directly from the
            // Configuration folder.
            startActivityForResult(InstallConfigurationActivity.createIntent(ConfigurationListActivity.this, item.getAbsolutePath()), INSTALL_REQUEST_CODE);
        }

        private void showInstallDialog(File item, View view) {
            // The install dialog opens only when no swipe menu is cached or the cached one is
            // CLOSE. This keeps a tap from triggering an install while a row's delete menu is
            // swiped open.
            if (EasySwipeMenuLayout.getViewCache() == null || EasySwipeMenuLayout.getStateCache() == EasySwipeMenuLayout.SwipeState.CLOSE) {
                CommonDialog.newBuilder(ConfigurationListActivity.this)
                        .setCancelText(R.string.cancel)
                        .setConfirmText(R.string.ok)
                        .setOnConfirmListener(() -> installFile(item))
                        .setTitle(R.string.devices_configuraitions_install)
                        .build()
                        .show();
            }
        }
    }
}
