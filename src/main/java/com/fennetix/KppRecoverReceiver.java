/*
 * Broadcast receiver that rebinds its manager's KPP service when it gets the recover-SDK action; a
 * null intent or any other action is ignored.
 */
package com.fennetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

public class KppRecoverReceiver extends BroadcastReceiver {
    public final KPPManager manager;

    public KppRecoverReceiver(KPPManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Calling equals on the constant also covers an intent whose action is null.
        if ("com.fennetix.kppsdk.action.RECOVER_SDK".equals(action)) {
            KPPManager.rebindService(this.manager);
        }
    }
}
