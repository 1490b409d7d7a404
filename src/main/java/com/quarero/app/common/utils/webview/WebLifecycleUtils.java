/*
 * Static helpers that carry host lifecycle events over to a WebView: resume and pause toggle the
 * view and its timers, stop disables JavaScript until the next resume, and destroy or clear tear
 * the view down. None of them keeps state of its own.
 */
package com.quarero.app.common.utils.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * web 生命周期统一管理
 *
 */
public class WebLifecycleUtils {
   

   
    public static void onResume(WebView webView){
        webView.onResume();
        // resumeTimers and pauseTimers act on the timers of every WebView in the process, not only
        // this one.
        webView.resumeTimers();
       
        // Turns JavaScript back on after onStop switched it off.
        webView.getSettings().setJavaScriptEnabled(true);
    }

   
    public static void onPause(WebView webView){
        webView.onPause();
        webView.pauseTimers(); 

    }

   
    public static void onStop(WebView webView){
        
        webView.getSettings().setJavaScriptEnabled(false);
    }




   
    public static void onDestroy(WebView webView){
        webView.stopLoading();
       
        // Replaces the current content with a blank page before the callbacks are detached and the
        // view is destroyed.
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.removeAllViews();

        

       
        webView.destroy();
    }



    
    static public void clearWebView(WebView webView){
       
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("about:blank");
        webView.stopLoading();
       
        if(webView.getHandler()!=null){
            webView.getHandler().removeCallbacksAndMessages(null);
        }
        webView.removeAllViews();
        // Detaches the view from its parent first, so destroy runs on a view that is no longer in
        // the hierarchy; this step is skipped when the view is already detached.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
       
        webView.clearHistory();

        webView.destroy();
    }
}
