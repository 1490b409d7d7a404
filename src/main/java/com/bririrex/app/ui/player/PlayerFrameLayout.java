/*
 * Hosts the player's child views (video surface, map, horizontal and vertical info views, status
 * and control layers) and arranges them by GPS state and screen orientation. The children are
 * looked up by id once, on the first layout pass. setFrameMode and updateFrameView may be called
 * before that, since they store their input and init replays it. updateFrameView chooses a split
 * or full-screen layout, chooses which child fits system windows, and forwards the GPS state to
 * the info views and the media controller. frameSwap reorders children and tells registered
 * listeners before and after.
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

import java.util.HashSet;

import org.videolan.libvlc.Util;

public class PlayerFrameLayout extends FrameLayout {

    private static final String TAG = "PlayerFrameLayout";

    /**
     * Only FRAME_MODE_GPS lets GPS info reach the layout and the dial views; the other two modes
     * behave the same here.
     */
    public static final int FRAME_MODE_LOCAL = 0;
    public static final int FRAME_MODE_BASE = 1;
    public static final int FRAME_MODE_GPS = 2;

    public FrameSurfaceView frameSurface;
    private FrameMapView frameMap;
    private FrameHorizontalShowView frameHorShow;
    public FrameVerticalShowView frameVerShow;
    private PlayerStatusRelativeLayout frameMediaStats;
    private MediaCtrlLineLayouter frameMediaCtrl;

    private Device mdev;
    private GpsStateInfo gpsStateInfo;
    private VMediaController mediaCtrl;
    /**
     * Kept even before init, so init can apply it.
     */
    private int frameMode = FRAME_MODE_LOCAL;
    /**
     * A set, so registering a listener twice has no effect; notification order is not defined.
     */
    private HashSet<OnFrameSwapListener> listeners = new HashSet<OnFrameSwapListener>();
    /**
     * Read from the configuration at init and changed afterwards only by
     * updateByFigurationChanged.
     */
    private boolean isLandscape = true;
    private boolean isFrameOsdShow = false;

    /**
     * False until the children are found; methods that touch child fields check this flag or null
     * first.
     */
    private boolean isInited = false;

    public WeakHandler<PlayerFrameLayout> uiHandler = new WeakHandler<PlayerFrameLayout>(
            this) {
    };

    public PlayerFrameLayout(Context context) {
        super(context);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Children are looked up here rather than in the constructors because they are only
        // inflated after construction; init itself runs once.
        super.onLayout(changed, left, top, right, bottom);
        init(getContext());
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        if (isInited) {
            return;
        }

        isLandscape = context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        frameSurface = (FrameSurfaceView) findViewById(R.id.surface_view_lay);
        frameMap = (FrameMapView) findViewById(R.id.map_view_lay);
        frameHorShow = (FrameHorizontalShowView) findViewById(R.id.horizontal_show_view);
        frameVerShow = (FrameVerticalShowView) findViewById(R.id.vertical_show_view);
        frameMediaStats = (PlayerStatusRelativeLayout) findViewById(R.id.status_view);
        frameMediaCtrl = (MediaCtrlLineLayouter) findViewById(R.id.control_surface_view);
        // Surface and map follow frame swaps; other listeners come through addOnFrameSwapListener.
        listeners.add(frameSurface);
        listeners.add(frameMap);

        isInited = true;
        // Applies the mode and GPS state stored before init.
        setFrameMode(frameMode);
        updateFrameView(gpsStateInfo);
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
        mediaCtrl.setPlayerFrameLayout(this);
    }

    public void setFrameMode(int mode) {
        this.frameMode = mode;
        if (!isInited) {
            return;
        }
        if (this.frameMode == FRAME_MODE_LOCAL) {
            frameHorShow.setGpsInfoVisibility(false);
            frameSurface.setGpsInfoVisibility(false);
        } else if (this.frameMode == FRAME_MODE_BASE) {
            frameHorShow.setGpsInfoVisibility(false);
            frameSurface.setGpsInfoVisibility(false);
        } else if (this.frameMode == FRAME_MODE_GPS) {
            // In GPS mode the dial is hidden for devices whose model supportSportType maps to 1,
            // and is otherwise shown per isShwoPlayerDial. This reads mdev.model, while
            // updateFrameOsdShow reads the current operated device's model.
            if (null != mdev && VerConstant.supportSportType(mdev.model) == 1) {
                frameHorShow.setGpsInfoVisibility(false);
                frameSurface.setGpsInfoVisibility(false);
            } else {
                frameHorShow.setGpsInfoVisibility(AppLib.getInstance()
                        .configMgr.config.isShwoPlayerDial);
                frameSurface.setGpsInfoVisibility(AppLib.getInstance()
                        .configMgr.config.isShwoPlayerDial);
            }
        }
    }

    /**
     * 联动播放设备的OSD显示
     */
    public void updateFrameOsdShow(boolean isFrameOsdShow) {
        this.isFrameOsdShow = isFrameOsdShow;
        VLog.v(TAG, "updateFrameOsdShow:" + isFrameOsdShow + " " + mdev);
        // Devices of that kind never show the OSD, whatever the flag; the null checks let this run
        // before init.
        if (null != mdev && VerConstant.supportSportType(mdev.getCurOprDev().model) == 1) {
            if (null != frameHorShow)
                frameHorShow.updateOsdShow(false);
            if (null != frameSurface)
                frameSurface.updateOsdShow(false);
        } else {
            if (null != frameHorShow)
                frameHorShow.updateOsdShow(isFrameOsdShow);
            if (null != frameSurface)
                frameSurface.updateOsdShow(isFrameOsdShow);
        }

    }

    /**
     * GPS信息改变刷新布局
     */
    public void updateFrameView(GpsStateInfo gpsInfo) {
        if (null != gpsInfo) {
            VLog.v(TAG, "updateFrameView " + frameMode + " " + isInited + " " + gpsInfo.state);
        }
        this.gpsStateInfo = gpsInfo;
        // Outside GPS mode the state is dropped, so the layout below always takes the no-GPS
        // branch and every view receives null.
        if (frameMode != FRAME_MODE_GPS) {
            this.gpsStateInfo = null;
        }
        // Runs before the init check, but that method returns by itself until init is done.
        updateFitsSystemWindows();
        if (!isInited) {
            return;
        }
        // Only states 1 and 2 get a GPS layout: for example, state 2 in portrait puts the map
        // under the video (half_top/half_bottom), while in landscape the map is hidden and the
        // video fills. States above 3 leave the layout unchanged but are still forwarded below.
        if (gpsStateInfo != null && gpsStateInfo.state != 0 && gpsStateInfo.state != 3) {
            if (gpsStateInfo.state == 1 || gpsStateInfo.state == 2) {
                if (isLandscape) {
                    frameMap.setVisibility(View.GONE);
                    frameSurface.setContentMode(AbsFrameView.MODE.full);
                } else {
                    frameMap.setVisibility(View.VISIBLE);
                    frameSurface.setContentMode(AbsFrameView.MODE.half_top);
                    frameMap.setContentMode(AbsFrameView.MODE.half_bottom);
                }
            }
        } else {

            // Without GPS, portrait keeps the map INVISIBLE rather than GONE, so it still takes
            // its space and the video stays in the top half.
            frameMap.setVisibility(isLandscape ? View.GONE : View.INVISIBLE);
            frameSurface.setContentMode(isLandscape ? AbsFrameView.MODE.full
                    : AbsFrameView.MODE.half_top);
        }
        frameMap.updateGpsInfo(gpsStateInfo);
        frameHorShow.updateGpsInfo(gpsStateInfo);
        if (mediaCtrl != null) {
            mediaCtrl.onGpsStatusChange(gpsStateInfo, isLandscape);
        }
        frameVerShow.onGpsStatusChange(gpsStateInfo, isLandscape);
        frameHorShow.onGpsStatusChange(gpsStateInfo, isLandscape);
        frameSurface.onGpsStatusChange(gpsStateInfo, isLandscape);
    }

    public void updateFrameView(final GpsStateInfo gpsInfo, boolean isUIThread) {
        // True posts the update through uiHandler to run later; false runs it at once on the
        // calling thread.
        if (isUIThread) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateFrameView(gpsInfo);
                }
            });
        } else {
            updateFrameView(gpsInfo);
        }
    }

    /**
     * 更新Frame模式；
     */
    private void updateFitsSystemWindows() {
        if (!Util.isICSOrLater() || !isInited) {
            return;
        }
        // The vertical info view fits system windows only for GPS states 1 or 2 in portrait; every
        // other case, states above 3 included, uses the control layer.
        ViewGroup celector = frameMediaCtrl;
        if (gpsStateInfo != null && gpsStateInfo.state != 0 && gpsStateInfo.state != 3) {
            if (gpsStateInfo.state == 1 || gpsStateInfo.state == 2) {
                celector = isLandscape ? frameMediaCtrl : frameVerShow;
            }
        } else {
            celector = frameMediaCtrl;
        }

        ViewGroup parent = this;
        // Only the chosen child keeps system-window insets; the others lose the flag and have
        // their padding reset to zero, which clears insets applied earlier.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.equals(celector)) {
                child.setFitsSystemWindows(true);
            } else {
                child.setFitsSystemWindows(false);
                child.setPadding(0, 0, 0, 0);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mediaCtrl) {
            mediaCtrl.onConfigurationChanged(newConfig);
        }
        // A live controller also gets its popup message, after the configuration has been
        // forwarded.
        if (mediaCtrl instanceof VyLiveMediaCtrller) {
            ((VyLiveMediaCtrller) mediaCtrl).sendMsgToShowPop();
        }
    }

    public void onPause() {
        if (frameMap != null) {
            // The map is hidden as well as paused; onResume restores its visibility through
            // updateFrameView.
            frameMap.setVisibility(View.GONE);
            frameMap.pause();
        }
    }

    public void onResume() {
        updateFrameView(gpsStateInfo);
        if (frameMap != null) {
            frameMap.resume();
        }
    }

    public void destroy() {
        // Child fields are null before init, so nothing is destroyed then; the status and control
        // layers are not destroyed here.
        if (!isInited) {
            return;
        }
        uiHandler.destroy();
        frameSurface.destroy();
        frameMap.destroy();
        frameHorShow.destroy();
        frameVerShow.destroy();
    }

    /**
     * 切换Frame视图；
     */
    public boolean frameSwap(int index, int targetIndex) {
        ViewGroup parent = this;
        int childCount = parent.getChildCount();
        // Out-of-range, negative or equal indexes are rejected before any listener is told.
        if (index >= childCount || targetIndex >= childCount || index == targetIndex) {
            return false;
        }
        if (index < 0 || targetIndex < 0) {
            return false;
        }

        // Listeners hear status_pre before and status_done after the move, with the same indexes.
        for (OnFrameSwapListener listener : listeners) {
            listener.onFrameSwap(index, targetIndex, OnFrameSwapListener.status_pre);
        }

        // For neighbours, moving the higher child to the lower index swaps them; e.g. index 3 and
        // target 2 remove the child at 3 and reinsert it at 2.
        if (Math.abs(index - targetIndex) == 1) {
            View biggerChild = parent.getChildAt(Math.max(index, targetIndex));
            parent.removeView(biggerChild);
            parent.addView(biggerChild, Math.min(index, targetIndex));
        } else {
            View child1 = parent.getChildAt(index);
            View child2 = parent.getChildAt(targetIndex);
            parent.removeView(child1);
            parent.removeView(child2);
            // Removing both first shifts later children, and filling the lower slot first makes
            // the second insert land right: [A,B,C,D,E] with 1 and 4 becomes [A,C,D], then
            // [A,E,C,D], then [A,E,C,D,B].
            if (index < targetIndex) {
                parent.addView(child2, index);
                parent.addView(child1, targetIndex);
            } else {
                parent.addView(child1, targetIndex);
                parent.addView(child2, index);
            }
        }

        for (OnFrameSwapListener listener : listeners) {
            listener.onFrameSwap(index, targetIndex, OnFrameSwapListener.status_done);
        }
        return true;
    }

    public void onDoubleClick(View v) {
    }

    public void addOnFrameSwapListener(OnFrameSwapListener listener) {
        listeners.add(listener);
    }

    public static interface OnFrameSwapListener {
        public final static int status_pre = 0;
        public final static int status_done = 1;

        public void onFrameSwap(int index, int targetIndex, int status);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (frameMap != null) {
            frameMap.onSaveInstanceState(outState);
        }
    }

    public void onLowMemory() {
        if (frameMap != null) {
            frameMap.onLowMemory();
        }
    }

    public void updateByFigurationChanged(Configuration newConfig) {
        boolean curLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The layout is redone only when the orientation actually changed.
        if (isLandscape != curLandscape) {
            isLandscape = curLandscape;
            updateFrameView(gpsStateInfo);
        }
    }

    /**
     * 设备切换
     */
    public void setCurOprDevice(Device device) {
        // Takes effect on the next setFrameMode or updateFrameOsdShow call; nothing is refreshed
        // here.
        this.mdev = device;
    }

}
