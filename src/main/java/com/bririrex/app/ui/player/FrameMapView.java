/*
 * Shows the vehicle position as text under the video in portrait: the location string, a track
 * summary, the play time and the nicknames of users watching a share. Location updates are dropped
 * after pause() until resume() is called. The location text survives recreation because
 * onSaveInstanceState writes it and initMap reads it back under the same bundle key. The hosting
 * activity is stored by initMap or setmActivity and released in destroy.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.LivePlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图帧区域：竖屏有GPS时显示在视频下方，显示当前位置、轨迹概要、播放时间与观看分享的用户。
 * 地图本身不绘制（无地图引擎），以文字显示位置。
 */
public class FrameMapView extends AbsFrameView {

    private TextView locationText;
    private TextView trackText;
    private TextView playTimeText;
    private ListView shareUserList;
    private Activity mActivity;
    private GpsStateInfo gpsStateInfo;
    /**
     * Set by pause() and cleared by resume(); while true, updateLocation ignores new fixes.
     */
    private boolean isPaused = false;

    public FrameMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.frame_map_view, this);
        locationText = (TextView) findViewById(R.id.frame_map_location);
        trackText = (TextView) findViewById(R.id.frame_map_track);
        playTimeText = (TextView) findViewById(R.id.frame_map_play_time);
        shareUserList = (ListView) findViewById(R.id.frame_map_share_users);
    }

    public void initMap(Activity activity, Bundle savedInstanceState) {
        this.mActivity = activity;
        if (savedInstanceState != null) {
            // Restores the text written by onSaveInstanceState; if the key is absent, the text
            // becomes an empty string.
            locationText.setText(savedInstanceState.getString("frame_map_location", ""));
        }
    }

    public void setmActivity(LivePlayerActivity activity) {
        this.mActivity = activity;
    }

    public void updateGpsInfo(GpsStateInfo info) {
        this.gpsStateInfo = info;
        // Only a missing or not-ok state replaces the text; an ok state keeps the last location
        // shown until the next fix arrives.
        if (info == null || !info.isOk()) {
            locationText.setText(R.string.frame_map_no_gps);
        }
    }

    public void updateLocation(GpsRmcInfo info) {
        // Fixes are skipped while paused, so the text keeps the last position received before
        // pause().
        if (info == null || isPaused) {
            return;
        }
        locationText.setText(info.locaticon);
        // A time of 0 or less keeps the previous play time.
        if (info.time > 0) {
            setPlayTime(info.time);
        }
    }

    public void refreshGpsTrack(GpsTrack track) {
        showTrack(trackText, track);
    }

    public void setPlayTime(long time) {
        playTimeText.setText(TimeUtils.formatFull(time, true));
    }

    public void setShareUserListVisibility(boolean visible) {
        shareUserList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新正在观看分享的用户
     */
    public void refreshShareData() {
        // The list is rebuilt from the connected device's share info on every call; with no
        // device, no related device or no user list, the adapter is set with an empty list.
        Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
        List<String> names = new ArrayList<String>();
        if (dev != null && dev.vodRelativeDev != null && dev.vodRelativeDev.shareInfo.getShareUserList() != null) {
            for (User user : dev.vodRelativeDev.shareInfo.getShareUserList()) {
                names.add(user.getShowNickName());
            }
        }
        // A new adapter is built each time instead of updating the old one, so the list matches
        // the latest share users exactly.
        shareUserList.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, names));
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        isPaused = false;
    }

    public void onLowMemory() {
        // Dropping the adapter releases the name list; the next refreshShareData call fills the
        // list again.
        shareUserList.setAdapter(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        // This key must match the one initMap reads, or the location is lost on recreation.
        outState.putString("frame_map_location", locationText.getText().toString());
    }

    @Override
    public void destroy() {
        // Drops the activity reference so this view no longer points at the page after destroy.
        mActivity = null;
        super.destroy();
    }
}
