/*
 * Picks the H.264 decoder for live preview. When hardware decoding is requested and allowed, it
 * returns one shared MdCodecH264 kept in mdCoder; otherwise it returns a new H264Decoder on every
 * call. Whichever is returned is also stored in the static decoder field.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;
import com.bririrex.app.sdk.utils.decoder.MdCodecH264;

/**
 * 媒体解码工厂类
 *
 */
public class MediaDecoderFactory {
    public static final int LIVE_SOFT_DECODER = 1;
    public static final int LIVE_HW_DECODER = 2;
    public static AbsH264Decoder decoder;
    private static String logTag = "MediaDecoderFactory";
    public static String CODE_IS_SUPORT = "mdcode_is_suport";
    public static String CODE_SUPORT_STATUS_ACTION = "mdcode_suport_status";
    public static MdCodecH264 mdCoder;

    /**
     * Synchronized on the class so concurrent callers cannot create two MdCodecH264 instances.
     */
    public synchronized static AbsH264Decoder getLiveDecoder(Context context, boolean hwdecode) {
        // isSupportMediaCodec runs only when hwdecode is true, so its broadcast is sent only for
        // hardware requests.
        if (hwdecode && isSupportMediaCodec(context)) {
                if (mdCoder == null) {
                    mdCoder = new MdCodecH264();
                }
                return decoder = mdCoder;
        } else {
            if (VPlayerConfig.IS_DEV_MOD && hwdecode) {
                // Wrapped because Toast.makeText throws on a thread without a Looper; any failure
                // is ignored.
                try {
                    Toast.makeText(context, "此机器不支持预览硬解，需定位！！！", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
                return decoder = new H264Decoder();
        }
    }

    private static boolean isSupportMediaCodec(Context context) {
        boolean res = true;
        try {
            Class.forName("android.media.MediaCodec");
        } catch (ClassNotFoundException e) {
            res = false;
            VLog.v(logTag, "isSupportMediaCodec:" + "ClassNotFoundException");
        }

        // 发送广播
        Intent intent = new Intent(CODE_SUPORT_STATUS_ACTION);
        // The broadcast reports only whether the MediaCodec class exists, before the
        // VPlayerConfig.isSupportMdCodec check below is applied.
        intent.putExtra(CODE_IS_SUPORT, res);
        context.sendBroadcast(intent);

        res = res && VPlayerConfig.isSupportMdCodec == 1;
        VLog.v(logTag, "isSupportMediaCodec=" +res);
        return res;
    }

}
