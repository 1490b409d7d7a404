package com.bririrex.app.sdk.jni.model.output;

/**
 * Result of the sport-recording (SR) analysis: the number of feature points found.
 */
public class SR_S_FEATURE_INFO {
    /**
     * Stays 0, the int default, until the analysis writes it.
     */
    public int length;
}
