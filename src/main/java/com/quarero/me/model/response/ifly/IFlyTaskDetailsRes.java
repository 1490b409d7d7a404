/*
 * IFly response listing the UserVoice entries found in a voice task's details.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.UserVoice;

import java.util.List;

/**
 * 获取音色任务详情
 */
public class IFlyTaskDetailsRes extends IFlyEmptyBaseRes {

    public List<UserVoice> user_voices;
}
