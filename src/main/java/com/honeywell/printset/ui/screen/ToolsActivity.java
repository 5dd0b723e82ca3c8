/*
 * Menu screen that opens one tool screen per tapped row, and shows the line analyzer row only when
 * the "system_info" extra holds a version of at least 10.21. Version strings are split on dots,
 * each part is reduced to its digits, and the parts are compared one by one, with missing parts
 * counted as zero. The "devices" extra is kept and passed on to the firmware update screen. The
 * factory default screen is started for a result so that a failure code can be reported with a
 * dialog.
 */
package com.honeywell.printset.ui.screen;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.honeywell.printset.FactoryDefaultActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.UpdateFirmwareActivity;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.lineanalyzer.LineAnalyzerActivity;
import com.honeywell.printset.ui.ViewExportResourcesActivity;
import com.honeywell.printset.ui.diagnostic.DiagnosticMainActivity;
import com.honeywell.printset.ui.inprint.InPrintActivity;
import com.honeywell.printset.ui.testlabel.UploadPrintScriptActivity;
import com.honeywell.printset.ui.viewuploadresources.ListItemViewUploadResourcesActivity;

import app.ui.binding.ToolsBinding;
import cytarex.util.ToastUtil;

/**
 * Tools menu. The line analyzer entry is shown only for system versions 10.21 and later.
 */
public class ToolsActivity extends SimpleActivity<ToolsBinding> {

    /**
     * Stays empty when there are no extras or no "devices" key; it is only passed on to the
     * firmware update screen.
     */
    String devices = "";

    /**
     * A null or empty version hides the line analyzer row.
     */
    private boolean isVersionSupported(@Nullable String currentVersion) {
        if (TextUtils.isEmpty(currentVersion)) return false;
        return compareVersions(currentVersion, "10.21") >= 0;
    }

    /**
     * Returns a negative, zero or positive value. E.g. "10.3" vs "10.21": the parts 10 are equal,
     * then 3 - 21 = -18, so it is older; "10.21.1" vs "10.21": the third parts 1 vs 0 give 1.
     */
    private int compareVersions(String v1, String v2) {
        String[] p1 = v1.split("\\.");
        String[] p2 = v2.split("\\.");
        int max = Math.max(p1.length, p2.length);
        for (int i = 0; i < max; i++) {
            int n1 = i < p1.length ? parseVersionPart(p1[i]) : 0;
            int n2 = i < p2.length ? parseVersionPart(p2[i]) : 0;
            if (n1 != n2) return n1 - n2;
        }
        return 0;
    }

    private int parseVersionPart(String part) {
        if (part == null) return 0;
        // Keeps only digits, so "21b" gives 21 and "beta" gives 0; a digit run too large for int
        // makes Integer.parseInt throw NumberFormatException.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(getResources().getString(R.string.menu_Tools).toUpperCase());
        presenter.llLabel1.setOnClickListener(this::onViewClicked);
        presenter.llLabel2.setOnClickListener(this::onViewClicked);
        presenter.llLabel3.setOnClickListener(this::onViewClicked);
        presenter.llLabel4.setOnClickListener(this::onViewClicked);
        presenter.llLabel5.setOnClickListener(this::onViewClicked);
        presenter.llLabel6.setOnClickListener(this::onViewClicked);
        presenter.llLabel7.setOnClickListener(this::onViewClicked);
        presenter.llLabel8.setOnClickListener(this::onViewClicked);
        presenter.lineAnalyzerLabel9.setOnClickListener(this::onViewClicked);

        BaseBundle extra = getIntent().getExtras();
        String systemInfo = null;
        if (extra != null) {
            devices   = extra.getString("devices", "");
            systemInfo = extra.getString("system_info", null);
        }
        boolean supported = isVersionSupported(systemInfo);
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        presenter.lineAnalyzerLabel9.setVisibility(supported? View.VISIBLE : View.GONE);

        BaseBundle b = getIntent().getExtras();
        if (b != null) {
            devices = b.getString("devices", "");
        }
    }

    @Override
    protected ToolsBinding createPresenter() {
        return ToolsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used for the factory default screen; only its result code 101
        // brings up the connect-failed dialog.
        if (requestCode == 100 && resultCode == 101) {
            ToastUtil.showDialogResource(this, R.string.connect_failed);
        }
    }

    /**
     * Dispatches on the tapped row's view id; ids not listed here are ignored.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.ll_label_1) {
            startActivity(new Intent(this, InPrintActivity.class));
        } else if (id == R.id.ll_label_2) {
            startActivity(new Intent(this, ListItemViewUploadResourcesActivity.class));
        } else if (id == R.id.ll_label_3) {
            startActivity(new Intent(this, UploadPrintScriptActivity.class));
        } else if (id == R.id.ll_label_4) {
            // Started for a result so onActivityResult can report a connection failure.
            startActivityForResult(new Intent(this, FactoryDefaultActivity.class), 100);
        } else if (id == R.id.ll_label_5) {
            Intent it = new Intent(this, UpdateFirmwareActivity.class);
            // Forwards the "devices" string read from this screen's extras.
            it.putExtra("devices", devices);
            startActivity(it);
        } else if (id == R.id.ll_label_6) {
            startActivity(new Intent(this, DiagnosticMainActivity.class));
        } else if (id == R.id.ll_label_7) {
            startActivity(new Intent(this, ViewExportResourcesActivity.class));
        } else if (id == R.id.ll_label_8) {
        startActivity(new Intent(this, RebootPrinterActivity.class));
        } else if (id == R.id.lineAnalyzer_label_9) {
            startActivity(new Intent(this, LineAnalyzerActivity.class));
        }

    }
}
