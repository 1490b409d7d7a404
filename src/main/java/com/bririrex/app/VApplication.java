/*
 * Holds app-wide state for one process and runs its start-up. initApplication stores the
 * Application, then sets up global config, a handler, a crash handler, the StrictMode VM policy
 * and a thumbnail callback, and does this once. The static Application field backs getContext and
 * getInstance, so both need initApplication to have run first. On exit, the crash handler clears
 * isInited and shuts down AppLib before ending the process. An optional checker, started by
 * startUIAbilityTest, bounces a task between a timer thread and the handler's thread to measure
 * how long queued main-thread work waits.
 */
package com.bririrex.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.thumb.ThumbCallBack;
import com.bririrex.app.ui.UiMsgHandler;
import com.bririrex.app.ui.common.CrashHandler;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;

import java.util.TimerTask;

public class VApplication {

    private static final String TAG = "VApplication";
    private static VApplication mApplication;
    private static Application application;
    public UiMsgHandler uiMsgHandler;
    public Handler globalUiHanlder = null;
    //程序是否初始化
    public boolean isInited = false;
    public Activity curActivity;
    private VTimer vTimer;
    public boolean isNeedInitSplash = true;

    public void initApplication(Application app) {
        // Repeat calls return at once; isInited is set only after initInner finishes, so a throw
        // there leaves it false and a later call retries the whole setup.
        if (this.isInited) {
            return;
        }
        // Must be stored before initInner, which reads it through GlobalConfig.init and
        // getContext.
        application = app;
        initInner();
        this.isInited = true;
    }

