/*
 * Shows the splash layout for two seconds, then closes itself and opens GuideActivity. initViews
 * starts an RxJava timer on the io scheduler and delivers its tick to openGuide on the main
 * thread. onDestroy unsubscribes if the timer is still pending, so leaving before the tick does
 * not launch the guide.
 */
package com.honeywell.printset.ui;

import android.content.Intent;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;
import app.ui.binding.ActivitySplashBinding;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends SimpleActivity<ActivitySplashBinding> {

    private Subscription mTimerSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected ActivitySplashBinding initViewBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        // Delay two seconds and open the guide page
        mTimerSubscription = Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> openGuide(x));
    }

    private void openGuide(Long x) {
        // The tick value is ignored. Finishing before startActivity keeps the splash out of the
        // back stack.
        finish();
        startActivity(new Intent(this, GuideActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
