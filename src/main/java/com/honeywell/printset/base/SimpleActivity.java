/*
 * Base activity shared by every screen that extends it. It sets a view binding as content, a
 * transparent status bar with edge-to-edge layout, bottom padding that follows the keyboard, slide
 * transitions, a language-aware context, optional EventBus registration and RxJava subscription
 * tracking. onCreate runs a fixed sequence ending in initViews, or in onRestoreState after
 * recreation, and onDestroy undoes the registrations. It also offers toast and dialog helpers, two
 * progress dialogs found by tag, and keyboard hiding. On each resume it sends the user to
 * ScanDeviceActivity if the stored device is no longer connected.
 */
package com.honeywell.printset.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import cytarex.util.ToastUtil;
import com.honeywell.mobile.platform.base.util.DensityUtil;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.printset.R;
import com.honeywell.printset.manager.LanguageUtils;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;
import app.system.StatusBarUtil;

public abstract class SimpleActivity<T extends androidx.viewbinding.ViewBinding> extends AppCompatActivity {

    protected Context context;
    /**
     * onCreate sets presenter and binding to the same view binding object.
     */
    protected T presenter;
    protected T binding;
    /**
     * Created on first use by showLoading or setLoading, then reused for the life of the activity.
     */
    private LoadingDialog loadingDialog;
    private LoadingAnalyzingDialog analyzingDialog;

    /**
     * Created by addDisposable on first use, cleared when the setLoading dialog is dismissed, and
     * disposed in onDestroy.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    public static final String PARAM = "param";


    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * By default returns initViewBinding, which returns null. A subclass must override one of
     * them, since onCreate calls getRoot on the result.
     */
    protected T createPresenter() {
        return initViewBinding();
    }

    protected T initViewBinding() {
        return null;
    }

    protected abstract boolean useEventBus();

    protected void showMessageRes(int resId) {
        ToastUtil.showToastResource(this, resId);
    }

    protected void showMessageText(String value) {
        ToastUtil.showToast(this, value);
    }

    protected void showWarningRes(int resId) {
        ToastUtil.showDialogResource(this, resId);
    }

