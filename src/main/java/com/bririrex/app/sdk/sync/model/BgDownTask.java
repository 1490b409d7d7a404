/*
 * Holds the state of one background download run: end and cancel flags plus a start time for the
 * max_duration limit. Cancel is one-way. markStart resets the end flag and the clock but keeps
 * cancel.
 */
package com.bririrex.app.sdk.sync.model;

import com.bririrex.app.sdk.sync.bs.BgCheckDownMgr;

/**
 * 后台进程自动下载文件任务
 */
public class BgDownTask {
    private boolean isEnd = false;
    private boolean isCancel = false;
    private long startTime = System.currentTimeMillis();
    
    public BgDownTask(){}
    
    public BgDownTask(boolean isEnd, boolean isCancel){
        this.isEnd = isEnd;
        this.isCancel = isCancel;
    }
    
    public boolean isCancel(){
        return isCancel;
    }
    public boolean isEnd(){
        return isEnd;
    }
    /**
     * Counted from construction or the last markStart; BgCheckDownMgr never calls markStart, so
     * from construction there.
     */
    public boolean isTooLong(){
        return System.currentTimeMillis()-startTime >= BgCheckDownMgr.max_duration;
    }
    public void cancel(){
        isCancel = true;
    }
    public void markStart(){
        isEnd = false;
        startTime = System.currentTimeMillis();
    }
    public void markEnd(){
        isEnd = true;
    }
}
