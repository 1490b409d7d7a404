/*
 * Callback pair that receives either a successful request's result string or an error message.
 */
package com.quarero.newRetail.interfaces;

public interface HttpListener {
    //请求成功时回调
    void onSuccess(String obj);

    //请求返回错误时回调
    void onFailure(String msg);
}
