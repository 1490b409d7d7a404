/*
 * Runs the app's launch screen: it asks for runtime permissions, then initialises the shared
 * AppLib singleton, the thread pool, the server and SDK settings and third-party libraries, and
 * finally sends the user on to the main screen or to an alarm detail screen. Once permissions are
 * settled, dohasPermissionThing calls doInit. doInit posts three init steps to the global handler,
 * each returning an InitStatus flag, and a background VRunnable polls those flags until all are
 * set before posting stepSplashActivty. A separate thread waits on isFirstResume so that initInner
 * and initDelay start only after doInit has run. The static isIniting flag keeps a second instance
 * from starting the same sequence until the first is destroyed.
 */
package com.bririrex.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.cam.jac_sh_xny_app.R;
import com.mob.MobSDK;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.vod.service.SDKConstant;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.service.AlarmBroadcastMgr;
import com.bririrex.app.ui.service.DatabaseService;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VCacheUtil;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.SdkUitls;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SplashActivity extends AbsDftActivity {
    public static final String           TAG                        = "SplashActivity";
    public static final String           FROM_PUSH_MSG              = "from_push_msg";
    public static final String           EXTRA_PUSH_MSG             = "extra_push_msg";
    // 用来启动该activity的标志Key
    public static final String           EXTRA_START_FROM_FLAG      = "extra_start_from_flag";
    // 正常启动
    public static final int              START_FROM_FLAG_LAUCHER    = 0;
    // 来自与推送消息启动
    public static final int              START_FROM_FLAG_PUSH_MSG   = 0x01;
    /**
     * Poll interval in milliseconds, used by the thread that waits on isFirstResume and by
     * waitInitOk while they wait for init flags.
     */
    private static final int             MAIN_LOOPER_TIME           = 40;
    private boolean                      fromPushMsg               = false;
    private ResourceService               mResService;
    /**
     * Static, so it is shared by every instance: it is set in onCreate and cleared only in
     * onDestroy, and any instance created in between finishes at once.
     */
    private static boolean               isIniting;
    private BroadcastReceiver            mReceiver;
    private long                         startTime;
    private Uri                          uri;
    // 收到推送消息 启动
    private boolean                      isStartFromPushMsg         = false;
    private AccountService              accountService;
    /**
     * Cleared by dohasPermissionThing after doInit. Until then it blocks the thread started by
     * initInnerAndDelay, and once cleared it makes later permission callbacks skip doInit.
     */
    private boolean                      isFirstResume              = true;
    /**
     * Set by every path that calls finish after navigating, so stepSplashActivty and onInitOk do
     * not navigate twice.
     */
    private boolean                      isCallFinish               = false;                               // 是否调用了finish方法
    private WaitingDialog                waitDlg;
    private IMsgObserver                 phoneBindListener          = new IMsgObserver() {

                                                                        @Override
                                                                        public boolean msgArrival(int msgId,
                                                                                Object obj) {
                                                                            // Acts only on the forced phone-binding message. It
                                                                            // checks it only for non-abroad builds with a known
                                                                            // user whose temporary contact is empty, the same
                                                                            // condition under which initInner registers it.
                                                                            if (msgId == GlobalMsgID.SVR_USER_FORCE_BIND_PHONE) {
                                                                                VLog.v(TAG,
                                                                                        "msgArrival SVR_USER_FORCE_BIND_PHONE");
                                                                                if (accountService != null
                                                                                        && !GlobalConfig.IS_ABROAD_PHONE) {
                                                                                    User usrINfo = accountService
                                                                                            .getUser();
                                                                                    if (usrINfo != null
                                                                                            && StringUtils
                                                                                                    .isEmpty(usrINfo
                                                                                                            .getTemporaryContact())) {
                                                                                        // 验证手机号
                                                                                        VLog.v(TAG,
                                                                                                "verifyPhone");
                                                                                        verifyPhone();
                                                                                    }
                                                                                }

                                                                            }
                                                                            return false;
                                                                        }

                                                                    };
    // 获取权限时需要的列表
    private String[]                     requestPermissions         = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    // 必须权限列表
    private String[]                     needPermissions            = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Starts true and is set false by isNeedPermissionOK once a required permission is denied.
     * showFirmDlg resets it before asking again.
     */
    private boolean                      isneedPermissionOk         = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another instance is already initialising, so this one closes without touching shared
        // state.
        if (isIniting) {
            finish();
            return;
        }
        if (waitDlg == null) {
            waitDlg = WaitingDialog.createGeneralDialog(this,
                    getString(R.string.comm_waiting));
        }
        // Dismissing first means an already-created dialog is shown fresh rather than stacked.
        waitDlg.dismiss();
        waitDlg.show();

        isIniting = true;
        startTime = System.currentTimeMillis();
        // appContext must be set before preUiInit and before initScreen, which reads it for the
        // display size.
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().preUiInit();
        AppLib.getInstance().curActivity = this;
        fromPushMsg = getIntent().getBooleanExtra(FROM_PUSH_MSG, false);
        // 如果屏高宽比大于等于约 1.889 则认为手机为刘海全面屏
        initScreen();
        mResService = AppLib.getInstance().resMgr;
        mResService.updateResource();
        // Everything after this point, including doInit, starts from onCallPermission, either
        // directly when all permissions are held or later from onRequestPermissionsResult.
        onCallPermission();
        VLog.v(TAG, "APP 启动耗时---onCreate ："
                + (System.currentTimeMillis() - startTime));
    }


    // 初始化需要延迟
    private void initInnerAndDelay() {
        // A plain thread polls every 40 ms until dohasPermissionThing clears isFirstResume. By
        // then doInit has set the global handler and the thread pool, and initInner and initDelay
        // depend on both.
        new Thread() {
            public void run() {
                while (isFirstResume) {
                    TimeUtils.sleep(MAIN_LOOPER_TIME);
                }
                VLog.v(TAG, "APP 启动耗时---initInner start  ："+(System.currentTimeMillis() - startTime));
                initInner();
                VLog.v(TAG, "APP 启动耗时---initInner end  ："+(System.currentTimeMillis() - startTime));
                initDelay();
            }
        }.start();
    }

    /**
     * Runs on the global handler. Each call only posts its real work and returns a flag, so the
     * list fills at once while the flags turn true later. waitInitOk treats a null list as "not
     * started yet".
     */
    private void doOnMainThread() {
        statusList = new ArrayList<>();
        statusList.add(initBase());
        statusList.add(initBundleData());
        statusList.add(initThirdSDK());
    }

    /**
     * Completion flag for one posted init step. It is written on the handler thread and read by
     * the polling loop in waitInitOk.
     */
    static class InitStatus {
        boolean isOk;
    }

    private InitStatus initBundleData() {
        final long start = System.currentTimeMillis();
        VLog.v(TAG, "initBundleData start = " + start);
        final InitStatus status = new InitStatus();

        //Post到主线程执行
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag starts true only when the start extra equals
                    // START_FROM_FLAG_PUSH_MSG (1). A missing extra defaults to the launcher value
                    // 0.
                    isStartFromPushMsg = getIntent().getIntExtra(
                            EXTRA_START_FROM_FLAG, START_FROM_FLAG_LAUCHER) == START_FROM_FLAG_PUSH_MSG;
                    uri = getIntent().getData();
                    // A data URI overrides the extra. For example, ?id=42 gives resId 42 and the
                    // flag becomes true, while ?id=abc or a missing id leaves resId 0 and the flag
                    // becomes false.
                    if (uri != null) {
                        String id = uri.getQueryParameter("id");
                        long resId = 0;
                        if (!StringUtils.isEmpty(id) && StringUtils.isNumbers(id)) {
                            resId = Long.parseLong(id);
                        }
                        String shareUrl = "http://app.dashcam.example/d/res/" + resId;
                        isStartFromPushMsg = resId > 0;
                        VLog.v(TAG, "detail webLink : " + shareUrl);
                    }
                } catch (Exception e) {
                } finally {
                    // Set in finally, so a malformed URI or any other exception still counts as
                    // done and never holds up waitInitOk.
                    status.isOk = true;
                    VLog.v(TAG, "initBundleData cost = " + (System.currentTimeMillis() - start));
                }
            }
        });
        return status;
    }

    /**
     * Passes string resources into VSDK on the calling thread during doInit, before the posted
     * init steps run. The two abroad settings are true only when the resource text is exactly
     * "true".
     */
    private void initVSDK() {
        // 初始化百度 ak
        VSDK.initBaiduAK(getString(R.string.vyou_baidu_map_key),
                getString(R.string.vyou_baidu_trans_app_id),
                getString(R.string.vyou_baidu_trans_secret));
        // 初始化S3
        VSDK.initS3(getString(R.string.vyou_amazon_s3_cognito_pool_id),
                getString(R.string.vyou_amazon_s3_upload_pre_path),
                getString(R.string.vyou_amazon_s3_bucket_names),
                getString(R.string.vyou_amazon_s3_region));
        // 初始化QQ
        VSDK.initQQ(getString(R.string.vyou_qq_cloud_app_id));
        // 初始化七牛
        VSDK.initQiniu(getString(R.string.vyou_qiniu_cloud_down_pre_video),
                getString(R.string.vyou_qiniu_cloud_down_pre_other));
        // 初始化服务端 动态更新服务器地址
        VSDK.initServerUpdate(
                getString(R.string.vyou_server_update_pre_release),
                getString(R.string.vyou_server_update_pre_beta));
        // 初始化服务器api配置
        VSDK.initServerApi(
                getString(R.string.vyou_server_api_pre_release_http),
                getString(R.string.vyou_server_api_pre_release_https),
                getString(R.string.vyou_server_api_share_release_https),
                getString(R.string.vyou_server_api_shopping_release_http),
                "true".equals(getString(R.string.vyou_server_api_pre_release_abroad)),
                getString(R.string.vyou_server_api_pre_beta_http),
                getString(R.string.vyou_server_api_pre_beta_https),
                "true".equals(getString(R.string.vyou_server_api_pre_beta_abroad)));
    }

    /**
     * Starts the database service and toast support on the global handler, plus the UI ability
     * test in debug builds.
     */
    private InitStatus initBase() {
        final long start = System.currentTimeMillis();
        VLog.v(TAG, "initBase start : " + start);
        final InitStatus status = new InitStatus();

        //Post到主线程执行
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // 启动数据库等后台服务
                DatabaseService.startDatabaseService(SplashActivity.this);
                VToast.init();

                if (GlobalConfig.IS_DEBUG_MODE) {
                    VApplication.getApplication().startUIAbilityTest();
                }
                // 用来测试GlobalMsgId是否有重复的,重复要找开发修改
                if (GlobalConfig.IS_DEV_MODE && !checkMsgId()) {
                    // In dev mode a duplicate message id returns before status.isOk is set.
                    // waitInitOk then keeps polling, and stepSplashActivty is never reached.
                    return;
                }
                status.isOk = true;
                VLog.v(TAG, "initBase cost : " + (System.currentTimeMillis() - start));
            }
        });
        return status;
    }

    private InitStatus initThirdSDK() {
        final long start = System.currentTimeMillis();
        VLog.v(TAG, "initThirdSDK start = " + start);
        final InitStatus status = new InitStatus();
        //Post到主线程执行
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // When third-party SDKs are not supported the step still completes, because the
                // flag is set outside this check.
                if (VerConstant.isSupportThirdSdk()) {
                    long startBaidu = System.currentTimeMillis();
                    initBaiduSDK();
                    VLog.v(TAG, "initBaiduSDK cost = " + (System.currentTimeMillis() - startBaidu));
                    long startShare = System.currentTimeMillis();
                    initShareSDK();
                    VLog.v(TAG, "initShareSDK cost = " + (System.currentTimeMillis() - startShare));
                }
                status.isOk = true;
                VLog.v(TAG, "initThirdSDK cost = " + (System.currentTimeMillis() - start));
            }
        });
        return status;
    }

    private void initShareSDK() {
        long init = System.currentTimeMillis();
        // The Mob SDK's crash handler and logging are switched off before MobSDK.init runs.
        MobUncaughtExceptionHandler.disable();
        MobUncaughtExceptionHandler.closeLog();
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The app key and secret come from the manifest's application meta-data under "KEY"
            // and "SKEY". Only a missing package is caught here.
            String dataKey = appInfo.metaData.getString("KEY");
            String dataSkey = appInfo.metaData.getString("SKEY");
            MobSDK.init(AppLib.getInstance().appContext, dataKey, dataSkey);
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "init sms sdk failed.", e);
        }
        VLog.v(TAG, "MobSDK.init cost = " + (System.currentTimeMillis() - init));
        long share = System.currentTimeMillis();
        // 初始化第三方分享
        ShareUtils.getInstance().init(AppLib.getInstance().appContext);
        VLog.v(TAG, "ShareUtils.init cost = " + (System.currentTimeMillis() - share));
    }

    // 用来测试GlobalMsgId是否有重复的
    private boolean checkMsgId() {
        boolean ok = true;
        try {
            Field[] fields = GlobalMsgID.class.getFields();
            HashSet<Object> tmpHashs = new HashSet<Object>();
            for (Field f : fields) {
                if (!tmpHashs.add(f.getInt(null))) {
                    ok = false;
                    String msgStr = "GlobalMsgID." + f.getName() + " = "
                            + Integer.toHexString(f.getInt(null)) + " 重复定义，请修改";
                    VToast.makeLong(msgStr);
                    VLog.e(TAG, msgStr);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return ok;
    }

    // 初始化线程池
    private void initThreadPool() {
        // Core size is three threads per CPU, clamped to 12..20, and the queue size is CPUs/3
        // rounded, clamped to 1..4. For 4 CPUs that gives core 12 and queue 1. For 8 CPUs it gives
        // 24→20 and round(2.67)=3. For 16 CPUs it gives 48→20 and round(5.33)=5→4.
        int cpuNumber = PhoneMgr.getCpuNum();
        int corPoolSize = 3 * cpuNumber;
        int maximumPoolSize = 45;
        int waitQueueSize = Math.round((float) cpuNumber / 3);
        if (corPoolSize < 12) {
            corPoolSize = 12;
        } else if (corPoolSize > 20) {
            corPoolSize = 20;
        }
        if (waitQueueSize < 1) {
            waitQueueSize = 1;
        } else if (waitQueueSize > 4) {
            waitQueueSize = 4;
        }
        VThreadPool.init(corPoolSize, maximumPoolSize, waitQueueSize);
        // VLog is handed the new pool, so logging uses it from here on.
        VLog.setExecutor(VThreadPool.getInstance().getThreadPool());
        if (GlobalConfig.IS_DEV_MODE) {
            VLog.e(TAG, "cpuNum:" + cpuNumber + " corePoolSize:" + corPoolSize + " maximumPoolSize:"
                    + maximumPoolSize + " waitQueueSize:" + waitQueueSize);
            // Dev builds read the sizes back from the pool and show a toast if they differ from
            // the requested ones.
            if (VThreadPool.getInstance().getThreadPool().getCorePoolSize() != corPoolSize
                    || VThreadPool.getInstance().getThreadPool()
                            .getMaximumPoolSize() != maximumPoolSize) {
                VToast.makeLong("VThreadPool init failed.");
            }
        }

    }

    /**
     * Filled on the global handler by doOnMainThread and read by the waiting thread in waitInitOk.
     * It stays null until the posted doOnMainThread has run.
     */
    private List<InitStatus>             statusList;
    private void doInit() {
        // The handler must be assigned first, because the posted init steps and onInitOk all post
        // through it.
        AppLib.getInstance().globalHandler = VApplication.getApplication().globalUiHanlder;
        initThreadPool();
        initVSDK();
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnMainThread();
            }
        });
        // vrun blocks in waitInitOk until all three init flags are true. onEnd then posts onInitOk
        // back to the global handler, so navigation does not run on the waiting thread.
        new VRunnable("splash_initInner") {
            @Override
            public void vrun() {
                VLog.v(TAG, "APP 启动耗时---waitInitOk start："+(System.currentTimeMillis() - startTime));
                waitInitOk();
                VLog.v(TAG, "APP 启动耗时---waitInitOk end："+(System.currentTimeMillis() - startTime));
            }


            @Override
            protected void onEnd() {
                super.onEnd();
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onInitOk();
                    }
                });
            }

            private void waitInitOk() {
                while (true) {
                    boolean findFail = false;
                    // doOnMainThread is still queued on the handler, so the loop sleeps and looks
                    // again.
                    if (statusList == null) {
                        TimeUtils.sleep(MAIN_LOOPER_TIME);
                        continue;
                    }
                    for (int i = 0; i < statusList.size(); i++) {
                        if (!statusList.get(i).isOk) {
                            findFail = true;
                            break;
                        }
                    }
                    if (findFail) {
                        TimeUtils.sleep(MAIN_LOOPER_TIME);
                    } else {
                        break;
                    }
                }
            }


            protected void onInitOk() {
                // Skips navigation only when the activity is finishing, initialisation has been
                // cleared and finish was already called, in other words after onDestroy. Otherwise
                // it proceeds.
                if (isFinishing() && (!isIniting && isCallFinish)) {
                    return;
                }
                stepSplashActivty();
            }
        }.start();
    }

    /**
     * Picks one target from the start state. A push-flag or URI launch just finishes. A
     * push-message launch with a pending alarm opens the alarm detail screen. Any other launch
     * goes to the main screen.
     */
    private void stepSplashActivty() {
        VLog.v(TAG, "splash onresume init done...isCallFinish:"+isCallFinish);
        String oldVer = (String) VParams.getParam("app_last_version_tagstring", "v1.0.0.1");
        // Guards against a second call once one path has already finished the activity.
        if (isCallFinish){
            return;
        }
        // Marks the splash as done for the application before leaving.
        VApplication.getApplication().isNeedInitSplash = false;
        // 收到推送消息启动时 直接finish
        if (isStartFromPushMsg) {
            finish();
            isCallFinish = true;
        // 从推送消息中启动详情
        } else if (fromPushMsg && SdkUitls.pushJacAlarm!=null){
            Intent detailIntent=new Intent(this,
                    JACAlarmDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("jac_alarm_detail", SdkUitls.pushJacAlarm);
            startActivity(detailIntent);
            finish();
            isCallFinish = true;
        } else {
            jumpIntoMainHome();
        }

        // The background download task and service are started whichever branch ran above, even
        // after finish.
        if (ProcessConstant.IS_ENABLE_BG_DOWN) {
            // 启动后台下载线程
            AlarmBroadcastMgr.startTask();
            startService(new Intent(this, BgProcessService.class));
        }

        if (waitDlg!=null) {
            waitDlg.dismiss();
        }

    }

    @SuppressWarnings("unused")
    private boolean isVIVO5System() {
        VLog.v(TAG,
                "isVIVO5System android.os.Build.BRAND = " + android.os.Build.BRAND
                        + ", android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
        if ("vivo".equalsIgnoreCase(android.os.Build.BRAND)
                && android.os.Build.VERSION.SDK_INT >= 21
                && android.os.Build.VERSION.SDK_INT <= 22) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing beyond the superclass. Startup is driven by the permission flow instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Passes only when the running package equals GlobalConfig.thirdPackageName or the demo
     * package name. Otherwise it shows a toast and returns false.
     */
    private boolean authentication() {
        String packageName = AppLib.getInstance().appContext.getPackageName();
        VLog.v(TAG, "packageName:" + packageName);
        // 鉴定APP使用SDK是否合法
        if (!GlobalConfig.thirdPackageName.equals(packageName)
                && !"com.example.uisdkdemo".equals(packageName)) {
            VToast.makeLong("APP不能使用SDK");
            return false;
        }
        return true;
    }

    private void jumpIntoMainHome() {
        // If the package check fails the splash neither navigates nor finishes, and the user stays
        // on this screen.
        if (!authentication()) {
            return;
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task instead of stacking another. The
        // extra sets the main screen's ad query flag to true.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("is_need_query_ad", true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        startActivity(mainIntent);
        finish();
        isCallFinish = true;
        VLog.v(TAG, "APP 启动耗时---jumpIntoMainHome ："+(System.currentTimeMillis() - startTime));
    }

    /**
     * Runs on the thread from initInnerAndDelay, after doInit. It is synchronized on the activity,
     * so overlapping calls do not run at the same time.
     */
    private synchronized void initInner() {
        String appVer = getResources().getString(R.string.app_ver);
        try { // 解析app版本
            // The installed versionName replaces the app_ver resource default. If the package
            // lookup fails, the resource value is kept.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVer = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        AppLib.getInstance().appVer = appVer;
        AppLib.getInstance().firstInit();
        AppLib.getInstance().configMgr.setCurLocal(AppLib.getInstance().configMgr.getCurLocale());

        VideoOperateMgr.init();
        VCacheUtil.init();

        accountService = AppLib.getInstance().userMgr;
        if (accountService != null) {
            // The forced-binding listener is registered only in non-abroad builds. onDestroy
            // unregisters it through the same accountService.
            if (!GlobalConfig.IS_ABROAD_PHONE) {
                VLog.v(TAG, "Register SVR_USER_FORCE_BIND_PHONE");
                accountService.register(GlobalMsgID.SVR_USER_FORCE_BIND_PHONE, phoneBindListener);
            }
        }
    }

    // 初始化推送SDK
    private void initPushSDK() {
    }

    /**
     * Runs on the same background thread right after initInner, so the message handler, error
     * strings and delayed AppLib init all come after firstInit.
     */
    private void initDelay() {
        VApplication.getApplication().initMsgHandler();
        ErrCodeStr.loadErrorInfo(this);
        AppLib.getInstance().initDelay();

        if (VerConstant.isSupportThirdSdk()) {
            initPushSDK();
        }
    }

    // 初始化百度SDk
    private void initBaiduSDK() {
    }

    /**
     * Unregisters the account listener and then clears the static isIniting flag, so a later
     * launch can initialise again.
     */
    @Override
    protected void onDestroy() {
        VLog.v(TAG, "onDestroy");
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (accountService != null) {
            accountService.unRegister(phoneBindListener);
        }
        super.onDestroy();
        isIniting = false;
    }

    /**
     * Left empty, so the back key cannot dismiss the splash during init.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getOpenEnter() {
        return R.anim.window_fade_open_enter;
    }

    @Override
    public int getOpenExit() {
        return R.anim.window_fade_open_exit;
    }

    @Override
    public int getCloseEnter() {
        // Returns 0 rather than an animation resource id, unlike the other three transition
        // getters.
        return 0;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_donot_move;
    }

    // 验证手机号
    private void verifyPhone() {

    }

    // 显示广告页面
    private void initAdShow() {

    }

    // 如果屏高宽比大于等于约 1.889 则认为手机为刘海全面屏
    private void initScreen() {
        // Width and height are swapped if needed so the ratio is always long side over short side.
        // A 1080×2160 screen in either orientation gives 2.0 and sets IS_FULL_SCREEN. A 1080×1920
        // screen gives about 1.78 and leaves the flag unchanged.
        DisplayMetrics dm = DisplayUtils.getDisplaySize(AppLib.getInstance().appContext);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        if (width > height) {
            height = dm.widthPixels;
            width = dm.heightPixels;
        }
        if (height / width >= 1.8888888f) {
            PhoneMgr.IS_FULL_SCREEN = true;
        }
    }

    /**
     * Below Android 6.0 permissions are granted at install, so init proceeds at once. On newer
     * systems only the missing permissions from requestPermissions are requested, with request
     * code 1, and init waits for onRequestPermissionsResult.
     */
    public void onCallPermission() {
        // 当前系统大于等于 Android 6.0 时
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList();
            for (String per : requestPermissions) {

                // 进入到这里代表没有权限.
                if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(per);
                }
            }
            if (mPermissionList.isEmpty()) {
                dohasPermissionThing();
            } else {
                String[] permissions = mPermissionList
                        .toArray(new String[mPermissionList.size()]);//将需要的权限全部请求
                requestPermissions(permissions, 1);
            }
        } else {
            dohasPermissionThing();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // An empty result (an interrupted request) or a different request code goes straight to
        // the retry/exit dialog.
        if (requestCode == 1 && permissions.length > 0) {
            // 检查必须权限是否都被允许
            for (int i = 0; i < permissions.length; i++) {
                // Permissions and results are paired by index. Only the two entries in
                // needPermissions can block, so denying a location permission still lets init
                // continue.
                isNeedPermissionOK(permissions[i], grantResults[i]);
            }

            if (!isneedPermissionOk) {
                showFirmDlg(getString(R.string.request_permissions_result_tip));
            } else {
                // 具体业务逻辑
                dohasPermissionThing();
            }
        } else {
            showFirmDlg(getString(R.string.request_permissions_result_tip));
        }
    }


    /**
     * Once a required permission has been denied the flag stays false, so later results in the
     * same callback are skipped.
     */
    private void isNeedPermissionOK(String per, int res) {
        if (!isneedPermissionOk) {
            return;
        }
        for (String needper : needPermissions) {
            if (needper.equals(per) && res != PackageManager.PERMISSION_GRANTED) {
                isneedPermissionOk = false;
                return;
            }
        }

    }

    /**
     * Reached after permissions are settled. It always starts the waiting init thread, but runs
     * doInit only the first time, while isFirstResume is still true, and then clears the flag to
     * release that thread.
     */
    private void dohasPermissionThing() {
        SDKConstant.initEvents();
        initAdShow();
        initInnerAndDelay();
        if (!isFirstResume) {
            return;
        }
        VLog.v(TAG,"APP 启动耗时---onResume ："+(System.currentTimeMillis() - startTime));
        doInit();
        isFirstResume = false;
    }

    /**
     * The dialog cannot be dismissed with back. Confirm resets the required-permission flag and
     * asks again through onCallPermission, while cancel closes the splash.
     */
    private void showFirmDlg(final String info) {
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(this, info);
        dlg.isBackCancel=false;
        dlg.setConfirmBtnText(getString(R.string.request_permissions_result_too));
        dlg.setCancelBtnText(getString(R.string.out_app_pemissions));
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                isneedPermissionOk = true;
                onCallPermission();
            }
        });
        dlg.setCancleCallBack(new VCallBack() {
            @Override
            public Object callBack(Object param) {
                dlg.dismiss();
                finish();
                return null;
            }
        });
        dlg.show();
    }
}
