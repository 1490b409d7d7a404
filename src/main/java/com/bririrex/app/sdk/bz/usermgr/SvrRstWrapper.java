/*
 * Pairs a request's result data with a fault number; the one-argument constructor sets faultNo to
 * 0, the success value.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * 服务器请求结果：faultNo 为0表示成功，obj 为结果数据
 */
public class SvrRstWrapper<T> {
    public T obj;
    public int faultNo;

    public SvrRstWrapper(T obj) {
        this(obj, 0);
    }

    public SvrRstWrapper(T obj, int faultNo) {
        this.obj = obj;
        this.faultNo = faultNo;
    }

    @Override
    public String toString() {
        return "SvrRstWrapper{faultNo=" + faultNo + ", obj=" + obj + "}";
    }
}
