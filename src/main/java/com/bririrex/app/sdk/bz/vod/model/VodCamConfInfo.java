/*
 * Holds a camera configuration as a raw byte array that travels as Base64 text. The string
 * constructor decodes it, the setters patch single bytes at fixed offsets (0 for code rate, 1 for
 * mic state, 4 for access state), and getBase64String encodes it back.
 */
package com.bririrex.app.sdk.bz.vod.model;

import android.util.Base64;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;

/**
 * vod摄像头配置信息
 */
public class VodCamConfInfo implements Serializable {
    private static final long serialVersionUID = -701921610279054097L;
    public static int CODE_RATE_1M = 1;
    public static int CODE_RATE_500K = 2;
    public static int CODE_RATE_300K = 3;
    public static int ASSECE_PRIVATE = 0;
    public static int ASSECE_PUBLIC = 2;
    public static int ASSECE_STORAGE = 3;
    public static int ASSECE_PUBLIC_AND_STORAGE = 4;
    public static int MIC_OPEN = 1;
    public static int MIC_CLOSE = 0;
    
    /**
     * A fresh instance starts with 256 zero bytes. The decoding constructor replaces this array
     * with one of the decoded length, and the setters need at least five bytes to avoid
     * ArrayIndexOutOfBoundsException.
     */
    public byte[] conf = new byte[256];
    
    public VodCamConfInfo() {
        
    }
    public VodCamConfInfo(String confStr) {
        if(!StringUtils.isEmpty(confStr)) {
            VLog.v("VodCamConfInfo", "ecode conf:" + confStr);
            conf = Base64.decode(confStr.getBytes(), Base64.DEFAULT);
            VLog.v("VodCamConfInfo", "decode conf:" + new String(conf));
        }
    }
    public void setCodeRate(int rate){
        conf[0] = (byte)rate;
    }
    public void setMicState(int state){
        conf[1] = (byte)state;
    }
    public void setAssecceState(int state){
        conf[4] = (byte)state;
    }
    /**
     * Base64.DEFAULT wraps long output into lines and ends it with a newline, so the text is not a
     * single line.
     */
    public String getBase64String(){
        return Base64.encodeToString(conf, Base64.DEFAULT);
    }
}
