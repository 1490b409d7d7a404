/*
 * Shows a fading logo and decides where the app goes on launch. onCreate calls init, which reads
 * the first-launch flag and then either opens PrivacyProtocolActivity for a result or starts the
 * two-second fade at once. An accepted agreement is saved and starts the same fade, while a
 * refusal closes every activity. When the fade ends, the push, verification, map, analytics, share
 * and crash-report SDKs are set up. The user then goes to the guide screen on a first launch and
 * to home otherwise.
 */
package com.quarero.newRetail.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.quarero.app.common.BaseApp;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.SPUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.dialog.UserServicesAndPrivacyAgreementsDialog;
import com.quarero.newRetail.utils.BuildNameUtils;
import com.quarero.newRetail.utils.SPTool;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.SPVersion;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @aboutContent : 闪屏
 */

public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity";
    private ImageView logo;
    private AlphaAnimation mAlphaAnimation;
    private final int REQUEST_PHONE_PERMISSIONS = 0x106;
    private final int REQUEST_CODE_PRIVACY_PROTOCOL = 0x111;
    private int end;
    /**
     * Copied from the stored "first" flag when init runs and read when the fade ends to choose
     * between the guide and home.
     */
    private Boolean first = false;
    UserServicesAndPrivacyAgreementsDialog dialog = null;
    /**
     * Set to true again when the verification SDK reports successful initialization.
     */
    private Boolean jiGuangFlag = true;//默认是true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logo = findViewById(R.id.iv_splash);
        peizhi();
        dialog = new UserServicesAndPrivacyAgreementsDialog(this);
        // init starts the privacy check and the fade; everything after that is driven by the
        // activity result and the animation callback.
        init();
    }

    protected void peizhi() {
    }

    //获取授权
    public void getAutostartSettingIntent() {
        // Lower-cases the manufacturer and, for each known value, targets that vendor's own
        // auto-start or background settings screen with an explicit component.
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (manufacturer.toLowerCase()) {
                case "samsung":
                    intent.setComponent(new ComponentName("com.samsung.android.sm",
                            "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"));
                    break;
                case "huawei":
                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
                    break;
                case "xiaomi":
                    // 进入自启动管理页面
                    intent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "vivo":
                    intent.setComponent(new ComponentName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                    break;
                case "oppo":
                    intent.setComponent(new ComponentName("com.coloros.oppoguardelf",
                            "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
                    break;
                case "yulong":
                case "360":
                    // 360
                    intent.setComponent(new ComponentName("com.yulong.android.coolsafe",
                            "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"));
                    break;
                case "meizu":
                    intent.setComponent(new ComponentName("com.meizu.safe",
                            //打开自启管理
                            "com.meizu.safe.permission.SmartBGActivity"));//后台管理启动页
                    break;
                case "oneplus":
                    // 一加
                    intent.setComponent(new ComponentName("com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                    break;
                case "letv":
                    intent.setAction("com.letv.android.permissionautoboot");
                // Values with no entry get the app-details settings action with this package's
                // URI.
                default:
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    break;
            }

            // 没有指定组件时一律进入系统设置
            if (intent.getComponent() == null) {
                intent.setAction("android.settings.SETTINGS");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    /**
     * 获取权限
     */
    private void getPermission() {
        // Checks just the battery-optimization exemption. If it is missing, it is requested and
        // init waits for the result callback; otherwise init runs at once.
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(SplashActivity.this,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }
        if (!permissionList.isEmpty()) {//申请的集合不为空时，表示有权限需要申请
            ActivityCompat.requestPermissions(SplashActivity.this,
                    permissionList.toArray(new String[permissionList.size()]), REQUEST_PHONE_PERMISSIONS);
        } else {    //所有的权限都授予了
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // init runs whenever a non-empty result array comes back; the individual grant
                // values do not change the path.
                if (grantResults.length > 0 && requestCode == REQUEST_PHONE_PERMISSIONS) {
                    for (int result :
                            grantResults) {

                    }
                    //权限通过
                    init();
                }
                break;
        }
    }

    /**
     * Registers the share and analytics SDK keys and the social platform credentials, then lets
     * the application run its own extra setup.
     */
    private void initUM() {
        UMShareAPI.get(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "APP",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        ((TimaApplication) getApplication()).initFau();
    }

    /**
     * Enables the push SDK's collection and wake-up, records privacy consent for the map and
     * navigation SDKs, then starts push and phone-number verification.
     */
    private void initJiGuang() {
        JCollectionAuth.enableAutoWakeup(this, true);
        JCollectionAuth.setAuth(this, true);
        // the map and navigation SDKs refuse to start before they are told of the user's consent
        com.amap.api.maps.MapsInitializer.updatePrivacyShow(this, true, true);
        com.amap.api.maps.MapsInitializer.updatePrivacyAgree(this, true);
        com.amap.api.navi.NaviSetting.updatePrivacyShow(this, true, true);
        com.amap.api.navi.NaviSetting.updatePrivacyAgree(this, true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(this, 10000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                Timber.i("code = " + code + " msg = " + msg);
                //初始化成功是8000
                if (code == 8000) {
                    jiGuangFlag = true;
                    //判断是否开启初始化预取号
                    if (JVerificationInterface.checkVerifyEnable(SplashActivity.this)) {
                        // 这里是设置获取token的一个超时时间
                        JVerificationInterface.preLogin(SplashActivity.this, 4000, new PreLoginListener() {
                            @Override
                            public void onResult(int code, String message, String s1, String s2) {
                                Timber.i("极光预取号：code=[" + code + "], message=s" + message + ", s1=" + s1 + ", s2=" + s2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Must run before the fade can lead anywhere, because it creates the animation and attaches
     * the listener that initializes the SDKs and navigates.
     */
    private void init() {
        if (SPTool.getBoolean("first", true)) {
            first = true;
        }
        // The logo fades from 0.1 to full opacity over two seconds, and navigation waits for that
        // to finish.
        mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        mAlphaAnimation.setDuration(2000);

        //主要是判断用户是否已经同意隐私保护政策,它 isPrivacyAgreed 是用来记录用户的选择
        if (!SPVersion.isPrivacyAgreed(this)) {
            //跳转到显示隐私保护政策的页面
            startActivityForResult(new Intent(this, PrivacyProtocolActivity.class), REQUEST_CODE_PRIVACY_PROTOCOL);
        } else {
            logo.startAnimation(mAlphaAnimation);
        }
        // The listener is attached in the same main-thread call that started the fade, before any
        // frame runs it, so the end callback is still received.
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // SDK setup waits until the fade ends. On a launch that needs the privacy page,
                // the fade only starts after the user agrees.
                initJiGuang();
                initUM();
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

                boolean AppLogin = (boolean) SPUtil.getObject("APP_LOGIN", false);
                if (!AppLogin) {//没登录
                    if (first) {
                        nav2Gui();
                    } else {
                        nav2Home();
                    }

                } else {//登录
                    //服务器环境与当前环境不一致时清除缓存
                    String currentEnv = Config.getCurrentEnv();
                    // Cached data is cleared only when a stored environment exists and differs
                    // from the current host. An empty stored value clears nothing.
                    if (!TextUtils.isEmpty(currentEnv) && !ConstantHttp.HTTP_HOST_CURRENT_GLOBAL.equals(currentEnv)) {
                        Config.clear();
                    }
                    if (first) {
                        nav2Gui();
                    } else {
                        nav2Home();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // A result other than RESULT_OK, or a missing intent, changes nothing, and the splash
            // stays as it is.
            if (requestCode == REQUEST_CODE_PRIVACY_PROTOCOL && null != data) {
                Boolean isPrivacyAgreed=data.getBooleanExtra("privacy_protocol",false);
                SPUtils.put(BaseApp.getInstance(),"SPVersion","isPrivacyAgreed",isPrivacyAgreed);
                if(isPrivacyAgreed){
                    UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", "APP");

                    // The first field was already read in init, so the launch that records
                    // agreement still goes to the guide if the flag was true.
                    SPTool.saveBoolean("first", false);
                    //PrivacyProtocolActivity页面点击同意之后 保存用户同意隐私的状态
                    SPUtils.put(BaseApp.getInstance(),"SPVersion","versionName",BuildNameUtils.getAppVersionName(this));
                    SPUtils.put(BaseApp.getInstance(),"SPVersion","isFirstOpen",false);
                    logo.startAnimation(mAlphaAnimation);
                }else{
                    SPUtils.put(BaseApp.getInstance(),"SPVersion","versionName","");
                    SPUtils.put(BaseApp.getInstance(),"SPVersion","isFirstOpen",true);
                    // A refusal resets the stored version and first-open state so the agreement is
                    // asked again, then closes every activity.
                    AppManager.getInstance().finishAll();
                }

            }
        }



    }

    /**
     * Returns true only when the running-process list holds an entry with this pid whose name
     * equals the package name, meaning the code runs in the default process.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayout() {
        // The no-title feature has to be requested before the content view is added, so the window
        // flags are set here alongside the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the agreement dialog with the activity so its window does not outlive it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
