/*
 * View contract for the vehicle list: showing and hiding loading, plus delivery of the raw
 * vehicle-list response text.
 */
package com.quarero.newRetail.blue.digital_key;

import com.quarero.app.common.base.rx.RxView;

public interface BluetoothCarListView extends RxView {

    void showLoading();

    void hideLoading();

    void getCarListData(String result);
}
