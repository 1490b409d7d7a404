/*
 * Stores a parallel task count, which is 5 unless the constructor is given another value. It sits
 * alongside add, cancel and obtain entry points for VTask objects typed by their parameter and
 * result classes.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.utils.bean.VTask;

import java.util.List;

/**
 * 任务管理
 */
public class VTaskMgr {

    int parallelNum = 5;

    /**
     * 默认5个并发任务
     */
    public VTaskMgr() {

    }

    /**
     * @param parallelNum 并发任务数量
     */
    public VTaskMgr(int parallelNum) {
        this.parallelNum = parallelNum;
    }

    public void addTask(VTask task) {

    }

    public void cancelTask(VTask task) {
        VTask t = obtainTask(Integer.class, List.class);
        t.getParams();
        t.getResult();

    }


    public <Params, Result> VTask<Params, Result> obtainTask(Class<Params> paramsType, Class<Result> resultType) {
        return null;
    }
}
