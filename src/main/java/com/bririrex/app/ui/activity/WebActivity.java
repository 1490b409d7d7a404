/*
 * Shows one web page in a WebView built on the application context and added to a FrameLayout,
 * under a custom action bar with a title, an exit button and a refresh button. The URL comes from
 * the "web_url" extra. In onResume it loads only after NetworkUtils reports a connection, and the
 * activity closes if none comes up. VWebViewClient page callbacks keep curUrl on the latest page
 * and pass each event to the static pageListener, which is cleared in onDestroy. Every finish()
 * goes through the override, which can open MainActivity or continue the startup after the splash
 * ad.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.service.AlarmBroadcastMgr;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VWebChromeViewClient;
import com.bririrex.app.ui.widget.VWebViewClient;

/**
 * 网页浏览界面
 *
**/
public class WebActivity extends AbsActionbarActivity implements VWebViewClient.WebViewPageListener, View.OnClickListener {
    public static final String IS_FROM_SPLASHACTIVTTY_AD = "is_from_splashactivity_ad";
    private static final String TAG = "WebActivity";
    private static final String HTTP_HEAD = "http";
    private WebView webView;
    private FrameLayout frameLayout;
    private ProgressBar waitView;
    private VWebChromeViewClient webViewChromeClient;

    private String curUrl = "";
    private boolean hasRefeshBtn = true;
    private boolean isCanGoBack = true;
    private boolean isJumpMainActivity;
    private boolean isOnceLoad = false;
    private boolean isLocal = false;
    private boolean isStartFromPushMsg = false;

    private RelativeLayout rootView;
    private RelativeLayout dlgLayout;
    private boolean isFromSplashActivityAd = false;

