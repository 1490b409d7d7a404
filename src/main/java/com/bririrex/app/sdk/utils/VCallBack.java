package com.bririrex.app.sdk.utils;

/**
 * 通用回调
 */
public interface VCallBack {

    /**
     * Both the argument and the result are untyped, and each caller decides what they hold.
     */
    Object callBack(Object obj);
}
