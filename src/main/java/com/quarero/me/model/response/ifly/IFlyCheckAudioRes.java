/*
 * IFly response carrying the TaskAudio checked before formal synthesis.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.TaskAudio;

/**
 * 是否需要正式合成
 */
public class IFlyCheckAudioRes  extends  IFlyEmptyBaseRes{

    public TaskAudio audio;


}