    protected void showWarningText(String value) {
        ToastUtil.showDialog(value, this);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    /**
     * The message is used only when the dialog is first created; later calls reuse that instance
     * and keep its first message.
     */
    protected void showAnalyzing(String msg) {
        if (analyzingDialog == null) {
            analyzingDialog = new LoadingAnalyzingDialog(msg);
        }
        if (analyzingDialog.isAdded()) {
            return;
        }
        analyzingDialog.show(getSupportFragmentManager(), "analyzing");
    }

    protected void dismissLoading() {
        try {
            // Finds the dialog by tag rather than through the field, and dismissAllowingStateLoss
            // still works after state is saved; any exception is swallowed.
            if (getSupportFragmentManager().findFragmentByTag("loading") != null) {
                ((DialogFragment) getSupportFragmentManager().findFragmentByTag("loading")).dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    protected void dismissAnalyzing() {
        if (getSupportFragmentManager().findFragmentByTag("analyzing") != null) {
            ((DialogFragment) getSupportFragmentManager().findFragmentByTag("analyzing")).dismissAllowingStateLoss();
        }
    }

    /**
     * Collects subscriptions so that clearDisposables, the loading-dialog dismissal or onDestroy
     * can end them all together.
     */
    protected void addDisposable(io.reactivex.disposables.Disposable subscription) {
        if (disposables == null)
            disposables = new io.reactivex.disposables.CompositeDisposable();
        disposables.add(subscription);
    }

    /**
     * clear disposes the current subscriptions but keeps the container usable for new ones.
     */
    protected void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * dispose also makes the container dispose anything added later right away; onDestroy calls
     * it.
     */
    protected void disposeDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Calls the platform finish directly, skipping this class's finish, so the keyboard is not
     * hidden and there is no slide-out.
     */
    public void finishActivity() {
        super.finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in the activity goes through the context that LanguageUtils
        // returns.
        super.attachBaseContext(LanguageUtils.getCurrentContext(newBase));
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when no view has focus; the exception that follows is
            // caught, so the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        hideKeyboard();
        v.clearFocus();
        // Returning false lets the touch go on to the view's own handling after the keyboard is
        // hidden.
        return false;
    }

    /**
     * Walks the view tree from v. Every view that is not an EditText, groups included, gets a
     * touch listener that hides the keyboard and clears focus, replacing any touch listener it
     * had. EditText views keep theirs.
     */
    public void cancelKeyboardTouchOutSide(View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener((view, motionEvent) -> hideKeyboardOnTouch(view, motionEvent));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View innerView = ((ViewGroup) v).getChildAt(i);
                cancelKeyboardTouchOutSide(innerView);
            }
        }
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
        // Runs after super.finish and reverses the slide used in startActivity.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * With flag true the dialog is cancelable and onLoadingDismissed is its dismiss listener. With
     * false it is not cancelable and has no listener. It is shown only if not already visible.
     */
    public void setLoading(boolean flag) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (flag) {
            loadingDialog.setOnDismissListener(this::onLoadingDismissed);
        } else {
            loadingDialog.setOnDismissListener(null);
        }
        loadingDialog.setCancelable(flag);
        if (loadingDialog.isVisible()) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    /**
     * Uses clear, not dispose, so the activity can still add subscriptions after loading is
     * canceled.
     */
    private void onLoadingDismissed(DialogInterface dialogInterface) {
        if (disposables != null) {
            disposables.clear();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DensityUtil.setCustomDensity(this, MyApplication.getInstance(), 400.0F);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = getWindow().getDecorView();
        // Lets the layout reach under the status bar; the transparent colour set below lets
        // content show through it.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 状态栏颜色变为透明
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(android.graphics.Color.argb(0x00, 0x00, 0x00, 0x00));
        // Registered here and unregistered in onDestroy, where unregister is called whatever
        // useEventBus returns.
        if (useEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        MyApplication.getInstance().addActivity(this);

        // Both fields get the same binding, and its root becomes the content view.
        presenter = binding = createPresenter();
        setContentView(presenter.getRoot());

        // Only layouts with an iv_back view get a back button that calls finish.
        View backView = findViewById(R.id.iv_back);
        if (backView != null)
            backView.setOnClickListener(v -> onBackClicked(v));

        setupWindowInsets();

        // A fresh start calls initViews; after recreation onRestoreState is called, which by
        // default also calls initViews.
        if (savedInstanceState == null) {
            initViews();
        } else {
            onRestoreState(savedInstanceState);
        }

    }

    /**
     * Prefers the view with id root_view_id and falls back to the binding's root.
     */
    private void setupWindowInsets() {
        View rootView = findViewById(R.id.root_view_id);
        if (rootView == null && presenter != null) {
            rootView = presenter.getRoot();
        }
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                    rootView,
                    (v, insets) -> applyWindowInsets(v, insets));
        }
    }

    /**
     * Sets the bottom padding to the keyboard height and keeps the other three. A keyboard 800 px
     * tall gives bottom padding 800, and 0 once it hides, replacing any bottom padding from the
     * layout. The insets are returned unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets imeInset = insets.getInsets(WindowInsetsCompat.Type.ime());
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                imeInset.bottom
        );
        return insets;
    }

    // 标题栏适配状态栏，并使用深色状态栏图标
    protected void setupTitleBar() {
        StatusBarUtil.setViewBelowStatusBar(findViewById(R.id.actionbar_title_bg), this);
        StatusBarUtil.setLightStatusBar(((ViewGroup) getWindow().getDecorView()).getChildAt(0),
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, this);
    }

    //activity状态恢复
    protected void onRestoreState(Bundle savedState) {
        initViews();
    }

    @Override
    public void setTitle(int resId) {

        // Writes into the layout's tv_title view rather than the window title, so the layout must
        // contain that view.
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are disposed and the keyboard hidden before the activity leaves the shared
        // set and EventBus.
        disposeDisposables();
        hideKeyboard();
        MyApplication.getInstance().removeActivity(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this activity, openAppSettings included, slides the new screen in from
        // the right.
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected void openAppSettings() {
        // A package: URI with ACTION_APPLICATION_DETAILS_SETTINGS opens the system details screen
        // for this app.
        Uri packageUri = Uri.parse("package:" + getApplicationContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on every resume of every screen that extends this class. When an address is stored
        // but BleManager reports that device as not connected, the address is cleared, this screen
        // finishes through this class's finish, and the scan screen starts.
        if (!TextUtils.isEmpty(MyApplication.deviceAddress)) {
            //页面调整过来之后检查设备是否断开连接
            if (!BleManager.getInstance(this).findDevice(MyApplication.deviceAddress).isConnected()) {
                MyApplication.deviceAddress = null;
                finish();
                startActivity(new Intent(this, ScanDeviceActivity.class));
            }
        }
        super.onResume();
    }
}
