/*
 * Wraps a task body, vrun, with start and end logging, catches any Exception it throws and passes
 * it to onException, then calls onEnd; start hands the wrapper to the shared VThreadPool.
 */
package com.bririrex.app.sdk.utils;

public abstract class VRunnable implements Runnable {
    private String name = "VRunnable";

    public VRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        // Concatenating with an empty string gives the text "null" instead of a null reference
        // when name was set to null.
        return "" + name;
    }

    @Override
    public void run() {
        VLog.v(name, "runnable  is start.");
        try {
            vrun();
        } catch (Exception e) {
            VLog.e(name, e);
            onException(e);
        }
        onEnd();
        VLog.v(name, "runnable  is end.");
    }

    protected void onEnd() {

    }

    protected void onException(Exception e) {

    }

    public abstract void vrun();

    public void start() {
        VThreadPool.start(this);
    }

}
