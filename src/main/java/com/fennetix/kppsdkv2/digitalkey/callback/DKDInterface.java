package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Asked by the SDK to enrol a DKD certificate for a CSR.
 */
public interface DKDInterface {
    /**
     * The app answers through rootCACallback's onEnrollSuccess or onEnrollFailure.
     */
    void onDKDEnroll(String csr, RootCACallback rootCACallback);
}
