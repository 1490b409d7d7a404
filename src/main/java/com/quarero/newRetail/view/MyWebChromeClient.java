package com.quarero.newRetail.view;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarero.app.common.utils.webview.IVideo;

/**
 * Chrome client of the app's H5 screens: hands the page's file inputs to the screen, plays the
 * page's videos full screen, and lets the pages read the location (the screens turn it on).
 */
public class MyWebChromeClient extends WebChromeClient {

    private final IVideo mVideo;
    private final OpenFileChooserCallBack mCallBack;

    public MyWebChromeClient(Activity activity, IVideo video, OpenFileChooserCallBack callBack) {
        mVideo = video;
        mCallBack = callBack;
    }

    /** The file input of pages on older WebViews (called by name, below API 21). */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This is not an override; older WebViews find it by name, so renaming it stops their file
        // inputs.
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mCallBack.showFileChooserCallBack(filePathCallback, fileChooserParams);
        // True claims the request: the screen must later call filePathCallback, with null on
        // cancel, or the input will not open again.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideo.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mVideo.onHideCustomView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Every origin is granted location; false means the grant is not retained, so it is asked
        // again later.
        callback.invoke(origin, true, false);
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }
}
