package com.xgr.easypay.callback;

/**
 * Stand-in for the EasyPay library (not served by any registry): the outcome of one payment.
 */
public interface IPayCallback {

    void success();

    void failed(int code, String message);

    void cancel();
}
