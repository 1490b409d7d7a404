/*
 * Carries one BleConfig.KeyInfo alongside what KeyCallbackBase provides.
 */
package com.fennetix;

public class KeyHolderCallback extends KeyCallbackBase {
    public final BleConfig.KeyInfo keyInfo;

    public KeyHolderCallback(BleConfig store, BleConfig.KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }
}
