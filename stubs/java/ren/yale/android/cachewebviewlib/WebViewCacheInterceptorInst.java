package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Stand-in for the CacheWebView library's request interceptor (not served by any registry). It
 * keeps no cache of its own: every request is a miss (null), so the WebView loads it itself.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }
}
