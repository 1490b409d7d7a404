/*
 * Web view event interception callback; event() reports a boolean outcome.
 */
package com.quarero.app.common.utils.webview;

/**
 * webView 事件拦截回调
 */
public interface EventInterceptor {
    boolean event();
}
