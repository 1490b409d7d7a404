/*
 * Reacts to scan start and stop on behalf of a BindingSession.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

import java.util.HashMap;

public class ScanStateListener extends BleCallbackBase {
    public final BindingSession owner;

    public ScanStateListener(BindingSession bindingSession) {
        this.owner = bindingSession;
    }

    public void onScanStateChanged(boolean isScanning) {
        // A new scan replaces the session's device map with an empty one, discarding results from
        // earlier scans.
        if(isScanning) {
            KPPManager.getInstance().logImpl.logInfoMessage(BindingSession.LOG_TAG, "on scan started!");
            BindingSession.setScanDevices(owner, new HashMap<>());
        }
        else {
            // Stopping reports BLE_NOT_OPEN with an empty address and null data.
            owner.notifyBleEvent("", BleEventInterface.State.BLE_NOT_OPEN, null);
        }
    }
}
