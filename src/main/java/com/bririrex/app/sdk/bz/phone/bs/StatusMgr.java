/*
 * Tracks battery and screen/lock state through two broadcast receivers, and answers
 * foreground/background questions from the running-process list and the keyguard. init must run
 * before the other methods, because it fetches the system services, creates the cached info
 * objects and registers both receivers; destroy unregisters them. Battery changes go to phoneMgr
 * as soon as they differ from the cache. Lock and run-scene changes go through a toggle-and-delay
 * scheme on a worker thread, so a quick second change suppresses the report of the one before it.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.model.VPatteryInfo;
import com.bririrex.app.sdk.bz.phone.model.VScreenLockInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.lang.reflect.Method;
import java.util.List;

public class StatusMgr extends AbsMgr {
    private static final String TAG = "StatusMgr";
    private PhoneMgr phoneMgr;
    private Context context;
    private KeyguardManager keyguardMgr;
    private ActivityManager activityMgr;
    private VPatteryInfo patteryInfo;
    private VScreenLockInfo screenLockInfo;
    private boolean isLastBgRun = true;
    
    
    public StatusMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }
    
    @Override
    public void init() {
        keyguardMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        patteryInfo = new VPatteryInfo();
        screenLockInfo = new VScreenLockInfo();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        IntentFilter screenfilter = new IntentFilter();
        screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenfilter.addAction(Intent.ACTION_SCREEN_ON);
        screenfilter.addAction(Intent.ACTION_USER_PRESENT);
        screenfilter.setPriority(800);
        
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is normally handed the
        // current battery state right after registration instead of waiting for the next change.
        context.registerReceiver(patteryRec, filter);
        context.registerReceiver(lockStateRecv, screenfilter);
        
        //更新屏幕锁屏状态
        initLockScreenStatus();
    }
    
    private void initLockScreenStatus() {
        try {
            PowerManager powerMgr = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // isScreenOn is looked up by reflection, and any failure in this block is swallowed,
            // which leaves screenLockInfo at its defaults and skips the initial notification.
            Method method = PowerManager.class.getMethod("isScreenOn");
            screenLockInfo.isScrrenOn = (Boolean) method.invoke(powerMgr);
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            updateLockScreenStatus();
        } catch (Exception e) {
        }
    }
    
    public VPatteryInfo getPatteryInfo() {
        //防止外部修改
        return new VPatteryInfo(patteryInfo.level, patteryInfo.scale, patteryInfo.status);
    }
    
    public VScreenLockInfo getScreenLockInfo() {
        // The screen flag comes from the cache kept by lockStateRecv, but the lock flag is read
        // live from the keyguard rather than from screenLockInfo.isScreenLocking.
        return new VScreenLockInfo(screenLockInfo.isScrrenOn, keyguardMgr.inKeyguardRestrictedInputMode());
    }
    
    @Override
    public void destroy() {
        // Valid only after init: unregistering a receiver that is not registered, as before init
        // or on a second destroy, makes Android throw IllegalArgumentException.
        context.unregisterReceiver(patteryRec);
        context.unregisterReceiver(lockStateRecv);
    }
    
    /**
     * 判断应用是否在后台运行
     */
    public boolean isBgRunning() {
        // Uses the package name and the app rule, under which VISIBLE importance still counts as
        // foreground.
        return isBgRun(false, null);
    }
    
    /**
     * 判断一个进程是否在后台运行
     */
    public boolean isProcessBgRunning(String processName) {
        if (StringUtils.isEmpty(processName)) {
            return false;
        }
        return isBgRun(true, processName);
    }
    
    public boolean isProcessLive(String processName) {
        if (StringUtils.isEmpty(processName)) {
            return false;
        }
        List<RunningAppProcessInfo> pids = activityMgr.getRunningAppProcesses();
        if (null == pids || pids.isEmpty()) return false;
        
        for (RunningAppProcessInfo process : pids) {
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isProcessBgRunning() {
        // Checks the package-name process under the process rule, where only FOREGROUND importance
        // counts as foreground.
        return isBgRun(true, null);
    }
    
    /**
     * Finds the first running process whose name matches (the package name when none is given) and
     * judges it by importance; a restricted keyguard makes any match count as background. A
     * process missing from the list gives false. Example: with importance VISIBLE and the keyguard
     * unrestricted, isProcess false gives false and isProcess true gives true; while the keyguard
     * is restricted both give true.
     */
    private boolean isBgRun(boolean isProcess, String processName) {
        if (StringUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        //无论当前是什么进程，获取到的都是主进程的包名
        List<RunningAppProcessInfo> pids = activityMgr.getRunningAppProcesses();
        if (null == pids || pids.isEmpty()) return false;
        
        for (RunningAppProcessInfo process : pids) {
            if (process.processName.equals(processName)) {
                int importance = process.importance;
                boolean bgRun = false;
                // 判断应用/进程是否在后台
                if (isProcess) {
                    bgRun = importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                } else {
                    bgRun = importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
                //判断是否锁屏
                boolean isKeyguardRestricted = keyguardMgr.inKeyguardRestrictedInputMode();
                VLog.i(TAG,"process.importance: " + process.importance + "  RestrictedInputMode: " + isKeyguardRestricted);
                if(bgRun || isKeyguardRestricted) return true;
                return false;
            }
        }
        return false;
    }
    
    private BroadcastReceiver patteryRec = new BroadcastReceiver() {
        // A scratch object reused for each broadcast; patteryInfo is only overwritten, and a
        // message only sent, when realInfo.equals reports a difference.
        VPatteryInfo realInfo = new VPatteryInfo();
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // When an extra is absent, the defaults are level 0, scale 100 and unknown status.
                realInfo.level = intent.getIntExtra("level", 0);
                realInfo.scale = intent.getIntExtra("scale", 100);
                realInfo.status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                // 判断是否等信息发生变化
                if (!realInfo.equals(patteryInfo)) {
                    //更新信息
                    patteryInfo.level = realInfo.level;
                    patteryInfo.scale = realInfo.scale;
                    patteryInfo.status = realInfo.status;
                    phoneMgr.notifyMessage(GlobalMsgID.PHONE_PATTERY_CHANGE, getPatteryInfo());
                }
            }
        }
    };
    
    /**
     * Static, so every StatusMgr instance shares this toggle; it flips once per scheduled lock
     * update.
     */
    private static boolean tagLockScene = true;
    private BroadcastReceiver lockStateRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // USER_PRESENT matches neither branch, so for that action only the lock flag is
            // refreshed.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // 开屏/锁屏
                screenLockInfo.isScrrenOn = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenLockInfo.isScrrenOn = true;
            }
            // 判断是否锁屏
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            //用户解锁
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            }
            updateLockScreenStatus();
        }
    };
    
    /**
     * Debounces lock notifications: each call flips tagLockScene, and its task remembers the value
     * it set; after sleeping 2000 the task notifies only if the flag still holds that value.
     * Example: two quick calls flip true to false (the first task needs false) and then false to
     * true (the second needs true); the first task wakes, sees true and stays silent, and the
     * second sends getScreenLockInfo.
     */
    private void updateLockScreenStatus() {
        tagLockScene = !tagLockScene;
        
        VThreadPool.start(new VRunnable("update_lock_scene_status") {
            boolean need = tagLockScene;
            @Override
            public void vrun() {
                TimeUtils.sleep(2000);
                // 只处理最后一次状态变化
                if(tagLockScene == need) {
                    phoneMgr.notifyMessage(GlobalMsgID.PHONE_SCRREN_LOCK_CHANGE, getScreenLockInfo());
                }
            }
        });
    }
    
    private static boolean tagRunScene = true;
    /**
     * Uses the same debounce as the lock update, with tagRunScene, but the surviving task
     * recomputes isBgRunning after the wait and stores the result in isLastBgRun.
     */
    public void updateRunSceneStatus() {
        tagRunScene = !tagRunScene;
        
        try {
            VThreadPool.start(new VRunnable("update_run_scene_status") {
                boolean need = tagRunScene;
                @Override
                public void vrun() {
                    TimeUtils.sleep(2000);
                    if(tagRunScene == need) {
                        boolean bgRun = isBgRunning();
                        //进入app
                        if (isLastBgRun && !bgRun) {
                            phoneMgr.netMgr.updateOriginalNetwork();
                        }
                        isLastBgRun = bgRun;

                        // The payload is true when the app is in the foreground; every surviving
                        // check sends it, whether or not the state changed.
                        phoneMgr.notifyMessage(GlobalMsgID.PHONE_APP_RUN_SCENE_CHANGE, Boolean.valueOf(!isLastBgRun), false);
                    }
                }
            });
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
    }

    /**
     * Returns the value stored by the last completed run-scene check, not a live query.
     */
    public boolean isLastBgRun() {
        return isLastBgRun;
    }
}
