/*
 * Called with a video and the path of its new thumbnail; returns an int.
 */
package com.bririrex.app.sdk.utils.thumb;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;

/**
 * 视频缩略图生成后的回调
 */
public interface ThumbCallBack {

    int thumbCall(VVideo video, String thumbPath);
}
