/*
 * Holds the logged-in user's session and vehicle values as public static fields. Each getter
 * returns the in-memory value, or, when that value is empty (or zero for the int ids), the copy
 * stored through SPUtil under an APP_ key. Setters such as setVehicleBrand and
 * updateDefaultVehicle write both memory and storage, so later reads agree either way. clear()
 * wipes both layers on logout but carries the user code, location, city and login flag across the
 * storage wipe. The vehicle list lives only in memory and is searched by VIN.
 */
package com.quarero.newRetail.constant;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 全局用户及车辆参数, 内存值为空时从本地缓存读取
 */
public class Config {

    //本地token
    public static String token = "";

    //3A token
    public static String a3Token = "";

    //车架号
    public static String vin = "";

    //用户名
    public static String userName = "";

    //品牌名称
    public static String brandName = "";

    //品牌编号
    public static String brandNo = "";
    /**
     * Series number; reset by clear() together with the other brand fields.
     */
    public static String series_no = "";

    //品牌ID
    public static int brandId;

    //车系名称
    public static String seriesName = "";

    //手机号
    public static String mobile = "";

    //默认车辆信息(json)
    public static String defaultVehicle = "";

    //用户类型
    public static String userType = "";

    //tsp id
    public static int tspId;

    //用户ID
    public static String userId = "";

    //用户3A ID
    public static String uid3A = "";

    //用户no
    public static String no = "";

    //刷新token
    public static String refreshToken = "";

    //用户车辆信息列表
    private static List<VehicleInfo> datas;

    //属性4
    public static String attribute4 = "";

    //当前城市
    public static String currentCity = "";

    /**
     * Has a stored fallback under APP_CURRENT_ENV but, unlike most fields, is left untouched by
     * clear().
     */
    public static String currentEnv = "";

    /**
     * 是否已经请求过车牌 true:已经请求
     */
    public static boolean hasSyncVehicle = false;

    //用户编号
    public static String userCode = "";

    //设备唯一标识(IMEI+时间)
    public static String uuid = "";

    /**
     * http请求header中token的键值key
     */
    public static final String HTTP_SHOW_HEAD_KEY_TOKEN = "timaToken";

    /**
     * 用户离线状态码
     */
    public static final int HTTP_OFF_LINE_CODE = 403;

    /**
     * 轮询任务最大停止次数
     */
    public static final int CONTROL_TURNS_TASK_COUNT = 15;

    /**
     * 轮询任务时间间隔
     */
    public static final int CONTROL_TURNS_TASK_TIME = 2000;


    /**
     * Resets session fields in memory and storage. currentCity, currentEnv, hasSyncVehicle and
     * uuid keep their in-memory values.
     */
    public static void clear() {
        token = "";
        a3Token = "";
        vin = "";
        mobile = "";
        userName = "";
        brandName = "";
        brandNo = "";
        series_no = "";
        brandId = 0;
        seriesName = "";
        defaultVehicle = "";
        userType = "";
        tspId = 0;
        userId = "";
        uid3A = "";
        no = "";
        refreshToken = "";
        datas = null;
        attribute4 = "";
        // An empty field is first refilled from storage, so the user code survives logout once it
        // is rewritten after the wipe.
        userCode = TextUtils.isEmpty(userCode) ? SPUtil.getString("APP_USER_CODE", "") : userCode;
        // These values must be read before SPUtil.clear() below, otherwise the writes after it
        // would store empty strings.
        String local_cache_location_info = SPUtil.getString("APP_CURRENT_LOCATION", "");
        String local_current_latitude = SPUtil.getString("MAP_ADDRESS_LATITUDE", "");
        String local_current_longitude = SPUtil.getString("MAP_ADDRESS_LONGITUDE", "");
        // Uses the in-memory city if set, falling back to the stored one, so a city held only in
        // memory is also persisted.
        String local_cache_city = Config.getCurrentCity();
        SPUtil.clear();
        SPUtil.putString("APP_USER_CODE", userCode);
        // Writes the logged-out flag explicitly after the wipe.
        SPUtil.putObject("APP_LOGIN", false);
        SPUtil.putString("APP_CURRENT_LOCATION", local_cache_location_info);
        SPUtil.putString("APP_CURRENT_CITY", local_cache_city);
        SPUtil.putString("MAP_ADDRESS_LATITUDE", local_current_latitude);
        SPUtil.putString("MAP_ADDRESS_LONGITUDE", local_current_longitude);
    }