    private void initInner() {
        //初始化全局配置
        GlobalConfig.init(application);
        // The no-argument Handler binds to the calling thread's Looper, so initApplication must
        // run on a thread that has one; the thumbnail callback and the fluency checker both post
        // to this handler.
        globalUiHanlder = new Handler();
        //设置全局异常管理器
        initThreadUncaughtException();
        //其他需要初始化的工作
        if (Build.VERSION.SDK_INT >= 24) {
            // An empty builder yields a VM policy with no checks enabled, and it replaces whatever
            // VM policy was set before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        VLog.v(TAG, "init application.");
        VideoOperateService.getinstance(getContext()).setThumbCallBack(new ThumbCallBack() {
            @Override
            public int thumbCall(final VVideo vVideo, final String utl) {
                // thumbCall may arrive on any thread; the Glide load is moved to the handler's
                // thread and 0 is returned before that load runs.
                globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        DrawableUtils.getVideoThumbByGlide(getContext(), vVideo, utl);
                    }
                });
                return 0;
            }
        });
    }

    /**
     * 设置全局错误发生时的处理动作(保存错误记录)
     */
    public void initThreadUncaughtException() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(application, new CrashHandler.CrashHandleAble() {
            @Override
            public void sendErrorToServer(String info) {
                VLog.v(TAG, info);
                // Crash counting and logcat saving always happen; the network restore is skipped
                // when AppLib has not finished initialising.
                AppLib.getInstance().configMgr.recordCrashNum();
                LogcatUtils.saveLogcat2File(VLog.FolderPath);
                if (AppLib.getInstance().isInit()) {
                    AppLib.getInstance().phoneMgr.netMgr.restoreOriginalNetwork(true);
                }
            }

            @Override
            public void exit() {
                // Clears isInited and releases AppLib before System.exit ends the process with
                // status 0.
                VApplication.this.isInited = false;
                AppLib.getInstance().destroy();
                System.exit(0);
            }
        }));
    }

    public void initMsgHandler() {
        // Uses getContext, so call this only after initApplication.
        uiMsgHandler = new UiMsgHandler(getContext());
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * callers from each creating one.
     */
    public static VApplication getApplication() {
        if (mApplication == null) {
            synchronized (VApplication.class) {
                if (mApplication == null) {
                    mApplication = new VApplication();
                }
            }
        }
        return mApplication;
    }

    public static Application getInstance() {
        return application;
    }

    public static Context getContext() {
        // application is null until initApplication runs, so calling this earlier throws
        // NullPointerException.
        return application.getApplicationContext();
    }

    public String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) application
                .getSystemService(Application.ACTIVITY_SERVICE);
        // Matches this process's pid against the running list and returns null when no entry
        // matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public String getMainProcessName() {
        return application.getPackageName();
    }

    public boolean isMainProcess() {
        // The main process is named after the package; a null current name compares unequal, which
        // gives false.
        return getMainProcessName().equals(getCurrentProcessName());
    }

    // 主线程卡顿检测：定时线程把自身投递到主线程，主线程执行前持续统计等待耗时
    class mTimerTask extends TimerTask {

        String checkerName;
        /**
         * Captured in the constructor, so it is the thread that calls startUIAbilityTest; its
         * stack trace is what gets logged.
         */
        Thread main;
        /**
         * Time the task was last posted to the handler; checkMainBusy measures the wait from here.
         */
        long lastPostTime = System.currentTimeMillis();
        long mainWorkTime;
        long lastHintTime;
        /**
         * Cleared by the timer thread when it posts and set again when the handler's thread runs
         * the task; it starts true so the first tick posts at once.
         */
        boolean isPostRunFinish = true;

        /**
         * Thresholds are in milliseconds: waits under 200 are ignored, reports are throttled to
         * one per 500, and waits of 500 or more also raise a toast; checks repeat every 30.
         */
        int uiTimeNormal = 200;
        int uiTimeCheckPeriod = 30;
        int uiTimeLittle = 500;

        mTimerTask(String checkerName) {
            this.checkerName = checkerName;
            this.main = Thread.currentThread();
        }

        void checkMainBusy() {
            // Example: posted at t=0 and checked at 350 gives a log only; a check at 380 is held
            // back because the last report was 30 ms earlier; at 860 the wait is 860, so it logs
            // and toasts.
            mainWorkTime = (System.currentTimeMillis() - lastPostTime);
            if (mainWorkTime < uiTimeNormal) {
                return;
            }
            if (lastHintTime != 0 && (System.currentTimeMillis() - lastHintTime < uiTimeLittle)) {
                return;
            }

            lastHintTime = System.currentTimeMillis();
            if (mainWorkTime < uiTimeLittle)
                VLog.e(TAG, "Main_Thread too busy(ms): " + mainWorkTime + "\n"
                        + LogcatUtils.getThreadTrace(main));
            else {
                VLog.e(TAG, "Main_Thread too busy(ms): " + mainWorkTime + "\n"
                        + LogcatUtils.getThreadTrace(main));
                VToast.makeLong("Main_Thread too busy(ms): " + mainWorkTime);
            }
        }

        @Override
        public void run() {
            // The same task runs on two threads. On the timer's thread, assumed to carry
            // checkerName, it waits and then reposts; on any other thread, such as the handler's,
            // it only marks the post as done.
            if (Thread.currentThread().getName().equals(checkerName)) {
                while (!isPostRunFinish) {
                    // With a debugger attached, breakpoints stall the main thread, so checking
                    // stops; the next timer tick tries again because isPostRunFinish stays false.
                    if (Debug.isDebuggerConnected()) {
                        return;
                    }
                    checkMainBusy();
                    TimeUtils.sleep(uiTimeCheckPeriod);
                }

                if (Debug.isDebuggerConnected()) {
                    return;
                }

                isPostRunFinish = false;
                // Resetting lastHintTime lets the first wait over 200 ms for each new post report
                // without throttling.
                lastHintTime = 0;
                lastPostTime = System.currentTimeMillis();

                globalUiHanlder.post(this);
            } else {
                isPostRunFinish = true;
            }
        }
    }

    public void startUIAbilityTest() {

        // Only one timer is ever created; later calls do nothing.
        if (vTimer != null) {
            return;
        }
        vTimer = new VTimer("VApplication_Fluency_Checker");
        vTimer.schedule(new mTimerTask("VApplication_Fluency_Checker"), 30, 30);
    }
}
