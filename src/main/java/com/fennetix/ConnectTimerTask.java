package com.fennetix;

import java.util.TimerTask;

/**
 * Timer of a connect attempt: its timeout is handled on the main thread.
 */
public class ConnectTimerTask extends TimerTask {
    public final BindingSession session;

    public ConnectTimerTask(BindingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // A TimerTask runs on the Timer's own thread, so posting moves the timeout onto the
        // session's handler.
        session.mainHandler.post(session.timeoutTask);
    }
}
