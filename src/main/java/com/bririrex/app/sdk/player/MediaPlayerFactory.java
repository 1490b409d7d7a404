/*
 * Maps an integer player type to a new AbsMediaPlayerLib implementation bound to the given
 * SurfaceView and Context. Each call builds a fresh instance and nothing is cached here, so two
 * calls with the same arguments yield two independent players. The switch covers only the listed
 * types, and the two-argument overload forwards to the full one with hardware decoding off.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 播放器生成工厂类
 *
 */
public class MediaPlayerFactory {
    public static final int MP_TYPE_RTSP = 0x01;
    public static final int MP_TYPE_NATIVE = 0x02;
    public static final int MP_TYPE_TCP = 0x03;
    public static final int MP_TYPE_IJK = 0x04;
    public static final int MP_TYPE_TCP_AND_RTSP = 0x05;
    public static final int MP_TYPE_TCP_AND_NATIVE = 0x06;
    public static final int MP_TYPE_TCP_AND_IJK = 0x07;

    public static final int MP_TYPE_RTSPIJK_AND_IJK = 0x08;
    public static final int MP_TYPE_RTSPDECOD_AND_IJK = 0x09;

    /**
     * Values are hexadecimal, so the Exo types are 16, 17 and 18, leaving a gap after 9; callers
     * must pass these exact values.
     */
    public static final int MP_TYPE_GOOGLE_EXO = 0x10;
    public static final int MP_TYPE_TCP_AND_EXO = 0x11;
    public static final int MP_TYPE_RTSPDECOD_AND_EXO = 0x12;

    /**
     * Returns null for any type without a case, such as MP_TYPE_TCP_AND_RTSP.
     * hwdecode is only passed to the TCP players.
     */
    public static AbsMediaPlayerLib getMediaPlayerLib(SurfaceView surfaceView, Context context, int mpType, boolean hwdecode) {
        // Stays null when mpType matches no case, so callers need to check the result.
        AbsMediaPlayerLib mp = null;
        switch (mpType) {
            case MP_TYPE_RTSP:
                mp = new RtspDirectMediaPlayer(surfaceView, context);
                break;
            case MP_TYPE_NATIVE:
                mp = new NativeMediaPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_IJK:
                mp = new IjkMediaPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_TCP:
                mp = new TcpDirectMediaPlayer(surfaceView, context, hwdecode);
                break;
            case MP_TYPE_TCP_AND_NATIVE:
                mp = new TcpAndMediaPlayerLib(surfaceView, context, hwdecode);
                break;
            case MP_TYPE_TCP_AND_IJK:
                mp = new TcpAndIjkPlayerLib(surfaceView, context, hwdecode);
                break;
            case MP_TYPE_RTSPIJK_AND_IJK:
                mp = new RtspAndIjkPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_RTSPDECOD_AND_IJK:
                mp = new RtspDecodAndIjkPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_GOOGLE_EXO:
                mp = new ExoMediaPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_TCP_AND_EXO:
                // TcpAndExoPlayerLib is built without hwdecode, unlike the other TCP-based types.
                mp = new TcpAndExoPlayerLib(surfaceView, context);
                break;
            case MP_TYPE_RTSPDECOD_AND_EXO:
                mp = new RtspDecodAndExoPlayerLib(surfaceView, context);
                break;
        }
        return mp;
    }

    /**
     * Uses MP_TYPE_RTSP, the RTSP direct player.
     */
    public static AbsMediaPlayerLib getMediaPlayerLib(SurfaceView surfaceView, Context context) {
        // Passing false has no effect, since the RTSP case does not pass hwdecode on.
        return getMediaPlayerLib(surfaceView, context, MP_TYPE_RTSP, false);
    }
}
