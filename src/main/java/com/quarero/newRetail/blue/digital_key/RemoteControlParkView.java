/*
 * Screen contract for the remote parking presenter: it receives the car's parsed state code,
 * remaining distance and raw gear.
 */
package com.quarero.newRetail.blue.digital_key;

import com.quarero.app.common.base.rx.RxView;

public interface RemoteControlParkView extends RxView<Object> {
    /**
     * 页面显示和关闭
     */
    public void showPopPage(String order, boolean isSearch);

    public void updateByCarState(int carStateCode, float remainDistance, int carGear);
}
