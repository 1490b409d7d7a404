package com.galvino.union.client;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import vip.ruoyun.webkit.x5.WeBerView;
import vip.ruoyun.webkit.x5.WeBerViewClient;

/**
 * The charging page's web view client: the wrapper's client with its JS bridge, as
 * {@link MiddlewareChromeClient} is the wrapper's chrome client.
 */
public class MiddlewareWebViewClient extends WeBerViewClient {
    public MiddlewareWebViewClient(WeBerView webView) {
        super(webView);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("Info", "onPageFinished:" + url);
        super.onPageFinished(view, url);
    }
}
