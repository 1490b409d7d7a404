/*
 * Holds the static server URL prefixes and the abroad flag that the API path classes build their
 * URLs from, with release values from VSDK as defaults. init overwrites them at runtime. If either
 * main prefix is empty, it falls back to dev or release constants depending on GlobalConfig flags;
 * otherwise it takes the supplied values and keeps the current micro, share and shopping prefixes
 * when those arguments are empty. Subclasses such as ServerApiV2 compute URL strings from these
 * fields in static initializers. init must therefore run before those classes are initialized, or
 * the subclasses keep the prefixes that were current at that moment.
 */
package com.bririrex.app.sdk.bz.usermgr;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 服务器地址路径前缀
 *
 */
public class ServerApiPre {
    private static String TAG = ServerApiPre.class.getSimpleName();

    // 开发模式下
    private static final String DEV_MODE_SERVER_URL_PRE             = "http://devserver.example:8077";
    private static final String DEV_MODE_SERVER_URL_SSL_PRE         = "http://devserver.example:8077";
    private static final boolean DEV_MODE_SERVER_URL_ABROAD     = false;
    private static final String RELEASE_SERVER_URL_PRE       = VSDK.SERVER_API_PRE_RELEASE_HTTP;
    private static final String RELEASE_SERVER_URL_SSL_PRE   = VSDK.SERVER_API_PRE_RELEASE_HTTPS;
    private static final boolean RELEASE_SERVER_URL_ABROAD   = VSDK.SERVER_API_PRE_RELEASE_ABROAD;
    private static final String RELEASE_SERVER_MICRO_URL_PRE        = VSDK.SERVER_MICOR_API_PRE_RELEASE_HTTP;
    private static final String RELEASE_SERVER_MICRO_URL_SSL_PRE    = VSDK.SERVER_MICOR_API_PRE_RELEASE_HTTPS;
    private static final String BETA_SERVER_URL_PRE         = VSDK.SERVER_API_PRE_BETA_HTTP;
    private static final String BETA_SERVER_URL_SSL_PRE     = VSDK.SERVER_API_PRE_BETA_HTTPS;
    private static final boolean BETA_SERVER_URL_ABROAD     = VSDK.SERVER_API_PRE_BETA_ABROAD;
    private static final String RELEASE_SERVER_URL_SHARE     = VSDK.SERVER_API_SHARE_RELEASE_HTTP;
    private static final String RELEASE_SERVER_URL_SHOPPING     = VSDK.SERVER_API_SHOPPING_RELEASE_HTTP;

    /**
     * These fields are public and non-final so that init can replace them, and each reader sees
     * whatever value is current when it reads.
     */
    public static String SERVER_URL_PRE             = RELEASE_SERVER_URL_PRE;
    public static String SERVER_URL_SHARE           = RELEASE_SERVER_URL_SHARE;
    public static String SERVER_URL_SSL_PRE         = RELEASE_SERVER_URL_SSL_PRE;
    public static String SERVER_URL_SHOPPING        = RELEASE_SERVER_URL_SHOPPING;
    public static boolean SERVER_ABROAD        = RELEASE_SERVER_URL_ABROAD;
    public static String SERVER_MICRO_URL_PRE       = RELEASE_SERVER_MICRO_URL_PRE;
    public static String SERVER_MICRO_URL_SSL_PRE   = RELEASE_SERVER_MICRO_URL_SSL_PRE;
    /**
     * Only the full init sets this flag, and only when both main prefixes are supplied.
     */
    public static boolean SERVER_4G_INNER_TEST      = false;

    /**
     * Passes empty micro prefixes, so the micro prefixes keep their current values and the other
     * arguments are handled as in the full form.
     */
    public static void init(String httpServerApiPre, String httpsServerApiPre, String serverApiShare, String serverApiShopping, boolean isAbroad, boolean is4gTest){
        init(httpServerApiPre, httpsServerApiPre,"", "", serverApiShare, serverApiShopping, isAbroad, is4gTest);
    }

    public static void init(String httpServerApiPre, String httpsServerApiPre, String httpServerMicorApiPre, String httpsServerMicorApiPre, String serverApiShare, String serverApiShopping, boolean isAbroad, boolean is4gTest){
        // When either main prefix is empty, every argument is ignored. In debug mode the main, SSL
        // and abroad values become the dev constants and the share prefix is left as is.
        // Otherwise, in beta mode, the main, SSL, share and abroad values go back to release. If
        // neither flag is set, nothing changes.
        if (StringUtils.isEmpty(httpServerApiPre) || StringUtils.isEmpty(httpsServerApiPre)) {
            if (GlobalConfig.IS_DEBUG_MODE) {
                SERVER_URL_PRE = DEV_MODE_SERVER_URL_PRE;
                SERVER_URL_SSL_PRE = DEV_MODE_SERVER_URL_SSL_PRE;
                SERVER_ABROAD = DEV_MODE_SERVER_URL_ABROAD;
            } else if (GlobalConfig.IS_BETA_VER) {
                SERVER_URL_PRE = RELEASE_SERVER_URL_PRE;
                SERVER_URL_SSL_PRE = RELEASE_SERVER_URL_SSL_PRE;
                SERVER_URL_SHARE = RELEASE_SERVER_URL_SHARE;
                SERVER_ABROAD = RELEASE_SERVER_URL_ABROAD;
            }
        } else {
            VLog.v(TAG, "apiHttpPre:" + httpServerApiPre + ",apiHttpsPre:" + httpsServerApiPre +
                ", apiMicHttpPre:" + httpServerMicorApiPre + ", apiMicHttpsPre:" + httpsServerMicorApiPre);
            SERVER_URL_PRE = httpServerApiPre;
            SERVER_URL_SSL_PRE = httpsServerApiPre;

            // Only the http micro prefix is tested; once it is non-empty, the https micro prefix
            // is copied as given, even if that value is empty.
            if (!StringUtils.isEmpty(httpServerMicorApiPre)) {
                SERVER_MICRO_URL_PRE = httpServerMicorApiPre;
                SERVER_MICRO_URL_SSL_PRE = httpsServerMicorApiPre;
            }

            if (!StringUtils.isEmpty(serverApiShare)) {
                SERVER_URL_SHARE = serverApiShare;
            }

            if (!StringUtils.isEmpty(serverApiShopping)) {
                SERVER_URL_SHOPPING = serverApiShopping;
            }

            // In this branch the abroad and 4G test flags are always taken from the arguments,
            // with no emptiness check.
            SERVER_ABROAD = isAbroad;
            SERVER_4G_INNER_TEST = is4gTest;
        }
    }

    /**
     * Custom_roadeyes mode reports abroad regardless of SERVER_ABROAD; every other mode returns
     * the value set by init or the default.
     */
    public static boolean isOnAbroad(){
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_roadeyes){
            return true;
        }

        return SERVER_ABROAD;
    }

}