    public static int getTspId() {
        // Zero means unset, so a real id of 0 always falls through to storage, whose default is
        // also 0; checkingTSP then rejects it.
        return tspId == 0 ? (Integer) SPUtil.getObject("APP_TSP_ID", 0) : tspId;
    }

    public static String getUserCode() {
        // Like the other string getters, a null or empty field reads the stored value (default
        // empty) without writing it back into memory.
        if (TextUtils.isEmpty(userCode)) return SPUtil.getString("APP_USER_CODE", "");
        return userCode;
    }

    public static String getMobile() {
        if (TextUtils.isEmpty(mobile)) return SPUtil.getString("APP_MOBILE", "");
        return mobile;
    }

    public static String getUserName() {
        if (TextUtils.isEmpty(userName)) return SPUtil.getString("APP_USER_NAME", "");
        return userName;
    }

    public static String getBrandName() {
        if (TextUtils.isEmpty(brandName))
            return SPUtil.getString("APP_USER_BRANDNAME", "");
        return brandName;
    }

    public static String getBrandNo() {
        if (TextUtils.isEmpty(brandNo)) return SPUtil.getString("APP_USER_BRANDNO", "");
        return brandNo;
    }

    public static String getSeriesNo() {
        if (TextUtils.isEmpty(series_no)) return SPUtil.getString("APP_USER_SERIES_NO", "");
        return series_no;
    }

    /**
     * Same zero-means-unset rule as getTspId, reading the int stored by setVehicleBrand.
     */
    public static int getBrandID() {
        return brandId == 0 ? (Integer) SPUtil.getObject("APP_USER_BRANDID", 0) : brandId;
    }

    public static String getSeriesName() {
        if (TextUtils.isEmpty(seriesName))
            return SPUtil.getString("APP_USER_SERIESNAME", "");
        return seriesName;
    }

