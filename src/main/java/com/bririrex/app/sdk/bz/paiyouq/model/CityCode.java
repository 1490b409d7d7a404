/*
 * Converts between the city codes found in location data and the server's form, which adds
 * HEAD_CODE_CHINA (0x1000, that is 4096), and also names the local codes of a few cities.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;

/**
 * 城市编码工具类
 */
public class CityCode {
    /**
     * 未知城市
     */
    public static final int UNKNOWN = -1;
    /**
     * 中国区号
     */
    public static final int HEAD_CODE_CHINA = 0x1000;
    /**
     * 沈阳区号
     */
    public static final int SHENYANG_CITYCODE = 58;
    /**
     * 广州区号
     */
    public static final int GUANGZHOU_CITYCODE = 257;
    /**
     * 南京区号
     */
    public static final int NANJING_CITYCODE = 315;
    /**
     * 深圳区号
     */
    public static final int SHENZHENG_CITYCODE = 340;
    
    /**
     * 得到标准城市代码
     */
    public static int getSvrCityCode(VLocationInfo locaInfo) {
        // For example, SHENZHENG_CITYCODE 340 becomes 340 + 4096 = 4436. A missing location, an
        // invalid address or a code of zero or less gives UNKNOWN.
        if (locaInfo == null || !locaInfo.isAddressValid() || locaInfo.cityCode <= 0)
            return UNKNOWN;
        return locaInfo.cityCode + HEAD_CODE_CHINA;
    }
    
    /**
     * 功能描述: 得到本地的城市代码
     */
    public static int getCityCodeFromSeverData(int svrCityCode, boolean valid) {
        // Removes the offset only when valid is true, so 4436 maps back to 340; otherwise the
        // input is returned unchanged.
        if (valid)
            return svrCityCode - HEAD_CODE_CHINA;
        return svrCityCode;
    }
}
