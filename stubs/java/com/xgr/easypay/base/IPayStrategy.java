package com.xgr.easypay.base;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

/**
 * Stand-in for the EasyPay library (not served by any registry): one way of paying (a wallet).
 */
public interface IPayStrategy<T> {

    void pay(Activity activity, T payInfo, IPayCallback callback);
}
