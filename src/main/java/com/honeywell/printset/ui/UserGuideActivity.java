/*
 * Shows the user guide as swipeable pages: initViews puts a UserGuidePagerAdapter on the ViewPager
 * and binds a dots indicator to it, so the dots track the current page.
 */
package com.honeywell.printset.ui;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import com.make.dots.dotsindicator.DotsIndicator;

import app.ui.binding.UserGuideBinding;

/**
 * Displays a brief description of app features
 */
public class UserGuideActivity extends SimpleActivity<UserGuideBinding> {

    /**
     * These view and adapter fields are filled in initViews and stay null before it runs.
     */
    ViewPager viewPager;

    UserGuidePagerAdapter pagerAdapter;

    DotsIndicator dotsIndicator;

    public UserGuideActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.user_guide_title);
        setupTitleBar();
        viewPager = findViewById(R.id.view_pager);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        pagerAdapter = new UserGuidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The pager already has its adapter at this point; the indicator reads it to draw one dot
        // per page.
        dotsIndicator.setViewPager(viewPager);
    }

    @Override
    protected UserGuideBinding createPresenter() {
        return UserGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

}
