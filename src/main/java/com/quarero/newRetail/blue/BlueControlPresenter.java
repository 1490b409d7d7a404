/*
 * Presenter for the Bluetooth control screen that only passes its view and activity to
 * BaseRxPresenter, adding no behaviour of its own.
 */
package com.quarero.newRetail.blue;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.control.BlueControlView;

public class BlueControlPresenter extends BaseRxPresenter<BlueControlView> {
    public BlueControlPresenter(BlueControlView view, BaseRxActivity activity) {
        super(view, activity);
    }
}
