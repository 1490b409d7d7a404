/*
 * Runs the app's main screen: one WebView that shows H5 tab pages, a bottom RadioGroup that
 * switches among five tabs, and a fragment container that is hidden by default. onCreate registers
 * for EventBus and a logout broadcast and starts a countdown advertising dialog. onInit builds the
 * WebView, loads the default tab and, when logged in, drives an eight-step Bluetooth digital-key
 * setup through blueHandler messages 0 to 7. Page callbacks keep the tab buttons in step with the
 * loaded URL and push login state into the page as JavaScript. Results from pickers, cropping and
 * scanning go back to the WebView file callbacks or into JavaScript calls.
 */
package com.quarero.newRetail.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gyf.barlibrary.BarHide;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.event.OrderPayEvent;
import com.quarero.app.common.route.impl.beltetix.BelteTixService;
import com.quarero.app.common.route.impl.beltetix.RemotePlayCallBack;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.ui.widget.EmptyLayout;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.AppUtils;
import com.quarero.app.common.utils.BarUtils;
import com.quarero.app.common.utils.EncryptUtils;
import com.quarero.app.common.utils.FileUtils;
import com.quarero.app.common.utils.ImageUtils;
import com.quarero.app.common.utils.LogUtils;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.app.common.utils.TimeUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.app.common.utils.glide.GlideImgManager;
import com.quarero.app.common.utils.webview.AgentWebConfig;
import com.quarero.app.common.utils.webview.AgentWebUtils;
import com.quarero.app.common.utils.webview.VideoImpl;
import com.quarero.app.common.utils.webview.WebLifecycleUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.R2;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.bean.KssResponse;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyView;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.constant.H5Config;
import com.quarero.newRetail.dialog.AdvertisingDialog;
import com.quarero.newRetail.dialog.LiveActivityDialog;
import com.quarero.newRetail.dialog.UpgradeDialog;
import com.quarero.newRetail.event.CommonEvent;
import com.quarero.newRetail.fragment.LightTruckFragment;
import com.quarero.newRetail.icbcPay.MultiPayModeActivity;
import com.quarero.newRetail.interfaces.HttpListener;
import com.quarero.newRetail.jsinteraction.Android2Js;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.AdvertisingInfo;
import com.quarero.newRetail.model.JsLocation;
import com.quarero.newRetail.model.LiveActivityResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VersionInfoResponse;
import com.quarero.newRetail.model.XfAudio;
import com.quarero.newRetail.network.download.DownloadService;
import com.quarero.newRetail.presenter.MainPresenter;
import com.quarero.newRetail.utils.AudioUtil;
import com.quarero.newRetail.utils.BitmapCompressUtil;
import com.quarero.newRetail.utils.BlueSpUtils;
import com.quarero.newRetail.utils.CacheUtils;
import com.quarero.newRetail.utils.DownWebviewPicUtil;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.PhotoBitmapUtils;
import com.quarero.newRetail.utils.RegexUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.SPVersion;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.utils.TimeLog;
import com.quarero.newRetail.view.MyWebChromeClient;
import com.quarero.newRetail.viewfeatures.MainView;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import timber.log.Timber;

/**
 * Implements three callback interfaces: file-chooser requests from MyWebChromeClient, presenter
 * results through MainView, and digital-key events through BluetoothDigitalKeyView. Many of the
 * view methods near the end have empty bodies, so those events do nothing on this screen.
 */
