package com.fennetix;

import android.os.Process;

/**
 * Name of the app signing key (ASK) that attests the fingerprint auth keys.
 */
public class AppKeyConfig {
    private static final AppKeyConfig INSTANCE = new AppKeyConfig();
    /**
     * The process uid keeps each app's key name apart, e.g. uid 10123 gives UAUTH_10123_FP_ASK.
     */
    public final String appKeyName = "UAUTH_" + Process.myUid() + "_FP_ASK";

    public static AppKeyConfig getInstance() {
        return INSTANCE;
    }
}
