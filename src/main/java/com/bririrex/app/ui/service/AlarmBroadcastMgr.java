/*
 * Broadcasts an intent with the UI-live extra set to true on a repeating timer, so receivers of
 * that action learn the UI process is running. startTask waits one second, then repeats at the
 * configured period; cancelTask stops and clears the shared static timer.
 */
package com.bririrex.app.ui.service;

import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

/**
 * 应用UI 进程存活 广播
 */
public class AlarmBroadcastMgr {
    private static long firstTime = 1000;
    public static VTimer timer;

    public static void startTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent("vyou_action_name_ui_process_live");
                intent.putExtra(ProcessConstant.EXTRA_UI_STATUS_LIVE, true);
                VApplication.getContext().sendBroadcast(intent);
            }
        };

        // Cancelling first keeps repeated startTask calls from leaving two timers broadcasting at
        // once.
        AlarmBroadcastMgr.cancelTask();
        timer = new VTimer("broadcast_ui_process_live_timer");
        timer.schedule(task, firstTime, ProcessConstant.UI_BBROADCAST_MSG_PERIOD);
    }


    public static void cancelTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
