/*
 * Adapts the generic key-store operations to SOTER. Most overrides forward to an abstract SOTER
 * method that a subclass supplies. Generation and deletion of keys go straight to the shared SOTER
 * service through one helper, which turns integer return codes and exceptions into AuthResult
 * values. Signing goes through a SignatureSession that the subclass returns.
 */
package com.fennetix;

import com.fennetix.uauth.model.AttestablePubKeyModel;

/**
 * Fingerprint key store on the system SOTER service: the service keeps the app key and the auth
 * keys; this base maps the key-store calls onto the SOTER ones and creates and removes keys.
 */
public abstract class SoterCore extends SoterCoreBase {
    public abstract boolean isSoterSupported();

    public abstract AuthResult getInitStatus();

    public abstract AuthResult getSoterStatus();

    public abstract SignatureSession newSigner(String authKeyName);

    public abstract boolean isKeyValid(String keyName, boolean removeIfInvalid);

    public abstract boolean hasGlobalSecureKey();

    public abstract AttestablePubKeyModel getGlobalKeyModel();

    public abstract AttestablePubKeyModel getKeyModel(String authKeyName);

    public abstract AuthResult getKeyStatus(String authKeyName);

    /**
     * The first array after its 4-byte little-endian length, then the second, as the SOTER
     * signature parser reads them.
     */
    public static byte[] join(byte[] first, byte[] second) {
        // Example: a 3-byte first and a 5-byte second give 4 + 3 + 5 = 12 bytes; first must not be
        // null, since its length is read.
        return ByteUtils.concat(new byte[][]{ByteUtils.intToBytes(first.length), first, second});
    }

    /**
     * Returns AuthResult(2) without touching the service when SOTER is unsupported. Otherwise a
     * return code of 0 maps to AuthResult(0), any other code to AuthResult(5) with the operation
     * name and code, and any thrown exception to AuthResult(5) with its text.
     */
    private AuthResult call(String operation, KeyCall keyCall) {
        if (!isSoterSupported()) {
            return new AuthResult(2);
        }
        try {
            // Uses the static service held by SoterCoreApi28Impl; if that is still null, the
            // resulting exception is caught below and becomes AuthResult(5).
            int result = keyCall.run(SoterCoreApi28Impl.soterService);
            return result == 0 ? new AuthResult(0) : new AuthResult(5, operation + " returned " + result);
        } catch (Exception e) {
            return new AuthResult(5, e.toString());
        }
    }

    private interface KeyCall {
        int run(SoterService service) throws Exception;
    }

    @Override
    public boolean isSupported() {
        return isSoterSupported();
    }

    @Override
    public boolean isAvailable() {
        return hasGlobalSecureKey();
    }

    @Override
    public AuthResult generateSigningKey() {
        return call("generateAppGlobalSecureKey", service -> service.generateAppGlobalSecureKey(0));
    }

    @Override
    public AuthResult deleteSigningKey() {
        return call("removeAppGlobalSecureKey", service -> service.removeAppGlobalSecureKey(0));
    }

    @Override
    public AttestablePubKeyModel getPubKeyModel() {
        return getGlobalKeyModel();
    }

    @Override
    public AuthResult generateAuthKey(String authKeyName) {
        return call("generateAuthKey", service -> service.generateAuthKey(0, authKeyName));
    }

    @Override
    public boolean isAuthKeyValid(String authKeyName, boolean autoDelIfNotValid) {
        return isKeyValid(authKeyName, autoDelIfNotValid);
    }

    @Override
    public AttestablePubKeyModel getAttestationModel(String authKeyName) {
        return getKeyModel(authKeyName);
    }

    @Override
    public SignatureSession getSignatureSession(String authKeyName) {
        return newSigner(authKeyName);
    }
}
