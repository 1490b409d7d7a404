package com.quarero.newRetail.constant;

import com.quarero.newRetail.utils.SPUtil;

/**
 * The car-owner backend. Its host is the system property jac.backend.url, by default the UAT
 * host; the login screen can switch it, and the one in use at login is stored as the current
 * environment.
 */
public class ConstantHttp {

    /**
     * The property is read once, when the class loads; setting it later changes nothing here.
     */
    public static final String HTTP_HOST_CURRENT_GLOBAL = System.getProperty("jac.backend.url", "https://env-b.example");

    private static String httpHostCurrentGlobal = HTTP_HOST_CURRENT_GLOBAL;

    public static String getHttpHostCurrentGlobal() {
        return httpHostCurrentGlobal;
    }

    /**
     * Keeps the host in use, Config.currentEnv and the stored "APP_CURRENT_ENV" in step. The
     * stored value is not read back here.
     */
    public static void setHttpHostCurrentGlobal(String host) {
        httpHostCurrentGlobal = host;
        Config.currentEnv = host;
        SPUtil.putString("APP_CURRENT_ENV", host);
    }
}
