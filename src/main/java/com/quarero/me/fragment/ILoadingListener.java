/*
 * Callback pair letting a component ask its host to show or hide loading.
 */
package com.quarero.me.fragment;

public interface ILoadingListener {

    /**
     * 显示加载进度指示器
     */
    void onShowLoading();

    /**
     * 隐藏加载进度指示器
     */
    void onDismiss();
}
