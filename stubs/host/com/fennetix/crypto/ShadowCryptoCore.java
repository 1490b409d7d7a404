/*
 * Keys live only in the static KEYS map, which Robolectric empties through the @Resetter method
 * after each test, so unlike keys in a secure element they never outlive a test.
 */
package com.fennetix.crypto;

import com.fennetix.ByteUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the secure-element crypto library behind CryptoCore, CryptoKeyManager and
 * CryptoKeyOperation (libcrypto_sdk, part of the device): an in-memory key store of RSA keys by
 * name, each optionally guarded by a password and attested by another key. Exported public keys
 * and attestations are TLV blobs (little-endian 2-byte tag and length): DATA (0x00e0) holding
 * FORMAT (0x00c0, 0 = ASN.1) and RAW (0x00c4), then SIGN (0x00e1) by the attesting key.
 * A wrong password fails with -53135, a missing key with -53101.
 */
@Implements(value = CryptoCore.class, isInAndroidSdk = false)
public class ShadowCryptoCore {
    public static final int ERR_PASSWORD = -53135;
    public static final int ERR_NOT_FOUND = -53101;

    static final class Entry {
        final KeyPair pair;
        String password;
        final String attKeyName;

        Entry(KeyPair pair, String password, String attKeyName) {
            this.pair = pair;
            this.password = password;
            this.attKeyName = attKeyName;
        }
    }

    static final Map<String, Entry> KEYS = new HashMap<>();

    @Resetter
    public static void reset() {
        synchronized (KEYS) {
            KEYS.clear();
        }
    }

    /**
     * Under Robolectric this empty body replaces CryptoCore's static initializer, so none of the
     * real class's static setup runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeClassInit() {
    }

    @Implementation
    protected int nativeInit() {
        return 0;
    }

    @Implementation
    protected void nativeDestroy() {
    }

    static Entry find(String keyName, String password) {
        Entry entry;
        synchronized (KEYS) {
            entry = KEYS.get(keyName);
        }
        if (entry == null) {
            throw new CryptoException(ERR_NOT_FOUND);
        }
        if (entry.password != null && !entry.password.equals(password)) {
            throw new CryptoException(ERR_PASSWORD);
        }
        return entry;
    }

    static byte[] tlv(int tag, byte[] value) {
        return ByteBuffer.allocate(4 + value.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) tag).putShort((short) value.length).put(value).array();
    }

    /**
     * DATA(FORMAT, RAW) then SIGN, the signature by the attesting key over the DATA value.
     */
    static byte[] attested(byte[] raw, String attKeyName, Entry signer) throws GeneralSecurityException {
        byte[] data = ByteUtils.concat(new byte[][]{tlv(0x00c0, ByteUtils.intToBytes(0)), tlv(0x00c4, raw)});
        Entry attester = signer;
        if (attester == null && attKeyName != null) {
            synchronized (KEYS) {
                attester = KEYS.get(attKeyName);
            }
        }
        if (attester == null) {
            return tlv(0x00e0, data);
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(attester.pair.getPrivate());
        signature.update(data);
        return ByteUtils.concat(new byte[][]{tlv(0x00e0, data), tlv(0x00e1, signature.sign())});
    }

    static byte[] wrap(String password, int mode, byte[] input) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(key, 12)));
        return cipher.doFinal(input);
    }

    @Implements(value = CryptoKeyManager.class, isInAndroidSdk = false)
    public static class ShadowCryptoKeyManager extends ShadowCryptoCore {
        @Implementation
        protected int nativeGenerateKey(int type, int keyLength, int keyPurpose, String alias, String password,
                                        String keyName, String unused, String attKeyName) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(keyLength);
                synchronized (KEYS) {
                    KEYS.put(keyName, new Entry(generator.generateKeyPair(), password, attKeyName));
                }
                return 0;
            } catch (GeneralSecurityException e) {
                return -1;
            }
        }

        @Implementation
        protected int nativeHasKey(String keyName) {
            synchronized (KEYS) {
                return KEYS.containsKey(keyName) ? 0 : ERR_NOT_FOUND;
            }
        }

        @Implementation
        protected int nativeDeleteKey(String keyName) {
            synchronized (KEYS) {
                return KEYS.remove(keyName) != null ? 0 : ERR_NOT_FOUND;
            }
        }

        @Implementation
        protected int nativeExportKey(int keyType, String alias, String keyName, String password,
                                      CryptoKeyExportationParam param) {
            Entry entry = find(keyName, password);
            try {
                param.key_data = attested(entry.pair.getPublic().getEncoded(), entry.attKeyName, null);
                param.auth_key_id = entry.attKeyName;
                return 0;
            } catch (GeneralSecurityException e) {
                return -1;
            }
        }

        @Implementation
        protected byte[] nativeExportWrapperKey(String keyName, String password) {
            Entry entry = find(keyName, password);
            try {
                return wrap(password, Cipher.ENCRYPT_MODE, entry.pair.getPrivate().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new CryptoException(-1);
            }
        }

        /**
         * Takes the key wrapped under the old password and guards it with the new one.
         */
        @Implementation
        protected int nativeImportWrapperKey(String keyName, String oldPassword, String newPassword, byte[] wrapped) {
            Entry entry = find(keyName, oldPassword);
            try {
                byte[] key = wrap(oldPassword, Cipher.DECRYPT_MODE, wrapped);
                if (!Arrays.equals(key, entry.pair.getPrivate().getEncoded())) {
                    return ERR_PASSWORD;
                }
            } catch (GeneralSecurityException e) {
                return ERR_PASSWORD;
            }
            entry.password = newPassword;
            return 0;
        }
    }

    @Implements(value = CryptoKeyOperation.class, isInAndroidSdk = false)
    public static class ShadowCryptoKeyOperation extends ShadowCryptoCore {
        /**
         * The data signed by the named key, as DATA(FORMAT, RAW = data) then SIGN.
         */
        @Implementation
        protected byte[] nativeAttest(String keyName, String password, byte[] data) {
            Entry entry = find(keyName, password);
            try {
                return attested(Objects.requireNonNull(data), null, entry);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(-1);
            }
        }
    }
}
