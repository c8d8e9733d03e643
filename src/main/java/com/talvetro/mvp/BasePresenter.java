/*
 * Holds the presenter's view between attachView and detachView; after detaching, getView returns
 * null, so check isViewAttached before using it.
 */
package com.talvetro.mvp;

/**
 * Presenter base class
 *
 * @param <V> view type
 */
public class BasePresenter<V extends MvpView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

}
