/*
 * IFly response returning the id of a created offline synthesis resource.
 */
package com.quarero.me.model.response.ifly;

/**
 * 创建离线发音人Base
 */
public class IFlyCreateOfflineVoiceRes extends IFlyEmptyBaseRes {

    public String tts_res_id;//创建的离线合成资源ID
}
