package com.quarero.me.model.response.ifly;

/**
 * 更新音色信息
 */
public class IFlyUpdataUserVoiceRes extends IFlyEmptyBaseRes {
}
