package com.fennetix.kppsdkv2.digitalkey;

import com.fennetix.uauth.UAuthApi;

/**
 * An authenticator and the scene it serves. The int form is the app's: 0 password, 1 fingerprint,
 * 2 seamless for BLE, 3 seamless for NFC; scene 3 is NFC, 2 everything else. The string form
 * "NAME,scene" is the one stored in the user's preferences and records.
 */
public class AuthType {
    public final UAuthApi.AuthenticatorType authenticatorType;
    public final int scene;

    public AuthType(int type) {
        // Types outside 0 to 3 leave this null, and getAuthTypeValue then returns "null,2".
        this.authenticatorType = type == 0 ? UAuthApi.AuthenticatorType.PASSWORD
                : type == 1 ? UAuthApi.AuthenticatorType.FINGERPRINT
                : type == 2 || type == 3 ? UAuthApi.AuthenticatorType.SEAMLESS : null;
        // For example, type 3 gives SEAMLESS with scene 3, and type 2 gives SEAMLESS with scene 2.
        this.scene = type == 3 ? 3 : 2;
    }

    public AuthType(String value) {
        // A missing part throws ArrayIndexOutOfBoundsException; an unknown name throws
        // IllegalArgumentException.
        String[] parts = value.split(",");
        this.authenticatorType = UAuthApi.AuthenticatorType.valueOf(parts[0]);
        this.scene = Integer.parseInt(parts[1]);
    }

    public UAuthApi.AuthenticatorType getAuthenticatorType() {
        return authenticatorType;
    }

    public int getScene() {
        return scene;
    }

    public String getAuthTypeValue() {
        return authenticatorType + "," + scene;
    }
}
