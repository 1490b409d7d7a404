package com.umeng.socialize;

/** Stand-in for the UMeng share SDK's platform keys (not served by any registry). */
public class PlatformConfig {

    /**
     * The keys are dropped here; UMeng keeps them for the platform's sign-in.
     */
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
