/*
 * Probes three auth backends once per process, records which are available in a static
 * SparseBooleanArray, and installs one as the static backend. initialize performs the probing
 * under a class lock and ends by calling selectBackend, which sets ready through setBackend.
 * getPubKey and sign delegate to the chosen backend and return null when none was chosen. Because
 * ready stays true after the first run, later initialize calls return without probing or calling
 * their callback.
 */
package com.fennetix;

import android.util.SparseBooleanArray;

import com.fennetix.common.Core;
import com.fennetix.crypto.CryptoCore;
import com.fennetix.crypto.CryptoException;
import com.fennetix.crypto.CryptoKeyManager;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

/**
 * Probes the available crypto operation backends and selects one of them.
 */
public class CryptoBootstrap {
    public static AuthBackend backend = null;
    public static boolean ready = false;
    /**
     * True when at least one of the three probes succeeded; this is the value passed to the
     * initialize callback.
     */
    public static boolean hasAvailableBackend = false;

    // availability of each backend, keyed by backend id
    public static SparseBooleanArray availability = new SparseBooleanArray();

    /**
     * Double-checked locking: the outer check skips the lock once ready is set, and the inner
     * check keeps two racing callers from probing twice.
     */
    public static void initialize(IAuthenticatorCallback<Boolean> callback) {
        if (!ready) {
            synchronized (CryptoBootstrap.class) {
                if (!ready) {
                    // try sk3
                    if (new SeamlessKeymaster3Impl().isSeamlessSupported()) {
                        availability.put(1, true);
                        hasAvailableBackend = true;
                    } else {
                        availability.put(1, false);
                    }
                    // try tee
                    if (new TeeProbe().isTeeSupported()) {
                        availability.put(2, true);
                        hasAvailableBackend = true;
                    } else {
                        availability.put(2, false);
                    }
                    new SeamlessCryptoImpl();

                    // try crypto
                    // it throws if the backend is unavailable
                    boolean useSEDataCrypto = false;
                    CryptoCore cryptoCore = null;
                    try {
                        cryptoCore = new CryptoKeyManager(Core.serviceProviderId);
                    } catch (CryptoException e) {
                        // backend unavailable
                    }
                    // A manager that was created proves the backend works; it is disposed at once
                    // because it was only needed for the probe.
                    if (cryptoCore != null) {
                        cryptoCore.dispose();
                        useSEDataCrypto = true;
                    }

                    if (useSEDataCrypto) {
                        availability.put(3, true);
                        hasAvailableBackend = true;
                    } else {
                        availability.put(3, false);
                    }

                    // choose backend
                    selectBackend();

                    // The callback runs inside the lock, on the calling thread, and only for the
                    // call that actually performed the probing.
                    callback.onResult(hasAvailableBackend);
                }

            }
        }
    }


    public static AttestablePubKeyModel getPubKey(String consumerIdentity) {
        // Unlike sign, this also checks isReady, so it returns null until setBackend has run.
        if (!isReady() || backend == null) {
            return null;
        } else {
            return backend.getAuthKeyModel(consumerIdentity);
        }
    }

    public static ISignatureResult sign(String consumerIdentity,
                                        boolean isInitialSetup,
                                        byte[] uafData) {
        return backend == null ? null : backend.signChallenge(consumerIdentity, isInitialSetup, uafData);
    }

    /**
     * Marks the bootstrap ready even when the backend is null, as happens when no probe succeeded.
     */
    public static void setBackend(AuthBackend retrieveBackend) {
        backend = retrieveBackend;
        ready = true;
    }

    public static boolean isReady() {
        synchronized (CryptoBootstrap.class) {
            return ready;
        }
    }

    /**
     * Picks by fixed priority: id 1, then 2, then 3. For example, with ids 1 and 2 false and 3
     * true, a SeamlessCryptoImpl is installed; with all three false, the backend is null.
     */
    public static void selectBackend() {
        if (availability.get(1, false)) {
            // use sk3
            AuthBackend m = new SeamlessKeymaster3Impl();
            setBackend(m);
            return;
        }

        AuthBackend m = availability.get(2, false) ? new TeeProbe()
            : (availability.get(3, false)
            ? new SeamlessCryptoImpl() : null);
        setBackend(m);
    }
}
