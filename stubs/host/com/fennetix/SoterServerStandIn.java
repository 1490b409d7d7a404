/*
 * Every method here ignores its uid argument, so all callers share one app key and one set of auth
 * keys, and those keys are held only in this object for as long as it lives rather than in a TEE.
 */
package com.fennetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import com.tencent.soter.soterserver.SoterExportResult;
import com.tencent.soter.soterserver.SoterSessionResult;
import com.tencent.soter.soterserver.SoterSignResult;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the system SOTER service (part of the device's TEE), bound in place of
 * com.tencent.soter.soterserver by install(): RSA app and auth keys kept in memory, exported as
 * the 4-byte little-endian length, the JSON description ("pub_key" in PEM) and, for auth keys,
 * the app key's signature; a signing session answers the length, the signed JSON (raw message,
 * counter, TEE and sensor names) and its signature.
 */
public class SoterServerStandIn extends SoterService.SoterServiceStub {
    private KeyPair appKey;
    private final Map<String, KeyPair> authKeys = new HashMap<>();
    private final Map<Long, String[]> sessions = new HashMap<>();
    private long counter;
    private long lastSession;

    public static void install(Application application) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.soter.soterserver.ISoterService");
        intent.setPackage("com.tencent.soter.soterserver");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.tencent.soter.soterserver", "SoterService"), new SoterServerStandIn());
    }

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static byte[] blob(String json, byte[] signature) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteUtils.concat(new byte[][]{ByteUtils.intToBytes(body.length), body, signature});
    }

    private SoterExportResult export(KeyPair key, PrivateKey attester) {
        if (key == null) {
            return new SoterExportResult(3, null);
        }
        try {
            String json = new JSONObject().put("pub_key", "-----BEGIN PUBLIC KEY-----\n"
                    + Base64.encodeToString(key.getPublic().getEncoded(), Base64.DEFAULT) + "-----END PUBLIC KEY-----")
                    .put("cpu_id", "standin-cpu").put("counter", counter).toString();
            return new SoterExportResult(0, blob(json, attester == null ? new byte[0] : sign(attester, json.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return new SoterExportResult(5, null);
        }
    }

    @Override
    public int getStatus(int uid) {
        return 0;
    }

    @Override
    public synchronized int generateAppGlobalSecureKey(int uid) {
        try {
            appKey = newKey();
            return 0;
        } catch (Exception e) {
            return 5;
        }
    }

    @Override
    public synchronized int removeAppGlobalSecureKey(int uid) {
        appKey = null;
        authKeys.clear();
        return 0;
    }

    @Override
    public synchronized boolean hasAppGlobalSecureKey(int uid) {
        return appKey != null;
    }

    @Override
    public synchronized SoterExportResult exportAppGlobalSecureKey(int uid) {
        return export(appKey, null);
    }

    @Override
    public synchronized int generateAuthKey(int uid, String keyName) {
        if (appKey == null) {
            return 3;
        }
        try {
            authKeys.put(keyName, newKey());
            return 0;
        } catch (Exception e) {
            return 5;
        }
    }

    @Override
    public synchronized int removeAuthKey(int uid, String keyName) {
        authKeys.remove(keyName);
        return 0;
    }

    @Override
    public synchronized boolean hasAuthKey(int uid, String keyName) {
        return authKeys.containsKey(keyName);
    }

    @Override
    public synchronized SoterExportResult exportAuthKey(int uid, String keyName) {
        return export(authKeys.get(keyName), appKey == null ? null : appKey.getPrivate());
    }

    @Override
    public synchronized int getKeyStatus(int uid, String keyName) {
        return authKeys.containsKey(keyName) ? 0 : 1;
    }

    @Override
    public synchronized SoterSessionResult initSign(int uid, String keyName, String challenge) {
        if (!authKeys.containsKey(keyName)) {
            return new SoterSessionResult(0, 1);
        }
        long session = ++lastSession;
        sessions.put(session, new String[]{keyName, challenge});
        return new SoterSessionResult(session, 0);
    }

    @Override
    public synchronized SoterSignResult finishSign(long session) {
        String[] request = sessions.remove(session);
        if (request == null) {
            return new SoterSignResult(1, null);
        }
        try {
            String json = new JSONObject().put("raw", request[1]).put("fid", "1").put("counter", ++counter)
                    .put("tee_n", "standin").put("tee_v", "1").put("fp_n", "standin").put("fp_v", "1")
                    .put("cpu_id", "standin-cpu").put("rsa_pss_saltlen", 20).toString();
            // The auth key signs as soon as finishSign is called, with no fingerprint check
            // between initSign and finishSign, whereas the real SOTER service signs only after the
            // user has authenticated.
            return new SoterSignResult(0, blob(json, sign(authKeys.get(request[0]).getPrivate(), json.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return new SoterSignResult(5, null);
        }
    }
}
