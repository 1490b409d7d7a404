/*
 * Holds camera model names and the static checks that decide what a connected camera or the app
 * mode supports. Most checks turn a raw model name into a canonical key with modeMatchMethod, then
 * ask FunctionUtils about a named feature. Some checks also use the firmware version through
 * UpdateMgr.isLower, the device's devApiType, or fixed model lists. The Wi-Fi helpers strip a
 * known SSID prefix chosen by GlobalConfig.appMode and record it in Device.filtedWifiHead, and
 * saveWifiName later puts that prefix back. Two static timestamps, shared by every device,
 * throttle image-quality and H.265 switching on the miniONE and mix3 series.
 */
package com.bririrex.app.sdk.contast;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

public class VerConstant {
    private static final String TAG = "VerConstant";

    public static final String MODEL_APP_HEAD = "camera_app_android";
    public static final String MODEL_EDOG_HEAD = "e-dog";
    public static final String REAR_CAM_FLAG = "_ddp_rear";

    public static final String CAM_MODEL_BELTETIX_M6 = "BelteTix M6";
    public static final String CAM_MODEL_BELTETIX_JAC = "BelteTix JAC";
    public static final String CAM_MODEL_BELTETIX_T1 = "BelteTix T1";
    public static final String CAM_MODEL_BELTETIX_X3P_series = "BelteTix X3P";

    public static final String CAM_MODEL_BELTETIX_M6C = "BelteTix M6C";
    /**
     * Each "_series" constant that aliases a base model holds the same string, so both names match
     * the same entries in the lists below.
     */
    public static final String CAM_MODEL_BELTETIX_M6_series = CAM_MODEL_BELTETIX_M6;

    public static final String CAM_MODEL_PHILIPS_CVR100 = "CVR-100";
    public static final String CAM_MODEL_SW_COOPAI = "Skyworth Coopai";

    public static final String CAM_MODEL_BELTETIX_X2 = "BelteTix X2";
    public static final String CAM_MODEL_BELTETIX_X2_series = "BelteTix X2";

    public static final String CAM_MODEL_BELTETIX_S302_seriees = "BelteTix S302";
    public static final String CAM_MODEL_BELTETIX_X2P = "BelteTix X2Pro";
    public static final String CAM_MODEL_BELTETIX_X2P_LITE = "BelteTix X2Pro_lite";
    public static final String CAM_MODEL_BELTETIX_X2P_OVERSEAS = "BelteTix X2Pro_Overseas";
    public static final String CAM_MODEL_BELTETIX_X2P_series = CAM_MODEL_BELTETIX_X2P;

    public static final String VY_API_DEV_IP = NetworkContast.VYOU_DFT_IPADDR;

    /**
     * Eroad M5
     **/
    public static final String CAM_MODEL_EROAD = "Eroad M5";

    /**
     * X720
     **/
    public static final String CAM_MODEL_BELTETIX_X5 = "BelteTix X720";

    /**
     * M5
     **/
    public static final String CAM_MODEL_BELTETIX_M5 = "BelteTix M5";
    public static final String CAM_MODEL_BELTETIX_M5_series = CAM_MODEL_BELTETIX_M5;

    /**
     * M6Plus
     **/
    public static final String CAM_MODEL_BELTETIX_M6PLUS = "BelteTix M6Plus";
    public static final String CAM_MODEL_BELTETIX_M6PLUS_series = CAM_MODEL_BELTETIX_M6PLUS;

    public static final String CAM_MODEl_BELTETIX_M6PLus_4G = "BelteTix M6Plus_4G";
    public static final String M6P_VERSION_UPDATE_THRESHOLD = "";

    public static final String CAM_MODEL_ROADEYES = "BelteTix M6Plus_Overseas";
    public static final String CAM_MODEL_VOLVO_M6 = "VOLVO M6Plus";

    /**
     * MiniSE
     **/
    public static final String CAM_MODEL_BELTETIX_MINISE = "BelteTix MiniSE";
    public static final String CAM_MODEL_BELTETIX_MINISE2 = "BelteTix MiniSE2";
    public static final String CAM_MODEL_BELTETIX_MINI = "BelteTix Mini";
    public static final String CAM_MODEL_BELTETIX_MINI2 = "BelteTix Mini2";
    public static final String CAM_MODEL_BELTETIX_MINI3 = "BelteTix Mini3";
    public static final String CAM_MODEL_BELTETIX_MINI3_series = CAM_MODEL_BELTETIX_MINI3;