public class MainActivity extends BaseRxActivity<MainPresenter>
        implements MyWebChromeClient.OpenFileChooserCallBack, MainView, BluetoothDigitalKeyView {

    /**
     * Broadcast action that onCreate registers for autoLogoutReceiver. A broadcast with this
     * action while APP_LOGIN is true logs the user out and clears local data.
     */
    public static final String ACTION_JP_MSG_LOGOUT = "ACTION_JP_MSG_LOGOUT";
    /**
     * Largest gap in milliseconds between two back presses on a home URL that still exits the app.
     * Presses 300 ms apart exit; presses 600 ms apart only show the toast again.
     */
    public static final long INTERVAL = 500;
    private static final String TAG = "MainActivity";
    /**
     * Static, so the value outlives a single activity instance and is shared by every instance in
     * the process.
     */
    private static long backClickTime = 0; //记录第一次点击的时间
    private static long lastClickTime; //上次点击的时间
    /**
     * Counts tab changes that come less than 1 s apart. When it reaches exactly 5, the touch
     * listener set in onCreate consumes every touch on rgNavi, which blocks further taps. Once it
     * is 5 or more, it drops back to 0 only after a gap of more than 5 s.
     */
    private static int clickcount = 0; //点击次数
    @BindView(R2.id.ll_lyNavi)
    LinearLayout llyNavi;
    @BindView(R2.id.rb_discover)
    RadioButton rbDiscover;
    @BindView(R2.id.rb_favorite_car)
    RadioButton rbFavoriteCar;
    @BindView(R2.id.rb_my)
    RadioButton rbMy;
    @BindView(R2.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R2.id.rg_navi)
    RadioGroup rgNavi;
    /**
     * Single-Uri file callback from openFileChooserCallBack. Each upload path hands it one value
     * and then nulls it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array file callback from showFileChooserCallBack. The upload paths prefer it over
     * mUploadMessage when both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request codes that onActivityResult matches: 19 is the image picker that leads to cropping,
     * 20 is the video picker and 18 is the crop result.
     */
    private static final int REQ_FILE_PICKER = 19;
    private static final int REQ_FILE_PICKERVIDEO = 20;
    private static final int REQ_CLIP_IMAGE = 18;
    private static final String STATUS_BAR_TAG = "JACBar";
    /**
     * Set true by an HTTP error, or by a main-frame error while the view's URL equals "/JACH5".
     * Reset to false in every completed onPageFinished.
     */
    protected boolean isLoadError;
    /**
     * Id from the latest live-activity response. The dialog's watch button passes it to
     * goActivityDetail in the page.
     */
    private int activityId;
    /**
     * 蓝牙初始化错误信息 保存第几步出现的错误
     */
    private volatile int blueToothFailureStep = -1;
    public int getBlueToothFailureStep() {
        return blueToothFailureStep;
    }
    /**
     * With no recorded step, only shows a toast. Otherwise the confirm button sends the step
     * number to blueHandler, which replays the chain from there. For example, a recorded 1 runs
     * loginSdk again, and each success then moves on through steps 2 to 7.
     */
    public void showBlueToothInitFailDialog() {
        if (blueToothFailureStep == -1) {
            Toast.makeText(mContext, "蓝牙初始化尚未完成，请等待！", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new TipDialog.Builder(this)
                .setTitle("蓝牙初始化失败")
                .setMessage("蓝牙初始化第 " + blueToothFailureStep + " 步失败，是否重试！")
                .setPositiveTitle("确认")
                .setNegativeTitle("取消")
                .setOnNegativeListener(new TipDialog.OnCancelListener() {
                    @Override
                    public void cancel(TipDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnPositiveListener(new TipDialog.OnConfirmListener() {
                    @Override
                    public void confirm(TipDialog dialog) {
                        dialog.dismiss();
                        // Reads the field when the button is clicked, not when the dialog is
                        // built, so a step recorded in between is the one retried.
                        blueHandler.sendEmptyMessage(blueToothFailureStep);
                    }
                }).build();
        dialog.show();
    }

    /**
     * Runs only while APP_LOGIN is true. logout() clears SDK user data and Config and sends
     * isLogin(null) to the page. The explicit calls after it clear the Bluetooth preferences.
     * syncMain then clears the web cache, removes the share authorizations, resets the H5 flags
     * and loads the My page.
     */
    private final BroadcastReceiver autoLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The login flag is stored as an object with a default of false and cast back to
            // boolean. Any caller that writes it must store a Boolean, or this cast fails.
            if (!(boolean) SPUtil.getObject("APP_LOGIN", false)) {
                return;
            }
            TimeLog.i(TAG, "收到极光透传消息（顶替登录），即将退出账号并清楚本地数据");
            //清除用户信息
            logout();
            //清除 蓝牙 车辆信息
            BlueControlHelpUtils.getInstance().cleanUserDataSdk();
            //清除缓存
            Config.clear();
            BlueSpUtils.clear();
            //同步登录
            syncMain();
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage("当前账号已在别处登录")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    };
    /**
     * 三个配置枚举
     */
    private final H5Config h5Config = H5Config.VERSION2XNYPRO;
    /**
     * Shown only through showFragmentPage(true). Tab changes hide it again.
     */
    private Fragment carnetFragment;//职业边车
    private FragmentManager fragmentManager;
    /**
     * Stays true until a home URL finishes loading or an HTTP error arrives. While it is true, a
     * finished page with no network shows the error layout.
     */
    private boolean isFirstLoadH5 = true;
    /**
     * Stays true until the first onVehicleResult. isDismissLoading closes the progress dialog only
     * after both this flag and isFirstLoadH5 are false.
     */
    private boolean isUserLoad = true;
    private BelteTixService belteTixService;//盯盯拍
    private AdvertisingDialog adDialog;
    /**
     * One-shot flag: when it is set and the car-choose page finishes, the page is told
     * showHeader(false) and the flag is cleared.
     */
    private boolean isCarChoose = false;
    /**
     * Tab number from loadTab (1 to 5). Value 4, the mall tab, picks the Referer used for web
     * links in shouldOverrideUrlLoading.
     */
    private int currentTabIndex;
    private TextView tvTimer;
    /**
     * Four-second advertising countdown. onDestroy cancels it and resets tvTimer.
     */
    private CountDownTimer mTimer;
    /**
     * sendH5IsLogin = true == 之后如果发现有上报就 true false -- 登录注销的时候 false
     * sendH5Count = 登录成功之后,切换tab 如果已经报过 \ 就直接自己掉登录  需要 注销时要清零
     */
    private boolean sendH5IsLogin = true;
    /**
     * 发送个H5,注销，登进的时候要清零
     */
    private int sendH5Count = 0;

    /**
     * 跳转到普通 Activity
     *
     * @param mContext context
     */
    public static void actionStart(Context mContext) {
        // Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because the platform
        // requires it to start an activity from such a context.
        Intent mIntent = new Intent(mContext, MainActivity.class);
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_002;
    }

    /**
     * Order matters here: mWebView must exist before initWebView binds the bridge to it, and it is
     * added to flBrowser before loadContent loads a URL. The vehicle-list request goes out first.
     * A location setup failure is only logged, so the rest of the screen still starts.
     */
    @Override
    protected void onInit(final Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        AppManager.getInstance().finishOtherAllActivity();
        // Built on the application context, so the WebView does not hold this activity as its
        // context.
        mWebView = new WebView(getApplicationContext());
        mPresenter.getVehicleList(Config.getNo(), Config.getTspId(),
                Config.getUid3A(), Config.getMobile());
        initWebView(mWebView);
        flBrowser.addView(mWebView);
        carnetFragment = new LightTruckFragment();
        fragmentManager = getSupportFragmentManager();
        loadContent();
        initWebViewListener();
        initXpush();
        initDDP();
        try {
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("首页初始化位置信息", "首页初始化位置信息失败");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        rgNavi.check(rbDiscover.getId());
    }

    /**
     * In the new-version config, a visible bar is never hidden by this method; for example,
     * show=false while the bar is visible returns early. In the old config the bar follows the
     * show flag both ways.
     */
    private void showBottomNavibar(boolean show) {
        if (h5Config.isNewVersion() && llyNavi.getVisibility() == View.VISIBLE) {
            return;
        }
        llyNavi.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected MainPresenter bindPresenter() {
        return new MainPresenter(this, this);
    }

    /**
     * 初始化内容 加载白 发现
     */
    private void loadContent() {
        initMallHost();
        if ((boolean) SPUtil.getObject("APP_LOGIN", false)) {
            Timber.i(" 登录日志：进入已登录逻辑...");
            // When the default tab is 3, the favourite-car button is checked so the bottom bar
            // matches the page that loadTab loads next.
            if (3 == h5Config.getIndexDefault()) {
                rbFavoriteCar.setChecked(true);
                rbDiscover.setChecked(false);
            }
            loadTab(h5Config.getIndexDefault());
            String connectedCarSdk = BlueControlHelpUtils.getInstance().getConnectedCarSdk();
            String vin = SPUtil.getString("APP_VIN", "");
            // Setup is skipped only when a secure session exists and the SDK's connected VIN
            // equals the stored APP_VIN. An empty connected VIN, or a different car, restarts the
            // full chain.
            if (BlueControlHelpUtils.getInstance().checkSecureSessionSuccess()
                    && !TextUtils.isEmpty(connectedCarSdk) && connectedCarSdk.equals(vin)) {
                Timber.i(" 登录日志：车辆已处于连接状态，不再初始化");
                BlueControlHelpUtils.getInstance().setBlueToothInitSuccess(true);
            } else {
                BlueControlHelpUtils.getInstance().setBlueToothInitSuccess(false);
                blueHandler.sendEmptyMessage(0);
            }
        } else {
            mWebView.loadUrl(h5Config.getDiscover());
        }
        mPresenter.sendStatisticsPoint("home-discovery");
    }

    /**
     * Mall login URL built by initMallHost and loaded by loadTab(4). It must be rebuilt after a
     * user change, which syncH5Info does.
     */
    private String mallHost = "";
    /**
     * Set in onPageStarted, so it holds the URL of the most recent page start, not the last
     * finished page. It is volatile so readers on other threads see the latest value.
     */
    private volatile String pageUrl;

    /** Whether the page in the WebView is on the app's or the mall's host, the pages the bridge hands the session to. */
    public boolean isOwnPage() {
        // Before the first page start there is no URL, and that case counts as an own page.
        if (pageUrl == null) {
            return true;
        }
        // Compares hosts only, and exactly, so path, scheme and query do not matter, while a
        // subdomain of either host does not match.
        String host = Uri.parse(pageUrl).getHost();
        return TextUtils.equals(host, Uri.parse(h5Config.getH5Host()).getHost())
                || TextUtils.equals(host, Uri.parse(h5Config.getMallHost()).getHost());
    }

    /**
     * Token is the lower-case MD5 hex of "JAC" + uid + mobile + userName + "APP". The same four
     * Config values are appended as query parameters as they are, without URL encoding. In the
     * new-version config the "#/mall" fragment is left off.
     */
    private void initMallHost() {
        String signMessage = "JAC" + Config.getUid3A() + Config.getMobile() + Config.getUserName() + "APP";
        String token = EncryptUtils.encryptMD5ToString(signMessage).toLowerCase();
        StringBuilder builder = new StringBuilder();
        builder.append(h5Config.getMallHost());
        builder.append("/app/authLogin?uid=");
        builder.append(Config.getUid3A());
        builder.append("&mobile=");
        builder.append(Config.getMobile());
        builder.append("&userName=");
        builder.append(Config.getUserName());
        builder.append("&token=");
        builder.append(token);
        builder.append(h5Config.isNewVersion() ? "" : "#/mall");
        mallHost = builder.toString();
        Log.d("传递给商城的url", mallHost);
    }

    /**
     * 点击tab 切换页面
     *
     * @param tabIndex tabIndex
     */
    private void loadTab(int tabIndex) {
        String currentUrl = h5Config.getH5Host();
        String pointName = "home-discovery";
        switch (tabIndex) {
            case 1:
                currentUrl = h5Config.getDiscover();
                sendH5IsLogin = true;
                mWebView.loadUrl(currentUrl);
                break;
            case 2:
                currentUrl = h5Config.getSmart_wit();
                sendH5IsLogin = true;
                mWebView.loadUrl(currentUrl);
                pointName = "home-smart";
                break;
            case 3:
                currentUrl = h5Config.getLovecar();
                mWebView.loadUrl(currentUrl);
                sendH5IsLogin = true;
                pointName = "home-icar";
                break;
            case 4:
                currentUrl = mallHost;
                Log.d("传递给商城的url", currentUrl);
                // Pushes to the mall are turned off and the push counter is zeroed, so
                // onPageFinished on the mall page sends no isLogin call.
                sendH5IsLogin = false;
                sendH5Count = 0;
                mWebView.loadUrl(currentUrl);
                pointName = "home-mall";
                break;
            case 5:
                currentUrl = h5Config.getMy();
                sendH5IsLogin = true;
                mWebView.loadUrl(currentUrl);
                pointName = "home-mine";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            loadJavascript("appLog()");
        }
        // Unknown indices and tab 1 both report "home-discovery".
        mPresenter.sendStatisticsPoint(pointName);
        currentTabIndex = tabIndex;
    }

    /**
     * 重新加载当前tab
     */
    public void reloadTab(int currentTab) {
        loadTab(currentTab);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (NetworkUtils.isConnected(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        }else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);

        webSettings.setGeolocationEnabled(true);//自动获取位置权限
        //启用数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        //设置定位的数据库路径
        String dir = AgentWebConfig.getCachePath(webView.getContext());
        Timber.tag(TAG).w("WebView appcache:%s", AgentWebConfig.getCachePath(webView.getContext()));
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDatabasePath(dir);
        // One cache directory serves geolocation, the web database and the app cache.
        webSettings.setAppCachePath(dir);
        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        // 设置缓存大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Passing this activity as the chooser callback routes page file inputs to
        // openFileChooserCallBack and showFileChooserCallBack. At this point mWebView is the same
        // object as webView, because onInit assigns the field before calling here.
        mChromeClient = new MyWebChromeClient(this, new VideoImpl(this, mWebView), this);
        webView.setWebChromeClient(mChromeClient);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);//去掉白边
        // 与 h5 交互
        Android2Js.init(this, mWebView);//Android2Js.getInstance() 实例化
        // The bridge is added before loadContent loads any page, so page scripts can reach it
        // under the name js2android from the first load on.
        mWebView.addJavascriptInterface(Android2Js.getInstance(), "js2android");
    }

    /**
     * Sends resource requests through a caching interceptor, filters fast repeats of the same URL,
     * hands payment, intent and other non-web schemes to external apps, and keeps the bottom bar
     * and the login push in step with page loads.
     */
    protected class CustomWebViewClient extends WebViewClient {

        /**
         * A repeat of the same URL within 50 ms of the last accepted repeat is not handled here.
         */
        private static final long REDIRECT_TIME = 50L;
        private String redirectLastUrl = null;
        private long redirectLastTime = 0L;//重定向Url最后一次时间

        /**
         * Both overloads delegate to the cache interceptor. It returns either a cached response or
         * null, and null lets the WebView fetch from the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (TextUtils.equals(url, redirectLastUrl)) {
                long current = System.currentTimeMillis();
                long dValue = current - redirectLastTime;
                if (REDIRECT_TIME > dValue) {
                    LogUtils.e("interrupt redirect Url：" + url);
                    return false;
                }
                redirectLastTime = current;
                LogUtils.e("redirect Url：" + url);
            }
            redirectLastUrl = url;
            // The scheme is lower-cased and compared. http and https URLs are loaded into mWebView
            // here, and the branch chain below runs for every URL, so an ordinary web URL reaches
            // the Referer branch as well.
            String lowerCaseUrl = Uri.parse(url).getScheme();
            if (lowerCaseUrl != null) {
                lowerCaseUrl = lowerCaseUrl.toLowerCase();
            }
            if ("http".equalsIgnoreCase(lowerCaseUrl) || "https".equalsIgnoreCase(lowerCaseUrl)) {
                LogUtils.e("Web地址：" + url);
                mWebView.loadUrl(url);
            }
            // The two payment-app scheme prefixes open through ACTION_VIEW. A failure, such as no
            // app to handle the link, is swallowed, and true is still returned so the WebView does
            // not try the URL.
            if (url.startsWith("alipays://platformapi/startApp?") || url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (url.contains("platformapi/startapp")) {
                try {
                    startActivity(parseBrowsableIntent(url));
                } catch (Exception e) {
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                    && url.contains("platformapi") && url.contains("startapp")) {
                try {
                    startActivity(parseBrowsableIntent(url));
                } catch (Exception e) {
                }
            } else if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Fixed Referer header chosen only by whether the mall tab (4) is current. This
                // branch is the one path that returns early.
                String referer = currentTabIndex == 4
                        ? "http://gift.example"
                        : "https://superapp-uat.example";
                Map<String, String> header = new HashMap<>();
                header.put("Referer", referer);
                webView.loadUrl(url, header);
                return true;
            } else if (url.startsWith("amazfit")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                // Any other scheme is loaded in the WebView.
                webView.loadUrl(url);
            }
            return true;
        }

        /**
         * Parses an intent: URI, then adds the BROWSABLE category and clears the component and
         * selector, so it resolves only to activities that accept browsable intents. It also
         * strips every URI-permission grant flag, so the page-supplied intent carries no read,
         * write, persistable or prefix grants.
         */
        private Intent parseBrowsableIntent(String url) throws java.net.URISyntaxException {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            return intent;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded for isOwnPage before anything else, so the bridge sees the new host as soon
            // as loading begins.
            pageUrl = url;
            Timber.tag("WebView onPageStarted()").w(view.getTitle() + " " + url);
            showBottomNavibar(RegexUtil.isHomeUrl(url));
            WebSettings webSettings = view.getSettings();
            // Network images stay blocked until onPageFinished unblocks them at full progress.
            webSettings.setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings webSettings = view.getSettings();
            // A call before progress reaches 100 leaves images blocked and skips all of the state
            // below. A later call at 100 does the work.
            if (view.getProgress() < 100) {
                return;
            }
            webSettings.setBlockNetworkImage(false);
            int tabIndex = RegexUtil.getTabIndex(url);
            // Keeps the bottom bar in step with the URL. The "true" tag makes onCheckedChanged
            // clear it and return without loadTab. For example, a URL that maps to child 4 while
            // another child is checked tags child 4 and checks it, and no second load happens.
            if (tabIndex != -1 && rgNavi.getChildAt(tabIndex).getId() != rgNavi.getCheckedRadioButtonId()) {
                rgNavi.getChildAt(tabIndex).setTag("true");
                rgNavi.check(rgNavi.getChildAt(tabIndex).getId());
            }
            Timber.tag("WebView oPageFinished()").w(view.getTitle() + " " + url);
            LogUtils.e("成功加载的界面：" + view.getUrl());
            if (mWebView != null) {
                // Pushes login info on every completed page, subject to the sendH5IsLogin gate.
                sendH5UserInfo();
                //id出现连接问题的时候
                if (!NetworkUtils.isConnected(mContext) && isFirstLoadH5) {
                    emptyLayout.setErrorType(2);
                    showBottomNavibar(true);
                    dismissProgressDialog();
                } else {
                    showBottomNavibar(RegexUtil.isHomeUrl(url));
                    emptyLayout.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
            isLoadError = false;
            // A finished home page ends the first-load phase; the loading dialog closes only if
            // the vehicle result has also arrived.
            if (RegexUtil.isHomeDismissLoading(url)) {
                isFirstLoadH5 = false;
                isDismissLoading();
            }
            if (RegexUtil.isMallDismissLoading(url)) {
                dismissProgressDialog();
            }
            if (RegexUtil.isMyIndex(url)) {
                dismissProgressDialog();
            }
            if (RegexUtil.isWitCarChoose(url) && isCarChoose) {
                loadJavascript("showHeader(false)");
                isCarChoose = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Timber.tag("Web onReceivedError()").w(view.getTitle() + " " + failingUrl);
            // On Marshmallow and later, the newer overload below handles errors, so this one
            // returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            if (mWebView != null) {
                if (view.getUrl() != null && "/JACH5".equals(view.getUrl())) {
                    isLoadError = true;
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Timber.tag("Web onReceivedError()").w(view.getTitle() + " " + error.toString());
            if (mWebView != null) {
                if (view.getUrl() != null) {
                    // Only main-frame failures count; a failing image or script does not set
                    // isLoadError.
                    if(request.isForMainFrame()){
                        if ("/JACH5".equals(view.getUrl())) {
                            isLoadError = true;
                        }
                    }
                }
            }
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Timber.tag("onReceivedHttpError()").w(view.getTitle() + " " + errorResponse.toString());
            LogUtils.e("当前页面返回码:" + (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? errorResponse.getStatusCode() : 0) + "    " + "访问地址：" + view.getUrl());
            LogUtils.e(view.getTitle() + " " + errorResponse.toString());
            // Any HTTP error, including one from a sub-resource, ends the first-load phase and can
            // close the loading dialog.
            isFirstLoadH5 = false;
            isDismissLoading();
            if (!isLoadError) {
                isLoadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Timber.tag("onReceivedSslError()").w(view.getTitle() + " " + error.toString());
            // Every SSL error cancels the load; no certificate is ever accepted.
            handler.cancel();
        }

    }

    /**
     * 监听 webview 事件
     */
    private void initWebViewListener() {
        // A long press on an image, or an image inside a link, offers to save it;
        // hitTestResult.getExtra() gives the image URL. Returning true consumes the press, and any
        // other content returns false so the default handling runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();

                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //获取图片的路径：
                            String saveImgUrl = hitTestResult.getExtra();
                            DownWebviewPicUtil.downPic(MainActivity.this, saveImgUrl, new DownWebviewPicUtil.DownFinishListener() {
                                @Override
                                public void onFinish(final int type) {
                                    // The finish callback may come off the UI thread, so the toast
                                    // is posted to it; type 0 means the image was saved.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (type == 0) {
                                                ToastUtils.showShort("图片保存成功");
                                            } else {
                                                ToastUtils.showShort("图片保存失败");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing
                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }

    private void initXpush() {
        // Reads APP_NO and drops the value, so this call has no effect on state.
        SPUtil.getString("APP_NO", "");
    }

    //	---------------------------------------蓝牙 SDK---------------------------------------------
    private Handler blueHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Log and enrolment implementations are registered before initSdk, so they are in
                // place for the SDK's first work.
                case 0: // 第一步 InitSdk 初始化SDK --------------------------------------------
                    Timber.i("blueHandler 进来了");
                    //设置运行log
                    BlueControlHelpUtils.getInstance().setLogImplSdk(TAG, mContext);
                    //设置密钥/证书加密失败自动上传
                    BlueControlHelpUtils.getInstance().setDKDEnrollImplSdk(TAG, mContext);
                    Timber.i("耗时--》initSdk--start");
                    BlueControlHelpUtils.getInstance().initSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("耗时--》initSdk--stop");
                            blueHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            // A recorded 0 makes a retry start again from initSdk.
                            blueToothFailureStep = 0;
                        }
                    }, TAG);
                    break;
                case 1: // 第二步 LoginSdk 通过肯特帐号授权登陆 -----------------------------------
                    Timber.i("耗时--》loginSdk--start");
                    BlueControlHelpUtils.getInstance().loginSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i(" 第二步：成功 loginSdk Success");
                            Timber.i("耗时--》loginSdk--stop");
                            blueHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            Timber.i(" 第二步： loginSdk 失败" + e.getMessage());
                            blueToothFailureStep = 1;
                        }
                    });
                    break;
                case 2: // 第三步 本地获取根证书链，将证书在读写器上注册信任 -----------------------------
                    Timber.i("耗时--》getKssCertChain--start");
                    BlueControlHelpUtils.getInstance().getKssCertChain(new BlueCallBackListener() {
                        @Override
                        public void onSuccess(String object) {
                            Timber.i("耗时--》getKssCertChain--stop");
                            Timber.i(" 第三步： 成功 getKssCertChain Success");
                            // A null response, or a response with no data list, records step 2 and
                            // skips registration, going straight to step 4.
                            KssResponse kssResponse = GsonUtil.gsonToBean(object, KssResponse.class);
                            List<String> data = null;
                            if (kssResponse != null) {
                                data = kssResponse.getData();
                            }
                            if (data == null) {
                                Timber.i(" 第三步： 成功 但是取值 data=null ,跳转 4");
                                blueToothFailureStep = 2;
                                blueHandler.sendEmptyMessage(4);
                                return;
                            }
                            // The certificate list travels to step 3 in msg.obj.
                            Message message = Message.obtain();
                            message.obj = data;
                            message.what = 3;
                            blueHandler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(String error) {
                            Timber.i(" 第三步： 失败 getKssCertChain failed");
                            blueToothFailureStep = 2;
                            //初始化蓝牙部分步骤已经完成才做跳转
                            blueHandler.sendEmptyMessage(4);
                        }
                    }, TAG);
                    break;
                case 3: // 第四步 注册根证书链 -----------------------------------------------
                    // Guards the unchecked cast below; a missing or wrong payload records step 2
                    // and goes to step 4.
                    if (!(msg.obj instanceof List)) {
                        Timber.i(" 第三步： 成功 但是取值 data 非 List 类 ,跳转 4");
                        blueToothFailureStep = 2;
                        //初始化蓝牙部分步骤已经完成才做跳转
                        blueHandler.sendEmptyMessage(4);
                        return true;
                    }
                    @SuppressWarnings(value = {"generic unchecked"})
                    List<String> kssCertChain = (List<String>) msg.obj;

                    Timber.i("耗时--》setTrustedCertList--start");
                    BlueControlHelpUtils.getInstance().setTrustedCertList(kssCertChain, new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("耗时--》setTrustedCertList--stop");
                            Timber.i("第四步: 成功 setTrustedCertList Success");
                            //初始化蓝牙部分步骤已经完成才做跳转
                            blueHandler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            Timber.i("第四步: 失败 setTrustedCertList failed");
                            // A registration failure records 0, so a retry replays the whole chain
                            // from initSdk, not from registration.
                            blueToothFailureStep = 0;
                        }
                    }, TAG);
                    break;
                case 4: // 第五步 AuthenticatorSdk 授权设置-------------------------------------------
                    Timber.i("耗时--》setAuthenticatorSdk--start");
                    BlueControlHelpUtils.getInstance().setAuthenticatorSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("耗时--》setAuthenticatorSdk--stop");
                            //初始化蓝牙部分步骤已经完成才做跳转
                            blueHandler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            // Recorded only if nothing earlier was; for example, a 2 from the
                            // certificate step stays 2, so a retry goes back to fetching the
                            // chain.
                            if (blueToothFailureStep == -1) {
                                blueToothFailureStep = 4;
                            }
                        }
                    });
                    break;
                case 5: //第六步 updateDkList 更新数字钥匙列表 -------------------------------------------
                    Timber.i("耗时--》updateDkList--start");
                    Timber.i(" 第六步： 开始 updateDkList 更新数字钥匙列表");
                    // Both outcomes continue to step 6. Completion clears a previously recorded 5
                    // back to -1, and an error records 5.
                    mPresenter.updateDkList(getLocalClassName(), new uodateDKListCallBack() {
                        @Override
                        public void onComplete() {
                            Timber.i("耗时--》updateDkList--stop");
                            Timber.i(" 第六步： 成功 updateDkList 完成");
                            //初始化蓝牙部分步骤已经完成才做跳转
                            blueHandler.sendEmptyMessage(6);
                            if (blueToothFailureStep == 5) {
                                blueToothFailureStep = -1;
                            }
                        }

                        @Override
                        public void onError() {
                            Timber.i(" 第六步： 失败 updateDkList 错误");
                            blueToothFailureStep = 5;
                            //初始化蓝牙部分步骤已经完成才做跳转
                            blueHandler.sendEmptyMessage(6);
                        }
                    });
                    // 设置算法数据下载实现类
                    BlueControlHelpUtils.getInstance().setDownloadCalibrationDataImpl(mContext);
                    BlueControlHelpUtils.getInstance().setForwardInstructionImplSdk();
                    break;
                case 6: // 第七步 initBleSdk 初始化蓝牙来接收数据-------------------------------------------
                    Timber.i("耗时--》initBleSdk--start");
                    BlueControlHelpUtils.getInstance().initBleSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("耗时--》initBleSdk--onSuccessstop");
                            // Success marks Bluetooth setup as done for the SDK helper, clears any
                            // recorded step and starts the SDK.
                            BlueControlHelpUtils.getInstance().setBlueToothInitSuccess(true);
                            blueToothFailureStep = -1;
                            blueHandler.sendEmptyMessage(7);
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            Timber.i("耗时--》initBleSdk--onFailurestop");
                            // A recorded 5 is kept, so a retry replays the key-list update before
                            // initBleSdk.
                            if (blueToothFailureStep != 5) {
                                blueToothFailureStep = 6;
                            }
                        }
                    });
                    break;
                case 7: //第八步 启动蓝牙 SDK-------------------------------------------
                    Timber.i("耗时--》startBleSdk--start");
                    BlueControlHelpUtils.getInstance().startBleSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("耗时--》startBleSdk--stop");
                            Timber.i("startBleSdk onSuccess");
                        }

                        // A failure to start is only logged and records no step.
                        @Override
                        public void onFailure(KPPException e) {
                            Timber.i("startBleSdk onSuccess");
                        }
                    });
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * High-accuracy mode with address lookup and a 10 s interval. The listener stops updates after
     * the first good fix, so the interval only matters while fixes keep failing. onInit catches
     * the Exception this declares.
     */
    public void initLocation() throws Exception {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        /*
         * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //当短时间内连续几次启动定位 会出现持续定位的情况
        option.setOnceLocationLatest(true);//设置是否返回最近3S内的缓存结果 优先使用
        /*
         * 设置是否返回地址信息
         */
        option.setNeedAddress(true);
        /*
		* 设置是否每间隔10s定位一次
         */
        option.setInterval(10000);
        mLocationClient.setLocationOption(option);
        // 启动定位
        mLocationClient.startLocation();
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    //异步获取定位结果
    private AMapLocationListener mLocationListener = location -> {
        // On error code 0 it stores the city, the coordinates and a JSON JsLocation in preferences
        // and in Config.currentCity, then stops. Other codes are logged, and location keeps
        // running.
        if (null != location) {
            if (location.getErrorCode() == 0) {
                Timber.w("phone latitude:"+location
                        .getLatitude()+" longtitude:"+location
                        .getLongitude());
                //保存当前定位城市和位置信息
                Config.currentCity = location.getCity();
                SPUtil.putString("APP_CURRENT_CITY", location.getCity());
                SPUtil.putString("MAP_ADDRESS_LATITUDE", "" + location.getLatitude());
                SPUtil.putString("MAP_ADDRESS_LONGITUDE", "" + location.getLongitude());
                JsLocation jsLocation = new JsLocation();
                jsLocation.setCity(location.getCity());
                jsLocation.setProvince(location.getProvince());
                jsLocation.setCityCode(location.getCityCode());
                jsLocation.setAdCode(location.getAdCode());
                jsLocation.setLatitude(location.getLatitude() + "");
                jsLocation.setLongitude(location.getLongitude() + "");
                jsLocation.setAddress(location.getAddress());
                String currentLocation = new Gson().toJson(jsLocation);
                SPUtil.putString("APP_CURRENT_LOCATION", currentLocation);
                Log.d("首页定位", currentLocation);
                mLocationClient.stopLocation();
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Timber.tag("onLocationChanged()").w("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (adDialog == null) {
            adDialog = new AdvertisingDialog(this);
        }
        advertisingDialog(this, this);
        mPresenter.checkUpgradeVersion(false);
        mPresenter.getAllCar("MainActivity");
        testPage();
        // Local lookup of the same view as the bound rgNavi field.
        RadioGroup rgNavi = (RadioGroup) findViewById(R.id.rg_navi);
        rgNavi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed only while clickcount is exactly 5; at any other count they
                // reach the buttons.
                return clickcount == 5;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_JP_MSG_LOGOUT);
        registerReceiver(autoLogoutReceiver, intentFilter);
        //无网络时检测是否跳转数字钥匙
        noNetWorkHandler();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //支持 5.0 一下 状态栏高度 填充
        mImmersionBar.statusBarView(mActionbar)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .addTag(STATUS_BAR_TAG)
                .init();
        if (h5Config.isNewVersion()) {
            setActionbarParams();
        }
    }

    /***
     * 设置状态栏占位符属性
     */
    private void setActionbarParams() {
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        // A height below 1, such as 0, leaves the placeholder's layout height unchanged.
        if (statusBarHeight < 1) {
            return;
        }
        //高度和状态栏一样
        BarUtils.setViewHeightParam(mActionbar, statusBarHeight);
    }

    @BindView(R2.id.fl_browser)
    FrameLayout flBrowser;
    @BindView(R2.id.fl_container)
    FrameLayout flContainer;
    @BindView(R2.id.rel_content)
    RelativeLayout relContent;
    private MediaRecorder recorder;
    @BindView(R2.id.view_actionbar)
    View mActionbar;
    private WebView mWebView;
    private MyWebChromeClient mChromeClient;

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bridge's dialog on return, when the bridge singleton exists.
        if (Android2Js.getInstance() != null) {
            Android2Js.getInstance().hideDialog();
        }
    }

    private TipDialog dialog;

    /***
     * 无网络处理
     */
    private void noNetWorkHandler() {
        // Shown only when offline, a VIN is stored under CONTROL_APP_VIN, and the SDK has a
        // digital key for that VIN. Confirm opens the key activity with that VIN.
        if (!NetworkUtils.isConnected(mContext)) {
            String vin = SPUtil.getString("CONTROL_APP_VIN", "");
            if (TextUtils.isEmpty(vin)) {
                return;
            }
            boolean dkExist = BlueControlHelpUtils.getInstance().checkDkExistSdk(vin);
            if (!dkExist) {
                return;
            }
            dialog = new TipDialog.Builder(mContext)
                    .setTitle("无网络连接")
                    .setMessage("是否跳转数字钥匙？")
                    .setPositiveTitle("确认")
                    .setNegativeTitle("取消")
                    .setOnNegativeListener(new TipDialog.OnCancelListener() {
                        @Override
                        public void cancel(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setOnPositiveListener(new TipDialog.OnConfirmListener() {
                        @Override
                        public void confirm(TipDialog dialog) {
                            dialog.dismiss();
                            ARouter.getInstance().build("/new_retail/BluetoothDigitalKeyActivity")
                                    .withString("vin", vin).navigation();
                        }
                    }).build();
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            WebLifecycleUtils.clearWebView(mWebView);
        }
        flBrowser.removeAllViews();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
            tvTimer.setText("0秒");
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        FileUtils.deleteDir(CacheUtils.getImageCompressCache());
        unregisterReceiver(autoLogoutReceiver);
        super.onDestroy();
    }

    /**
     * evaluateJavascript must be called on the UI thread, so callers elsewhere post first, as
     * handler and runOnUiThread do. The returned value is only logged.
     */
    public void loadJavascript(final String js) {
        mWebView.evaluateJavascript("javascript:" + js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Timber.tag("evaluateJavascript() ").w(js + " :" + value);
            }
        });
    }

    @OnCheckedChanged({R2.id.rb_discover, R2.id.rb_friend, R2.id.rb_favorite_car, R2.id.rb_surprise,
            R2.id.rb_my})
    void onCheckedChanged(CompoundButton compoundButton) {
        // Runs for both the button losing its check and the one gaining it. A checked button
        // tagged "true" was checked by onPageFinished, so the tag is cleared and nothing reloads.
        if (compoundButton.isChecked() && compoundButton.getTag() != null && compoundButton.getTag().equals("true")) {
            compoundButton.setTag(null);
            return;
        }
        // Example: changes at 0, 0.5, 1.0, 1.4 and 1.8 s raise the count to 4; a fifth quick
        // change makes 5. A later 2 s gap leaves 5, and only a gap over 5 s resets it.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            clickcount = clickcount + 1;
        } else if (clickcount < 5) {
            clickcount = 0;
        } else if (System.currentTimeMillis() - lastClickTime > 5000) {
            clickcount = 0;
        }
        lastClickTime = System.currentTimeMillis();
        // Only the newly checked button loads a tab. The favourite-car tab does not call
        // showFragmentPage, so the containers keep their current visibility.
        if (compoundButton.isChecked()) {
            if (compoundButton.getId() == R.id.rb_discover) {
                loadTab(1);
                showFragmentPage(false);
            } else if (compoundButton.getId() == R.id.rb_friend) {
                loadTab(2);
                showFragmentPage(false);
            } else if (compoundButton.getId() == R.id.rb_favorite_car) {
                loadTab(3);
            } else if (compoundButton.getId() == R.id.rb_surprise) {
                loadTab(4);
                showFragmentPage(false);
            } else if (compoundButton.getId() == R.id.rb_my) {
                loadTab(5);
                showFragmentPage(false);
            }
        }
    }


    public void enable() {
        enableRadioGroup((RadioGroup) findViewById(R.id.rg_navi));
    }

    /**
     * Enables each direct child of the group, with no check of its type.
     */
    public void enableRadioGroup(RadioGroup _radioGroup) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            _radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    public void disableRadioGroup(RadioGroup _radioGroup) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            _radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Toggles the two containers against each other. The fragment is added on first use and shown
     * after that. commitNowAllowingStateLoss applies the change at once, even after state has been
     * saved.
     */
    public void showFragmentPage(boolean isCarnetPage) {
        flBrowser.setVisibility(isCarnetPage ? View.GONE : View.VISIBLE);
        flContainer.setVisibility(isCarnetPage ? View.VISIBLE : View.GONE);
        if (isCarnetPage) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (carnetFragment.isAdded()) {
                fragmentTransaction.show(carnetFragment);
            } else {
                fragmentTransaction.add(R.id.fl_container, carnetFragment);
            }
            fragmentTransaction.commitNowAllowingStateLoss();
        } else {
            if (carnetFragment.isAdded() && carnetFragment.isVisible()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(carnetFragment);
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        selectImg(REQ_FILE_PICKER);
    }

    /**
     * 选择图片
     *
     * @param requestCode requestCode
     */
    private void selectImg(int requestCode) {
        //是否启动多选模式
        if (H5Config.singleOrMultiple.equals("single")) {
            boolean multiMode = H5Config.singleOrMultiple.equals("Multiple"); // 是否是多选模式
            MultiImageSelector.create().
                    showCamera(true)
                    .single()
                    .start(this, requestCode);
        } else {
            MultiImageSelector.create().
                    showCamera(true)
                    .multi()
                    .start(this, requestCode);
        }
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
                                        WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes == null || acceptTypes.length <= 0) {
            return;
        }
        if (acceptTypes[0].equals("")) {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(i, null), REQ_FILE_PICKERVIDEO);
        } else {
            if (H5Config.uploadImgNeedCut.equals("need")) {
                selectImg(REQ_FILE_PICKER);
            } else {
                selectImg(518);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK sees every result first.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // With no data and a pending array callback, that callback gets null and the method stops;
        // no request code is matched after this.
        if (data == null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                return;
            }
        }
        if (data != null && requestCode == 514) {
            loadJavascript("toNow()");
        } else if (data != null && requestCode == 515) {
            loadJavascript("getPictureList()");
        } else if (requestCode == REQ_FILE_PICKER) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                String path = "";
                if (paths != null && paths.size() > 0) {
                    path = paths.get(0);
                }
                if (!TextUtils.isEmpty(path)) {
                    showProgressDialog();
                    String fileName = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    final String finalPath = path;
                    BitmapCompressUtil.compressBmpToFile(bitmap, new File(fileName), new BitmapCompressUtil.CallBack() {
                        @Override
                        public void success(String filePath) {
                            dismissProgressDialog();
                            LogUtil.e("compress", "" + new File(finalPath).length());
                            LogUtil.e("compress", "" + new File(filePath).length());
                            //多张照片不能裁剪
                            clipImage(filePath);
                        }

                        @Override
                        public void success() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void fail(String error) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    uploadImage2WebView(null);
                }
            } else {
                uploadImage2WebView(null);
            }
        } else if (requestCode == REQ_CLIP_IMAGE) {
            uploadImage2WebView(data);
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    ToastUtils.showShort("扫描失败");
                } else {
                    // JSONObject.quote makes the scan text a valid JavaScript string literal; for
                    // example, a"b becomes "a\"b".
                    loadJavascript("getStatus(" + JSONObject.quote(result.getContents()) + ")");
                }
            }
        } else if (requestCode == Android2Js.WEBVIEW_CODE) {
            loadJavascript("getParams(" + Config.getUid3A() + ")");
        } else if (requestCode == 516 || requestCode == 517) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                String path = "";
                if (paths != null && paths.size() > 0) {
                    path = paths.get(0);
                }
                if (!TextUtils.isEmpty(path)) {
                    LogUtil.v(TAG, "获取图片成功,准备提交H5==》" + path);
                    JsonObject imagePayload = new JsonObject();
                    imagePayload.addProperty("type", requestCode == 516 ? "0" : "1");
                    imagePayload.addProperty("img", imageToBase64(path));
                    //调用H5
                    loadJavascript("UploadNegative(" + imagePayload + ")");
                }
            }
        } else if (requestCode == REQ_FILE_PICKERVIDEO) {
            if (mUploadCallbackAboveL != null) {
                if (data != null) {
                    // The picked video's data string is passed back as a single Uri.
                    Uri[] uris = {Uri.parse(data.getDataString())};
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        } else if (requestCode == 518) {
            // 获取返回的图片列表
            showProgressDialog();
            if (data != null) {
                List<String> strings = data.getStringArrayListExtra("select_result");
                for (int i=0;i<strings.size();i++){
                    LogUtil.e("compressMulti", "" + new File(strings.get(i)).length());
                }
                final List<String> compressResult = new ArrayList<>();
                // Sized to the number of selections; any entry the compressor does not produce
                // stays null.
                final Uri[] finalResults = new Uri[strings.size()];
                BitmapCompressUtil.compressMultiBmpToFile(strings, compressResult, new BitmapCompressUtil.CallBack() {
                    @Override
                    public void success(String filePath) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void success() {
                        for (int compressCount=0;compressCount<compressResult.size();compressCount++){
                            LogUtil.e("compressMulti", "" + new File(compressResult.get(compressCount)).length());
                        }
                        for (int i=0;i<compressResult.size();i++){
                            finalResults[i] = Uri.fromFile(new File(compressResult.get(i)));
                            LogUtil.e("MainActivity","paths "+i+" "+finalResults[i]);
                        }
                        // Images whose EXIF rotation is not 0 are replaced by a rotated copy, so
                        // the page receives upright images.
                        for (int i=0;i<compressResult.size();i++){
                            LogUtil.e("图片旋转角度", "" + PhotoBitmapUtils.readPictureDegree(compressResult.get(i)));
                            if (PhotoBitmapUtils.readPictureDegree(compressResult.get(i)) != 0){
                                finalResults[i] = Uri.fromFile(new File(PhotoBitmapUtils.amendRotatePhoto(compressResult.get(i), MainActivity.this)));
                                LogUtil.e("MainActivity","paths2 "+i+" "+finalResults[i]);
                            }
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(finalResults);
                            mUploadCallbackAboveL = null;
                        }
                        if (mUploadMessage != null) {
                            // The single-Uri callback can take only one value, so it gets the
                            // first image.
                            mUploadMessage.onReceiveValue(finalResults[0]);
                            mUploadMessage = null;
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void fail(String error) {
                        dismissProgressDialog();
                    }
                });
            } else {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                Log.d("requestCode", "9看进入那个");
                dismissProgressDialog();
            }
        }
    }

    /**
     * Returns null for an empty path or on any read error. The buffer size comes from available(),
     * and the file is read with one read call. The NO_CLOSE flag leaves line wrapping on, so the
     * output has a newline every 76 characters.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //读入数组
            is.read(data);
            //进行 Base64 编码
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 打开系统裁剪功能
     *
     * @param imagePath imagePath
     */
    private void clipImage(String imagePath) {
        Uri uri = Uri.fromFile(new File(imagePath));
        // Empties the compress cache before a new crop writes its output there, so only the latest
        // crop file remains.
        FileUtils.deleteDir(CacheUtils.getImageCompressCache());
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileProvider", new File(imagePath));
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        //设置可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        //裁剪后的图片存放位置
        clipImageName = String.format(Locale.getDefault(), "avatar_%d.jpg",
                TimeUtils.getNowTimeMills());
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(CacheUtils.getImageCompressCache(), clipImageName)));
        //植入自定义的数据 (是否剪切成圆形)
        intent.putExtra("circleCrop", true);
        //图片输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQ_CLIP_IMAGE);
    }

    private String clipImageName;

    /**
     * With data, the returned "data" bitmap is written as a JPEG to the crop file, and that file's
     * Uri is sent; without data, null is sent. The array callback is preferred, and the single-Uri
     * callback is used only when no array callback is pending.
     */
    private void uploadImage2WebView(Intent data) {
        File file;
        Uri result = null;
        String imagePath = "";
        if (data != null) {
            Bundle bundle = data.getExtras();
            // 获取裁剪返回的数据，并转换为图片格式
            file = new File(CacheUtils.getImageCompressCache(), clipImageName);
            imagePath = file.getAbsolutePath();
            if (bundle != null) {
                FileUtils.writeFileFromIS(imagePath, ImageUtils.bitmap2InputStream((Bitmap) bundle.getParcelable("data"), Bitmap.CompressFormat.JPEG), false);
            }
        }
        if (!TextUtils.isEmpty(imagePath)) {
            result = Uri.fromFile(new File(imagePath));
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }


    /**
     * Request code for the location and Bluetooth request in requestPermission.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 262;

    @Override
    public void onBackPressed() {
        if (RegexUtil.isHomeUrl(mWebView.getUrl())) {
            if (System.currentTimeMillis() - backClickTime >= INTERVAL) {// 与上次按键间隔不小于500 则提示，否则退出
                backClickTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.exitApp();
            }
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }

    /**
     * 发现=1，v白=2，与你=3，惊喜=4，我的=5
     */
    public void gotoMyIndex() {
        // The change is posted to the UI thread, so a caller on another thread can use it.
        // Checking rb_my runs onCheckedChanged, which loads tab 5.
        runOnUiThread(new Runnable() {
            @Override
             public void run() {
                rgNavi.check(R.id.rb_my);
                currentTabIndex = 5;
            }
        });
    }

    public void missTabBar() {
        // Hides only the RadioGroup. llyNavi and its visibility rules in showBottomNavibar are
        // left alone.
        rgNavi.setVisibility(View.GONE);
    }

    public void seeTagBar() {
        rgNavi.setVisibility(View.VISIBLE);
    }

    /**
     * 切换tab bar
     *
     * @param tagBarType 1为发现，2为白，3为与你，4为惊喜，5为我的，其他值不切换
     */
    public void changeTagBar(int tagBarType) {
        // Each case checks a button on the UI thread, and the load then happens through
        // onCheckedChanged. A button that is already checked fires no change, so nothing reloads.
        switch (tagBarType) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rgNavi.check(R.id.rb_discover);
                    }
                });
                break;
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rgNavi.check(R.id.rb_friend);
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rgNavi.check(R.id.rb_favorite_car);
                    }
                });
                break;
            case 4:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rgNavi.check(R.id.rb_surprise);
                    }
                });
                break;
            case 5:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rgNavi.check(R.id.rb_my);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 调用H5 刷新数据
     */
    private void sendH5UserInfo() {
        //登录成功之后 切换不同tab 需要判断是否已经发送 给H5

        if (!sendH5IsLogin) {
            return;
        }
        String no = SPUtil.getString("APP_NO", "");
        boolean isLogin = (boolean) SPUtil.getObject("APP_LOGIN", false);
        // Logged in but with no APP_NO: the bridge is asked to log in instead of sending user
        // info.
        if (TextUtils.isEmpty(no) && isLogin) {
            Android2Js.getInstance().login();
            return;
        }
        // The user-info string from the bridge is inserted into the call as it is, as the call's
        // argument.
        loadJavascript("isLogin(" + Android2Js.getInstance().getUserInfo() + ")");
        sendH5Count++;
    }

    /**
     * Clears SDK user data, logs out of the SDK without acting on the result, clears Config and
     * tells the page it is logged out. The APP_LOGIN preference is not changed here.
     */
    public void logout() {
        /***
         * 清除 蓝牙 车辆信息
         */
        BlueControlHelpUtils.getInstance().cleanUserDataSdk();

        /***
         * 注销 蓝牙 SDK登录
         */
        BlueControlHelpUtils.getInstance().logoutSdk(new BlueSdkListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(KPPException e) {

            }
        });

        Config.clear();
        loadJavascript("isLogin(null)");
    }

    /**
     * 清除WebView缓存
     */
    private void clearWebCache() {
        // Clears through the live WebView when there is one; otherwise the context-only overload
        // is used.
        if (mWebView != null) {
            AgentWebUtils.clearWebViewAllCache(this, mWebView);
        } else {
            AgentWebUtils.clearWebViewAllCache(this);
        }
    }

    /**
     * 数据加载完毕
     */
    public void isDismissLoading() {
        Timber.tag("isDismissLoading").w("isUserLoad:" + isUserLoad + "   isFirstLoadH5:" + isFirstLoadH5);
        // Both phases must be over. For example, if the home page finishes first nothing happens,
        // and the dialog closes when onVehicleResult later clears isUserLoad.
        if (!isUserLoad && !isFirstLoadH5) {
            dismissProgressDialog();
        }
    }

    /**
     * h5 调原生 根据不同错误码做出适当处理 服务在异步
     *
     * @param linkStatus
     * @param msg
     */
    @Override
    public void on2DDP(int linkStatus, String msg) {
        //2dd err
        if (isReLogin(linkStatus)) {
            return;
        }
        // Status 0 re-initialises the service so it takes the current default vehicle's plate,
        // then opens its main screen. Any other status shows a non-empty message as a toast.
        if (linkStatus == 0) {
            //车辆同步成功 以默认车辆重新初始化盯盯拍后打开
            initDDP();
            belteTixService.gotoBelteTixMainActivity(getApplication());
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Returns true when the user is not logged in, and the caller then stops silently. It also
     * returns true for the offline code, after logging out and offering a re-login dialog whose
     * positive button resets the H5 state and opens LoginActivity.
     */
    private boolean isReLogin(int linkStatus) {
        if (!(boolean) SPUtil.getObject("APP_LOGIN", false)) {
            return true;
        }
        if (linkStatus == Config.HTTP_OFF_LINE_CODE) {
            logout();
            ReLoginDialog dialog = new ReLoginDialog(this);
            dialog.show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    syncH5Info();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            });
            return true;
        }
        return false;
    }

    public void gotoDDP() {
        // Requests remote preview using the stored account identifiers.
        mPresenter.remotePreviewVideo(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
    }

    /***
     * 车辆绑定解绑同步
     */
    public void syncVehicleList() {
        mPresenter.getVehicleList(Config.getNo(), Config.getTspId(),
                Config.getUid3A(), Config.getMobile());
    }

    /***
     * 清解绑同步 H5 信息  清 除当前app车信息 刷新本地H5车信息
     */
    public void syncH5Info() {
        // Resets the push gate and the counter so the next tab page gets user info again, and
        // rebuilds the mall URL because it carries the user's identifiers.
        Config.clear();//清除H5登录信息
        sendH5IsLogin = true;//每次登录注销后 需要重新发送信息给H5，并且统计
        sendH5Count = 0;//每次注销，登录后，下次切换到H5tab，是否已经统计过 判断标识清零
        initMallHost();//切换用户 需要重新初始化商城Host
    }

    /**
     * 出现重新登录后 sharedPreferences同步数据（车，和UserInfo）
     * 以及H5信息
     */
    public void syncMain() {
        // Clears the web cache and the two share authorizations, resets the H5 state, then lands
        // on the My page and closes any loading dialog.
        clearWebCache();
        //永远只有一次绑定 就是QQ 和wechat
        authorization(SHARE_MEDIA.QQ);
        authorization(SHARE_MEDIA.WEIXIN);
        //清空H5信息(本地车辆等数据) -- 现在是登陆前KeepData
        syncH5Info();
        mWebView.loadUrl(h5Config.getMy());
        dismissProgressDialog();
    }


    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onResultEvent(Object o) {
        if (o instanceof OrderPayEvent) {
            if (((OrderPayEvent) o).isSuccess()) {
                AppManager.getInstance().finishActivity(MultiPayModeActivity.class);
                // A successful payment closes the pay screen and tells the page to show its order
                // list.
                loadJavascript("goflowlist()");
            }
        } else if (o instanceof LoginEvent) {
            if (!((LoginEvent) o).isSuccess()) {
                //您的登录信息已过期或账号在其他手机上被登录
                Timber.tag("onResultEvent()").w("您的登录信息已过期或账号在其他手机上被登录");
                logout();
                syncH5Info();
            }
        } else if (o instanceof CommonEvent) {
            if (((CommonEvent) o).getType() == 1000) {
                // The flag is set before the list request goes out.
                Config.hasSyncVehicle = true;//是否需要同步 车辆列表 绑定/解绑  初始化 false
                syncVehicleList();//同步车辆列表
            }
        }
        EventBus.getDefault().removeStickyEvent(o);
    }

    public void checkVersion() {
        // Manual check: showUpgradeDialog will not skip a version the user chose to ignore.
        mPresenter.checkUpgradeVersion(true);
    }

    @Override
    public void onUpgradeVersion(VersionInfoResponse.DataBean dataBean, boolean isManual) {
        showUpgradeDialog(dataBean, isManual);
    }

    /**
     * 展示升级弹框
     *
     * @param dataBean dataBean
     * @param isManual 是否手动升级
     */
    private void showUpgradeDialog(VersionInfoResponse.DataBean dataBean, boolean isManual) {
        // An automatic check skips the version the user dismissed with "later"; a manual check
        // always shows it. In automatic mode, either button then fetches live-activity info, so
        // the live prompt follows the upgrade prompt. A skipped dialog does not fetch it here.
        String ignoreVersion = SPVersion.getIgnoreVersion();
        final String newVersion = dataBean.getVersionNumber();
        if (!isManual && newVersion.equals(ignoreVersion)) {
            return;
        }
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(mContext)
                .setCanCeledOnTouchOutSide(false)
                .setTitle("版本代号：")
                .setMessage("v" + newVersion)
                .setNegativeButton("以后再说", (dialog, which) -> {
                    // 不更新
                    SPVersion.putIgnoreVersion(newVersion);
                    if (!isManual) {
                        mPresenter.getLiveActivityInfo();
                    }
                })
                .setHasCancel(true)
                .setCanBack(false)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // 立即更新
                    ToastUtils.showShort("正在下载...");
                    DownloadService.startDownload(this);
                    if (!isManual) {
                        mPresenter.getLiveActivityInfo();
                    }
                });

        UpgradeDialog dialog = new UpgradeDialog(builder);
        dialog.show();

    }

    /**
     * 直播活动入口
     *
     * @param response
     */
    @Override
    public void onLiveActivity(LiveActivityResponse.DataBean response) {
        // An empty image URL means there is no activity to show. Otherwise the image is preloaded,
        // and the dialog opens 2.5 s later on the main looper.
        if (TextUtils.isEmpty(response.getImgUrl())) {
            return;
        }

        // 预加载活动图片
        GlideImgManager.preload(mContext, response.getImgUrl());

        activityId = response.getActivityId();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLiveActivityDialog(response.getImgUrl());
            }
        }, 2500);
    }

    @Override
    public void showContent(int errorCode, String message, boolean showToast) {
        // When isReLogin handles the code, only the up-to-date message is still toasted.
        if (isReLogin(errorCode)) {
            if (showToast) {
                if ("已是最新版本".equals(message)) {
                    ToastUtils.showShort(message);
                }
            }
            return;
        }
        if (showToast) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }
    }

    @Override
    public void onVehicleResult(int errorCode, String msg, boolean shouldSendH5) {
        if (isUserLoad) {
            //初始化车信息
            isUserLoad = false;
            isDismissLoading();
        }
        showContent(errorCode, msg, shouldSendH5);
        //发送用户信息给H5
        sendH5UserInfo();
    }

    //检测车辆网络正常 走次流程
    @Override
    public void onTboxSuccess() {
        // The awake notice is handed to ThreadUtil.runOnSubThread. An exception from the service
        // is logged and swallowed.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Timber.tag("onTboxSuccess()").w("Looper.myLooper() is no MainLooper");
                }
                try {
                    Timber.tag("onTboxSuccess()").w("执行 didSendRemoteAwakeRequest(true) :");
                    belteTixService.didSendRemoteAwakeRequest(true);
                } catch (Exception e) {
                    Timber.tag("onTboxSuccess()").w("didSendRemoteAwakeRequest(true) 执行失败 :");
                }
                Timber.tag("onTboxSuccess()").w("ending-- :");
            }
        });
    }

    /**
     * 检测车辆网络异常 走次流程
     *
     * @param linkStatus
     * @param msg
     */
    @Override
    public void onTboxFailure(int linkStatus, String msg) {
        //2dd err events
        if (isReLogin(linkStatus)) {
            return;
        }
        try {
            Timber.tag("onTboxFailure()").w("执行 didSendRemoteAwakeRequest(false) :");
            belteTixService.didSendRemoteAwakeRequest(false);
        } catch (Exception e) {
            Timber.tag("onTboxFailure()").w("didSendRemoteAwakeRequest(false) 执行失败 :");
        }
        Timber.tag("onTboxFailure()").w("ending-- :");
    }


    /**
     * 获取用户车辆信息成功
     *
     * @param data
     */
    @Override
    public void getCarListData(String data) {
        // Stores the "data" array as JSON under carList, and stores VEHICLE_COUNT as whether there
        // is more than one car: two cars gives true, one gives false. A missing key or bad JSON is
        // swallowed and nothing is stored.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                JSONArray array = object.getJSONArray("data");
                Timber.tag("xx").i("存入了 :" + array.toString());
                BlueSpUtils.put("carList", array.toString());
                List<VehicleInfo> carsList = new ArrayList<>();
                if (!TextUtils.isEmpty(array.toString())) {
                    carsList.addAll(JSON.parseArray(array.toString(), VehicleInfo.class));
                }
                SPUtil.putObject("VEHICLE_COUNT", carsList.size() > 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide loads the image asynchronously and sets it as the view's background when it is ready.
     * Static, so it needs the activity passed in.
     */
    public static void loadImgToBackground(Activity activity, Object picUrl, View
            backgroudView) {
        Glide.with(activity).load(picUrl)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        backgroudView.setBackground(resource);
                    }
                });
    }

    @Override
    public void requestPermission() {
        List<String> permissionLists = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.BLUETOOTH);
        }
        if (!permissionLists.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionLists.toArray(new String[permissionLists.size()]), REQUEST_PHONE_PERMISSIONS);
        }
    }

    private static final int REQUEST_ALL = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 101, message 101 makes the handler dismiss the bridge's popup window.
        if (requestCode == REQUEST_ALL) {
            Message msg = new Message();
            msg.what = 101;
            handler.sendMessage(msg);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && msg.obj != null) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadJavascript("getVoiceUrl('" + msg.obj.toString() + "')");
                    }
                });
            }
        } else if (requestCode == REQUEST_PHONE_PERMISSIONS) {
            // An empty result array, as from a cancelled prompt, shows nothing. Otherwise one
            // toast appears if any permission was denied.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShort("使用数字钥匙服务，需要在设置中手动打开定位服务和蓝牙服务!");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void startRecordAudio() {
        AudioUtil audioUtil = AudioUtil.getInstance();
        audioUtil.startRecord();
    }

    public void stopRecordAudio() {
        final AudioUtil audioUtil = AudioUtil.getInstance();
        // Stopping, conversion and upload run on a new thread, away from the UI. A successful
        // reply's URL is sent as message 0 to handler, so the JavaScript call runs on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioUtil.stopRecord();
                audioUtil.convertWaveFile();
                mPresenter.uploadVedio(MainActivity.this, new HttpListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("MainActivity", "上传成功" + json);
                        try {
                            // A reply that fails to parse, or has no URL, is logged and nothing is
                            // sent.
                            XfAudio xfAudio = GsonUtil.gsonToBean(json, XfAudio.class);
                            Message msg = new Message();
                            msg.obj = xfAudio.getUrl();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            Log.d("MainActivity", "onError 上传失败");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.d("MainActivity", "上传失败" + error);
                    }
                });
            }
        }).start();
    }

    public void cancelRecordAudio() {
        // Stops recording without conversion or upload.
        AudioUtil audioUtil = AudioUtil.getInstance();
        audioUtil.stopRecord();
    }

    /**
     * Created during field initialisation on the main thread, so messages run there. Message 0
     * passes the voice URL in single quotes to the page, and message 101 dismisses the bridge
     * popup.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        loadJavascript("getVoiceUrl('" + msg.obj.toString() + "')");
                    }
                    break;
                case 101:
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Android2Js.getInstance().popupWindow != null) {
                                Android2Js.getInstance().popupWindow.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /***********************************************直播模块***********************************************************/
    /**
     * 直播活动dialog
     *
     * @param url
     */
    private void showLiveActivityDialog(String url) {
        // The watch button passes the activityId stored by onLiveActivity to the page.
        LiveActivityDialog.Builder builder = new LiveActivityDialog.Builder(mContext)
                .setCanCeledOnTouchOutSide(false)
                .setImageUrl(url)
                .setNegativeButton("", (dialog, which) -> {
                })
                .setHasCancel(true)
                .setCanBack(false)
                .setPositiveButton("观看直播", (dialog, which) -> {
                    loadJavascript("goActivityDetail(" + activityId + ")");
                });
        LiveActivityDialog dialog = new LiveActivityDialog(builder);
        dialog.show();
    }

    /**
     * Posts {"status": state} as JSON to the global host. Code 0 with a non-empty URL sets the
     * image as the view's background and shows adDialog on the UI thread. getData() is read before
     * the code check, so a reply with no data lands in the catch and is only logged.
     */
    public void getAdvertisingMap(Activity activity, View view, Integer state) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", state);
        String url = "/api/jac-admin/admin/advertisingManagement/searchAdvertisingManagementOne";
        String httpHost = ConstantHttp.getHttpHostCurrentGlobal() + url;
        String param = new Gson().toJson(hashMap);
        OkhttpMananger.getInstance().postJson(httpHost, param, new OkhttpMananger.MyCallBack() {
            @Override
            public void onSuccess(final String jsonResult) {
                if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
                    try {
                        final AdvertisingInfo advertisingInfo = GsonUtil.gsonToBean(jsonResult, AdvertisingInfo.class);
                        final String picUrl = advertisingInfo.getData().getUrl();
                        if (advertisingInfo.getCode() == 0) {
                            if (picUrl != null && !TextUtils.isEmpty(picUrl)) {
                                Log.d("picUrl", picUrl);
                                ThreadUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImgToBackground(activity, picUrl, view);
                                        adDialog.show();
                                    }
                                });
                            }
                        } else {
                            LogUtil.i("ADVERTISING_response_code:", advertisingInfo.getMsg());
                        }
                    } catch (Exception e) {
                        LogUtil.i("API_POST_ADVERTISING:", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtil.i("API_POST_ADVERTISING", "" + result);
            }

        });
    }

    /**
     * These view callbacks, down to showPromptDialog, have empty bodies, so calls to them change
     * nothing on this screen.
     */
    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void show(String msg) {
    }

    @Override
    public void connecting() {
    }

    @Override
    public void connectBleSuccess() {

    }

    @Override
    public void connectBleFailure() {

    }

    @Override
    public void buildSecureSessionSuccess() {
    }

    @Override
    public void findCarFailure() {
    }

    @Override
    public void openBluetooth() {
    }

    @Override
    public void setErrorCode(int code) {
    }

    @Override
    public void showCarData(String data) {
    }

    @Override
    public void showCarStatus(Object carInfoH5) {
    }

    @Override
    public void onReceiveData2Api(Object o, boolean isEncryption) {
    }

    @Override
    public void showPromptDialog(String message) {
    }

    /**
     * No loading dialog is shown while the advertising dialog is up, so it never covers the
     * advert.
     */
    @Override
    public void showProgressDialog() {
        if (!adDialog.isShowing()) {
            showProgressDialog(getString(com.quarero.app.common.R.string.data_loading));
        }
    }

    @Override
    public void showProgressDialogNoCharacter() {
        if (!adDialog.isShowing()) {
            showProgressDialog(" ");
        }
    }

    /**
     * Sizes the dialog to the full real screen and fetches the advert with state 1. The skip text
     * closes it at once. The countdown runs whether or not an advert arrives, and at the end it
     * closes the dialog and shows the system bars again.
     */
    private void advertisingDialog(final Activity activity, Context context) {
        View rootView = adDialog.createView(context, R.layout.activity_advertising);
        adDialog.setCancelable(false);

        LinearLayout llAdvertising = rootView.findViewById(R.id.ll_advertising);
        TextView tv2Main = rootView.findViewById(R.id.tv_2main);
        tvTimer = rootView.findViewById(R.id.tv_timer);

        //屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int widthPixels = size.x;
        int heightPixels = size.y;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        adDialog.setContentView(rootView, layoutParams);

        tv2Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });

        getAdvertisingMap(activity, llAdvertising, 1);

        // Four seconds with 1 s ticks and integer division: a first tick at 3998 ms shows 3, then
        // 2 and 1, and onFinish shows 0.
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                tvTimer.setText("0秒");
                cancel();
                adDialog.dismiss();
                mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
            }
        }.start();
    }

    /**
     * 取消授权
     *
     * @param platform
     */
    private void authorization(final SHARE_MEDIA platform) {
        // Removes this app's stored OAuth grant for the platform; the callbacks only log.
        UMShareAPI.get(MainActivity.this).deleteOauth(MainActivity.this, platform, new UMAuthListener() {
            /**
             * 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtil.i(TAG, "onComplete 清除授权完成");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }

    /**
     * Gets the service from ARouter by path and sets the plate of the default vehicle, or an empty
     * plate when no default vehicle parses. Its remote-play callback asks the presenter to wake
     * the vehicle's TBOX first.
     */
    private void initDDP() {
        belteTixService = (BelteTixService) ARouter.getInstance().build("/dd_pai/service/BelteTixService").navigation();
        belteTixService.init(getApplicationContext());
        belteTixService.setLogEnable(true);
        VehicleInfo defaultVehicle = GsonUtil.gsonToBean(Config.getDefaultVehicle(), VehicleInfo.class);
        belteTixService.setCarNumber(defaultVehicle == null ? "" : defaultVehicle.getPlateLicenseNo());
        belteTixService.setSelectRemotePlayCallBack(new RemotePlayCallBack() {
            @Override
            public void onRemotePlayCallBack() {
                //远程预览前 唤醒车辆 TBOX
                mPresenter.remoteAwakeTbox(Config.getVin(), "", Config.getMobile(), "");
            }
        });
    }


    private void setAuthenticatorSdk() {


    }

    private void testPage() {

    }

    /**
     * Callback for the presenter's key-list update in step 5 of blueHandler; both methods continue
     * the chain to step 6.
     */
    public interface uodateDKListCallBack {
        void onComplete();

        void onError();
    }
}
