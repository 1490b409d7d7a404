package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * One step of the SDK's initialisation.
 */
public interface InitializationStep {
    void init() throws KPPException;
}
