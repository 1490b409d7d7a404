/*
 * A single-method callback that takes and returns an untyped object.
 */
package com.bririrex.app.sdk.common;

/**
 * 通用回调
 */
public interface VCallBack {

    Object callBack(Object obj);
}
