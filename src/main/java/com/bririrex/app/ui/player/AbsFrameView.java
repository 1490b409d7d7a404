/*
 * Base for the player screen's regions (video, map) that sit in a FrameLayout parent and size
 * themselves to the whole parent or to its top or bottom half. The mode is reapplied after each
 * finished frame swap. A tap can be passed to whichever clickable child lies under it. Subclasses
 * also get helpers that fill text views with track figures and the camera's share time.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;

/**
 * 播放页面中的一帧区域（视频区、地图区）基类：按内容模式占满、占上半或下半屏。
 */
public abstract class AbsFrameView extends RelativeLayout implements PlayerFrameLayout.OnFrameSwapListener {

    public enum MODE {
        full, half_top, half_bottom
    }

    protected MODE contentMode = MODE.full;
    protected VMediaController mediaCtrl;

    public AbsFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    /**
     * The mode is stored before the checks, so a view not yet attached keeps it, and onFrameSwap
     * can apply it later.
     */
    public void setContentMode(MODE mode) {
        this.contentMode = mode;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams) || getParent() == null) {
            return;
        }
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
        View parent = (View) getParent();
        if (mode == MODE.full) {
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.gravity = Gravity.TOP;
        } else {
            // Half modes use the parent's current height: a 1200 px parent gives 600 px, pinned to
            // the top or bottom. A parent not yet laid out gives 0.
            flp.height = parent.getHeight() / 2;
            flp.gravity = mode == MODE.half_top ? Gravity.TOP : Gravity.BOTTOM;
        }
        setLayoutParams(flp);
    }

    @Override
    public void onFrameSwap(int index, int targetIndex, int status) {
        // Only the done status reapplies the mode, so the size is fixed after the swap has moved
        // this view, not while it moves.
        if (status == PlayerFrameLayout.OnFrameSwapListener.status_done) {
            setContentMode(contentMode);
        }
    }

    /**
     * 控制器隐藏时的点击：点在本视图某个可点击的子控件上时，执行该控件的点击。
     */
    public void clickedMediaSwitch(MotionEvent e) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Raw screen coordinates are used because findClickableAt compares them with
        // getGlobalVisibleRect, which is also in screen coordinates.
        View target = findClickableAt(this, (int) e.getRawX(), (int) e.getRawY());
        if (target != null) {
            target.performClick();
        }
    }

    private View findClickableAt(ViewGroup group, int x, int y) {
        Rect rect = new Rect();
        // Children are walked from last to first, so where children overlap, the one drawn on top
        // wins.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !child.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
                continue;
            }
            // A clickable child is taken as it is. Only a non-clickable group is searched further,
            // and the first match found is returned.
            if (child.isClickable()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findClickableAt((ViewGroup) child, x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The track's mileage and speeds in text, or no text without a track. */
    protected void showTrack(TextView text, GpsTrack track) {
        text.setText(track == null ? "" : getResources().getString(R.string.frame_map_track,
                track.totalMileage, track.avgSpeed, track.peakSpeed));
    }

    /** How long the connected camera has been shared; hidden while it is not shared. */
    protected void showVodTime(TextView text) {
        Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
        // With no connected camera, or one without vodRelativeDev, the text is hidden rather than
        // emptied.
        if (dev == null || dev.vodRelativeDev == null) {
            text.setVisibility(View.GONE);
            return;
        }
        text.setVisibility(View.VISIBLE);
        text.setText(dev.vodRelativeDev.shareInfo.getLocalScanTimeDura());
    }

    public void destroy() {
        mediaCtrl = null;
    }
}
