/*
 * Screen callbacks the presenter drives: loading display, prompts and toasts, car status from
 * command replies, SDK error codes and find-car failure, plus connection and permission hooks.
 */
package com.quarero.newRetail.blue.digital_key;

import com.quarero.app.common.base.rx.RxView;

public interface BluetoothDigitalKeyView extends RxView {
    void openBluetooth();

    void requestPermission();

    void showDialog();

    void connecting();

    void connectBleSuccess();

    void connectBleFailure();

    void buildSecureSessionSuccess();

    void showCarData(String carData);

    void show(String string);

    void showPromptDialog(String title);
    /**
     * 显示车辆控制状态
     *
     * @param o 状态
     */
    void showCarStatus(Object o);
    /**
     * 显示LoadingDialog
     */
    void showLoading();

    /**
     * 隐藏LoadingDialog
     */
    void hideLoading();

    /**
     * Gets KPPException.getCode() from a failed command.
     */
    void setErrorCode(int code);

    void findCarFailure();
}
