/*
 * Detects gestures on the player area and sends them to whichever controller was attached through
 * the setters. onTouchEvent checks the controllers in a fixed order: the VMediaController, then
 * the remote controller, then the OsdController, but the OsdController only while its OSD is
 * visible. Each path zeroes that controller's mRefreshCount and feeds the event to one shared
 * GestureDetector. The detector calls back into this class: a single tap toggles the controller's
 * panel, a vertical scroll changes brightness or volume, and a horizontal fling opens thumbnail
 * playback on a live controller. If no setter has been called, onTouchEvent returns false and no
 * gesture is ever recognised.
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TouchUtils;

/**
 * activity中嵌入的控制器添加外部手势识别。
 */
public class MediaCtrlLineLayouter extends LinearLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
    @SuppressWarnings("unused")
    private static final String TAG = "MediaCtrlLineLayouter";

    private GestureDetector     mGestureDetector;
    private VMediaController    mediaCtrl;
    private FrameSurfaceView    mFrameSurfaceView;
    private VyRemoteMediaCtrller remoteMediaCtr;
    private OsdController     simpleMediaCtrl;
    //上下滑动框
    private FrameVerticalShowView frameVerShow;
    //左右滑动框
    private FrameHorizontalShowView frameHorShow;


    @SuppressLint("NewApi")
    public MediaCtrlLineLayouter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaCtrlLineLayouter(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // Every constructor calls init, and the null check keeps a single detector if init is
        // called again.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(context, this);
        }
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public void setmFrameSurfaceView(FrameSurfaceView mFrameSurfaceView, FrameVerticalShowView frameVerticalShowView, FrameHorizontalShowView frameHorizontalShowView) {
        this.mFrameSurfaceView = mFrameSurfaceView;
        this.frameVerShow = frameVerticalShowView;
        this.frameHorShow = frameHorizontalShowView;
    }

    public void setRemtoteMediaCtr(VyRemoteMediaCtrller remoteMediaCtr) {
        this.remoteMediaCtr = remoteMediaCtr;
    }

    public void setSimpleMediaCtrl(OsdController simpleMediaCtrl) {
        this.simpleMediaCtrl = simpleMediaCtrl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaCtrl != null) {
            // Zeroing mRefreshCount restarts the count that OsdController uses to hide its panel
            // after REFRESH_COUNT refreshes, so any touch keeps the panel up.
            mediaCtrl.mRefreshCount = 0;
            // onDown returns false, so ACTION_DOWN is reported as consumed here. Without that this
            // view would not receive the MOVE and UP events the detector needs to recognise taps,
            // scrolls and flings.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
            return mGestureDetector.onTouchEvent(event);
        } else if (remoteMediaCtr != null) {
            VLog.v(TAG, "null != remoteMediaCtr:");
            remoteMediaCtr.mRefreshCount = 0;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
            return mGestureDetector.onTouchEvent(event);
        }else if (simpleMediaCtrl != null && simpleMediaCtrl.isOsdShowing()){
            // A touch inside the centre rectangle checked by TouchUtils with 150 and 100 is left
            // unconsumed, so that gesture is not handled by this layout.
            if (TouchUtils.isTouchOnViewCenterRect(this, event, 150, 100)) {
                return false;
            }
            simpleMediaCtrl.mRefreshCount = 0;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) { return false;}

    @Override
    public boolean onDoubleTap(MotionEvent e) { return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) { return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        VLog.v(TAG, "onSingleTapUp(MotionEvent e)");
        // Uses the same priority order as onTouchEvent, so only the first attached controller is
        // toggled.
        if (mediaCtrl != null) {
            if (mediaCtrl.isShowing()) {
                // The three frame views are told about the tap only when the controller was
                // already showing and DisplayUtils reports soft keys.
                if (mediaCtrl.isSupportHide())
                    mediaCtrl.hide(true);
                //设置按钮在屏幕底部的时候，主动屏蔽设置帧视图显示事件
                if(DisplayUtils.hasSoftKey()) {
                    if(null != mFrameSurfaceView)mFrameSurfaceView.clickedChildMedia(e);
                    if(null != frameVerShow)frameVerShow.clickedMediaSwitch(e);
                    if(null != frameHorShow)frameHorShow.clickedMediaSwitch(e);
                }
            } else {
                mediaCtrl.show();
            }
        } else if(remoteMediaCtr != null) {
            VLog.v(TAG, "remoteMediaCtr.isShowing():" + remoteMediaCtr.isShowing());
            if (remoteMediaCtr.isShowing()) {
                if (remoteMediaCtr.isSupportHide())
                    remoteMediaCtr.hide(true);
            } else {
                remoteMediaCtr.show();
            }
        } else if(simpleMediaCtrl != null) {
            if(simpleMediaCtrl.isOsdShowing()) {
                simpleMediaCtrl.hideOsd();
            } else {
                simpleMediaCtrl.showOsd();
            }
        }
        // Always reports the tap as handled, even when no controller is attached.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only scrolls that isVertical accepts with a threshold of 30 change anything; horizontal
        // drags are ignored here.
        if (VideoGestureDetector.isVertical(e1,e2,30)) {
            // Brightness is changed only when the gesture started on the left side and the API
            // level is below 23; every other vertical scroll goes to volume. GestureDetector
            // reports distanceY as previous Y minus current Y, so a 20 px upward move gives 20/4 =
            // 5, and moves under 4 px truncate to 0.
            if (TouchUtils.isTouchOnViewLeft(this, e1) && Build.VERSION.SDK_INT < 23) {
                if (mediaCtrl != null) {
                    mediaCtrl.setLightness((int)(distanceY/4));
                }
                if (simpleMediaCtrl != null) {
                    simpleMediaCtrl.setLightness((int)(distanceY/4));
                }
            } else {
                // When isVolvoVersion is true, vertical scrolls do not change the volume.
                if (!GlobalConfig.isVolvoVersion()) {
                    if (mediaCtrl != null) {
                        mediaCtrl.setVolume((int)(distanceY/4));
                    }
                    if (simpleMediaCtrl != null) {
                        simpleMediaCtrl.setVolume((int)(distanceY/4));
                    }
                }
            }
        }
        // Returning false leaves the scroll unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With isCustomJac set, every fling is consumed and nothing else happens.
        if (GlobalConfig.isCustomJac) {
            return true;
        }
        if(VideoGestureDetector.isHorizental(e1,e2,30)) {
            // Only a live controller reacts. Besides opening thumbnail playback, it hides the H265
            // warning icon and closes its popup.
            if (mediaCtrl instanceof VyLiveMediaCtrller) {
                ((VyLiveMediaCtrller)mediaCtrl).showThumbPlayback(true,true,true);
                // 显示标清回放时，隐藏h265 ui提示
                ((VyLiveMediaCtrller)mediaCtrl).mOsdRoot.findViewById(R.id.iv_h265_warn).setVisibility(GONE);
                ((VyLiveMediaCtrller)mediaCtrl).closeH265WarnPopup();
            }
            return true;
        } else {
            return false;
        }
    }
}
