package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;

/** The charging-station map as its presenter sees it. */
public interface MapChargingView extends RxView {

    void showContent(int code, String msg);
}
