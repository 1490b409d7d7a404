/*
 * Holds the SDK's server addresses, bucket and CDN names, and third-party keys as public static
 * fields that the rest of the SDK reads directly. The defaults are computed once when the class
 * loads, and the init methods then overwrite them. initServerApi and initServerUpdate also pass
 * the chosen values on to ServerApiPre and UpdateContast. When the dashcam.server.url property is
 * set, every API server field starts from it and initServerApi leaves them all alone, so the
 * property outranks anything the host app passes. Code that reads the fields before an init call
 * sees the defaults.
 */
package com.bririrex.app.sdk.sharedata;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.contast.UpdateContast;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * The dash-cam SDK's settings: vendor server, update server, cloud storage and CDN, and the keys
 * of the map, translation and cloud SDKs, set by the init* calls of the host app. The vendor
 * server's address reads the system property dashcam.server.url, so runs and tests point it at
 * this machine.
 */
public class VSDK {
    /**
     * Read once at class load, so setting the property later has no effect; a null value means the
     * built-in hosts and the init overrides apply.
     */
    private static final String SERVER = System.getProperty("dashcam.server.url");

    // 服务器api
    public static String SERVER_API_PRE_RELEASE_HTTP = SERVER != null ? SERVER : "http://api.dashcam.example";
    public static String SERVER_API_PRE_RELEASE_HTTPS = SERVER != null ? SERVER : "https://api.dashcam.example";
    public static boolean SERVER_API_PRE_RELEASE_ABROAD = false;
    /**
     * Built from the release prefix as it stands at class load; initServerApi later changes the
     * release prefix but never rebuilds this value or the other suffixed ones below.
     */
    public static String SERVER_MICOR_API_PRE_RELEASE_HTTP = SERVER_API_PRE_RELEASE_HTTP + "/micro";
    public static String SERVER_MICOR_API_PRE_RELEASE_HTTPS = SERVER_API_PRE_RELEASE_HTTPS + "/micro";
    /**
     * Beta defaults to the release prefixes, so a beta build that never receives beta prefixes
     * uses the release server.
     */
    public static String SERVER_API_PRE_BETA_HTTP = SERVER_API_PRE_RELEASE_HTTP;
    public static String SERVER_API_PRE_BETA_HTTPS = SERVER_API_PRE_RELEASE_HTTPS;
    public static boolean SERVER_API_PRE_BETA_ABROAD = false;
    public static String SERVER_API_SHARE_RELEASE_HTTP = SERVER_API_PRE_RELEASE_HTTP + "/share";
    public static String SERVER_API_SHOPPING_RELEASE_HTTP = SERVER_API_PRE_RELEASE_HTTP + "/shop";
    // 升级服务器
    public static String SERVER_UPDATE_PRE_RELEASE = SERVER_API_PRE_RELEASE_HTTP + "/update/";
    public static String SERVER_UPDATE_PRE_BETA = SERVER_API_PRE_RELEASE_HTTP + "/update/beta/";

    // 云存储与CDN
    public static String ALIYUN_CLOUD_ENDPOINT = "https://oss.dashcam.example";
    public static String ALIYUN_CLOUD_ENDPOINT_VIDEO = "https://oss-video.dashcam.example";
    public static String BUCKET_IMG = "dashcam-img";
    public static String BUCKET_VIDEO = "dashcam-video";
    public static String BUCKET_DATA = "dashcam-data";
    public static String BUCKET_IMG_HW = "dashcam-img-hw";
    public static String BUCKET_VIDEO_HW = "dashcam-video-hw";
    public static String BUCKET_DATA_HW = "dashcam-data-hw";
    public static String BUCKET_IMG_YOUMERA = "youmera-img";
    public static String BUCKET_VIDEO_YOUMERA = "youmera-video";
    public static String BUCKET_DATA_YOUMERA = "youmera-data";
    public static String ALI_OSS_IMG_CDNURL = "https://img.dashcam.example";
    public static String ALI_OSS_VIDEO_CDNURL = "https://video.dashcam.example";
    public static String ALI_OSS_DATA_CDNURL = "https://data.dashcam.example";
    public static String ALI_OSS_IMG_CDNURL_HW = "https://img-hw.dashcam.example";
    public static String ALI_OSS_VIDEO_CDNURL_HW = "https://video-hw.dashcam.example";
    public static String ALI_OSS_DATA_CDNURL_HW = "https://data-hw.dashcam.example";
    public static String ALI_OSS_IMG_CDNURL_YOUMERA = "https://img.youmera.example";
    public static String ALI_OSS_VIDEO_CDNURL_YOUMERA = "https://video.youmera.example";
    public static String ALI_OSS_DATA_CDNURL_YOUMERA = "https://data.youmera.example";