    public static final String CAM_MODEL_BELTETIX_MINIONE_series = "BelteTix miniONE";
    public static final String CAM_MODEL_BELTETIX_MINIONE_JAC = "BelteTix miniONE_JAC";

    public static final String CAM_MODEL_FQ01 = "FQ01";

    public static final String CAM_MODEL_BELTETIX_MINI_series = CAM_MODEL_BELTETIX_MINI;
    public static final String CAM_MODEL_BELTETIX_MINISE_series = CAM_MODEL_BELTETIX_MINISE;
    public static final String CAM_MODEL_BELTETIX_MINI2_series = CAM_MODEL_BELTETIX_MINI2;

    /**
     * X2S
     **/
    public static final String CAM_MODEL_BELTETIX_X2S = "BelteTix X2S";
    public static final String CAM_MODEL_BELTETIX_S1000_series = "BelteTix S1000";

    // mix3
    public static final String CAM_MODEL_BELTETIX_DX3_series = "BelteTix mix3";

    // /对OverlayPictrue支持机器的列表
    private static String[] SUPORT_OVERLAY_PICTRUE_LIST = {CAM_MODEL_BELTETIX_X2P, CAM_MODEL_BELTETIX_X2P_OVERSEAS, CAM_MODEL_BELTETIX_T1, CAM_MODEL_BELTETIX_S302_seriees};

    public static final int FREE_DATA_LITEOS = 5242880;

    /**
     * These are the prefix keys that modeMatchMethod scans. Because the longest matching prefix
     * wins, their order in the array does not change the result.
     */
    private static String[] ALL_CAM_series = new String[]{CAM_MODEL_BELTETIX_M5, CAM_MODEL_BELTETIX_M6, CAM_MODEL_BELTETIX_MINI, CAM_MODEL_BELTETIX_MINI2, CAM_MODEL_BELTETIX_MINI3, CAM_MODEL_BELTETIX_M6PLUS, CAM_MODEL_BELTETIX_X2, CAM_MODEL_BELTETIX_X2P, CAM_MODEL_BELTETIX_MINISE, CAM_MODEL_BELTETIX_S302_seriees, CAM_MODEL_BELTETIX_X3P_series,
            CAM_MODEL_BELTETIX_S1000_series, CAM_MODEL_BELTETIX_DX3_series, CAM_MODEL_BELTETIX_MINIONE_series};

    /**
     * Names that modeMatchMethod returns as they are, checked before the prefix scan.
     */
    private static String[] ALL_CAM_special = new String[]{CAM_MODEL_ROADEYES, CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD, CAM_MODEL_FQ01, CAM_MODEL_VOLVO_M6, CAM_MODEL_BELTETIX_MINISE2};

