/*
 * Request body for batch track operations, carrying full tracks or only track ids.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.util.List;

/**
 * 轨迹批量操作的请求体：轨迹列表或轨迹id列表
 */
public class MotionTrackList {
    public List<MotionTrack> motionTrackList;
    public List<Long> trackIdList;
}
