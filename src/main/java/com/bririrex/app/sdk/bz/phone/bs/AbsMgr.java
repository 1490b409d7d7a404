package com.bririrex.app.sdk.bz.phone.bs;

/**
 * PhoneMgr 的子管理器：init 注册资源，destroy 释放
 */
public abstract class AbsMgr {

    /**
     * destroy must undo what init registered; NetworkMgr unregisters its receiver there.
     */
    public abstract void init();

    public abstract void destroy();
}
