/*
 * Handles a WebChromeClient's full-screen requests: onShowCustomView lays the page's video view in
 * a black frame over the decor view and hides the web view, and onHideCustomView undoes that and
 * tells the page. mCustomView marks the full-screen state that isVideoState reports, so a show
 * must be followed by a hide before another show takes effect.
 */
package com.quarero.app.common.utils.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Plays a page's video full screen, in landscape, over the web view; back to the page on hide.
 */
public class VideoImpl implements IVideo {

    private final Activity mActivity;
    private final WebView mWebView;
    private FrameLayout mVideoLayout;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;

    public VideoImpl(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mCustomView != null) {
            // A second request while one is already shown is declined by telling the page its view
            // is hidden.
            callback.onCustomViewHidden();
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoLayout = new FrameLayout(mActivity);
        // Opaque black, so the page never shows around letterboxed video.
        mVideoLayout.setBackgroundColor(0xFF000000);
        mVideoLayout.addView(view);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mVideoLayout);
        // Hiding the web view stops it drawing or taking touches under the video.
        mWebView.setVisibility(View.GONE);
        mCustomView = view;
        // Kept so the page hears of the hide when onHideCustomView runs.
        mCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // Forces portrait on the way back, whatever orientation was in effect before the show.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mVideoLayout);
        mWebView.setVisibility(View.VISIBLE);
        mCustomView = null;
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
        }
    }

    @Override
    public boolean isVideoState() {
        return mCustomView != null;
    }
}
