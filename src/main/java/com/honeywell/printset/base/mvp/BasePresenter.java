package com.honeywell.printset.base.mvp;

/**
 * A presenter is tied to its view between attachView and detachView. The screen bases
 * (BaseMVPActivity, BaseMVPFragment) make both calls.
 */
public interface BasePresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
