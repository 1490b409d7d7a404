/*
 * Broadcast receiver for the BLE wake-up service; its constructor ignores the service and
 * `onReceive` has an empty body.
 */
package com.fennetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennetix.kppsdkv2.service.BleWakeUpService;

public class BleWakeUpReceiver extends BroadcastReceiver {
    public BleWakeUpReceiver(BleWakeUpService service) {

    }
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
