/*
 * Callback reporting a step's outcome as a flag, success state and message.
 */
package com.quarero.me.bundle.orn;

/**
 * 统一方法
 */
public interface NextListener {

    void onNext(int flag, boolean isSuccess, String msg);
}
