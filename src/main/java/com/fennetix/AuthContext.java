package com.fennetix;

import android.util.Base64;

import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;
import com.fennetix.uauth.AuthApi;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The user's authentication state in the service: the authentication API (uauth), the user it is
 * set to, the stored device-key certificates (DKD) by authentication type, and the gate the login
 * runs through.
 */
public class AuthContext {
    /**
     * Tag used by the log calls of the authentication code.
     */
    public static final String TAG = "KPP-AuthManager";
    /**
     * The binding scenes uauth is set up with: 2 for BLE keys, 3 for NFC keys (see AuthType).
     */
    public static final int[] AUTHENTICATOR_TYPES = {2, 3};

    /**
     * Null means the SDK is not initialised: authenticate rejects with 1001001 and
     * isRebindRequired answers true.
     */
    public AuthApi uAuthApi;
    public final ConnectionGate authTask = new ConnectionGate();
    public UserDataStore authStore;
    public byte[] dkdCert;
    /**
     * Set by AuthLoginTask once the API is initialised, and by authenticate once the API took the
     * user.
     */
    public boolean initialized;
    public String userId;

    public boolean isInitialized() {
        return initialized && uAuthApi != null;
    }

    /**
     * Logged in: the authentication API is set to a user, and no logout reset the login since.
     */
    public boolean isReady() {
        return isInitialized() && userId != null && authTask.isDone();
    }

    /**
     * The user's credential for the type is gone, or no device key certificate was stored for it.
     */
    public boolean isRebindRequired(AuthType authType) {
        // Any missing piece counts as needing a rebind: no API, no bound credential, no store, or
        // no stored hash for the type.
        if (uAuthApi == null || !uAuthApi.isUserCredentialBinded(authType.getAuthenticatorType(), authType.getScene())) {
            return true;
        }
        return authStore == null || authStore.findHashByAuthType(authType.getAuthTypeValue()) == null;
    }

    /**
     * Sets the authentication API to the user; resolves once it took the user.
     */
    public Promise<Void> authenticate(String user) {
        Promise<Void> promise = new Promise<>();
        // Rejects at once, because without an API no callback would ever settle the promise.
        if (uAuthApi == null) {
            promise.reject(new KPPException(1001001, "SDK not init"));
            return promise;
        }
        // userId and initialized change only on a TRUE answer; a false or null answer rejects and
        // keeps the previous user.
        uAuthApi.changeUserReference(user, AUTHENTICATOR_TYPES, success -> {
            if (Boolean.TRUE.equals(success)) {
                userId = user;
                initialized = true;
                promise.resolve(null);
            } else {
                promise.reject(new KPPException(2004001, "change user reference failed"));
            }
        });
        return promise;
    }

    /**
     * Binds the user's credential for the type and answers with the attestation the device-key
     * certificate is requested with.
     */
    public Promise<String> bindAndAuthenticate(AuthApi authApi, String ownerId, String ownerName, String mobile, String password, AuthType authType) {
        Promise<String> promise = new Promise<>();
        String scene = authType.getAuthenticatorType().name() + "," + authType.getScene();
        AuthCallbackAdapter adapter = new AuthCallbackAdapter(this, scene, authType, promise);
        authApi.bindUserCredential(ownerId, password, authType.getScene(), authType.getAuthenticatorType(), adapter);
        return promise;
    }

    /**
     * Keeps the device-key certificate of the type: in memory for the car, and in the user's DKD
     * map with its hash and serial number, the certificate itself under the key the service's
     * key-list update reads (KPPService.getCacheDkList).
     */
    public void storeDkdCert(String cert, AuthType authType) throws Exception {
        // The decoded bytes replace the in-memory certificate before they are parsed, so a payload
        // that is not X.509 still replaces it before the exception.
        byte[] certBytes = Base64.decode(cert, Base64.DEFAULT);
        dkdCert = certBytes;
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certBytes));
        JSONObject record = new JSONObject();
        record.put("authType", authType.getAuthTypeValue());
        // Upper-case hex SHA-256 of the decoded DER bytes, the value findHashByAuthType looks up
        // per type.
        record.put("hash", HexUtils.toHex(MessageDigest.getInstance("SHA-256").digest(certBytes)));
        // Serial number in upper-case hex, e.g. serial 255 gives "FF".
        record.put("sn", x509.getSerialNumber().toString(16).toUpperCase());
        record.put("", cert);
        // authStore must be set before this call; each record written ends with "###".
        authStore.writeFile("dkdMap.txt", record.toString() + "###");
    }
}
