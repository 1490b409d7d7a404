/*
 * Caches the task rules and the current user's TaskInfo fetched through a TaskNao, and forwards
 * task completion to it. The TaskNao is created with the object, so the query methods work right
 * after construction. Each query replaces its cache with the wrapper's obj and returns the fault
 * number.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.db.TaskNao;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务服务
 *
 */
public class TaskService extends AbsService implements IMsgObserver {
    /**
     * 日志
     */
    private static final String TAG = "TaskService";

    private List<AddRule> taskRules = new ArrayList<AddRule>();
    
    private TaskInfo userTask;

    public TaskNao taskNao = new TaskNao();
    
    public TaskService(Context context) {
        super(context);
    }

    @Override
    public void init() {
    }

    @Override
    public void preInit() {
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean msgArrival(int curMsg, Object dstObj) {
        return false;
    }

	public int queryAllTaskRule(){
		SvrRstWrapper rw = taskNao.queryAllTaskRule();
        setTaskRules((List<AddRule>) rw.obj);
        return rw.faultNo;
	}

    public int queryUserTaskInfo() {
        SvrRstWrapper rw = taskNao.queryAllUserTask();
        // The obj is cast unchecked to TaskInfo and replaces userTask whatever it holds.
        setUserTask((TaskInfo) rw.obj);
        return rw.faultNo;
    }

    public int completeTask(int code) {

        // Returns TaskNao's result directly; userTask is not touched, so it keeps its earlier
        // value until queryUserTaskInfo runs again.
        return taskNao.completeTask(code);
    }

	public List<AddRule> getTaskRules() {
		return taskRules;
	}

	public void setTaskRules(List<AddRule> taskRules) {
		this.taskRules = taskRules;
	}


    public TaskInfo getUserTask() {
        return userTask;
    }

    public void setUserTask(TaskInfo userTask) {
        this.userTask = userTask;
    }
}