    // 第三方SDK的key
    public static String BAIDU_GEOCODING_AK = "";
    public static String BAIDU_TRANS_APP_ID = "";
    public static String BAIDU_TRANS_SECRET = "";
    public static String S3_COGNITO_POOL_ID = "";
    public static String S3_UPLOAD_PRE_PATH = "";
    public static String S3_BUCKET_NAMES = "";
    public static String S3_REGION = "";
    public static String QQ_CLOUD_APP_ID = "";
    public static String QINIU_DOWN_PRE_VIDEO = "";
    public static String QINIU_DOWN_PRE_OTHER = "";

    /**
     * All three keys are overwritten together, so passing null or empty for one of them replaces
     * the value it held.
     */
    public static void initBaiduAK(String geocodingAk, String transAppId, String transSecret) {
        BAIDU_GEOCODING_AK = geocodingAk;
        BAIDU_TRANS_APP_ID = transAppId;
        BAIDU_TRANS_SECRET = transSecret;
    }

    public static void initS3(String cognitoPoolId, String uploadPrePath, String bucketNames, String region) {
        S3_COGNITO_POOL_ID = cognitoPoolId;
        S3_UPLOAD_PRE_PATH = uploadPrePath;
        S3_BUCKET_NAMES = bucketNames;
        S3_REGION = region;
    }

    public static void initQQ(String appId) {
        QQ_CLOUD_APP_ID = appId;
    }

    public static void initQiniu(String downPreVideo, String downPreOther) {
        QINIU_DOWN_PRE_VIDEO = downPreVideo;
        QINIU_DOWN_PRE_OTHER = downPreOther;
    }

    /** An empty prefix keeps the current one */
    public static void initServerUpdate(String releasePre, String betaPre) {
        if (!StringUtils.isEmpty(releasePre)) {
            SERVER_UPDATE_PRE_RELEASE = releasePre;
        }
        if (!StringUtils.isEmpty(betaPre)) {
            SERVER_UPDATE_PRE_BETA = betaPre;
        }
        // Called every time, even when both prefixes were empty and nothing changed.
        UpdateContast.init(null);
    }

    /**
     * Sets the release and beta servers and applies the one this build uses to ServerApiPre; an
     * empty prefix keeps the current one (the dashcam.server.url setting wins over all).
     */
    public static void initServerApi(String releaseHttp, String releaseHttps, String shareHttp, String shoppingHttp,
                                     boolean releaseAbroad, String betaHttp, String betaHttps, boolean betaAbroad) {
        // Release HTTP and HTTPS change only as a pair, and the abroad flag only with them.
        // Example: releaseHttp set with releaseHttps empty leaves both defaults in place and
        // ignores releaseAbroad.
        if (SERVER == null && !StringUtils.isEmpty(releaseHttp) && !StringUtils.isEmpty(releaseHttps)) {
            SERVER_API_PRE_RELEASE_HTTP = releaseHttp;
            SERVER_API_PRE_RELEASE_HTTPS = releaseHttps;
            SERVER_API_PRE_RELEASE_ABROAD = releaseAbroad;
        }
        if (SERVER == null && !StringUtils.isEmpty(betaHttp) && !StringUtils.isEmpty(betaHttps)) {
            SERVER_API_PRE_BETA_HTTP = betaHttp;
            SERVER_API_PRE_BETA_HTTPS = betaHttps;
            SERVER_API_PRE_BETA_ABROAD = betaAbroad;
        }
        // The share and shopping prefixes are set independently of each other and of the release
        // pair.
        if (SERVER == null && !StringUtils.isEmpty(shareHttp)) {
            SERVER_API_SHARE_RELEASE_HTTP = shareHttp;
        }
        if (SERVER == null && !StringUtils.isEmpty(shoppingHttp)) {
            SERVER_API_SHOPPING_RELEASE_HTTP = shoppingHttp;
        }
        // IS_BETA_VER picks which set ServerApiPre receives; share and shopping have no beta
        // variant and are passed in both builds.
        boolean beta = GlobalConfig.IS_BETA_VER;
        // Runs even when the property blocked every override, so ServerApiPre then gets the
        // property value for both HTTP and HTTPS.
        ServerApiPre.init(beta ? SERVER_API_PRE_BETA_HTTP : SERVER_API_PRE_RELEASE_HTTP,
                beta ? SERVER_API_PRE_BETA_HTTPS : SERVER_API_PRE_RELEASE_HTTPS,
                SERVER_API_SHARE_RELEASE_HTTP, SERVER_API_SHOPPING_RELEASE_HTTP,
                beta ? SERVER_API_PRE_BETA_ABROAD : SERVER_API_PRE_RELEASE_ABROAD, false);
    }
}
