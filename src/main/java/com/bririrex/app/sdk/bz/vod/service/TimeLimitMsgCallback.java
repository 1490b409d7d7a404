/*
 * Pairs a VodMsgCallback with a time window that starts when the wrapper is built. The window
 * length is in milliseconds and defaults to 15 s. allMonitorNum and crrNum are not set by either
 * constructor, so both start at 0.
 */
package com.bririrex.app.sdk.bz.vod.service;

class TimeLimitMsgCallback {
    VodMsgCallback callback;
    long           timeoutPeriod;
    long           registerTime;
    int            allMonitorNum;      // 总共监听次数
    int            crrNum;             // 当前次数
    /**
     * 15 * 1000 = 15000 ms. The field is static but not final.
     */
    static long    DEFUALT_TIMEOUT_PERIOD = 15*1000;

    TimeLimitMsgCallback(VodMsgCallback callback, long timeoutPeriod) {
        super();
        this.callback = callback;
        this.timeoutPeriod = timeoutPeriod;
        // Wall-clock time read at construction, so the window starts when the callback is wrapped.
        this.registerTime = System.currentTimeMillis();
    }
    
    TimeLimitMsgCallback(VodMsgCallback callback) {
        super();
        this.callback = callback;
        this.timeoutPeriod = DEFUALT_TIMEOUT_PERIOD;
        this.registerTime = System.currentTimeMillis();
    }
}
