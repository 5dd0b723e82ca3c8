package com.honeywell.printset.base.mvp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import cytarex.util.ToastUtil;

import com.honeywell.printset.R;
import com.honeywell.printset.base.SimpleActivity;

/**
 * Base of the screens that have a presenter. SimpleActivity supplies the view binding (binding,
 * from initViewBinding), the window setup and the loading dialog; this class creates the
 * presenter in initPresenter, ties it to the screen's lifetime and answers the common view calls.
 * <p>
 * Its presenter field hides SimpleActivity's field of the same name, which holds the binding;
 * subclasses reach the binding through binding.
 */
public abstract class BaseMVPActivity<P extends BasePresenter, B extends ViewBinding> extends SimpleActivity<B>
        implements BaseView {

    /**
     * Request code of the system dialog that asks to turn Bluetooth on. A subclass sees the answer
     * in onActivityResult, RESULT_OK meaning it is on.
     */
    protected static final int REQUEST_ENABLE_BLUETOOTH = 101;

    protected P presenter;

    /**
     * Must assign presenter.
     */
    protected abstract void initPresenter();

    /**
     * Runs once the presenter is attached, so it may use it.
     */
    protected abstract void initData();

    /**
     * Screens that cannot work without Bluetooth return true: if the adapter is off when the
     * screen is built, the user is asked to turn it on.
     */
    protected boolean isBluetoothRequired() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        initPresenter();
        if (presenter == null) {
            throw new NullPointerException("initPresenter() must assign presenter");
        }
        presenter.attachView(this);
        initData();
        if (isBluetoothRequired() && !checkBluetoothEnabled(this)) {
            requestEnableBluetooth();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter object stays, so subclasses may still call it after super.onDestroy();
        // only its view is dropped.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * True when the device has a Bluetooth adapter and it is on.
     */
    protected boolean checkBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * From Android 12 the request needs BLUETOOTH_CONNECT; without it nothing is asked, and the
     * screen's own permission request comes first.
     */
    private void requestEnableBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        } catch (ActivityNotFoundException | SecurityException e) {
            showError(R.string.turn_ble);
        }
    }

    // ---------------- MvpView ----------------

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToastResource(this, resId);
    }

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
        dismissLoading();
    }

    /**
     * A cancellable dialog, once cancelled, also drops the pending subscriptions (see setLoading).
     */
    @Override
    public void showLoading(boolean canceledOnTouchOutside) {
        setLoading(canceledOnTouchOutside);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoading(cancelable);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    // ---------------- BaseView ----------------

    @Override
    public void showError(int resId) {
        dismissLoading();
        if (resId != 0) {
            showWarningRes(resId);
        }
    }

    @Override
    public void showErrorText(String message) {
        dismissLoading();
        if (!TextUtils.isEmpty(message)) {
            showWarningText(message);
        }
    }

    @Override
    public void showConnectError(int resId) {
        showError(resId != 0 ? resId : R.string.connect_failed);
    }

    // ------- calls of the scan contracts that most screens answer alike -------

    public void showTip(int resId) {
        if (resId != 0) {
            showToast(resId);
        }
    }

    public void showConnecting(BluetoothDevice device) {
        showLoading(true);
    }

    public void onDeviceDisconnected(String address) {
        dismissLoading();
        showMessage(address);
    }
}
