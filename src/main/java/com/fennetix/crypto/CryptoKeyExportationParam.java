/*
 * Output holder that nativeExportKey fills in place; getAuthKeyId returns an empty string when no
 * id was set.
 */
package com.fennetix.crypto;

public class CryptoKeyExportationParam {
    public byte[] key_data;
    public String auth_key_id;

    public CryptoKeyExportationParam() {
    }

    public String getAuthKeyId() {
        if (auth_key_id == null)
            return "";
        return auth_key_id;
    }

    public byte[] getKeyData() {
        return key_data;
    }
}
