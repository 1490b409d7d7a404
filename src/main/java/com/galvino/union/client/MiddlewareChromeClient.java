/*
 * Customises the web view's Chrome client on top of WeBerChromeClient: location requests are
 * granted without asking the user, and JavaScript alerts and page progress are logged around the
 * parent's own handling.
 */
package com.galvino.union.client;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import vip.ruoyun.webkit.x5.WeBerChromeClient;

public class MiddlewareChromeClient extends WeBerChromeClient{
    public MiddlewareChromeClient(FragmentActivity activity) {
        super(activity);
    }
    /**
     * 设置定位权限
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // The callback is answered before delegating, so every origin gets location access from
        // this class; the parent still receives the same callback afterwards.
        callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Logs only the page URL, not the alert text; the parent decides the return value and how
        // the result is completed.
        Log.i("Info","onJsAlert:"+url);
        return super.onJsAlert(webView,url,message,result);
    }

    @Override
    public void onProgressChanged(WebView browser, int newProgress) {
        super.onProgressChanged(browser, newProgress);
        Log.i("Info","onProgressChanged");
    }
}
