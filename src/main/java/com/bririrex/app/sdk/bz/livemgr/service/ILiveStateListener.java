/*
 * Callbacks for live and playback events per AV channel. PLAYBACK_STATUS turns the camera's switch
 * and time strings into a status carrying the play time and the device.
 */
package com.bririrex.app.sdk.bz.livemgr.service;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;

/**
 * 直播与回放状态的回调
 */
public interface ILiveStateListener {

    /** flag: 0 回放列表改变，1 播放进度，2 直播/回放状态，3 回放时间 */
    void playbackListUpdate(int flag, Object obj);

    void liveVideoStarted(int avChannel, int devType);

    void liveVideoEnd(int avChannel, int devType);

    void recFrameData(int avChannel, CacheBitmap cacheBitmap);

    /** 摄像机报告的播放状态，带上播放时间(秒)和设备 */
    enum PLAYBACK_STATUS {
        live, playback, unknown;

        /**
         * The three constants are shared, so each parse overwrites playtime and dev on that
         * constant for everyone holding it.
         */
        public long playtime;
        public Device dev;

        /** "live"/"playback" from the camera's mail; anything else is unknown */
        public static PLAYBACK_STATUS getPlaybackStatus(String switchStr, String playtime, Device dev) {
            PLAYBACK_STATUS status = "live".equals(switchStr) ? live : "playback".equals(switchStr) ? playback : unknown;
            try {
                // A non-numeric or null playtime becomes 0; for example "abc" gives 0.
                status.playtime = Long.parseLong(playtime);
            } catch (NumberFormatException e) {
                status.playtime = 0;
            }
            status.dev = dev;
            return status;
        }
    }
}
