package com.honeywell.printset.base.mvp;

/**
 * Base of the views in the screen contracts. Besides the messages of MvpView, a view reports
 * failures: by string resource, by text, or as a failed connection.
 */
public interface BaseView extends MvpView {

    void showError(int resId);

    void showErrorText(String message);

    /**
     * A connection attempt failed; resId may name the reason, or be 0.
     */
    void showConnectError(int resId);
}