    /**
     * Static hook that other code sets before opening this activity; it gets page start, page
     * finish and destroy events, and is nulled in onDestroy, so it serves one activity lifetime.
     */
    public static OnWebviewPageListener pageListener;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.web_activity_layout);

        curUrl = getIntent().getStringExtra("web_url");
        isLocal = getIntent().getBooleanExtra("islocal", false);
        VLog.v(TAG, "curUrl=" + curUrl);

        if(curUrl != null && !curUrl.startsWith(HTTP_HEAD) && !isLocal) {
            curUrl = curUrl.trim();
            curUrl = (HTTP_HEAD + "://") + curUrl;
        }
        String title = getIntent().getStringExtra("title");
        // Both flags fall back to their field defaults (true) when the extra is absent.
        hasRefeshBtn = getIntent().getBooleanExtra("hasRefeshBtn", hasRefeshBtn);
        isCanGoBack = getIntent().getBooleanExtra("isCanGoBack", isCanGoBack);
        isJumpMainActivity = getIntent().getBooleanExtra("extra_jumpInto_main", false);
        isFromSplashActivityAd = getIntent().getBooleanExtra(IS_FROM_SPLASHACTIVTTY_AD, false);

        final int msgFlag = getIntent().getIntExtra("extra_start_from_flag", 0);
        // Only a flag value of 1 counts as a start from a push message; 0, the default, does not.
        isStartFromPushMsg = (msgFlag == 1);
        getAdWebPushMsgPara();

        // 自定义actionbar视图
        View mCustomView = View.inflate(this, R.layout.web_browser_custom_layout, null);
        mCustomView.findViewById(R.id.exit_btn).setOnClickListener(this);
        mCustomView.findViewById(R.id.refresh_btn).setOnClickListener(this);
        mCustomView.findViewById(R.id.refresh_btn)
                .setVisibility(hasRefeshBtn ? View.VISIBLE : View.INVISIBLE);
        TextView titleTV = (TextView) mCustomView.findViewById(R.id.title_text);
        titleTV.setText(title == null ? "" : title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // When the action bar is a Toolbar, its padding and content insets are zeroed so the
        // custom view fills the whole width.
        ViewParent parent = mCustomView.getParent();
        if(parent instanceof Toolbar) {
            Toolbar toolbar = ((Toolbar)parent);
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        // The WebView is created in code on the application context and added to the layout;
        // onDestroy removes it from the layout again before destroying it.
        webView = new WebView(this.getApplicationContext());
        frameLayout = (FrameLayout) findViewById(R.id.parentLayout);
        frameLayout.addView(webView, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        rootView = (RelativeLayout) findViewById(R.id.rlyt_root);
        waitView = (ProgressBar) findViewById(R.id.wait_progress);

        webView.setWebViewClient(new VWebViewClient(this));
        webViewChromeClient = new VWebChromeViewClient(this);
        webView.setWebChromeClient(webViewChromeClient);

        // 设置相关属性
        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access, automatic image loading and DOM storage are turned on. The
        // cache mode, together with the clears below, starts each visit without cached content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        dlgLayout = (RelativeLayout) findViewById(R.id.dlg_layout);
    }

    private void getAdWebPushMsgPara() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有刷新按钮时只加载一次
        if(!hasRefeshBtn && isOnceLoad)
            return;
        isOnceLoad = true;

        // Both the early connection check and the final connect result do the same thing: load
        // curUrl when connected, or close with a toast when not.
        NetworkUtils.doInternetActivate(new NetworkConnectListener() {
            @Override
            public boolean onPreConn(boolean isConned, boolean isAutoed) {
                if(!isConned) {
                    WebActivity.this.finish();
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                } else {
                    loadUrl(curUrl);
                }
                return isConned;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int reason) {}

            @Override
            public void onConnectResult(boolean isConned, boolean isAutoed) {
                if(!isConned) {
                    WebActivity.this.finish();
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                } else {
                    loadUrl(curUrl);
                }
            }
        });
    }

    protected void doRefresh() {
        VLog.d(TAG, "doRefresh() curUrl:" + curUrl);
        loadUrl(curUrl);
    }

    private void loadUrl(String url) {
        // A null url is ignored, and so is any call after webView is gone.
        if(webView == null || url == null)
            return;
        try {
            webView.loadUrl(url);
        }catch (Exception e){
            VLog.i(TAG, "loading url:"+url);
            finish();
            VLog.e(TAG,e);
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When isCanGoBack is false, back always leaves the activity, even if the WebView has
        // history.
        if(isCanGoBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is told first and then dropped, so a later activity does not receive calls
        // meant for this one.
        if(pageListener != null) {
            pageListener.onPageDestroy();
            pageListener = null;
        }
        webView.clearCache(true);
        webView.clearHistory();
        // The WebView is removed from its parent before destroy(); destroy is wrapped because any
        // exception it throws is only logged.
        frameLayout.removeAllViews();
        try {
            webView.destroy();
        } catch(Exception e) {
            VLog.e(TAG,e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        VLog.d(TAG, "onPageFinished curUrl:" + curUrl);
        // curUrl follows the page actually loaded, for example after a redirect, so refresh
        // reloads the current page rather than the first address.
        curUrl = url == null ? "" : url;
        waitView.setVisibility(View.GONE);
        if(pageListener != null) {
            pageListener.onPageFinished(this, view, dlgLayout, curUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        VLog.d(TAG, "onPageStarted curUrl:" + curUrl);
        curUrl = url == null ? "" : url;
        if(pageListener != null) {
            pageListener.onPageStarted(this, view, dlgLayout, curUrl);
        }
    }

    public void imgSelected(Uri uri) {
        webViewChromeClient.onImgeSelected(uri);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.exit_btn) {
            finish();
        } else if(v.getId() == R.id.refresh_btn) {
            doRefresh();
        }
    }

    @Override
    public void finish() {
        // All exits go through here (exit button, back, connection failure). isJumpMainActivity
        // takes precedence over the splash-ad path.
        if(isJumpMainActivity){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(isFromSplashActivityAd){
            gotoSplashActivityStep();
        }
        super.finish();
    }

    public interface OnWebviewPageListener {
        void onPageStarted(WebActivity context, WebView view, RelativeLayout dlgLayout, String url);

        void onPageFinished(WebActivity context, WebView view, RelativeLayout dlgLayout, String url);

        void onPageDestroy();
    }

    /**
     * 从启动广告页进入时，关闭后继续启动流程：非推送启动则进入MainActivity，并按需启动后台下载
     */
    private void gotoSplashActivityStep() {
        String oldVersionTag = (String) VParams.getParam("app_last_version_tagstring", "v1.0.0.1");
        // Started from a push message, MainActivity is not opened here. Otherwise it is opened
        // with is_need_query_ad set.
        if(!isStartFromPushMsg){
            Intent intent = new Intent(WebActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_need_query_ad", true);
            startActivity(intent);
        }

        // 启动后台下载任务
        if(ProcessConstant.IS_ENABLE_BG_DOWN) {
            AlarmBroadcastMgr.startTask();
            Intent bgServiceIntent = new Intent(this, BgProcessService.class);
            this.startService(bgServiceIntent);
        }
    }
}
