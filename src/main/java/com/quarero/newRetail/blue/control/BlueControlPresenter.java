/*
 * Presenter for the control test screen; it only passes the view and the host activity to
 * BaseRxPresenter and adds no behaviour of its own.
 */
package com.quarero.newRetail.blue.control;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;

public class BlueControlPresenter extends BaseRxPresenter<BlueControlView> {

    public BlueControlPresenter(BlueControlView mRootView, BaseRxActivity mBaseRxActivity) {
        super(mRootView, mBaseRxActivity);
    }
}
