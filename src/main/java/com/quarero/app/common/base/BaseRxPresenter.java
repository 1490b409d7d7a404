package com.quarero.app.common.base;

import com.quarero.app.common.base.rx.RxView;

/**
 * Presenter bound to one view and the activity whose lifecycle its requests follow. The activity
 * detaches the view when it is destroyed; after that getView() returns null.
 */
public class BaseRxPresenter<V extends RxView> {

    protected BaseRxActivity mActivity;
    private V mRootView;

    public BaseRxPresenter(V view, BaseRxActivity activity) {
        mRootView = view;
        mActivity = activity;
    }

    public V getView() {
        return mRootView;
    }

    public void detachView() {
        mRootView = null;
    }
}
