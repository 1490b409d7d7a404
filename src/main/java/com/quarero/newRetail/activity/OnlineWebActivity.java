/*
 * Hosts a web chat page in a WebView built in code and lets that page pick one image for upload.
 * onInit creates the WebView, configures it in initWebView, adds it to the flBrowser container and
 * loads a fixed path on a base URL taken from a system property, with a built-in fallback. When
 * the page asks for a file, MyWebChromeClient calls back into this activity, which stores the
 * pending ValueCallback and opens a single-image selector. onActivityResult turns the chosen path
 * into a Uri and answers whichever callback is pending. CustomWebViewClient dismisses the progress
 * dialog when a page finishes and keeps the isLoadError flag.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.utils.FileUtils;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.app.common.utils.SoftHideKeyBoardUtil;
import com.quarero.app.common.utils.webview.VideoImpl;
import com.quarero.newRetail.R;
import com.quarero.newRetail.view.MyWebChromeClient;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import timber.log.Timber;

public class OnlineWebActivity extends BaseRxActivity implements MyWebChromeClient.OpenFileChooserCallBack {
    @BindView(R.id.fl_browser)
    FrameLayout flBrowser;
    @BindView(R.id.tbar)
    View mView;
    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Not bound from the layout: it is created in onInit and is null before then, which is why
     * onDestroy and the error callbacks check it.
     */
    WebView mWebView;

    private MyWebChromeClient mChromeClient;
    /**
     * Pending chooser callback for the Uri[] path; uploadImage2WebView answers it once and then
     * clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending chooser callback for the single-Uri path; only used when mUploadCallbackAboveL is
     * null at delivery time.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that matches the selector's result in onActivityResult.
     */
    private static final int REQ_FILE_PICKER = 19;
    /**
     * Set by the error callbacks and reset to false on every finished page, so it only holds until
     * the next page completes.
     */
    protected boolean isLoadError;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(R.id.tvbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected BaseRxPresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_layout_web_online_view;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);
        tvTitle.setText("示例汽车");
        // Built from the application context rather than the activity, then attached to flBrowser
        // by hand.
        mWebView = new WebView(getApplicationContext());
        // The dialog stays up until CustomWebViewClient.onPageFinished dismisses it.
        showProgressDialog();

        initWebView(mWebView);
        flBrowser.addView(mWebView);
        // When the system property is unset, the built-in default base is used; the same path is
        // appended in both cases.
        mWebView.loadUrl(System.getProperty("jac.online.url", "http://203.0.113.15:8888") + "/webchat/jsp/common/visitorMobileEnter4.html");
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    private void initWebView(WebView mWebView) {
        //WebSettings类就是设置，爬取，显示网页界面的各种属性和状态的一个管理类
        WebSettings webSettings = mWebView.getSettings();
        //有网络时按默认方式加载，无网络时优先使用缓存
        if (NetworkUtils.isConnected(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //支持viewport属性
        webSettings.setUseWideViewPort(true);
        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // Mixed-content mode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //不允许从https访问http
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //是否支持js
        webSettings.setJavaScriptEnabled(true);
        //低版本不自动加载图片
        if (Build.VERSION.SDK_INT < 19) {
            webSettings.setLoadsImagesAutomatically(false);
        } else {
            webSettings.setLoadsImagesAutomatically(true); //设置图片自动加载
        }
        //设置允许js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //不保存密码
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //使用localStorage则必须打开
        webSettings.setDomStorageEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置 字体的默认 字号大小，webkit 默认是16
        webSettings.setDefaultFontSize(16);
        //设置固定的最小的字体大小，默认是8
        webSettings.setMinimumFontSize(12);
        webSettings.setGeolocationEnabled(true);
        // The activity is passed as the file-chooser callback, so file requests from the page
        // arrive in openFileChooserCallBack or showFileChooserCallBack; VideoImpl gets the same
        // WebView.
        mChromeClient = new MyWebChromeClient(this, new VideoImpl(this, mWebView), this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(new CustomWebViewClient());

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        // 打开图片选择器
        selectImg();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        mUploadCallbackAboveL = filePathCallback;
        // 打开图片选择器
        selectImg();
    }

    /**
     * single() limits the pick to one image, and the camera is offered as a source.
     */
    private void selectImg() {
        //选择图片
        MultiImageSelector.create()
                .showCamera(true)
                .single()
                .start(this, REQ_FILE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_FILE_PICKER) {
            if (data != null) {
                // 获取选择器返回的数据
                List<String> images = data.getStringArrayListExtra("select_result");
                String imgPath = "";
                if (images != null && images.size() > 0) {
                    imgPath = images.get(0);
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    uploadImage2WebView(imgPath);
                    return;
                }
            }
            uploadImage2WebView(null);
        }
    }

    /**
     * The Uri[] callback is answered first and gets null, not an empty array, when there is no
     * result. A null path or a missing file gives null. From API 24 the Uri comes from
     * FileProvider with the authority packageName + ".fileProvider", which must match a provider
     * declared in the manifest. Each callback is cleared after use, so it is answered at most
     * once.
     */
    private void uploadImage2WebView(String image) {
        Uri result = null;
        if (image != null && FileUtils.isFileExists(image)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileProvider", new File
                        (image));
            } else {
                result = Uri.fromFile(new File(image));
            }
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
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
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
        }
    }

    /**
     * Inner (non-static) class, so it reads and writes the activity's mView, mWebView and
     * isLoadError directly.
     */
    protected class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Timber.tag("WebView onPageStarted()").w(view.getTitle() + " " + url);
            // The title bar is shown only when this exact URL starts loading, the WebView's
            // current title equals the fixed string and the bar is hidden; in every other case
            // mView keeps its visibility.
            if ("http://wap.automaker.example/".equals(url) && "示例汽车官方网站".equals(view.getTitle()) && mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Timber.tag("WebView oPageFinished()").w(view.getTitle() + " " + url);
            // Runs on every finished page, including later navigations, not just the first load.
            dismissProgressDialog();

            isLoadError = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Any HTTP error response sets the flag, including responses for subresources.
            if (view != null && !isLoadError) {
                isLoadError = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 this deprecated overload returns early and the WebResourceRequest
            // overload handles errors instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            // The flag is set only when the current URL is exactly the string "/AUTOH5"; other
            // URLs leave it unchanged.
            if (mWebView != null && view != null && view.getUrl() != null && "/AUTOH5".equals(view.getUrl())) {
                isLoadError = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Same URL test as the older overload, but only errors for the main frame count.
            if (mWebView != null && view != null && view.getUrl() != null && request.isForMainFrame() && "/AUTOH5".equals(view.getUrl())) {
                isLoadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling applies, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
