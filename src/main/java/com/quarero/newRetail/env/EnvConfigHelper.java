/*
 * Defines the preference key names for the three environment settings and a static config map.
 * init replaces the map with an empty one and reads the H5 key through SPUtil, defaulting to an
 * empty string.
 */
package com.quarero.newRetail.env;

import com.quarero.newRetail.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public final class EnvConfigHelper {
    public static final String KEY_ENV_CONFIG_H5 = "KEY_ENV_CONFIG_H5";
    public static final String KEY_ENV_CONFIG_BACKEND = "KEY_ENV_CONFIG_BACKEND";
    public static final String KEY_ENV_CONFIG_MALL = "KEY_ENV_CONFIG_MALL";
    private static Map<String, String> sConfigs;

    public static void init() {
        sConfigs = new HashMap<>(4);
        SPUtil.getString(KEY_ENV_CONFIG_H5, "");
    }

    public static void initAppEnvConfig() {
    }
}
