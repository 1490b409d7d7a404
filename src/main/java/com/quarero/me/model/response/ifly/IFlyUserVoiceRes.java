/*
 * IFly response listing all voices of the current IFly account.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.UserVoice;

import java.util.List;

/**
 * 当前讯飞账户下所有的音色
 */
public class IFlyUserVoiceRes extends IFlyEmptyBaseRes {

    public List<UserVoice> user_voices;
}
