/*
 * Passes WebView page start and page finish events on to one listener, each after WebViewClient's
 * own handling.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web screens' page client: tells the screen when a page starts and when it has loaded. */
public class VWebViewClient extends WebViewClient {
    /**
     * Fixed at construction and used unchecked by both callbacks, so it must not be null.
     */
    private final WebViewPageListener listener;

    public interface WebViewPageListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public VWebViewClient(WebViewPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(view, url);
    }
}
