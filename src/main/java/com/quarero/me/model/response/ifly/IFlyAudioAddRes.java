/*
 * IFly response returning the id assigned to an added audio clip.
 */
package com.quarero.me.model.response.ifly;

/**
 * 数据音频
 */
public class IFlyAudioAddRes extends IFlyEmptyBaseRes {

    public String audio_id;//数据音频id
}
