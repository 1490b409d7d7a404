/*
 * Base of the OSD controllers: it keeps the activity, the player library and the OSD root view.
 * show and hide toggle that root, call subclass hooks and notify the registered listeners. init
 * must run after the subclass constructor, so that initControllerView sees fully built fields; it
 * then takes the root's current visibility as the starting showing state. show runs showPre, makes
 * the root visible, sets the flag, notifies and runs showPost, while hide runs hidePre, makes the
 * root invisible, clears the flag and notifies.
 */
package com.bririrex.app.ui.player;

import android.view.View;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

import java.util.HashSet;

/**
 * 播放器OSD控制基类：持有页面、播放器库与OSD根视图，负责OSD的显示与隐藏。
 * 子类在showPre/showPost/hidePre中加入各自的逻辑。
 */
public abstract class MediaController {

    public AbsActionbarActivity mActivity;
    public AbsMediaPlayerLib mpLib;
    public View mOsdRoot;

    private boolean mShowing = false;
    /**
     * A set, so a listener added twice is notified once; the notification order is not fixed.
     */
    private HashSet<OsdShowListener> osdListeners = new HashSet<OsdShowListener>();

    public MediaController(AbsActionbarActivity activity, AbsMediaPlayerLib mpLib, View osdRoot) {
        this.mActivity = activity;
        this.mpLib = mpLib;
        this.mOsdRoot = osdRoot;
    }

    /**
     * 在子类构造完成后调用，查找并绑定OSD上的控件。
     */
    public void init() {
        initControllerView(mOsdRoot);
        mShowing = mOsdRoot != null && mOsdRoot.getVisibility() == View.VISIBLE;
    }

    protected abstract void initControllerView(View rootView);

    public void updateMediaPlayerLib(AbsMediaPlayerLib mpLib) {
        this.mpLib = mpLib;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        showPre();
        if (mOsdRoot != null) {
            mOsdRoot.setVisibility(View.VISIBLE);
        }
        mShowing = true;
        notifyOsdShow(true);
        showPost();
    }

    public void hide(boolean animate) {
        hidePre(animate);
        if (mOsdRoot != null) {
            // INVISIBLE rather than GONE keeps the root's space in the layout.
            mOsdRoot.setVisibility(View.INVISIBLE);
        }
        mShowing = false;
        notifyOsdShow(false);
    }

    public void showPre() {
    }

    public void showPost() {
    }

    public void hidePre(boolean animate) {
    }

    public boolean isSupportHide() {
        return true;
    }

    /**
     * 退出OSD：返回true表示可以立即退出页面；返回false时由callBack带回结果。
     */
    public boolean exitOsd(boolean animation, VCallBack callBack) {
        if (isShowing() && isSupportHide()) {
            hide(animation);
        }
        // This base always returns true and never calls callBack.
        return true;
    }

    /**
     * OSD菜单区（控制条）的显示与隐藏，不改变OSD的显示状态。
     */
    public void setOsdMenuVisibile(boolean visible) {
        if (mOsdRoot != null) {
            // Changes only the root's visibility; mShowing and the listeners stay as they were, so
            // isShowing can differ from what is on screen.
            mOsdRoot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void addOsdListener(OsdShowListener listener) {
        osdListeners.add(listener);
    }

    private void notifyOsdShow(boolean isShow) {
        for (OsdShowListener listener : osdListeners) {
            listener.osdShowSwitch(isShow);
        }
    }

    public void destroy() {
        // Clearing the set means no listener is called if show or hide runs after destroy.
        osdListeners.clear();
    }

    public interface OsdShowListener {
        void osdShowSwitch(boolean isShow);
    }
}
