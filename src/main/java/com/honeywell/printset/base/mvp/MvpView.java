package com.honeywell.printset.base.mvp;

/**
 * What every MVP screen, activity or fragment, offers its presenter: short and long messages, the
 * loading dialog and the empty state.
 */
public interface MvpView {

    void showToast(String message);

    void showToast(int resId);

    void showLongToast(String message);

    void showLongToast(int resId);

    /**
     * Called when a request returned nothing to show.
     */
    void onEmpty();

    void hideLoading();

    /**
     * Shows the loading dialog. The flag decides whether the user may cancel it.
     */
    void showLoading(boolean canceledOnTouchOutside);

    void showMessage(String msg);
}
