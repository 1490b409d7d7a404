/*
 * IFly response with the offline resource status and its download URL.
 */
package com.quarero.me.model.response.ifly;

/**
 * 查询离线合成资源base
 */
public class IFlyQueryOfflineVoiceRes  extends IFlyEmptyBaseRes {

    public int status;//离线资源状态
    public String tts_res_url;// 查询离线资源下载链接
}
