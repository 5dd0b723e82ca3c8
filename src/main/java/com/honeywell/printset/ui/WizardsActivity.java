/*
 * Lists the available wizards and opens the chosen one: the first row starts
 * PrintQualityWizardActivity and the second starts WirelessSetupActivity. onCreate hides the
 * second row when the stored printer info has no wireless node, so the wireless wizard can be
 * reached only for printers that report one.
 */
package com.honeywell.printset.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.manager.PrinterInfoStore;
import com.honeywell.printset.ui.wirelesssetupwizard.WirelessSetupActivity;

import app.ui.binding.ActivityWizardsBinding;

public class WizardsActivity extends SimpleActivity<ActivityWizardsBinding> {

    private static final String TAG = WizardsActivity.class.getSimpleName();

    private LinearLayout wirelessSetupLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wizards;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setTitle(R.string.wizard_title);

        // Both rows share one handler, which tells them apart by view id.
        presenter.llLabel1.setOnClickListener(this::onViewClicked);
        presenter.llLabel2.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivityWizardsBinding createPresenter() {
        return ActivityWizardsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, so the layout is already in place for findViewById.
        wirelessSetupLayout =  findViewById(R.id.ll_label_2);

        // GONE takes the row out of the layout rather than only hiding it, so no empty gap
        // remains.
        if(!PrinterInfoStore.getInstance().hasWirelessNode()){
            wirelessSetupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ids other than the two rows are ignored.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_label_1) {
            startActivity(new Intent(WizardsActivity.this, PrintQualityWizardActivity.class));
        } else if (id == R.id.ll_label_2) {
            startActivity(new Intent(WizardsActivity.this, WirelessSetupActivity.class));
        }
    }
}
