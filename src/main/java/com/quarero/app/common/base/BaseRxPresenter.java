package com.quarero.app.common.base;

import com.quarero.app.common.base.rx.RxView;

/**
 * Presenter bound to one view and the activity whose lifecycle its requests follow. The screen
 * calls onDestroy when it is destroyed; after that the view is null.
 */
public class BaseRxPresenter<V extends RxView> {

    protected BaseRxActivity mActivity;
    protected V mView;

    public BaseRxPresenter(V view, BaseRxActivity activity) {
        // The view is nulled in onDestroy while requests may still be delivering, so presenters
        // check getView for null before using it.
        mView = view;
        mActivity = activity;
    }

    public V getView() {
        return mView;
    }

    public void onDestroy() {
        mView = null;
    }
}
