package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 通用消息
 */
public class CommonMsg {
    /** 未读 */
    public boolean isNew;
}
