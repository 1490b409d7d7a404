/*
 * Shows a web page, passed in by an Intent, in a WebView that is built in code, and lets the page
 * reach native features through a JavaScript bridge registered as "js2android". The starting URL
 * fixes the host that counts as "same host"; pageUrl follows the page now loading, and the bridge
 * checks it before it hands out the session JSON. When a page finishes, the client may push that
 * JSON into the page by calling isLogin(...). The chrome client's file requests open an image
 * picker, and the result goes back to whichever upload callback is waiting. Payment-scheme links
 * open external apps, and this screen closes two seconds later.
 */
package com.quarero.newRetail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.BarUtils;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.DeviceUtils;
import com.quarero.app.common.utils.FileUtils;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.app.common.utils.SoftHideKeyBoardUtil;
import com.quarero.app.common.utils.webview.VideoImpl;
import com.quarero.newRetail.R;
import com.quarero.newRetail.R2;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.event.CommonEvent;
import com.quarero.newRetail.icbcPay.MultiPayModeActivity;
import com.quarero.newRetail.model.JSUserInfo;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.RegexUtil;
import com.quarero.newRetail.view.MyWebChromeClient;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WebBrowserActivity extends BaseRxActivity implements MyWebChromeClient.OpenFileChooserCallBack {

    /**
     * Request code for the image picker; onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQ_FILE_PICKER = 0x0013;
    @BindView(R2.id.fl_browser)
    FrameLayout flBrowser;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tbar)
    View mView;
    WebView mWebView;
    private MyWebChromeClient mChromeClient;
    /**
     * Upload callback used by the single-URI file chooser path. It is cleared after one delivery.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Upload callback used by the multi-URI file chooser path. uploadImage2WebView prefers it over
     * mUploadMessage when both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    protected String url = "";
    /**
     * Written on the UI thread by onInit and onPageStarted, and read by bridge methods. WebView
     * calls those methods on its own background thread, so the field is volatile.
     */
    private volatile String pageUrl;
    protected String titleContent = "";
    protected boolean isLoadError;
    private boolean sendH5IsLogin = false;
    /**
     * Created during construction on the main thread, so delayed runnables run there.
     */
    private Handler mHandler = new Handler();
    private Android2Js mAndroid2Js;

    /**
     * The three extra keys must match the ones that initData reads back.
     */
    public static void actionStart(Context context, String url, String title,boolean sendH5IsLogin) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("sendH5IsLogin", sendH5IsLogin);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Treats top_view as the title bar and pans the window when the soft keyboard opens, so
        // the keyboard does not resize the layout.
        mImmersionBar.titleBar(R.id.top_view)
                .keyboardMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_layout_web_browser;
    }

    @Override
    protected BaseRxPresenter bindPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);
        // Must run before the title check below, because titleContent is empty until the Intent is
        // read. An empty title hides the whole bar.
        initData();
        if (TextUtils.isEmpty(titleContent)) {
            mView.setVisibility(View.GONE);
        } else {
            tvTitle.setText(titleContent);
            mView.setVisibility(View.VISIBLE);
        }
        // Built with the application context, not the activity. initWebView reads mWebView when it
        // builds the chrome client, so the field must be set before that call.
        mWebView = new WebView(getApplicationContext());
        // Stays up until onPageFinished dismisses it.
        showProgressDialog();
        initWebView(mWebView);
        flBrowser.addView(mWebView);
        // Set before loading so that a bridge call made before onPageStarted still compares
        // against the requested page.
        pageUrl = url;
        mWebView.loadUrl(url);
    }

    private void initData() {
        titleContent = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        sendH5IsLogin = getIntent().getBooleanExtra("sendH5IsLogin", false);
    }

    @OnClick({R2.id.rl_back})
    public void onViewClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no history left, the back key closes the screen.
        if (mWebView.canGoBack()) {
            Timber.tag("WebView onBackPressed()").w(mWebView.getTitle() + " " + mWebView.getUrl());
            // 对打开车联网的h5页面做特殊处理,其它h5页面正常返回
            if (RegexUtil.isTruckH5(mWebView.getUrl())) {
                finish();
            } else {
                mWebView.goBack();
            }
        } else {
            finish();
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(final WebView webView) {
        WebSettings settings = webView.getSettings();
        // Connectivity is checked once here. Offline, cached pages are served even when stale, and
        // the network is used only when nothing is cached.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 支持js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);

        // 禁用自带的缩放功能
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //html中的viewport meta标签
        settings.setUseWideViewPort(true);
        // 设置以web内容的尺寸来定制屏幕宽度大小合适的布局设置
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDefaultTextEncodingName("utf-8");

        // 设置默认字体大小和最小字体大小
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);
        settings.setGeolocationEnabled(true);// 启用地理定位

        // The video helper gets mWebView, which onInit has already set to the same instance as
        // webView.
        mChromeClient = new MyWebChromeClient(this, new VideoImpl(this, mWebView), this);
        webView.setWebChromeClient(mChromeClient);

        webView.setWebViewClient(new CustomWebViewClient());

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAndroid2Js = new Android2Js(this);
        // Page scripts call the methods of Android2Js under the name js2android.
        webView.addJavascriptInterface(mAndroid2Js, "js2android");
    }

    @SuppressLint("JavascriptInterface")
    public class Android2Js {
        private Activity mActivity;

        private Android2Js(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void exit() {
            mActivity.finish();
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            // Gives the page the status bar height so it can pad its own header.
            return BarUtils.getStatusBarHeight(mActivity);
        }

        @JavascriptInterface
        public void reLogin() {
            // Closes the screen only if the user confirms the dialog; otherwise the page stays
            // open.
            new ReLoginDialog(mActivity).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.finish();
                }
            });
        }

        @JavascriptInterface
        public void login() {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mActivity.finish();
        }

        /**
         * Builds the session JSON for the page. It returns null when the current page's host
         * differs from the host of the starting URL. Each call also sets Config.uuid to the device
         * IMEI followed by the current millisecond time, and that value becomes the sign field.
         */
        @JavascriptInterface
        public String getUserInfo() {
            // a page of another site (a followed link, a pay page) gets no session from the bridge
            if (!isSameHost(pageUrl)) {
                return null;
            }
            JSUserInfo userInfo = new JSUserInfo();
            userInfo.setMobile(Config.getMobile());
            userInfo.setUserCode(Config.getUserCode());
            userInfo.setUserName(Config.getUserName());
            userInfo.setNo(Config.getNo());
            userInfo.setUserId(Config.getUserId());
            userInfo.setUserType(Config.getUserType());
            userInfo.setToken(Config.getToken());
            userInfo.setRefreshToken(Config.getRefreshToken());
            userInfo.setVin(Config.getVin());
            userInfo.setBrandId(Config.getBrandID());
            userInfo.setBrandName(Config.getBrandName());
            userInfo.setBrandNo(Config.getBrandNo());
            userInfo.setSeries_no(Config.getSeriesNo());
            Config.uuid = DeviceUtils.getIMEI(mActivity) + System.currentTimeMillis();
            userInfo.setSign(Config.uuid);

            String userVehicleStr = Config.getDefaultVehicle();
            // An empty VehicleInfo is the fallback, so defaultVehicle is never null even when
            // nothing is stored or parsing fails.
            VehicleInfo defaultVehicle = new VehicleInfo();
            if (!TextUtils.isEmpty(userVehicleStr)) {
                try {
                    defaultVehicle = GsonUtil.gsonToBean(Config.getDefaultVehicle(), VehicleInfo.class);
                } catch (JsonParseException e) {
                    Timber.tag("get default vehicle ").w("default vehicle data json parse exception...%s", e.toString());
                }
            }

            userInfo.setDefaultVehicle(defaultVehicle);

            Gson gson = new Gson();
            return gson.toJson(userInfo);
        }

        @JavascriptInterface
        public void startIcbcPay(String tranData, String merSignMsg, String merCert) {

            // When ClickUtils.isFastClick() is true the call does nothing, so repeated calls do
            // not stack pay screens.
            if (ClickUtils.isFastClick()) return;

            // The three strings are passed through unchanged for the pay screen to use.
            Intent intent = new Intent(mActivity, MultiPayModeActivity.class);

            intent.putExtra("tranData", tranData);
            intent.putExtra("merSignMsg", merSignMsg);
            intent.putExtra("merCert", merCert);
            mActivity.startActivity(intent);
        }

        @JavascriptInterface
        public void syncVehicleList() {
            // Informs EventBus subscribers elsewhere in the app; this class does not handle the
            // event.
            EventBus.getDefault().post(new CommonEvent(1000, true));
        }

        @JavascriptInterface
        public void showProgressDialog() {
            ((WebBrowserActivity) mActivity).showProgressDialog();
        }

        @JavascriptInterface
        public void dismissProgressDialog() {
            ((WebBrowserActivity) mActivity).dismissProgressDialog();
        }

        @JavascriptInterface
        public boolean isAliPayInstall() {
            // Returns true when any installed app can handle this scheme URI.
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            return intent.resolveActivity(getPackageManager()) != null;
        }

        @JavascriptInterface
        public boolean isWechatInstall() {
            // Scans every installed package for an exact name match. A null list returns false.
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0); // 获取所有已安装程序的包信息
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) { // 循环所有应用程序
                    PackageInfo packageInfo = packages.get(i); // 获取包信息
                    if (packageInfo.packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Tracks the page being loaded, hands payment schemes to external apps, sends session data
     * when a page finishes, and marks load errors.
     */
    protected class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updates pageUrl before the page's scripts run, so the bridge's host check applies to
            // the page that is actually loading.
            pageUrl = url;
            Timber.tag("WebView onPageStarted()").w(view.getTitle() + " " + url);
            // Reaching the app's own index page closes this screen instead of showing it inside
            // the browser.
            if (RegexUtil.isMyIndex(url)) {
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //支付宝开放平台
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // The screen closes two seconds after the external app is started.
                    delayFinish(2000);
                } catch (Exception e) {
                    new AlertDialog.Builder(WebBrowserActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }

            //微信支付
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    delayFinish(2000);
                } catch (Exception e) {
                    // When no app handles this scheme, the failure is only logged, and the link is
                    // still consumed.
                    e.printStackTrace();
                }
                return true;
            }

            // All other links go to the default handling, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Timber.tag("WebView oPageFinished()").w(view.getTitle() + " " + url);
            if (mWebView != null) {
                // Sends login data only if enabled by the Intent flag and only to pages on the
                // starting host.
                sendH5UserInfo();
            }

            dismissProgressDialog();

            // Each finished page clears any error flag left over from an earlier load.
            isLoadError = false;

            if (RegexUtil.isAgreement(url)) {
                // Agreement pages are told, through isFromSource, that they were opened from the
                // app.
                loadJavascript("isFromSource(true)");
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            if (view != null) {
                if (!isLoadError) {
                    isLoadError = true;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the request-based overload below also fires, so this legacy callback
            // stops here and the error is not handled twice.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }

            if (mWebView != null) {
                if (view != null && view.getUrl() != null) {
                    if ("/JACH5".equals(view.getUrl())) {
                        isLoadError = true;
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mWebView != null) {
                if (view != null && view.getUrl() != null) {
                    // Only main-frame errors count. Failed subresources such as images never set
                    // the flag.
                    if (request.isForMainFrame() && "/JACH5".equals(view.getUrl())) {
                        isLoadError = true;
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Adds the javascript: prefix. For example, "isFromSource(true)" runs as
     * "javascript:isFromSource(true)". Below KitKat it is sent through loadUrl and its result is
     * lost; otherwise evaluateJavascript logs the returned value. Call it on the UI thread.
     */
    public void loadJavascript(final String js) {
        final String flag = "javascript:";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl(flag + js);
        } else {
            mWebView.evaluateJavascript(flag + js, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    Timber.tag("evaluateJavascript() ").w(js + " :" + value);
                }
            });
        }
    }

    /**
     * The JSON is inserted raw as the argument. A session object produces isLogin({...}), and a
     * null result produces isLogin(null).
     */
    private void sendH5UserInfo() {

        if (sendH5IsLogin && isSameHost(mWebView.getUrl())) {
            String userInfo = mAndroid2Js.getUserInfo();
            loadJavascript("isLogin(" + userInfo + ")");
        }
    }

    /**
     * Compares only hosts, ignoring case and ignoring scheme, port and path. For example, starting
     * host "Shop" and page host "shop" match. Either URL being empty, or the start URL having no
     * host, gives false.
     */
    private boolean isSameHost(String pageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Uses the main-thread handler, so finish runs on the UI thread after the delay.
     */
    private void delayFinish(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayMillis);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stores the callback before the picker opens; onActivityResult completes it later.
        mUploadMessage = uploadMsg;

        selectImg();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;

        selectImg();
    }

    private void selectImg() {
        // Opens the picker in single-select mode with a camera option, so at most one path comes
        // back.
        MultiImageSelector.create()
                .showCamera(true) // 显示相机
                .single() // 单选模式
                .start(WebBrowserActivity.this, REQ_FILE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_FILE_PICKER) {
            if (data != null) {
                // The picker returns its selected paths under select_result; only the first one is
                // used.
                List<String> path = data.getStringArrayListExtra("select_result");

                String imgPath = "";

                if (path != null && path.size() > 0) {
                    imgPath = path.get(0);
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    uploadImage2WebView(imgPath);
                    return;
                }
            }

            // Cancelling, returning no data or returning an empty list all end here. The waiting
            // callback receives null, which lets the page open the chooser again.
            uploadImage2WebView(null);
        }
    }

    private void uploadImage2WebView(String imgPath) {
        Uri result = null;

        if (imgPath != null && FileUtils.isFileExists(imgPath)) {
            // From Android N a FileProvider content URI is used. Its authority, the package name
            // plus ".fileProvider", must match a provider declared for the app, or getUriForFile
            // throws. Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileProvider", new File(imgPath));

            } else {
                result = Uri.fromFile(new File(imgPath));
            }
        }

        // Completes exactly one pending callback and clears it, so a later result cannot be
        // delivered twice. The multi-URI callback receives null rather than an empty array when
        // nothing was chosen.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue((result == null ? null : new Uri[]{result}));
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            // Stops any load and switches to a blank page, then detaches both clients so late
            // callbacks no longer reach this finished activity.
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
        }
    }
}
