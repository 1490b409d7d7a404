package com.ts.faerie.android.quickscene.callbacks;

/**
 * Describe: 窗口显示与隐藏接口回调Listener
 */
public interface IWindowShowCallBack {
    /**
     * 窗口显示与隐藏
     */
    void setWindowVisible();
}
