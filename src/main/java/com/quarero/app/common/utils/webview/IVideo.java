/*
 * Callbacks for showing and hiding a web page's custom video view, and for querying video state.
 */
package com.quarero.app.common.utils.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * web 网页 视频回调接口
 */
public interface IVideo {
   
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

   
    void onHideCustomView();

   
    boolean isVideoState();
}
