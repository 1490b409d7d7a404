/*
 * Output holder filled by the native prepare calls; getDeviceId decodes the bytes with the
 * platform default charset.
 */
package com.fennetix.crypto;

public class CryptoKeyInstallRequest {
    public byte[] deviceId;
    public String nonce;

    public CryptoKeyInstallRequest() {
    }

    public String getDeviceId() {
        return new String(deviceId);
    }

    public String getNonce() {
        return nonce;
    }
}