    public static String getDefaultVehicle() {
        if (TextUtils.isEmpty(defaultVehicle))
            return SPUtil.getString("APP_USER_DEFAULT_VEHICLE", "");
        return defaultVehicle;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token)) return SPUtil.getString("APP_TOKEN", "");
        return token;
    }

    public static String getA3Token() {
        if (TextUtils.isEmpty(a3Token)) return SPUtil.getString("APP_A3_TOKEN", "");
        return a3Token;
    }

    public static String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken))
            return SPUtil.getString("APP_REFRESH_TOKEN", "");
        return refreshToken;
    }

    public static String getVin() {
        if (TextUtils.isEmpty(vin)) return SPUtil.getString("APP_VIN", "");
        return vin;
    }

    public static String getNo() {
        if (TextUtils.isEmpty(no)) return SPUtil.getString("APP_NO", "");
        return no;
    }

    public static String getUid3A() {
        if (TextUtils.isEmpty(uid3A)) return SPUtil.getString("APP_3A_UID", "");
        return uid3A;
    }

    public static String getUserType() {
        if (TextUtils.isEmpty(userType)) return SPUtil.getString("APP_USER_TYPE", "");
        return userType;
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) return SPUtil.getString("APP_USER_ID", "");
        return userId;
    }

    public static String getCurrentCity() {
        if (TextUtils.isEmpty(currentCity))
            return SPUtil.getString("APP_CURRENT_CITY", "");
        return currentCity;
    }

    public static String getCurrentEnv() {
        if (TextUtils.isEmpty(currentEnv)) return SPUtil.getString("APP_CURRENT_ENV", "");
        return currentEnv;
    }

    public static String getAttribute4() {
        if (TextUtils.isEmpty(attribute4))
            return SPUtil.getString("APP_ATTRIBUTE4", "");
        return attribute4;
    }


    /**
     * 检查当前用户是否存在VIN码
     *
     * @param context 上下文
     * @return 存在返回true, 否则返回false
     */
    public static boolean checkingVin(Context context) {
        // Goes through getVin, so a VIN present only in storage still passes; on failure a toast
        // is shown before false is returned.
        if (TextUtils.isEmpty(Config.getVin())) {
            ToastUtils.showShort(context.getString(R.string.new_str_vehicle_no_vin));
            return false;
        }
        return true;
    }


    /**
     * 检查tsp_id是否存在
     *
     * @param context 上下文
     * @return 存在返回true, 否则返回false
     */
    public static boolean checkingTSP(Context context) {
        // Any id at or below zero counts as missing, including the 0 both layers give when nothing
        // was set.
        if (Config.getTspId() <= 0) {
            ToastUtils.showShort("非车联网用户,无车辆信息！");
            return false;
        }
        return true;
    }

    /**
     * 更新默认车辆信息
     *
     * @param vehicleInfo 默认车辆
     */
    public static void updateDefaultVehicle(VehicleInfo vehicleInfo) {
        // If serialization throws JsonParseException, data stays empty and both the field and the
        // stored value become empty.
        String data = "";
        try {
            data = new Gson().toJson(vehicleInfo);
        } catch (JsonParseException e) {
            Timber.tag("get default vehicle ").w("default vehicle data json parse exception...%s", e.toString());
        }
        defaultVehicle = data;
        SPUtil.putString("APP_USER_DEFAULT_VEHICLE", data);
    }

    /**
     * The int id goes through putObject and the strings through putString, matching how getBrandID
     * and the string getters read them back.
     */
    public static void setVehicleBrand(int id, String brandName, String brandNo, String no, String seriesName) {
        Config.brandId = id;
        Config.brandName = brandName;
        Config.brandNo = brandNo;
        Config.series_no = no;
        // A null or empty series name becomes empty before storing; the other strings are stored
        // as passed.
        Config.seriesName = TextUtils.isEmpty(seriesName) ? "" : seriesName;
        SPUtil.putObject("APP_USER_BRANDID", id);
        SPUtil.putString("APP_USER_BRANDNAME", brandName);
        SPUtil.putString("APP_USER_BRANDNO", brandNo);
        SPUtil.putString("APP_USER_SERIES_NO", no);
        SPUtil.putString("APP_USER_SERIESNAME", Config.seriesName);
    }

    /**
     * Returns the shared list itself: null until setVehicleInfo runs, and null again after
     * clear().
     */
    public static List<VehicleInfo> getVehicleInfo() {
        return datas;
    }

    /**
     * 设置用户车辆信息列表
     */
    public static void setVehicleInfo(List<VehicleInfo> vehicleInfo) {
        // The list is created once and refilled in place, so a reference taken from
        // getVehicleInfo() sees new contents. Example: after setting [A, B] and then [C], that
        // reference holds just [C].
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (!datas.isEmpty()) {
            datas.clear();
        }
        datas.addAll(vehicleInfo);
    }

    /**
     * 获取车辆信息
     *
     * @param vin 车架号
     * @return 对应的车辆信息
     */
    public static VehicleInfo getVehicleInfo(String vin) {
        VehicleInfo vehicleInfo = null;
        // Returns null when the list was never set or was cleared, or when the VIN is null or
        // empty; otherwise the first entry whose VIN matches exactly, or null if none does.
        if (datas == null || TextUtils.isEmpty(vin)) return vehicleInfo;
        for (VehicleInfo info : datas) {
            if (TextUtils.equals(info.getVin(), vin)) {
                vehicleInfo = info;
                break;
            }
        }
        return vehicleInfo;
    }

}
