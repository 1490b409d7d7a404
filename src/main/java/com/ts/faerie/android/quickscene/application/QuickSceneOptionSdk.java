package com.ts.faerie.android.quickscene.application;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ts.faerie.android.quickscene.model.bean.QuickSceneLoginInfo;

/**
 * The host object of the quick-scene library: the embedding app fills it with its context, the
 * vehicle, the account and login, the WeChat app id, its main-thread handler and its signer before
 * it starts QuickSceneMainActivity.
 */
public class QuickSceneOptionSdk {

    /**
     * One instance per process, made on first use under the class lock; every screen and request
     * reads the host's settings from it.
     */
    private static QuickSceneOptionSdk sInstance;

    private Context mContext;
    private String mVin;
    /**
     * Stays "1" until the host calls setAccountId.
     */
    private String mAccountId = "1";
    private String mAppId;
    private QuickSceneLoginInfo mQuickSceneLoginInfo;
    private Handler mMainThreadHandler;
    private int mMainThreadId;
    private SignSdkImpl mSignSdk;
    private boolean mBackgroundState;

    /**
     * The host's signer: signs the request text the interceptor builds and names the vehicle sent
     * in the request head.
     */
    public interface SignSdkImpl {
        String getVin();

        String sign(String preSignData);
    }

    public static synchronized QuickSceneOptionSdk getInstance() {
        if (sInstance == null) {
            sInstance = new QuickSceneOptionSdk();
        }
        return sInstance;
    }

    /**
     * Call on the main thread: its thread id is kept as the main-thread id.
     */
    public QuickSceneOptionSdk init(Context context, Handler mainThreadHandler) {
        // Only the application context is kept, so this process-wide object never holds an
        // activity alive.
        mContext = context.getApplicationContext();
        mMainThreadHandler = mainThreadHandler;
        // myTid is the id of the calling thread, so calling init from another thread records that
        // thread as the main one.
        mMainThreadId = android.os.Process.myTid();
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public int getMainThreadId() {
        return mMainThreadId;
    }

    public String getVin() {
        return mVin;
    }

    public QuickSceneOptionSdk setVin(String vin) {
        mVin = vin;
        return this;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public QuickSceneOptionSdk setAccountId(String accountId) {
        mAccountId = accountId;
        return this;
    }

    public String getAppId() {
        return mAppId;
    }

    public QuickSceneOptionSdk setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public QuickSceneLoginInfo getQuickSceneLoginInfo() {
        return mQuickSceneLoginInfo;
    }

    public QuickSceneOptionSdk setQuickSceneLoginInfo(QuickSceneLoginInfo loginInfo) {
        mQuickSceneLoginInfo = loginInfo;
        return this;
    }

    public boolean isLogin() {
        // Login info with an empty or null token counts as logged out.
        return mQuickSceneLoginInfo != null && !TextUtils.isEmpty(mQuickSceneLoginInfo.getToken());
    }

    public String getUserName() {
        // Empty string only when no login info is set.
        return mQuickSceneLoginInfo == null ? "" : mQuickSceneLoginInfo.getUserName();
    }

    public SignSdkImpl getSignSdk() {
        return mSignSdk;
    }

    public QuickSceneOptionSdk setSignSdk(SignSdkImpl signSdk) {
        mSignSdk = signSdk;
        return this;
    }

    /**
     * True while the host app is in the background: toasts are not shown then.
     */
    public boolean getBackgroundState() {
        return mBackgroundState;
    }

    public void setBackgroundState(boolean backgroundState) {
        mBackgroundState = backgroundState;
    }
}
