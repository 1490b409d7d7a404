/*
 * Clears web content caches: the app's cache folder and two database files, plus, in the first
 * form, the given WebView's cache.
 */
package com.quarero.app.common.utils.webview;

import android.content.Context;
import android.webkit.WebView;

import com.quarero.app.common.utils.FileUtils;

public class AgentWebUtils {

    /** Drops the web pages' cache folder and the WebView's own cache. */
    public static void clearWebViewAllCache(Context context, WebView webView) {
        // true also removes the cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
        clearWebViewAllCache(context);
    }

    public static void clearWebViewAllCache(Context context) {
        FileUtils.deleteDir(AgentWebConfig.getCachePath(context));
        context.deleteDatabase("webview.db");
        // deleteDatabase returns false when the file isn't there, so a repeat clear does no harm.
        context.deleteDatabase("webviewCache.db");
    }
}
