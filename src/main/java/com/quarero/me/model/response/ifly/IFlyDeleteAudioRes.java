package com.quarero.me.model.response.ifly;

/**
 * 删除训练音频
 */
public class IFlyDeleteAudioRes extends IFlyEmptyBaseRes {

}
