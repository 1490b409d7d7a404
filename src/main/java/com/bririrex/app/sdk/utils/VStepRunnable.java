/*
 * Runs onStep over and over on one background thread, sleeping timeOut milliseconds between steps.
 * The loop ends when a sleep runs out without an interrupt, or when destroy sets stopped. If the
 * loop is stopped, resume starts it through the executor when one is set and not shut down, and
 * otherwise on a new Thread. If the loop is already running, resume interrupts its thread so the
 * next step comes early. The stopped, sleeping and runningThread fields are shared between resume
 * callers and the looping thread.
 */
package com.bririrex.app.sdk.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;

/**
 * 用于长期在后台循环执行的任务
 */
public abstract class VStepRunnable implements Runnable{

    private String tag;
    private boolean stopped;
    private boolean sleeping;
    private long timeOut;
    private ExecutorService executor;
    private Thread runningThread;
    private long forceInterruptPeriod;
    private long stepStartTime;

    private boolean starting;

    public VStepRunnable(String tag) {
        stopped = true;
        sleeping = true;
        // The default pause is 10 s, and the interrupt threshold defaults to half of it, 5000 ms.
        timeOut = 10 * 1000;

        forceInterruptPeriod = timeOut / 2;

        starting = false;
        this.tag = "VStepRunnable_" + tag;
    }

    public abstract void onStep();

    @Override
    public final void run() {
        // Under the executor, the first run claims its pool thread as runningThread. Any other
        // thread running this object returns at once.
        if(starting){
            starting = false;
            runningThread = Thread.currentThread();
        }
        if(!Thread.currentThread().equals(runningThread)){
            return;
        }
        VLog.println(Log.VERBOSE, tag, "runnable is start...");
        try {
            while (true) {
                if(stopped) break;
                resetStepTime();
                onStep();
                if(sleepBeforeNextStep()) break;
            }
        } catch (Exception e) {
            VLog.println(Log.ERROR, tag, "runnable is Exception "+e.getMessage()+"\n"+VLog.getStackTraceString(e));
        }

        VLog.println(Log.VERBOSE, tag, "runnable is end...");
        // Only the recorded thread marks the loop stopped, so an older thread that a later resume
        // replaced cannot stop the newer loop.
        if(Thread.currentThread().equals(runningThread)) stopped = true;
    }

    public void resetStepTime(){
        stepStartTime = System.currentTimeMillis();
    }


    public void setExecutor( ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * A non-positive value falls back to 10 s, and the same holds in setforceInterruptPeriod with
     * 5000 ms.
     */
    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut > 0 ? timeOut : 10*1000;
    }

    public void setforceInterruptPeriod(long p) {
        this.forceInterruptPeriod = p > 0 ? p : 5 * 1000;
    }

    public void resume() {
        if(stopped){
            // The second check inside the lock stops two callers that both saw stopped from each
            // starting a loop.
            synchronized (tag) {
                if(stopped){
                    stopped = false;
                    sleeping = false;
                    if (executor != null && !executor.isShutdown()) {
                        try {
                            starting = true;
                            executor.submit(this);
                        } catch (Exception e) {
                            // If the executor refuses the task, the loop runs on a dedicated
                            // thread named by tag.
                            starting = false;
                            runningThread = new Thread(this, tag);
                            runningThread.start();
                        }
                    } else {
                        starting = false;
                        runningThread = new Thread(this, tag);
                        runningThread.start();
                    }
                }
            }
        }
        else if(runningThread != null) {
            // A running loop is interrupted while it sleeps, or when its step is overdue. For
            // example, with the 5000 ms default, a step begun 6000 ms ago gets interrupted.
            if(sleeping || (System.currentTimeMillis() - stepStartTime) > forceInterruptPeriod){
                runningThread.interrupt();
            }
        }
    }

    public Thread getExcutorThread() {
        if(stopped) return null;
        else return runningThread;
    }

    // 返回true表示等待超时未被唤醒，循环结束；被中断唤醒时返回false，继续下一步
    private boolean sleepBeforeNextStep() {
        if(stopped) return false;
        // A thread that is no longer the recorded one reports a timeout, so its loop ends.
        if(!Thread.currentThread().equals(runningThread)) return true;
        try{
            sleeping = true;
            Thread.sleep(timeOut);
        }catch (Exception e){
            return false;
        }
        finally{
            sleeping = false;
        }
        return true;
    }

    public void destroy() {
        // Setting stopped before the interrupt makes the woken loop see stopped and exit instead
        // of running another step.
        stopped = true;
        if(runningThread != null){
            runningThread.interrupt();
            runningThread = null;
        }
    }


}
