/*
 * IFly response listing queried audio segments as TaskAudio entries.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.TaskAudio;

import java.util.List;

/**
 * 音频片段
 */
public class IFlyAudioQueryRes extends IFlyEmptyBaseRes {

    public List<TaskAudio> audios;
}
