/*
 * Holds process-wide player settings as static fields: tri-state support flags, log and debug
 * switches, and the temporary and cache directory paths. The setters for the temp path and the log
 * switch also push the new value into the video library classes, so both keep the same setting. A
 * lazily built singleton carries the one instance field, the UI handler.
 */
package com.bririrex.app.sdk.player;

import android.os.Environment;
import android.os.Handler;

import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

/**
 * 播放器sdk配置
 */

public class VPlayerConfig {
    /**
     * Created lazily by getInstance; the instance's globalUiHanlder is its only per-object state,
     * and everything else here is static.
     */
    public static VPlayerConfig                   instance              = null;
    /**
     * Tri-state values used by the three isSupport flags below, each of which starts as
     * PLAY_UNKNOW (-1).
     */
    public static final int                       PLAY_UNKNOW           = -1;
    public static final int                       PLAY_UNSUPPORT        = 0;
    public static final int                       PLAY_SUPPORT          = 1;
    public static int                             isSupportIJKPlay      = PLAY_UNKNOW;
    public static int                             isSupportMdCodec      = PLAY_UNKNOW;
    public static int                             isSupportNativePlay   = PLAY_UNKNOW;

    public static final int                       MDCODEC_PLAY_UNKNOW   = -1;
    public static final int                       MDCODEC_PLAY_UNSUPPORT = 0;
    public static final int                       MDCODEC_PLAY_SUPPORT  = 1;

    public static final int                       NATIVE_PLAY_UNKNOW    = -1;
    public static final int                       NATIVE_PLAY_UNSUPPORT = 0;
    public static final int                       NATIVE_PLAY_SUPPORT   = 1;

    public static boolean                         IS_DEV_MOD            = false;
    public static boolean                         IS_SHOW_IJK_LOG       = false;
    public static boolean                         IS_SHOW_DECODER_LOG   = false;
    public static boolean                         IS_SHOW_VLC_LOG       = false;
    public static boolean                         isShowDropFrameNum    = false;
    //mdcodec是否支持rtsp协议播放
    public static boolean                         isSupportRtspCodec    = false;
    //playback软解
    public static boolean                         isPlaybackSoftDecode  = false;
    //强制drop third IDR
    public static boolean                         isForceDropProfff3    = false;
    //是否支持UDP接收互动直播的预览数据
    public static boolean                         isUseUdpReceicePreviewData = false;
    //调式的时候是否保存h264的文件
    public static boolean                         isSavePriviewH264     =false;
    // 全局的UI handler
    public Handler                                globalUiHanlder       = null;

    /**
     * Default scratch directory built from the device data directory; updateTemPath replaces it at
     * run time.
     */
    private static String                         temPath               = Environment.getDataDirectory().getAbsolutePath() + "/Android/data/com.bririrex.vcameraclient/tmp/";

    /**
     * Computed once at class load from the default temPath, so updateTemPath leaves it unchanged;
     * only setTempCachePath alters it.
     */
    private static String tempCachePath = temPath + "cache/";

    private static boolean videoLibShowLog = true;

	/**
	 * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
	 * inner test under the VThreadPool class lock stops two threads that both saw null from each
	 * creating one.
	 */
	public static VPlayerConfig getInstance(){
		if (instance == null){
			synchronized(VThreadPool.class){//加同步锁
				if (instance == null) {
					instance = new VPlayerConfig();
				}
			}
		}
		return instance;
	}

    /**
     * Besides storing the path, forwards it to VideoLib.updateTemPath so the video library is
     * given the same directory.
     */
    public static void updateTemPath(String p) {
        temPath = p;
        VideoLib.updateTemPath(temPath);
    }

    public static String getTemPath() {
        return temPath;
    }

    public static String getTempCachePath() {
        return tempCachePath;
    }

    public static void setTempCachePath(String md5Path) {
        tempCachePath = md5Path;
    }

    public static boolean isVideoLibShowLog() {
        return videoLibShowLog;
    }

    /**
     * One switch drives three places: the value returned by isVideoLibShowLog, VideoLib.isShowLog
     * and VideoResampler.VERBOSE are all set alike.
     */
    public static void setVideoLibShowLog(boolean showLog) {
        videoLibShowLog = showLog;
        VideoLib.isShowLog = videoLibShowLog;
        VideoResampler.VERBOSE = videoLibShowLog;
    }
}
