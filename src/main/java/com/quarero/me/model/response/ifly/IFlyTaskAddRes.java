/*
 * IFly response returning the recording task id, which is empty by default.
 */
package com.quarero.me.model.response.ifly;

/**
 * 导入场景
 */
public class IFlyTaskAddRes extends IFlyEmptyBaseRes{

    public String task_id = "";//录音任务id
}
