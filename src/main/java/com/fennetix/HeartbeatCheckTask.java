/*
 * Timer task that starts a heartbeat only when no operation has been recorded yet or the last one
 * was at least 5 seconds ago.
 */
package com.fennetix;

import java.util.TimerTask;

public class HeartbeatCheckTask extends TimerTask {
    public final SecureSessionManager manager;

    public HeartbeatCheckTask(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // For example, if the last operation was 3000 ms ago, the heartbeat is skipped and, when
        // logging is enabled, the skip is logged.
        if (manager.lastOperateTime == 0 || System.currentTimeMillis() - manager.lastOperateTime >= 5000) {
            manager.startHeart();
            return;
        }
        ServiceLogger logConfig = manager.service.logger;
        if (logConfig.enabled) {
            logConfig.logger.logInfoMessage("CarOpManager", "ignore heart less than 5 seconds");
        }
    }
}
