package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

import java.util.TimerTask;

/**
 * Fires when a bind has not connected in time: the bind is given up and started again.
 */
public class RecoverTimerTask extends TimerTask {
    public final KPPManager manager;

    public RecoverTimerTask(KPPManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not on the main thread.
        manager.logImpl.logErrorMessage(KPPManager.TAG, "Bind kpp service timeout");
        // The initializing flag is cleared before rebindService starts.
        KPPManager.setInitializing(manager, false);
        KPPManager.rebindService(manager);
    }
}
