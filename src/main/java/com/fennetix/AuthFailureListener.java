/*
 * Connects the auth manager's callbacks to the protocol manager. Outgoing auth bytes become
 * CONTROL frames to the given address, and success is only printed. A failure also removes that
 * device's entry from the manager's shared authEntries list.
 */
package com.fennetix;

import com.fennetix.ble_protocol.auth.BLEAuthManager;
import com.fennetix.ble_protocol.model.BLEFrameType;

/**
 * Callback of the protocol manager's BLEAuthManager: sends auth data as CONTROL frames and drops
 * the auth entry of a device whose authentication failed.
 */
public class AuthFailureListener implements BLEAuthManager.Callback, AuthStateListener {
    public final BleProtocolManager manager;

    public AuthFailureListener(BleProtocolManager manager) {
        this.manager = manager;
    }

    public void sendAuthData(byte[] data, String address) {
        manager.sendFrame(data, BLEFrameType.CONTROL, address);
    }

    @Override
    public void onAuthSuccess(String address) {
        System.out.println(address + " auth success");
    }

    @Override
    public void onAuthFailed(String address) {
        System.out.println(address + " auth fail");
        // Objects.equals lets a null address match an entry whose address is null. Only the first
        // match is removed, and -1 means there was no entry, so nothing changes.
        int index = manager.authEntries.findIndex(entry -> java.util.Objects.equals(entry.address, address));
        if (index != -1) {
            manager.authEntries.remove(index);
        }
    }
}
