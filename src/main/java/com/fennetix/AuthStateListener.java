package com.fennetix;

/**
 * Hears how a device's BLE authentication ended.
 */
public interface AuthStateListener {
    void onAuthSuccess(String address);

    /**
     * AuthFailureListener drops the device's auth entry on this call.
     */
    void onAuthFailed(String address);
}