    public static boolean isSuportOverlayPictrue(String devModle) {
        if (StringUtils.isEmpty(devModle)) {
            return false;
        }
        for (String cam_modle : SUPORT_OVERLAY_PICTRUE_LIST) {
            if (cam_modle.equals(devModle)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSuportDataNet(String devModle) {
        if (StringUtils.isEmpty(devModle)) {
            return false;
        }
        // Support is the default here. The result is false only when FunctionUtils marks the
        // SIM-card function as unsupported for the canonical model.
        boolean not_support = FunctionUtils.isNotSupprotFunction(modeMatchMethod(devModle), "function_support_sim_card");
        return !not_support;
    }

    public static boolean isNeDev(Device dev) {
        // X720 is a special model, so its canonical key is the name itself. dev must be non-null,
        // but a null dev.model becomes "" and gives false.
        if (modeMatchMethod(dev.model).equalsIgnoreCase(CAM_MODEL_BELTETIX_X5)) {
            return true;
        }
        return false;
    }

    public static final String CAM_M6_FORCE_UPDATE_VERSION = "v3.1.5.1";
    public static final long CAM_M6_FORCE_UDPATE_EQUIP_TIME = 1459440000000l;

    public static boolean isLowerDdpCamV3(Device dev) {
        // CAM_DDP_V3_LOWEST is declared further down; as a compile-time constant it is already set
        // when this runs.
        if (UpdateMgr.isLower(dev.version, CAM_DDP_V3_LOWEST)) {
            return true;
        }

        return false;
    }

    public static boolean isvYouApiMfr(String ssid, String ip) {
        // A match on the fixed device IP is enough on its own, and ip must be non-null. Otherwise
        // the SSID prefix check decides.
        if (ip.equalsIgnoreCase(VerConstant.VY_API_DEV_IP)) {
            return true;
        }
        return isCameraWifi(ssid);
    }

    public static boolean isVyApiDevApp() {
        boolean v;
        switch (GlobalConfig.appMode) {
            case Custom_DOD:
                // In Custom_DOD mode the flag is looked up under the key "app" rather than a
                // camera model. Every other mode returns true.
                v = !FunctionUtils.isNotSupprotFunction("app", "function_isVyApiDevApp");
                break;
            default:
                v = true;
        }
        return v;
    }

    // 支持MP4的最低固件版本
    public static final String CAM_DDP_MP4 = "v3.0.3.8";

    public static boolean isVyouAndSupportMP4(Device dev) {
        boolean v = dev.devApiType == 0 && !CAM_MODEL_SW_COOPAI.equalsIgnoreCase(dev.model) && !CAM_MODEL_BELTETIX_X5.equalsIgnoreCase(dev.model) && !CAM_MODEL_PHILIPS_CVR100.equalsIgnoreCase(dev.model)
                && !CAM_MODEL_EROAD.equalsIgnoreCase(dev.model) && FunctionUtils.isSupprotFunction(modeMatchMethod(dev.model), "function_support_mp4") && !UpdateMgr.isLower(dev.version, CAM_DDP_MP4);
        return v;
    }

    public static final String CAM_DDP_V3_LOWEST = "v2.2.0.3";

    public static String modeMatchMethod(Device dev) {
        if (dev == null) {
            // A null device gives "" rather than null, so callers can use equals on the result
            // without a null check.
            return "";
        }
        return modeMatchMethod(dev.model);
    }

    /**
     * Maps a raw model name to its canonical key for feature lookups. Null gives "". "_Overseas"
     * is stripped first, so "BelteTix X2Pro_Overseas" becomes "BelteTix X2Pro". An exact special model
     * is kept as is. Otherwise the longest series prefix wins, so "BelteTix M6Plus_4G" yields "BelteTix
     * M6Plus" rather than "BelteTix M6". A name with no matching prefix is returned unchanged.
     */
    public static String modeMatchMethod(String devModle) {
        if (devModle == null) {
            return "";
        }

        if (devModle.contains("_Overseas")) {
            devModle = devModle.replace("_Overseas", "");
        }

        // Special models are checked before the prefix scan because their names can start with a
        // series name. "BelteTix MiniSE2" would otherwise match the "BelteTix MiniSE" series prefix, so
        // it must be caught here first.
        for (int i = 0; i < ALL_CAM_special.length; i++) {
            if (devModle.equals(ALL_CAM_special[i])) {
                return devModle;
            }
        }

        // If no series prefix matches, result stays as the input, so unknown models pass through
        // unchanged.
        String result = devModle;
        int length_tmp = 0;
        for (int i = 0; i < ALL_CAM_series.length; i++) {
            if (devModle.equals(ALL_CAM_series[i])) {
                return ALL_CAM_series[i];
            }
            // ddpai系机型，取最长匹配的系列前缀
            if (devModle.startsWith(ALL_CAM_series[i])) {
                // Worked case: "BelteTix Mini3_x" starts with "BelteTix Mini" (13 chars) and
                // "BelteTix Mini3" (14 chars). The strict greater-than keeps the 14-char key.
                if (ALL_CAM_series[i].length() > length_tmp) {
                    result = ALL_CAM_series[i];
                    length_tmp = ALL_CAM_series[i].length();
                }
            }
        }

        return result;
    }

    public static final String CAM_MUTIL_DOWN = "v3.0.6.3";

    // 多线程下载
    public static boolean isSupportMultiTreadDownload(Device dev) {
        if (dev.devApiType != 0) {
            return false;
        }
        if (UpdateMgr.isLower(dev.version, CAM_MUTIL_DOWN)) {
            return false;
        }
        // 默认支持多线程，不支持的作为黑名单
        if (FunctionUtils.isNotSupprotFunction(modeMatchMethod(dev.model), "function_support_multidownload")) {
            return false;
        }

        // These comparisons use the raw dev.model, ignoring case, so dev.model must be non-null
        // when this line is reached.
        return !dev.model.equalsIgnoreCase(CAM_MODEL_SW_COOPAI) && !dev.model.equalsIgnoreCase(CAM_MODEL_BELTETIX_X5) && !dev.model.equalsIgnoreCase(CAM_MODEL_PHILIPS_CVR100) && !dev.model.equalsIgnoreCase(CAM_MODEL_EROAD)
                && !dev.model.equalsIgnoreCase(CAM_MODEL_FQ01);
    }

    public static boolean isCameraWifi(String ssid) {
        String ssidWithoutDoubleQue = StringUtils.removeDoubleQue(ssid);
        // The SSID is lowercased before the prefix test, so a head that contains upper-case
        // letters can never match. "*" is skipped here, while the show-name helper stops its
        // search at it.
        for (String wifiHead : GlobalConfig.ALL_KNOW_WIFI_HEAD) {
            if (wifiHead.equals("*")) {
                continue;
            }
            if (ssidWithoutDoubleQue.toLowerCase().startsWith(wifiHead)) {
                return true;
            }
        }

        return false;
    }

    // 获取用户可见的wifi ssid，过滤掉wifi名字前缀
    public static String getShowWifiName(String ssid, Device dev) {
        if (StringUtils.isEmpty(ssid)) {
            return "";
        }

        // In Custom_DOD mode the SSID is returned untouched and dev.filtedWifiHead is not changed.
        switch (GlobalConfig.appMode) {
            case Custom_DOD:
                break;

            default:
                for (String wifiHead : GlobalConfig.appMode.wifiHeads) {
                    if (wifiHead.equals("*")) {
                        // Heads listed after a "*" are never tried, so the SSID is returned
                        // without stripping.
                        break;
                    }
                    if (ssid.toLowerCase().startsWith(wifiHead)) {
                        if (dev != null) {
                            // Saves the prefix in its original case so saveWifiName can rebuild
                            // the full SSID. Example: head "x_" and SSID "X_123" return "123" and
                            // store "X_".
                            dev.filtedWifiHead = ssid.substring(0, wifiHead.length());
                        }
                        ssid = ssid.substring(wifiHead.length());
                        break;
                    }
                }
                break;
        }
        return ssid;

    }

    // 去掉wifi名字前缀，未匹配到已知前缀时返回null
    public static String getVyouWifi(String ssid, Device dev) {
        boolean wifiHeadValid = true;
        switch (GlobalConfig.appMode) {
            case Custom_DOD:
                break;

            default: {
                boolean isMatchWifiHead = false;
                for (String wifiHead : GlobalConfig.appMode.wifiHeads) {
                    if (wifiHead.equals("*")) {
                        isMatchWifiHead = true;
                        break;
                    }
                    if (ssid.toLowerCase().startsWith(wifiHead)) {
                        if (dev != null) {
                            dev.filtedWifiHead = ssid.substring(0, wifiHead.length());
                        }

                        ssid = ssid.substring(wifiHead.length());
                        isMatchWifiHead = true;
                        break;
                    }
                }
                wifiHeadValid = isMatchWifiHead;
                if (!wifiHeadValid) {
                    ssid = null;
                }
            }
            break;
        }
        return ssid;
    }

    public static String saveWifiName(String ssid, Device dev) {
        // Call getShowWifiName or getVyouWifi on the same dev first, so filtedWifiHead holds the
        // prefix that was stripped from this SSID.
        return dev.filtedWifiHead + ssid;
    }

    public static boolean isSupportThumb(String devModle) {
        if (devModle == null) {
            return false;
        }

        // A positive feature flag wins first. Otherwise a model is excluded only if its raw name
        // exactly equals a blacklist entry, and any other name defaults to true.
        if (FunctionUtils.isSupprotFunction(modeMatchMethod(devModle), "function_thumb")) {
            return true;
        }

        for (String cam_modle : un_support_thumb) {
            if (cam_modle.equals(devModle)) {
                return false;
            }
        }
        return true;
    }

    public static String[] un_support_thumb = new String[]{CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD};
    public static String[] un_support_quickTransport = new String[]{CAM_MODEL_SW_COOPAI, CAM_MODEL_BELTETIX_X5, CAM_MODEL_PHILIPS_CVR100, CAM_MODEL_EROAD, CAM_MODEL_BELTETIX_M5, CAM_MODEL_FQ01};
    public static String[] support_sr = new String[]{CAM_MODEL_BELTETIX_MINI3, CAM_MODEL_BELTETIX_MINIONE_JAC, CAM_MODEL_BELTETIX_JAC};
    public static String[] support_git_tar_gz = new String[]{CAM_MODEL_BELTETIX_MINI3, CAM_MODEL_BELTETIX_MINIONE_JAC, CAM_MODEL_BELTETIX_JAC};
    public static String[] support_nomal = new String[]{CAM_MODEL_BELTETIX_M6PLUS, CAM_MODEL_BELTETIX_X2P, CAM_MODEL_BELTETIX_S302_seriees};

    public static boolean isSupportQuickTransport(String devModle) {
        if (devModle == null) {
            return false;
        }

        // Same pattern as isSupportThumb: the feature flag first, then an exact raw-name
        // blacklist, then true by default.
        if (FunctionUtils.isSupprotFunction(modeMatchMethod(devModle), "function_support_quicktransport")) {
            return true;
        }

        for (String cam_modle : un_support_quickTransport) {
            if (cam_modle.equals(devModle)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSuport2K(String devModle) {
        // A null model becomes "" in modeMatchMethod. The answer is true unless FunctionUtils
        // marks 2K as not supported.
        boolean result = !FunctionUtils.isNotSupprotFunction(modeMatchMethod(devModle), "function_support_2k");
        return result;
    }

    public static boolean isSuport2KPlus(String devModle) {
        boolean result = !FunctionUtils.isNotSupprotFunction(modeMatchMethod(devModle), "function_support_2kplus");
        return result;
    }

    public static boolean isSuport1296P(String devModle) {
        // modeMatchMethod is recomputed for each log line, with the same result each time.
        if (!FunctionUtils.isNotSupprotFunction(modeMatchMethod(devModle), "function_support_1296p")) {
            VLog.i(TAG, "isSuport1296P devModle = " + devModle + ", modeMatchMethod(devModle) = " + modeMatchMethod(devModle) + ", true");
            return true;
        } else {
            VLog.i(TAG, "isSuport1296P devModle = " + devModle + ", modeMatchMethod(devModle) = " + modeMatchMethod(devModle) + ", false");
            return false;
        }
    }

    public static boolean isSupportThirdSdk() {
        boolean v;
        switch (GlobalConfig.appMode) {
            // Only BelteTix_Car mode disables the third-party SDK. Every other mode enables it.
            case BelteTix_Car:
                v = false;
                break;
            default:
                v = true;

        }
        return v;
    }

    /**
     * Returns 0 for the normal list, 1 for the SR list and -1 for neither, and the normal list is
     * checked first. For example, "BelteTix M6Plus_4G" canonicalizes to "BelteTix M6Plus" and
     * gives 0.
     */
    public static int supportSportType(String devMode) {

        for (String cam_modle : support_nomal) {
            if (cam_modle.equals(modeMatchMethod(devMode))) {
                return 0;
            }
        }

        for (String cam_modle : support_sr) {
            if (cam_modle.equals(modeMatchMethod(devMode))) {
                return 1;
            }
        }

        // Needed because "BelteTix miniONE_JAC" canonicalizes to the "BelteTix miniONE" series
        // prefix and so misses support_sr. The raw-name JAC check still gives it 1.
        if (isJACMode(devMode)) {
            return 1;
        }
        return -1;
    }

    // git,tar.gz
    public static boolean supportGitTargz(String devMode) {

        for (String cam_modle : support_git_tar_gz) {
            if (cam_modle.equals(modeMatchMethod(devMode))) {
                return true;
            }
        }


        // As in supportSportType, the raw-name JAC check catches "BelteTix miniONE_JAC", whose
        // canonical key is not in support_git_tar_gz.
        if (isJACMode(devMode)) {
            return true;
        }
        return false;
    }

    public static boolean isJACMode(String devMode) {
        boolean result = false;
        if (!StringUtils.isEmpty(devMode)) {
            // Exact, case-sensitive match on the raw name, with no canonicalization.
            if (devMode.equals(CAM_MODEL_BELTETIX_MINIONE_JAC) || devMode.equals(CAM_MODEL_BELTETIX_JAC)) {
                result = true;
            }
        }

        return result;

    }

    // 运动模式
    public static boolean isSuporSR(Device dev) {
        boolean isSuport = false;
        // With a device, only that model counts. With null, the result is true if any device from
        // the device manager supports SR.
        if (dev != null) {
            int type = supportSportType(dev.model);
            return type == 1 ? true : false;
        } else {
            for (Device d2 : AppLib.getInstance().devMgr.getDevs()) {
                int type = supportSportType(d2.model);
                if (type == 1) {
                    return true;
                }
            }
        }
        return isSuport;
    }

    public static boolean isSuportAwaken(Device dev) {
        if (dev != null && !StringUtils.isEmpty(dev.model)) {
            return !FunctionUtils.isNotSupprotFunction(modeMatchMethod(dev.model), "function_support_4g_awaken");

        } else {
            return false;
        }
    }

    public static boolean isSuporNewAlbum() {
        return GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix;
    }

    /**
     * Shared by all devices. The initial 0 makes the first switch always allowed, because the
     * elapsed time is then far above the period.
     */
    private static long lastSwitchImageQuality;

    public static long getLastSwitchImageQuality() {
        return lastSwitchImageQuality;
    }

    public static void setLastSwitchImageQuality(long lastSwitchImageQuality) {
        VerConstant.lastSwitchImageQuality = lastSwitchImageQuality;
    }

    private static long lastSwitchH265;

    public static long getLastSwitchH265() {
        return lastSwitchH265;
    }

    public static void setLastSwitchH265(long lastSwitchH265) {
        VerConstant.lastSwitchH265 = lastSwitchH265;
    }


    private static final long SWITCH_PREIOD = 5000;


    public static boolean isAllowSwitchImageQualityNow(Device device) {
        // Only throttled models are ever refused. Example: with the last switch set at time t, a
        // check at t+3000 gives 3000 < 5000 and is refused, while t+6000 is allowed. Callers must
        // call setLastSwitchImageQuality after each switch for this to work.
        if (isUnSupportSwitchImageQuality(device) && System.currentTimeMillis() - getLastSwitchImageQuality() < SWITCH_PREIOD) {
            VLog.v(TAG, "isAllowSwitchImageQualityNow System.currentTimeMillis() - getLastSwitchImageQuality() = " + (System.currentTimeMillis() - getLastSwitchImageQuality()));
            return false;
        } else {
            return true;
        }

    }

    public static boolean isAllowSwitchH265Now(Device device) {
        // Same 5000 ms rule as image quality, but using the separate H.265 timestamp, which
        // callers set through setLastSwitchH265.
        if (isUnSupportSwitchH265(device) && System.currentTimeMillis() - getLastSwitchH265() < SWITCH_PREIOD) {
            VLog.v(TAG, "isAllowSwitchH265Now System.currentTimeMillis() - getLastSwitchH265() = " + (System.currentTimeMillis() - getLastSwitchH265()));
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUnSupportSwitchImageQuality(Device dev) {
        // modeMatchMethod(Device) returns "" for a null device, so null gives false rather than an
        // exception.
        String mathod_mode = modeMatchMethod(dev);
        // 以下机器切换需要5秒的静默时间
        if (CAM_MODEL_BELTETIX_MINIONE_series.equals(mathod_mode) || CAM_MODEL_BELTETIX_DX3_series.equals(mathod_mode)) {
            return true;
        }
        return false;
    }

    public static boolean isUnSupportSwitchH265(Device dev) {
        String mathod_mode = modeMatchMethod(dev);
        // 以下机器切换需要5秒的静默时间
        if (CAM_MODEL_BELTETIX_MINIONE_series.equals(mathod_mode) || CAM_MODEL_BELTETIX_DX3_series.equals(mathod_mode)) {
            return true;
        }
        return false;
    }

    public static boolean isDeviceNeedDownloadOneByOne(Device dev) {
        String mathod_mode = modeMatchMethod(dev);
        if (CAM_MODEL_BELTETIX_MINIONE_series.equals(mathod_mode) || CAM_MODEL_BELTETIX_DX3_series.equals(mathod_mode)) {
            return true;
        }
        return false;
    }

    public static boolean isLiteOsPlatform(Device dev) {
        String modelPlatfrom = VerConstant.modeMatchMethod(dev);
        // Calling equals on modelPlatfrom cannot throw, because modeMatchMethod returns "" rather
        // than null.
        if (modelPlatfrom.equals(CAM_MODEL_BELTETIX_MINIONE_series)) {
            return true;
        } else if (CAM_MODEL_BELTETIX_DX3_series.equals(modelPlatfrom)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSuportUnlimitBrandWidth(String devModle) {
        // Returns true for any argument, including null.
        return true;
    }
}
