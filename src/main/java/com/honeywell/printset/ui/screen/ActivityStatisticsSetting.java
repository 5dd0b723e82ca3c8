/*
 * Shows a statistics menu for the connected printer and opens the printer statistics, battery
 * statistics or verification result screen from it. The battery row appears only when the
 * system_info extra carries a non-empty battery level, and the verification row only when the
 * devices extra contains a particular model string; both start hidden. Each tap, the back arrow
 * included, is refused with a warning while the protocol manager reports no authenticated session.
 * The two statistics screens are opened for a result, and result code 101 from either is shown as
 * a connection-failed dialog.
 */
package com.honeywell.printset.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.ActivityStatisticsSettingBinding;
import cytarex.util.ToastUtil;
import app.system.StatusBarUtil;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.statistics.ActivityBatteryStatistics;
import com.honeywell.printset.ui.statistics.ActivityPrinterStatictics;
import com.honeywell.printset.ui.statistics.ActivityVerificationResult;
import com.xml.model.response.DeviceInfo;

public class ActivityStatisticsSetting extends SimpleActivity<ActivityStatisticsSettingBinding> implements View.OnClickListener {

    LinearLayout printerStatsLayout;
    LinearLayout batteryStatsLayout;
    LinearLayout verificationLayout;
    TextView printerStatsText;
    TextView batteryStatsText;
    ImageView backButton;
    /**
     * Request code for both statistics screens; REQUEST_CONNECT_RESULT is compared with the result
     * code, not with a request code.
     */
    private static final int REQUEST_PRINTER_STATS = 100;
    private static final int REQUEST_CONNECT_RESULT = 101;
    /**
     * Replaced by the system_info extra whenever extras exist; getSerializable gives null if that
     * key is absent, and the battery check allows for null.
     */
    private DeviceInfo systemInfo = new DeviceInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stactitics_setting;
    }

    @Override
    public void initViews() {
        setupTitleBar();
        setTitle(R.string.setting_statistics);
        // presenter is the view binding made in createPresenter; its rows and back arrow are wired
        // to onClick.
        presenter.lnPrinterStatistics.setOnClickListener(this::onClick);
        presenter.lnBatteryStatistics.setOnClickListener(this::onClick);
        presenter.lnVerificationResult.setOnClickListener(this::onClick);
        presenter.commonTitle.ivBack.setOnClickListener(this::onClick);
        // The empty default keeps the contains check below working when no extras are passed.
        String deviceStatus = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceStatus = extras.getString("devices","");
            systemInfo = (DeviceInfo) extras.getSerializable("system_info");
        }

        // make the status bar transparent
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // to change the status bar item theme
        StatusBarUtil.setLightStatusBar(((ViewGroup) getWindow().getDecorView()).getChildAt(0), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, this);

        printerStatsLayout  = findViewById(R.id.ln_printer_statistics);
        batteryStatsLayout  = findViewById(R.id.ln_battery_statistics);
        verificationLayout  = findViewById(R.id.ln_verification_result);
        printerStatsText    = findViewById(R.id.tv_printer_statistics);
        batteryStatsText    = findViewById(R.id.tv_battery_statistics);
        backButton          = findViewById(R.id.iv_back);

        printerStatsLayout.setOnClickListener(this);
        batteryStatsLayout.setOnClickListener(this);
        verificationLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both optional rows start hidden and are shown only when their condition holds.
        batteryStatsLayout.setVisibility(View.GONE);
        verificationLayout.setVisibility(View.GONE);
        // Battery statistics are offered only when the printer reported a battery level.
        if (systemInfo != null && !TextUtils.isEmpty(systemInfo.getBatteryLifePercent())) {
            batteryStatsLayout.setVisibility(View.VISIBLE);
        }
        if (deviceStatus.contains("PX940")) {
            verificationLayout.setVisibility(View.VISIBLE);
        }
        capitalizeText(printerStatsText);
        capitalizeText(batteryStatsText);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityStatisticsSettingBinding createPresenter() {
        return ActivityStatisticsSettingBinding.inflate(getLayoutInflater());
    }

    /**
     * Lower-cases the label and then upper-cases its first letter, so "PRINTER STATISTICS" becomes
     * "Printer statistics".
     */
    private void capitalizeText(TextView view){
        String str = view.getText().toString().toLowerCase();
        str=str.substring(0,1).toUpperCase()+ str.substring(1);
        view.setText(str);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both statistics screens are started with REQUEST_PRINTER_STATS, so result code 101 from
        // either one shows the same dialog.
        if (requestCode == REQUEST_PRINTER_STATS && resultCode == REQUEST_CONNECT_RESULT) {
            ToastUtil.showDialogResource(this, R.string.connect_failed);
        }
    }
    @Override
    public void onClick(View v) {
        // Blocks every action, back included, until the protocol session is authenticated again.
        if (!HcdProtocolManager.getInstance(getApplicationContext()).isAuthenticated()){
            showWarningRes(R.string.waiting_to_reconnect);
            return;
        }
        int r_id = v.getId();

        if (r_id == R.id.ln_printer_statistics) {
            startActivityForResult(new Intent(this, ActivityPrinterStatictics.class), REQUEST_PRINTER_STATS);
        } else if (r_id == R.id.ln_battery_statistics) {
            startActivityForResult(new Intent(this, ActivityBatteryStatistics.class), REQUEST_PRINTER_STATS);
        } else if (r_id == R.id.ln_verification_result) {
            // Started without a result, so nothing that screen returns produces a dialog here.
            startActivity(new Intent(this, ActivityVerificationResult.class));
        } else if (r_id == R.id.iv_back) {
            onBackPressed();
        }
    }
}
