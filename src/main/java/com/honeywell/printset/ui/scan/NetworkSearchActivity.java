/*
 * Lets the user pick the SNMP version for the Wi-Fi printer search, or open the SNMPv3 settings
 * first. onViewClicked routes each tap by view id.
 */
package com.honeywell.printset.ui.scan;

import android.content.Intent;
import android.view.View;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.ui.SnmpV3ConfigActivity;

import app.ui.binding.NetworkSearchBinding;

/**
 * Chooses how the Wi-Fi search asks the printers: SNMP v2 or SNMPv3 (whose user and keys are set
 * on the SNMPv3 settings screen).
 */
public class NetworkSearchActivity extends SimpleActivity<NetworkSearchBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_search;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected NetworkSearchBinding createPresenter() {
        return NetworkSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.network_search_title);
        presenter.llLabel1.setOnClickListener(this::onViewClicked);
        presenter.llLabel2.setOnClickListener(this::onViewClicked);
        presenter.tvConfigClickHere.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        int r_id = view.getId();

        if (r_id == R.id.llLabel1) {
            // Both search rows open the same scan screen and differ only in the snmpVersion extra,
            // "v2" or "v3", which that screen receives in its starting intent.
            startActivity(new Intent(this, ScanWifiDeviceActivity.class).putExtra("snmpVersion", "v2"));
        } else if (r_id == R.id.llLabel2) {
            startActivity(new Intent(this, ScanWifiDeviceActivity.class).putExtra("snmpVersion", "v3"));
        } else if (r_id == R.id.tv_config_click_here) {
            // The settings link opens the SNMPv3 screen without an extra. Coming back leaves this
            // chooser in place, so the user can then pick the v3 row.
            startActivity(new Intent(this, SnmpV3ConfigActivity.class));
        }
    }
}
