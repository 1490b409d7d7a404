package com.fennetix.uauth.model;

import java.security.InvalidKeyException;

/**
 * Base for public keys that can be attested. The constructor enforces that SOTER_AUTHK keys name
 * their attestation key.
 */
public abstract class AttestablePubKeyModel {

    /**
     * Mutable static, so changing it affects only models constructed afterwards.
     */
    public static int KEY_VERSION = 1;

    public String keyName;
    public KeyType keyType;
    public int version = KEY_VERSION;
    public String attKeyName; // necessary for AUTH_K


    public AttestablePubKeyModel(String keyName,
                                    KeyType keyType,
                                 String attKeyName) throws InvalidKeyException {
        this.keyName = keyName;
        this.keyType = keyType;
        this.attKeyName = attKeyName;
        // Only SOTER_AUTHK is checked here; CRYPTO_AUTHK may pass with a null attKeyName.
        if (keyType == AttestablePubKeyModel.KeyType.SOTER_AUTHK && attKeyName == null) {
            throw new InvalidKeyException("Attestation Key is necessary for AUTH_K");
        }
    }

    /**
     * get attestation key name
     * @return attestation key name
     */
    public String getAttKeyName() {
        return attKeyName;
    }

    /**
     * get key's alias
     * @return key's alias
     */
    public String getKeyName() {
        return keyName;
    }

    /**
     * get key type
     * @return key type
     */
    public KeyType getKeyType() {
        return keyType;
    }

    /**
     * get the public key of this key
     * @return key public key
     */
    public abstract String getPublicKey();

    /**
     * get key version
     * @return key version
     */
    public int getVersion() {
        return version;
    }

    /**
     * The numeric values are serialized as "keyType" by the JSON adapters. Value 6 is not
     * assigned.
     */
    public enum KeyType {
        SOTER_ASK(1),
        SOTER_AUTHK(2),
        KM3(3),
        KM(4),
        CRYPTO_ASK(5),
        CRYPTO_AUTHK(7);

        public int value;
        KeyType(int value){
            this.value = value;
        }
        public int value(){ return this.value; }
    }
}
