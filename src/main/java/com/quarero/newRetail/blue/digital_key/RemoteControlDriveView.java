/*
 * Screen callbacks for the presenter; of these, the presenter calls only showExceptionTipMessage
 * and showDriveEndTipDialog, and both calls run on the UI thread.
 */
package com.quarero.newRetail.blue.digital_key;

import com.quarero.app.common.base.rx.RxView;

/**
 * description: [遥控驾驶方向控制View]
 */
public interface RemoteControlDriveView extends RxView {
    /**
     * 显示 车辆状态 信息
     *
     * @param message 车辆状态信息
     */
    void showCarStatus(Object message);
    
    /**
     * 异常提示
     */
    void showExceptionTipMessage(String message);
    
    /**
     * The presenter passes false as the first argument.
     */
    void showDriveEndTipDialog(boolean ignoreBool, String message);
    
    void setErrorCode(int errorCode);
    
    void showCallbackMessage(String message);
    
    void show(String message);
    
    void showLoading();
    
    void hideLoading();
    
    void findCarFailure();
}
