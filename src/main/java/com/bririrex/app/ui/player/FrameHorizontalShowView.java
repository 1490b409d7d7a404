/*
 * Shows GPS status, speed, track summary, play time and shared duration over the video in
 * landscape. It starts visible only if the configuration is already landscape, and afterwards
 * onGpsStatusChange shows or hides it from the orientation flag alone. The GPS icon is either a
 * still image or a looping frame animation. That animation drawable is kept in a field so a later
 * state update or destroy can stop it.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.utils.TimeUtils;

/**
 * 横屏时视频上层的显示区：GPS状态、速度、轨迹概要、播放时间、分享时长与H.265标识。竖屏时隐藏。
 */
public class FrameHorizontalShowView extends AbsFrameView {

    private ImageView gpsStatusIv;
    private View gpsInfoLay;
    private TextView speedText;
    private TextView trackText;
    private TextView playTimeText;
    private TextView vodTimeText;
    /**
     * Holds the animation created by the last state-2 update; it stays set after other states, so
     * destroy can still stop it.
     */
    private AnimationDrawable gpsDrawable;

    public FrameHorizontalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.frame_horizontal_show_view, this);
        gpsStatusIv = (ImageView) findViewById(R.id.frame_hor_gps_status);
        gpsInfoLay = findViewById(R.id.frame_hor_gps_info);
        speedText = (TextView) findViewById(R.id.frame_hor_speed);
        trackText = (TextView) findViewById(R.id.frame_hor_track);
        playTimeText = (TextView) findViewById(R.id.frame_hor_play_time);
        vodTimeText = (TextView) findViewById(R.id.frame_hor_vod_time);
        // Initial visibility comes from the current configuration, since no orientation callback
        // has arrived at construction.
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setVisibility(isLandscape ? View.VISIBLE : View.GONE);
    }

    public void onGpsStatusChange(GpsStateInfo info, boolean isLandscape) {
        // Only the orientation flag decides visibility; the GPS state passed in is not read here.
        setVisibility(isLandscape ? View.VISIBLE : View.GONE);
    }

    public void setGpsInfoVisibility(boolean visible) {
        gpsInfoLay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateOsdShow(boolean show) {
        playTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * GPS状态 0、3 不显示，1 未定位（静态图），2 定位中（动画）
     */
    public void updateGpsInfo(GpsStateInfo info) {
        // A running animation is stopped first, so a switch to state 0, 1 or 3 does not leave it
        // cycling behind a hidden or static icon.
        if (gpsDrawable != null && gpsDrawable.isRunning()) {
            gpsDrawable.stop();
        }
        // A null info is handled like states 0 and 3; a state outside 0 to 3 matches no branch and
        // leaves the icon as it was, apart from the stopped animation.
        if (info == null || info.state == 0 || info.state == 3) {
            gpsStatusIv.setVisibility(View.GONE);
        } else if (info.state == 1) {
            gpsStatusIv.setVisibility(View.VISIBLE);
            gpsStatusIv.setImageResource(R.drawable.gps_status_unnor);
        } else if (info.state == 2) {
            gpsStatusIv.setVisibility(View.VISIBLE);
            // A fresh drawable is loaded on every state-2 update and replaces the field;
            // setOneShot(false) makes it loop until stop is called.
            gpsDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.gps_status_animation);
            gpsDrawable.setOneShot(false);
            gpsStatusIv.setImageDrawable(gpsDrawable);
            gpsDrawable.start();
        }
    }

    public void updateLocation(GpsRmcInfo info) {
        if (info == null) {
            return;
        }
        // Speed is floorSpeed times 1.852 (knots to km/h), truncated to int: 10 gives 18.52, shown
        // as 18.
        speedText.setText(getResources().getString(R.string.frame_gps_speed, (int) (info.floorSpeed * 1.852f)));
        // A time of 0 or less keeps the play time already on screen.
        if (info.time > 0) {
            setPlayTime(info.time);
        }
    }

    public void updateTrack(GpsTrack track) {
        showTrack(trackText, track);
    }

    public void setPlayTime(long time) {
        playTimeText.setText(TimeUtils.formatFull(time, true));
    }

    public void refreshVodTime() {
        showVodTime(vodTimeText);
    }

    @Override
    public void destroy() {
        // Stops the GPS animation before the base class tears the view down.
        if (gpsDrawable != null) {
            gpsDrawable.stop();
        }
        super.destroy();
    }
}
