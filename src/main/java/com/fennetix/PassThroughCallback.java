/*
 * Success handler that returns the received data unchanged.
 */
package com.fennetix;

/**
 * 原样返回结果的回调
 */
public class PassThroughCallback implements SuccessHandler {
    @Override
    public Object onSuccess(Object data) {
        return data;
    }
}
