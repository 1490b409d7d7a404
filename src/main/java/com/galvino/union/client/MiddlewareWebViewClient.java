package com.galvino.union.client;

import vip.ruoyun.webkit.x5.WeBerView;
import vip.ruoyun.webkit.x5.WeBerViewClient;

/**
 * The charging page's web view client: the wrapper's client with its JS bridge, as
 * {@link MiddlewareChromeClient} is the wrapper's chrome client.
 */
public class MiddlewareWebViewClient extends WeBerViewClient {
    public MiddlewareWebViewClient(WeBerView webView) {
        // All behaviour comes from WeBerViewClient; this subclass adds nothing of its own.
        super(webView);
    }
}
