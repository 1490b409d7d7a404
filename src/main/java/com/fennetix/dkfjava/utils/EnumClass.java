package com.fennetix.dkfjava.utils;

/**
 * Parameters of the native secure-session key agreement.
 */
public class EnumClass {

    /**
     * Key agreement algorithm.
     */
    public enum DHAlgType {
        /**
         * Sole member, so every DHAlgType is ECDH.
         */
        ALG_ECDH
    }

    /**
     * Elliptic curve of the key agreement: N_256 is NIST P-256.
     */
    public enum EcCurve {
        /**
         * Sole member, so every EcCurve is P-256.
         */
        N_256
    }
}
