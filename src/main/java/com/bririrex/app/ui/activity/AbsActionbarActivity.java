/*
 * Provides a common base for the app's screens: it sets open and close transition animations,
 * wires the activity to shared managers from AppLib at creation, and updates them through the
 * lifecycle. When the activity wants sensor rotation but the user's auto-rotate setting was off,
 * onResume and onPause switch that system setting on and off. On newer systems they first ask for
 * write-settings permission through a confirm dialog, and onActivityResult completes the switch.
 * onPause reports foreground seconds to statistics, and onStop adds start-to-stop time to a
 * persisted total. dispatchTouchEvent feeds an optional gesture detector whose fling callbacks can
 * finish the activity or be overridden by subclasses.
 */
package com.bririrex.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.IAnimAdapter;
import com.bririrex.app.ui.UiMsgId;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.util.widget.IWeakMgr;
import com.bririrex.app.ui.util.widget.IWeakTool;
import com.bririrex.app.ui.util.widget.VWeakMgr;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;

/**
 * Activity基类
 */
public abstract class AbsActionbarActivity extends AppCompatActivity implements UiMsgId, IMsgObserver, IAnimAdapter, IWeakMgr {
    /**
     * Replaced in onCreate with the concrete subclass's simple name, so log lines name the actual
     * screen rather than this base class.
     */
    private String TAG = AbsActionbarActivity.class.getSimpleName();
    private String TAGTIME = "RunningTime";
    private Context mContext;
    protected PhoneMgr phoneMgr;
    protected NetworkMgr netMgr;
    protected AccountService accountService;
    // 是否是旧的自动旋转开关
    private boolean oldGrivateSwitch = true;
    // 是否是自动跟随系统横竖屏
    protected boolean isAutoGrivate = false;
    protected boolean isNeedCreate = true;

    /**
     * True from the start of onResume until onStop, so callers can tell whether the screen is
     * currently visible.
     */
    private boolean isActivityShow = false;

    /**
     * Cleared at the start of onCreate and set at the start of onDestroy, before any teardown or
     * super.onDestroy runs.
     */
    private boolean isDestroy = false;
    /**
     * Whole seconds between the latest onResume and onPause, truncated by integer division.
     */
    private int onLineTime;
    private VWeakMgr weakMgr;
    private long onResumeTime;
    private long onPauseTime;
    private mOnGestureListener onGestureListener;
    private GestureDetector mGestureDetector;
    /**
     * Holds a color resource id, not a color value; it is resolved through getResources().getColor
     * when the status view is created or recolored.
     */
    private int statusBarColorResource = R.color.comm_theme_color;
    /**
     * Created once in onCreate and reused; showSystemWriteSettingDialog replaces its confirm
     * listener each time it is shown.
     */
    private InfoSimpleDlg confirmDlg;
    /**
     * Set when the permission dialog is shown and cleared only in onActivityResult. While the
     * settings page is open, onPause still sees canWrite false, and this flag stops the dialog
     * from being raised again.
     */
    private boolean isInOpenWriteSettingPermission = false;
    /**
     * Stamped in onStart; updateAppRunningTime measures from it in onStop.
     */
    private long lastActivityRunningTime;
    private long activityRunningTime;
    /**
     * Gates only the horizontal fling path in the gesture listener; vertical flings are handled
     * whether or not this is set.
     */
    private boolean isSupportGestureDetectorFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        checkInitStatus();
        isDestroy = false;
        TAG = getClass().getSimpleName();
        mContext = AbsActionbarActivity.this;
        VLog.v(TAG, "onCreate");
        // The transition comes from the overridable getters, so a subclass changes its enter
        // animation by overriding getOpenEnter and getOpenExit.
        this.overridePendingTransition(getOpenEnter(), getOpenExit());
        super.onCreate(savedInstanceState);

        phoneMgr = AppLib.getInstance().phoneMgr;
        // phoneMgr is dereferenced here without a check, so AppLib's phone manager must already
        // exist before any subclass is created.
        netMgr = phoneMgr.netMgr;
        accountService = AppLib.getInstance().userMgr;
        // The listener is registered only outside abroad builds, while onDestroy unregisters it in
        // every case.
        if (accountService != null && !GlobalConfig.IS_ABROAD_PHONE) {
            accountService.register(GlobalMsgID.SVR_USER_FORCE_BIND_PHONE, phoneBindListener);
        }

