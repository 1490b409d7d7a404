/*
 * Single no-argument callback the SDK calls on the host.
 */
package com.bririrex.app.sdk.bz.vod.service;

public interface BelteTixSDKSelectRemotePlayCallBack {
    void callback();
}
