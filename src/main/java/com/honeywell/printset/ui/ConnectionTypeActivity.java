/*
 * Offers four ways of reaching a printer as rows of the layout and starts the matching screen when
 * a row is tapped. initViews hooks every row to onViewClicked, which picks the screen by the
 * tapped view's id.
 */
package com.honeywell.printset.ui;

import android.content.Intent;
import android.view.View;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.ui.scan.NetworkParametersActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;
import com.honeywell.printset.ui.scan.NetworkSearchActivity;

import app.ui.binding.ConnectionTypeBinding;

/**
 * Chooses how to reach the printer: Bluetooth (LE and classic) scan, Wi-Fi search, an IP address
 * entered by hand, or scanning the printer's barcode.
 */
public class ConnectionTypeActivity extends SimpleActivity<ConnectionTypeBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connection_type;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * On this screen presenter holds the view binding returned here, so initViews reaches the rows
     * through it.
     */
    @Override
    protected ConnectionTypeBinding createPresenter() {
        return ConnectionTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.connection_type_title);
        presenter.llLabel1.setOnClickListener(this::onViewClicked);
        presenter.llLabel2.setOnClickListener(this::onViewClicked);
        // The third row is looked up by id instead of through the binding; onViewClicked tests the
        // same id, so it still opens NetworkParametersActivity.
        findViewById(R.id.ll_label_3).setOnClickListener(this::onViewClicked);
        presenter.llLabel4.setOnClickListener(this::onViewClicked);
    }

    /**
     * Any other id starts nothing. Each screen opens on top of this one, so Back from it returns
     * here.
     */
    public void onViewClicked(View view) {
        int r_id = view.getId();

        if (r_id == R.id.ll_label_1) {
            startActivity(new Intent(this, ScanDeviceActivity.class));
        } else if (r_id == R.id.ll_label_2) {
            startActivity(new Intent(this, NetworkSearchActivity.class));
        } else if (r_id == R.id.ll_label_3) {
            startActivity(new Intent(this, NetworkParametersActivity.class));
        } else if (r_id == R.id.ll_label_4) {
            startActivity(new Intent(this, ScanToConnectActivity.class));
        }
    }
}
