/*
 * Serves as the app's starting menu. initViews wires four tappable items to onViewClicked, which
 * opens the screen for the tapped view's id, and fills in the version line from the installed
 * package's record.
 */
package com.honeywell.printset.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.ui.favorite.FavoritePrinterActivity;
import com.honeywell.printset.ui.screen.LanguageActivity;

import app.ui.binding.WelcomeBinding;

/**
 * Home screen: find a printer, favourite printers, language, user guide and the app's version.
 */
public class GuideActivity extends SimpleActivity<WelcomeBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected WelcomeBinding createPresenter() {
        return WelcomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        presenter.printerFind.setOnClickListener(this::onViewClicked);
        presenter.itemFavoritePrinters.setOnClickListener(this::onViewClicked);
        presenter.ivLanguage.setOnClickListener(this::onViewClicked);
        presenter.ivUserguide.setOnClickListener(this::onViewClicked);
        try {
            // versionName is read from the app's own package info; flags 0 ask for no extra data.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The line shows the about_version text, then one space, then versionName.
            presenter.tvVersion.setText(getString(R.string.about_version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            presenter.tvVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Each item opens its screen on top of this one; taps on any other view do nothing.
     */
    public void onViewClicked(View view) {
        int r_id = view.getId();

        if (r_id == R.id.printer_find) {
            startActivity(new Intent(this, ConnectionTypeActivity.class));
        } else if (r_id == R.id.item_favorite_printers) {
            startActivity(new Intent(this, FavoritePrinterActivity.class));
        } else if (r_id == R.id.iv_language) {
            startActivity(new Intent(this, LanguageActivity.class));
        } else if (r_id == R.id.iv_userguide) {
            startActivity(new Intent(this, UserGuideActivity.class));
        }
    }
}
