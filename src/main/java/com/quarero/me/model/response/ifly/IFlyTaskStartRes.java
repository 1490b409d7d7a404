/*
 * IFly response returning the voice id saved once training starts.
 */
package com.quarero.me.model.response.ifly;

/**
 * 上传音频片段并开始训练
 */
public class IFlyTaskStartRes extends IFlyEmptyBaseRes {
    public String voice_id;//保存的音色ID
}
