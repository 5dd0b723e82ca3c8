/*
 * Base fragment that ties a layout, ButterKnife bindings and a presenter to the fragment lifecycle
 * for MVP screens. onAttach keeps the host activity and context, onCreateView inflates getLayoutId
 * and binds views, and onViewCreated runs initPresenter, attaches the presenter, then calls
 * initView and initData in that order. onDestroyView reverses this by detaching the presenter,
 * unbinding views and unregistering from EventBus. It also implements the MvpView display calls,
 * with one lazily created LoadingDialog that is shown and later found again under the fragment tag
 * "loading".
 */
package com.honeywell.printset.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cytarex.util.ToastUtil;

import butterknife.ButterKnife;

import com.honeywell.printset.base.LoadingDialog;
import com.honeywell.printset.base.MyApplication;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMVPFragment<T extends BasePresenter> extends Fragment implements MvpView {

    protected Activity activity;
    protected Context context;
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected T presenter;
    protected View view;
    private LoadingDialog loadingDialog;

    //获取view
    protected abstract int getLayoutId();

    //初始化presenter
    protected abstract void initPresenter();

    //绑定事件
    protected void initView() {

    }

    //请求数据
    protected abstract void initData();

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context activity) {
        // The context is cast to Activity, so attaching to a host whose context is not an Activity
        // throws ClassCastException.
        this.activity = ((Activity) activity);
        this.context = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        // Subclasses must assign presenter inside initPresenter; otherwise view creation fails
        // with a NullPointerException before initView or initData run.
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            throw new NullPointerException("必须实现presenter并在initPresenter()中赋值给mPresenter");
        }
        initView();
        initData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs onResume when a page becomes visible while the fragment is already resumed, as
        // ViewPager pages are, so per-visit work in onResume repeats.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        ButterKnife.unbind(this);
        // Checked first because subclasses are not required to register; only those that did are
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 显示短消息提示
     */
    @Override
    public void showToast(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showShort(getString(resId));
    }

    /**
     * 显示长消息提示
     */
    @Override
    public void showLongToast(String message) {
        ToastUtil.showLong(message);
    }

    @Override
    public void showLongToast(int resId) {
        ToastUtil.showLong(getString(resId));
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void hideLoading() {
        try {
            // Looks up the dialog by the same "loading" tag that showLoading uses, and dismisses
            // it allowing state loss so hiding still works after the state is saved; any exception
            // is ignored.
            if (getFragmentManager().findFragmentByTag("loading") != null) {
                DialogFragment hideFragment = ((DialogFragment) getFragmentManager().findFragmentByTag("loading"));
                hideFragment.dismissAllowingStateLoss();
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public void showLoading(boolean canceledOnTouchOutside) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        // The flag is passed to setCancelable, so false makes the dialog non-cancelable rather
        // than only ignoring outside touches.
        loadingDialog.setCancelable(canceledOnTouchOutside);

        // An already visible dialog is left as it is; LoadingDialog.show handles an instance that
        // is added but not yet visible.
        if (loadingDialog.isVisible()) {
            return;
        }
        try {
            loadingDialog.show(getFragmentManager(), "loading");
        } catch (Exception ignored) {

        }
    }
    @Override
    public void showMessage(String msg) {

    }

    /**
     * Opens the system settings page of this app
     */
    protected void openAppSettings() {
        // A package: URI naming this app makes the settings intent open this app's details page.
        Uri packageURI = Uri.parse("package:" + MyApplication.getInstance().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * Starts the activity from the host activity
     */
    @Override
    public void startActivity(Intent intent) {
        // Routed through the host activity rather than the fragment's own startActivity.
        getActivity().startActivity(intent);
    }
}
