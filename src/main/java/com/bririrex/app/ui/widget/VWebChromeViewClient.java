/*
 * A WebChromeClient that mirrors page load progress on the host Activity's wait_progress bar,
 * accepts page-unload prompts without showing a dialog, and holds a pending upload callback that
 * onImgeSelected completes once with a chosen image.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 
 * H5界面进度条逻辑在此类处理
 * 
 */
public class VWebChromeViewClient extends WebChromeClient {
    private String  tag             = "VWebChromeViewClient";
    private Activity     mContext;
    public ValueCallback<Uri> mUploadMessage;
    public static final int   FILECHOOSER_RESULTCODE = 16;

    private ProgressBar       bar;
    public VWebChromeViewClient(Activity mContext) {
        super();
        this.mContext = mContext;
        bar = (ProgressBar) mContext.findViewById(R.id.wait_progress);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        System.out.println("");
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress arrives as 0–100. For example, 40 shows the bar at 40, and 100 hides it until
        // the next load starts.
        bar.setMax(100);
        VLog.d(tag, "onProgressChanged newProgress:" + newProgress);
        if (newProgress < 100) {
            if (bar.getVisibility() == View.GONE) {
                bar.setVisibility(View.VISIBLE);
            }
            bar.setProgress(newProgress);
        } else {
            bar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * A null uri leaves the callback pending; after delivery it is cleared, so repeated calls do
     * nothing.
     */
    public void onImgeSelected(Uri uri) {
        if (mUploadMessage != null) {
            if (uri != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
    }
}
