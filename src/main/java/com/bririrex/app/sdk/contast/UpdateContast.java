/*
 * Holds the update-server prefix and the version-file URL built from it; both start at the release
 * server and init resets them, so UPDATE_VER_URL reflects the configured server only after init
 * runs.
 */
package com.bririrex.app.sdk.contast;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 升级服务器地址：升级文件的路径前缀和升级描述文件
 */
public class UpdateContast {
    private static final String UPDATE_VER_FILE = "update_ver.xml";

    public static String UPDATE_URL_PRE = VSDK.SERVER_UPDATE_PRE_RELEASE;
    public static String UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_FILE;

    /** serverUpdatePre from the local config file wins; else the release or beta server of VSDK */
    public static void init(String serverUpdatePre) {
        if (!StringUtils.isEmpty(serverUpdatePre)) {
            UPDATE_URL_PRE = serverUpdatePre;
        } else {
            UPDATE_URL_PRE = GlobalConfig.IS_BETA_VER ? VSDK.SERVER_UPDATE_PRE_BETA : VSDK.SERVER_UPDATE_PRE_RELEASE;
        }
        // Rebuilt here because the static initializer computed it from the old prefix.
        UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_FILE;
    }
}
