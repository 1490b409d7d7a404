/*
 * Screen state. The no-argument constructor starts with the screen on and unlocked, so isPhoneBg
 * is false until a field changes.
 */
package com.bririrex.app.sdk.bz.phone.model;

/**
 * 屏幕开关与锁屏状态
 */
public class VScreenLockInfo {
    public boolean isScrrenOn = true;
    public boolean isScreenLocking = false;

    public VScreenLockInfo() {
    }

    public VScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking) {
        this.isScrrenOn = isScrrenOn;
        this.isScreenLocking = isScreenLocking;
    }

    /** 屏幕关闭或锁屏时手机处于后台 */
    public boolean isPhoneBg() {
        // For example, on=true with locked=true gives true, while on=true with locked=false gives
        // false.
        return !isScrrenOn || isScreenLocking;
    }
}
