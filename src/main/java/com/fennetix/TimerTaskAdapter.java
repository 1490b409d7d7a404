/*
 * Lets a java.util.Timer drive the BleSendQueue, calling sendNext each time the timer fires the
 * task.
 */
package com.fennetix;

import java.util.TimerTask;

public class TimerTaskAdapter extends TimerTask {
    public final BleSendQueue handler;

    public TimerTaskAdapter(BleSendQueue handler) {
        this.handler = handler;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.handler.sendNext();
    }
}
