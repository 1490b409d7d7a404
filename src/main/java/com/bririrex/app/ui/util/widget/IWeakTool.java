package com.bririrex.app.ui.util.widget;

/**
 * A tool (task, timer) that holds its owner weakly: getT gives the owner while it lives, finish
 * lets the tool go (and stops it) when the owner is destroyed.
 */
public interface IWeakTool<T> {

    T getT();

    /**
     * mayInterruptIfRunning says whether a tool that is running may be stopped midway.
     */
    void finish(boolean mayInterruptIfRunning);
}