        // Snapshot of the user's auto-rotate setting at creation, read as 0 when the setting is
        // absent. Rotation toggling in onResume and onPause happens only when this was off.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            oldGrivateSwitch = false;
        } else {
            oldGrivateSwitch = true;
        }
        VideoOperateMgr.getInstance().onActivityCreate(this);

        // Car builds force landscape through enableAutoGrivate, which also marks the activity as
        // auto-rotating, and make the window fullscreen.
        if (GlobalConfig.isCarVersion()) {
            enableAutoGrivate(true, false);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        confirmDlg = DialogUitls.createConfirmDlg(getContext(), getString(R.string.open_write_setting_permission_hint));
        // Hiding cancel leaves confirm as the only button, so the user can only go to the settings
        // page or dismiss the dialog.
        confirmDlg.setCancelVisible(false);
        // The default action-bar color is applied first; checkUpdateActionBarBg may then replace
        // it with a resource-pack color.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_bg));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            checkUpdateActionBarBg();
        }

        Configuration newConfig = getContext().getResources().getConfiguration();
        // If the resource configuration's locale differs from the app's chosen locale, the app
        // locale is written back into the configuration so strings resolve in the app language.
        if (newConfig != null && !newConfig.locale.equals(GlobalConfig.curLocale)) {
            VLog.v(TAG, "onConfigurationChanged newConfig.locale = " + newConfig.locale + ", GlobalConfig.curLocale = " + GlobalConfig.curLocale);
            newConfig.locale = GlobalConfig.curLocale;

            getContext().getResources().updateConfiguration(newConfig, null);
        }
    }

    /**
     * Applies the downloaded action-bar drawable only when the resource directory exists, the
     * drawable is loaded and the app runs in the BelteTix mode. The status bar then takes the
     * resource-pack color string when it is non-empty, or else the theme color. The caller has
     * already checked that the action bar is non-null.
     */
    private void checkUpdateActionBarBg() {
        ResourceService service = AppLib.getInstance().resMgr;
        if (!service.isResDirExist()) {
            return;
        }
        if (service.mActionBarDrawable != null && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            getSupportActionBar().setBackgroundDrawable(service.mActionBarDrawable);
            String color = service.mResColor;
            if (color != null && !TextUtils.isEmpty(color)) {
                StatusBarCompat.setStatusBarColor(this, service.getColor(color));
            } else {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_theme_color));
            }
        }
    }

    /**
     * Adds the colored status view only for windows that are neither fullscreen nor untitled.
     */
    private void checkStatusBarColorIfNeedOpenMdStyle() {
        int flag = getWindow().getAttributes().flags;
        boolean fullscreen = (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        boolean noTitle = getWindow().hasFeature(Window.FEATURE_NO_TITLE);
        if (!fullscreen && !noTitle) {
            openStatusBarMdStyle();
        }
    }

    /**
     * 打开状态栏的md风格
     */
    public void openStatusBarMdStyle() {
        // Runs only on API 19 and above, and only once, because statusView stays set afterwards.
        // It makes the status bar translucent, overlays a colored view of status-bar height on the
        // decor view, and lets the first content child fit system windows so its content is padded
        // below that view. It needs setContentView to have been called, because it reads child 0
        // of the content frame.
        if (Build.VERSION.SDK_INT >= 19 && statusView == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusView = createStatusView(getResources().getColor(statusBarColorResource));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 状态栏透明
     */
    public void setStatusBarTransnalucent() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 更改状态栏颜色
     */
    public void changeStatusBarColor(int color) {
        // Expects a color resource id. The id is kept even when no status view exists yet, so a
        // later openStatusBarMdStyle uses it.
        statusBarColorResource = color;
        if (statusView != null) {
            statusView.setBackgroundColor(getResources().getColor(statusBarColorResource));
        }
    }

    private View statusView;

    private View createStatusView(int color) {
        // The height is read from the platform's own status_bar_height dimension, looked up by
        // name.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourceId);
        View statusView = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(color);
        // The view is also stored in the field, so changeStatusBarColor can recolor it later.
        this.statusView = statusView;
        return statusView;
    }

    @Override
    protected void onStart() {
        VLog.v(TAG, "onStart");
        super.onStart();

        lastActivityRunningTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        VLog.v(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        VLog.v(TAG, "onResume");
        // The visible flag is raised before super.onResume.
        isActivityShow = true;
        super.onResume();
        onResumeTime = System.currentTimeMillis();
        checkInitStatus();
        // Registers this instance as the application's current activity on every resume.
        VApplication.getApplication().curActivity = AbsActionbarActivity.this;
        if (GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_roadeyes) {
            GlobalConfig.isSupportUMeng();
        }
        // When the screen is off, the method returns here and skips the network reconnect, the
        // scene-status update and the rotation toggling.
        if (SystemUtils.isScreenOff(this)) {
            return;
        }
        if (this.isAutoRestoreAPDeviceWifi()) {
            if (netMgr != null) {
                netMgr.reconnectApCameraNetwork();
            }
        }
        if (phoneMgr != null) {
            phoneMgr.statusMgr.updateRunSceneStatus();
        }
        // The user had auto-rotate off at creation, but this activity wants sensor rotation, so
        // the system setting is turned on while the activity is visible. On Android M and above,
        // writing it needs the write-settings grant; without it, the dialog is shown with request
        // code 27, which onActivityResult maps to turning the setting on.
        if (!oldGrivateSwitch && isAutoGrivate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    if(!confirmDlg.isShowing() && !isInOpenWriteSettingPermission) {
                        showSystemWriteSettingDialog(27);
                    }
                } else {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                }
            } else {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }
        }
    }

    /**
     * A subclass returns true to have the camera access-point network reconnected on every resume
     * while the screen is on.
     */
    protected abstract boolean isAutoRestoreAPDeviceWifi();

    @Override
    protected void onPause() {
        VLog.v(TAG, "onPause");
        super.onPause();
        onPauseTime = System.currentTimeMillis();
        if (AppLib.getInstance().statisticMgr != null) {
            // For example, a resume at 10,000 ms and a pause at 12,500 ms give 2 seconds. Anything
            // under one second gives 0 and is not reported.
            onLineTime = (int) ((onPauseTime - onResumeTime) / 1000);
            if (onLineTime > 0) {
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.OTHER_ONLINE_TIME, onLineTime));
            }
        }
        if (GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_roadeyes) {
            GlobalConfig.isSupportUMeng();
        }
        // Mirrors onResume and restores the user's setting to off when leaving. Request code 28
        // makes onActivityResult write 0 instead of 1.
        if (!oldGrivateSwitch && isAutoGrivate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    if(!confirmDlg.isShowing() && !isInOpenWriteSettingPermission) {
                        showSystemWriteSettingDialog(28);
                    }
                } else {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                }
            } else {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }
    }

    /**
     * The flag is set before the dialog appears and stays set until onActivityResult. Confirm
     * opens the system write-settings page for this package, and the request code comes back to
     * onActivityResult.
     */
    private void showSystemWriteSettingDialog(final int requestCode) {
        isInOpenWriteSettingPermission = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        VLog.e(TAG, e.toString());
                    }
                }
            }
        });
        confirmDlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared for every result, including results of subclass requests that pass
        // through super.
        isInOpenWriteSettingPermission = false;
        // canWrite is checked again because the user may return without granting. Code 27 turns
        // auto-rotate on and code 28 turns it off.
        switch (requestCode) {
            case 27:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    }
                }
                break;

            case 28:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    }
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        VLog.v(TAG, "onStop");
        // Visibility is cleared before super.onStop.
        isActivityShow = false;
        super.onStop();
        checkInitStatus();
        // The original network is restored only when global config supports automatic network
        // reset.
        if (netMgr != null && GlobalConfig.isSuportAutoResetNetwork()) {
            netMgr.restoreOriginalNetwork();
        }
        if (phoneMgr != null) {
            phoneMgr.statusMgr.updateRunSceneStatus();
        }
        // Adds this start-to-stop span to the persisted total on every stop.
        updateAppRunningTime();
    }

    @Override
    protected void onDestroy() {
        VLog.v(TAG, "onDestroy");
        // Marked destroyed before dialogs, listeners and weak tools are torn down.
        isDestroy = true;
        // Dismisses the dialogs tied to this activity before it goes away.
        VDialog.dismissAll(this);
        checkInitStatus();
        VideoOperateMgr.getInstance().onActivityDestroy(this);
        ServerUiUtils.removeOnLogonCallback(this);
        if (accountService != null) {
            // Unregistered unconditionally, paired with the registration in onCreate.
            accountService.unRegister(phoneBindListener);
        }
        if (weakMgr != null) {
            // Destroys the weak tools collected through addWeakTool.
            weakMgr.destroy(true);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        VLog.v(TAG, "finish");
        super.finish();
        // The close animation is set right after super.finish, using the overridable close
        // getters.
        this.overridePendingTransition(getCloseEnter(), getCloseExit());
    }

    @Override
    public void onBackPressed() {
        VLog.v(TAG, "onBackPressed");
        try {
            // Any exception from the default back handling is logged and swallowed instead of
            // crashing.
            super.onBackPressed();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 更新app运行时间
     */
    private void updateAppRunningTime() {
        // For example, a start at 1,000 ms and a stop at 61,000 ms add 60,000. A stored total of
        // 120,000 becomes 180,000. Every visible span of every subclass adds to the same key, and
        // the cast requires the stored value to be a Long.
        activityRunningTime = System.currentTimeMillis() - lastActivityRunningTime;
        long lastMainRunningTime = (Long) VParams.getParam("app_last_running_time_taglong", 0L);
        long nowTotalRunningTime = activityRunningTime + lastMainRunningTime;
        VParams.putParam("app_last_running_time_taglong", nowTotalRunningTime);
        VLog.v(TAGTIME, TAG + " running time: " + activityRunningTime);
        VLog.v(TAGTIME, "app total running time: " + nowTotalRunningTime);
    }

    public boolean isActivityShow() {
        return isActivityShow;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public boolean msgArrival(int tag, Object obj) {
        return false;
    }

    @Override
    public void onMsg(int msgID, Object data) {

    }

    private void verfiyPhone() {
    }

    /**
     * 手机注册回调
     */
    private IMsgObserver phoneBindListener = new IMsgObserver() {
        @Override
        public boolean msgArrival(int tag, Object obj) {
            switch (tag) {
                case GlobalMsgID.SVR_USER_FORCE_BIND_PHONE:
                    if (accountService != null && !GlobalConfig.IS_ABROAD_PHONE) {
                        User user = accountService.getUser();
                        if (user != null && StringUtils.isEmpty(user.getTemporaryContact())) {
                            verfiyPhone();
                        }
                    }
                    break;
            }
            return false;
        }
    };

    public final Context getContext() {
        // mContext is set in onCreate, so calls made before then fall back to the application
        // context.
        if (mContext != null) {
            return mContext;
        }
        VApplication.getApplication();
        return VApplication.getContext();
    }

    public void backAction() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed, so no options menu opens; only action items are shown.
            case KeyEvent.KEYCODE_MENU:
                // 没有menu弹出， 只有Action Item显示
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自动跟随系统横竖屏
     */
    public void enableAutoGrivate(boolean auto, boolean landscape) {
        // Car builds always lock to landscape and ignore both arguments, yet mark auto-rotate as
        // on, so onResume and onPause still toggle the system setting. Otherwise auto selects
        // sensor orientation, and the landscape flag picks a fixed orientation.
        if (GlobalConfig.isCarVersion()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isAutoGrivate = true;
            return;
        }
        if (auto) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            isAutoGrivate = true;
        } else {
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            isAutoGrivate = false;
        }
    }

    public void runOnUi(Runnable runnable) {
        if (null != runnable) {
            // Posts to the application's global UI handler, so the runnable is not tied to this
            // activity. A null runnable is ignored.
            VApplication.getApplication().globalUiHanlder.post(runnable);
        }
    }

    public void runOnUiDelayed(Runnable runnable, long delayMillis) {
        if (null != runnable) {
            VApplication.getApplication().globalUiHanlder.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector exists only after setGestureEnable(true). When the listener has marked the
        // current gesture as consumed, the event, such as the up event that finished a fling,
        // stops here. isConsume is reset in onDown at the next press.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
            if (onGestureListener != null && onGestureListener.isConsume) {
                return true;// 如果是手势事件，就直接消化掉本次事件
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            VLog.v(TAG, e.toString());
            return true;
        }
    }

    /**
     * 使能横竖屏的滑动手势
     */
    public void setGestureEnable(boolean isEnable) {
        // Disabling drops only the detector; re-enabling builds a new detector around the same
        // listener.
        if (isEnable) {
            if (onGestureListener == null) {
                onGestureListener = new mOnGestureListener();
            }
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(AbsActionbarActivity.this, onGestureListener);
            }
        } else {
            mGestureDetector = null;
        }
    }

    /**
     * 横屏滑动返回操作
     */
    public boolean onHorizentalSlide(boolean isLeftToRight, int distance) {
        // By default a left-to-right swipe finishes the activity and reports it consumed, while a
        // right-to-left swipe is left unhandled.
        if (isLeftToRight) {
            // 由左向右滑动
            finish();
            return true;
        }
        return false;
    }

    /**
     * 监听竖屏的滑动操作
     *
     * @param isTop    true,手指由上向下滑动；false,手指由下向上滑动
     * @param distance 移动距离
     */
    public boolean onVerticalSlide(boolean isTop, int distance) {
        // 如果有需要竖屏操作，就重写这个函数，并在setGestureEnable() 函数中开启手势
        return false;
    }

    /**
     * 手势监听器
     */
    private class mOnGestureListener implements GestureDetector.OnGestureListener {
        /**
         * A fling must travel at least 80 px along its axis. With a velocity minimum of 0, any
         * nonzero horizontal velocity passes.
         */
        private static final int FLING_MIN_DISTANCE = 80;// 动作识别距离的最小值
        private static final int FLING_MIN_VELOCITY = 0;// 动作识别速度的最小值
        private boolean isConsume = false;// 本次手势事件是否消化

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new press clears the consumed flag left by the previous gesture.
            isConsume = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isSupportGestureDetectorFinish && TouchUtils.isHorizental(e1, e2, 30)) {
                // Distance is start x minus end x, so a negative value means the finger moved
                // right. For example, from x=100 to x=300 the distance is -200 and 200 ≥ 80, so
                // onHorizentalSlide(true, 200) runs and the activity finishes.
                int distance = (int) (e1.getX() - e2.getX());
                // x方向滑动识别距离大于最小值，滑动速率大于最小值
                if (Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(distance) >= FLING_MIN_DISTANCE) {
                    isConsume = onHorizentalSlide(distance < 0, Math.abs(distance));
                    return isConsume;
                }
            }
            if (TouchUtils.isVertical(e1, e2, 30)) {
                // Start y minus end y is negative when the finger moved down, which maps to isTop
                // true for onVerticalSlide.
                int distance = (int) (e1.getY() - e2.getY());
                // y方向滑动识别距离大于最小值，x方向速率大于最小值
                if (Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(distance) >= FLING_MIN_DISTANCE) {
                    isConsume = onVerticalSlide(distance < 0, Math.abs(distance));
                    return isConsume;
                }
            }
            return false;
        }

    }

    @Override
    public void addWeakTool(IWeakTool weakTool) {
        // The manager is created lazily on the first add and destroyed in onDestroy.
        if (weakMgr == null) {
            weakMgr = new VWeakMgr();
        }
        weakMgr.addWeakTool(weakTool);
    }

    @Override
    public void removeWeakTool(IWeakTool weakTool) {
        if (weakMgr != null) {
            weakMgr.removeWeakTool(weakTool);
        }
    }

    @Override
    public int getOpenEnter() {
        // Default horizontal slide animations; overriding these getters changes both the onCreate
        // and finish transitions.
        return R.anim.window_horizontal_open_enter;
    }

    @Override
    public int getOpenExit() {
        return R.anim.window_horizontal_open_exit;
    }

    @Override
    public int getCloseEnter() {
        return R.anim.window_horizontal_close_enter;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_horizontal_close_exit;
    }

    public void setSupportGestureDetectorFinish(boolean isSupportGestureDetectorFinish) {
        this.isSupportGestureDetectorFinish = isSupportGestureDetectorFinish;
    }


    public void setTitleCenter(ActionBar actionBar, String title) {
        // The default title is replaced by a centered custom TextView, and the built-in title is
        // disabled so the text does not show twice. The text size is applied in raw pixels from
        // the dimension resource.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.actionbar_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_size_20));
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setGravity(Gravity.CENTER);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(titleView, layoutParams);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The app's chosen locale is forced back before super runs, so a system language change
        // does not switch the app's language.
        if (newConfig != null && !newConfig.locale.equals(GlobalConfig.curLocale)) {
            VLog.v(TAG, "onConfigurationChanged newConfig.locale = " + newConfig.locale + ", GlobalConfig.curLocale = " + GlobalConfig.curLocale);
            newConfig.locale = GlobalConfig.curLocale;
        }

        super.onConfigurationChanged(newConfig);
    }

    private void checkInitStatus() {

    }

    public void updateActionBarMenu() {

    }
}
