package com.bririrex.app.sdk.utils;

import java.util.Timer;

/**
 * 带名字的后台定时器（守护线程，不阻止进程退出）
 */
public class VTimer extends Timer {

    public VTimer() {
        super("VTimer", true);
    }

    public VTimer(String name) {
        super(name, true);
    }

    public VTimer(boolean isDaemon) {
        super(isDaemon);
    }
}
