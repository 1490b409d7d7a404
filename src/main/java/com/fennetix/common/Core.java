/*
 * Holds one process-wide service provider id: the first setUp call stores it and sets isInited,
 * and every later call returns without changing it.
 */
package com.fennetix.common;

public final class Core {

    public static boolean isInited = false;
    public static String serviceProviderId;

    public static String getServiceProviderId() {
        return serviceProviderId;
    }

    public static void setUp(String sPid) {
        if (isInited) {
            return;
        }
        synchronized (Core.class) {
            if (isInited) {
                return;
            }
            serviceProviderId = sPid;
            isInited = true;
        }
    }
}
