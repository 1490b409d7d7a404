/*
 * Abstract network-connection callback: subclasses decide whether to proceed before and during
 * connecting and receive the result and any exception code. setUCode stores an int separately from
 * the value passed to onException.
 */
package com.bririrex.app.sdk.bz.phone;

import com.bririrex.app.sdk.UCode;

public abstract class NetworkConnectListener implements UCode{
    private int uCode;
    /** 
     * 下面的方法是在连接前，连接中，连接结束三种状态回调，以及异常回调
     *
     * @param retry 是否重试
     * @param ignoreHistoryFailed 是否忽略历史失败的结果继续连接
     * @return 是否可以继续连接
     */
    public abstract boolean onPreConn(boolean retry, boolean ignoreHistoryFailed);
    public abstract boolean onConnecting();
    public abstract void onConnectResult(boolean success, boolean retry);
    public abstract void onException(int uCode);
    
    
    public void setUCode(int uCode){
        this.uCode=uCode;
    }
    
    public int getUCode() {
        return uCode;
    }
}
