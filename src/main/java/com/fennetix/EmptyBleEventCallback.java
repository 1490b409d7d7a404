/*
 * Acts as a placeholder BLE event listener that takes no action on an event; it only writes each
 * event to the manager's logger at error level, so unexpected BLE events still appear in logs.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class EmptyBleEventCallback implements BleEventInterface {
    public final KPPManager manager;

    public EmptyBleEventCallback(KPPManager m) {
        manager = m;
    }

    @Override
    public void onBleEvent(String vid, State state, KPPException e) {
        manager.logImpl.logErrorMessage(KPPManager.TAG, "In emptyBleEventImpl");
        manager.logImpl.logErrorMessage(KPPManager.TAG, "onBleEvent vid: " + vid + " ,state: " + state);
    }
}
