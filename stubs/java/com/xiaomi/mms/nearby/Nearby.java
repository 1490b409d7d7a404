package com.xiaomi.mms.nearby;

import android.content.Context;

import com.xiaomi.mms.nearby.discovery.DiscoveryClient;

/**
 * Stand-in for the entry point of MIUI's nearby-discovery SDK (a system service of Xiaomi phones,
 * not served by any registry): one discovery client per process.
 */
public class Nearby {
    private static DiscoveryClient client;

    public static synchronized DiscoveryClient getDiscoveryClient(Context context) {
        if (client == null) {
            client = new DiscoveryClient();
        }
        return client;
    }
}
