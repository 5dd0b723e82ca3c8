package com.honeywell.printset.base.mvp;

/**
 * Keeps the attached view in {@link #view}. It is null before attachView and after detachView, so
 * callbacks that can arrive late must check it.
 */
public class BasePresenterImpl<V extends MvpView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
