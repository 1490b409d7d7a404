/*
 * Callbacks the auth presenter uses to toggle a loading indicator, deliver the share list and show
 * messages.
 */
package com.quarero.newRetail.blue.blue_auth;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.blue.bean.BlueAuthResponse;

public interface BluetoothAuthView extends RxView {
    void showLoading();
    void hideLoading();
    void resData(BlueAuthResponse datas);
    void show(String msg);
}
