/*
 * Keeps Device records in the "vdev" table and reads them back, with every read and write going
 * through the app's ContentResolver at CONTENT_URI and each Device field mapped to a column by one
 * of the name constants below. CREATE_SQL builds the base table, and getNewAddColumns describes
 * the columns that come after it, each with its SQL type and an extra value. insert, update and
 * updateByBssid each write the same full column set, while the smaller updateXxxByBssid methods
 * change one or a few columns on every row that has a given Wi-Fi BSSID. Every query hands its
 * cursor to unpackData, which builds Device objects, fills in fallbacks for empty values and
 * closes the cursor. insert(dev, true) goes further: it creates a storage path for the device and
 * creates or renames the local album whose devName equals the device's BSSID.
 */
package com.bririrex.app.sdk.bz.devmgr.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mContext and queryLastInsertRowid from DbDao. update(Device) finds rows by the _id primary
 * key, but most other writers and deleteDeviceByBSSID find them by the dev_wifi_bssid column,
 * which has no unique constraint, so one call can touch several rows.
 */
public class DeviceDao extends DbDao<Device> {
    
    /**
     * MIME type for a set of device rows, built on Android's cursor directory base type;
     * CONTENT_ITEM_TYPE is the single-row form with the same suffix.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.vy.app.device";
    
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.vy.app.device";
    
    /**
     * Path segment appended to the provider's base URI to form CONTENT_URI.
     */
    public static final String PATH_DEV = "device";
    
    /**
     * Single-row path pattern: "device" followed by one wildcard segment.
     */
    public static final String PATH_DEV_ITEM = "device" + "/*";
    
    /**
     * Every resolver call in this class uses this one URI; the selection strings, not the path,
     * decide which rows are read or changed.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH_DEV)
            .build();

    /**
     * The only column declared NOT NULL in CREATE_SQL, so an insert whose devUuid is null breaks
     * that table constraint.
     */
    public static final String DEV_UUID_COLUMN = "dev_uuid";
    public static final String P2P_UUID_COLUMN = "p2p_uuid";
    // 用户云帐号
    public static final String USER_NAME_COLUMN = "logon_name";
    // 用户云帐号密码
    public static final String USER_PWD_COLUMN = "logon_pwd";

    // 第三方设备记录连接帐号
    public static final String USER_THIRD_NAME_COLUMN = "third_logon_name";
    // 第三方设备记录连接帐号密码
    public static final String USER_THIRD_PWD_COLUMN = "third_logon_pwd";

    // 第三方设备记录连接BSSID
    public static final String USER_THIRD_BSSID_COLUMN = "third_logon_bssid";

    /**
     * Written from dev.version and read back as a string.
     */
    public static final String DEV_VERSION_COLUMN = "version";
    public static final String DEV_NAME_COLUMN = "dev_name";
    /**
     * Holds dev.ipAddrStr as text.
     */
    public static final String DEV_IP_COLUMN = "ip_addr";
    /**
     * Despite its name, this column stores dev.bindedPhoneFlag; queryByImei and
     * updateBindedPhoneByBssid match or write it directly.
     */
    public static final String DEV_BINDED_PHONE_IMEI = "dev_binded_phone_imei";
    /**
     * TINYINT in CREATE_SQL; read with getInt into dev.devType.
     */
    public static final String DEV_TYPE_COLUMN = "dev_type";
    /**
     * The key most writers and queries here match on; the album step in insert also uses this
     * value as the album's devName.
     */
    public static final String DEV_WIFI_BSSID_COLUMN = "dev_wifi_bssid";
    public static final String DEV_WIFI_SSID_COLUMN = "dev_wifi_ssid";
    public static final String DEV_WIFI_PWD_COLUMN = "dev_wifi_pwd";
    /**
     * Together with DEV_MODEL_COLUMN, unpackData passes this value to ManufacturerEnum.getInfo to
     * work out devApiType, which is never stored.
     */
    public static final String DEV_MFGR_COLUMN = "mfgr";
    public static final String DEV_MODEL_COLUMN = "model";
    public static final String DEV_MAC_COLUMN = "mac_addr";
    /**
     * BIGINT column read with getLong, so it can hold a millisecond time value without narrowing.
     */
    public static final String DEV_LAST_ACCESS_DATE_COLUMN = "lastAccessDate";
    /**
     * Added as VARCHAR, so dev.orderNum is stored and read as text.
     */
    public static final String DEV_ORDER_NUM_COLUMN = "order_num";
    /**
     * Holds the text from dev.moduleState.getJsonStr(); unpackData feeds it back through
     * moduleState.updateState, so both sides must agree on that string format.
     */
    public static final String DEV_MODULE_STATE_COLUMN = "module_state";
    //上一次使用该设备
    public static final String DEV_LAST_LOGIN_COLUMN = "last_login";
    //近端设备需要下载文件的数量
    public static final String DEV_NEED_DOWN_NUM_COLUMN = "need_down_num";
    //设备封面
    public static final String DEV_COVER_PATH = "dev_cover_path";
    //设备轨迹总时间
    public static final String DEV_TRACK_TOTAL_TIME = "dev_track_total_time";
    //设备轨迹总里程
    public static final String DEV_TRACK_TOTAL_MILEAGE = "dev_track_total_mileage";
    //设备轨迹平均速度
    public static final String DEV_TRACK_AVG_SPEED = "dev_track_avg_speed";
    //设备最后一条位置信息
    public static final String DEV_LAST_LOCATION_GPSRMC = "dev_last_location_gpsrmc";
    //设备连续工作时长
    public static final String DEV_TOTAL_RUN_TIME = "total_run_time";
    //设备车机更新地址
    public static final String DEV_UPDATE_URL = "dev_update_url";
    //设备车机软件更新版本
    public static final String DEV_EDOG_VERSION = "dev_edog_version";
    //设备车机型号
    public static final String DEV_EDOG_MODEL = "dev_edog_model";
    //是否支持定位
    public static final String DEV_IS_SUPPORT_GPS = "dev_is_support_gps";
    //父设备MAC地址
    public static final String DEV_PARENT_MAC = "dev_parent_mac";
    //机芯收纳仓
    public static final String DEV_LAY_ASIDE = "dev_lay_aside";
    //近端和机芯差分
    public static final String DEV_RELATION_SHIP = "dev_relation_ship";
    //设备热点容量
    public static final String DEV_WIFI_CAPACITY = "dev_wifi_capacity";
    //设备是否支持流畅模式
    public static final String DEV_SUPORT_STREAM = "dev_suport_stream";
    //本机应用设备的测试时间
    public static final String DEV_TEST_DATE_COLUMN = "test_Date";
    //本地数据流量使用流量info
    public final static String DEV_NET_DIRECT_DATA_VOLUME = "dev_direct_data_volume";
    /**
     * Holds dev.params.dataUnDirectVolume as BIGINT, alongside the direct volume column on the
     * line above.
     */
    public final static String DEV_NET_UNDIRECT_DATA_VOLUME = "dev_undirect_data_volume";
    //新增的设备参数信息
    public static final String DEV_NETWORK_TYPE = "dev_network_type";
    /**
     * Holds dev.capacity.networkMode as TINYINT, read with getInt.
     */
    public static final String DEV_NETWORK_MODE = "dev_network_mode";
    /**
     * Holds dev.deviceCID; unpackData also copies the value into vodRelativeDev.deviceCId.
     */
    public static final String DEV_CID = "dev_cid";

    //sim卡相关参数
    public static final String DEV_SIM_LIFE_STATE = "dev_sim_life_state";
    /**
     * Holds simCardParamInfo.simCcid as text.
     */
    public static final String DEV_SIM_CCID = "dev_sim_ccid";
    /**
     * Holds simCardParamInfo.lastModifyDate; the writers put that field's value and unpackData
     * reads it back with getLong.
     */
    public static final String DEV_SIM_LASTMODIFY = "dev_sim_lastmodifydate";
    /**
     * Stores simCardParamInfo.assistantflag, not a field named for a stop reason.
     */
    public static final String DEV_SIM_STOPREASON = "dev_sim_stop_reason";
    /**
     * Holds simCardParamInfo.simSupport as TINYINT.
     */
    public static final String DEV_SIM_SUPPORT = "dev_sim_support";
    /**
     * This and the used, this-month, remaining and threshold traffic columns are DOUBLE and are
     * read back with getDouble, so fractional amounts survive a round trip.
     */
    public static final String DEV_SIM_TOTAL_TRAFFIC = "dev_sim_total_traffic";
    public static final String DEV_SIM_USED_TRAFFIC = "dev_sim_used_traffic";
    public static final String DEV_SIM_FLOW_USED_THIS_MONTH = "dev_sim_flow_used_this_month";
    public static final String DEV_SIM_REMAIN_TRAFFIC = "dev_sim_remain_traffic";
    /**
     * Added as BIGINT but read with getInt into planStatus.
     */
    public static final String DEV_SIM_PLAN_STATUS = "dev_sim_plan_status";
    public static final String DEV_SIM_THRESHOLD_TRAFFIC = "dev_sim_threshold_traffic";
    /**
     * Holds simCardParamInfo.simCardType as TINYINT.
     */
    public static final String DEV_SIM_CARD_TYPE = "dev_sim_card_type";
    /**
     * BIGINT expiry value read with getLong.
     */
    public static final String DEV_SIM_CARD_EXPIRYDATE = "dev_sim_card_expiry_date";
    /**
     * Stores simCardParamInfo.plugstatus.
     */
    public static final String DEV_SIM_MOUDLE_4G_STATUS = "dev_sim_4g_moudle_status";

    //设备购买时间
    public static final String DEV_EQUIP_TIME = "dev_equip_time";
    //自动上报状态开启关闭 0 / 1
    public static final String DEV_AUTO_REPORT_STATUS = "dev_auto_report_status";
    // 设备是否上报服务器
    public static final String DEV_IS_UPLOAD_TO_SERVER = "dev_upload_to_server";
    // 设备的使用权限是否是用户扫二维码获得的使用权限
    public static final String DEV_IS_AUTHORITY_BY_USER = "dev_is_authority_by_user";
    // 最后一次远程连接的时间
    public static final String DEV_LAST_REMOTE_LINK_TIME = "dev_last_remote_link_time";
    // 工作状态是否正常
    public static final String DEV_WORKING_STATUS = "dev_working_status";
    // 设备最常一次使用时间
    public static final String DEV_LAST_USE_TIME = "dev_last_use_time";
    // 设备关联类型
    public static final String DEV_ASSOCIATION_TYPE="dev_association_type";

    /**
     * Text column for dev.sn, added through getNewAddColumns.
     */
    public static final String DEV_SN = "dev_sn";
    /**
     * GSENSOR回传数据采样时间
     */
    public static final String DEV_GSENSOR_REFRESH_TIME="dev_gsensor_refresh_time";
    /**
     * GPS回传数据采样时间
     */
    public static final String DEV_GPS_REFRESH_TIME="dev_gps_refresh_time";


    /**
     * Passes the context to DbDao; every method here reaches the provider through the resulting
     * mContext.
     */
    public DeviceDao(Context context) {
        super(context);
    }
    
    /**
     * Builds the base vdev table, whose AUTOINCREMENT _id is the key that update(Device) matches
     * and the id that insert copies back into dev.id. TINYINT, VARCHAR and BIGINT take SQLite's
     * integer and text affinities, so the names do not limit value sizes. Every other column read
     * in unpackData comes from getNewAddColumns.
     */
    public final static String CREATE_SQL = "CREATE TABLE vdev (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            USER_NAME_COLUMN + " VARCHAR," +
                          USER_PWD_COLUMN + " VARCHAR," +
                          DEV_VERSION_COLUMN + " VARCHAR," +
                          DEV_UUID_COLUMN + " VARCHAR NOT NULL," + 
                          P2P_UUID_COLUMN + " VARCHAR," + 
                          DEV_NAME_COLUMN + " VARCHAR," + 
                          DEV_IP_COLUMN + " VARCHAR," +
                          DEV_TYPE_COLUMN + " TINYINT," +
                          DEV_WIFI_BSSID_COLUMN + " VARCHAR," +
                          DEV_WIFI_SSID_COLUMN + " VARCHAR," +
                          DEV_WIFI_PWD_COLUMN + " VARCHAR," +
                          DEV_LAST_ACCESS_DATE_COLUMN + " BIGINT," +
                          DEV_MFGR_COLUMN + " VARCHAR," +
                          DEV_MODEL_COLUMN + " VARCHAR," +
                          DEV_UPDATE_URL+" VARCHAR,"+
                          DEV_MAC_COLUMN + " VARCHAR" +
                          ")";
    
    /**
     * Returns a new list on each call, built in a fixed order, with one VColumn per column that is
     * not in CREATE_SQL, plus DEV_UPDATE_URL. Each entry gives the column name, its SQL type and a
     * third value, which is null for every entry except the two refresh-time columns, where it is
     * 1. A column written in insert and update or read in unpackData has to appear here or in
     * CREATE_SQL.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> columns = new ArrayList<VColumn>();
        // Counts stored as TINYINT are read with getInt, so the declared type does not cap the
        // stored number under SQLite's integer affinity.
        VColumn column = new VColumn(DEV_NEED_DOWN_NUM_COLUMN, "TINYINT", null);
        columns.add(column);
        column = new VColumn( DEV_LAST_LOGIN_COLUMN, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_COVER_PATH, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_BINDED_PHONE_IMEI, "VARCHAR", null);
        columns.add(column);
        // The run time is declared TINYINT here; updateLastLoginByBssid also rewrites this column.
        column = new VColumn(DEV_TOTAL_RUN_TIME, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_UPDATE_URL, "VARCHAR", null);
        columns.add(column);
        // The three track totals are BIGINT and are read with getLong into totalTime, totalMileage
        // and avgSpeed; updateTrackInfoByBssid writes all three together.
        column = new VColumn(DEV_TRACK_TOTAL_TIME, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_TRACK_TOTAL_MILEAGE, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_TRACK_AVG_SPEED, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_LAST_LOCATION_GPSRMC, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_EDOG_MODEL, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_EDOG_VERSION, "VARCHAR", null);
        columns.add(column);
        // Boolean flag stored as 1 or 0; updateGpsEnableByBssid can change it alone.
        column = new VColumn(DEV_IS_SUPPORT_GPS, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_PARENT_MAC, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_LAY_ASIDE, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_RELATION_SHIP, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_WIFI_CAPACITY, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_SUPORT_STREAM, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_ORDER_NUM_COLUMN, "VARCHAR", null);
        columns.add(column);
        // Stored as text because it holds the JSON string from moduleState.
        column = new VColumn(DEV_MODULE_STATE_COLUMN, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_TEST_DATE_COLUMN, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_NETWORK_TYPE, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_NETWORK_MODE, "TINYINT", null);
        columns.add(column);
        // Text column, since the CID is read with getString.
        column = new VColumn(DEV_CID, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_NET_DIRECT_DATA_VOLUME, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_NET_UNDIRECT_DATA_VOLUME, "BIGINT", null);
        columns.add(column);

        //新增卡信息
        column = new VColumn(DEV_SIM_LIFE_STATE, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_CCID, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_LASTMODIFY, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_STOPREASON, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_SUPPORT, "TINYINT", null);
        columns.add(column);
        // DOUBLE traffic amounts, read with getDouble in unpackData.
        column = new VColumn(DEV_SIM_TOTAL_TRAFFIC, "DOUBLE", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_USED_TRAFFIC, "DOUBLE", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_FLOW_USED_THIS_MONTH, "DOUBLE", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_REMAIN_TRAFFIC, "DOUBLE", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_PLAN_STATUS, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_THRESHOLD_TRAFFIC, "DOUBLE", null);
        columns.add(column);

        // The equip time and the remote link and last-use times are BIGINT, for values read with
        // getLong.
        column = new VColumn(DEV_EQUIP_TIME, "BIGINT", null);
        columns.add(column);
        // Holds the 0/1 auto-report setting; updateAutoSatusByBssid writes it alone.
        column = new VColumn(DEV_AUTO_REPORT_STATUS, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_IS_UPLOAD_TO_SERVER, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_IS_AUTHORITY_BY_USER, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_LAST_REMOTE_LINK_TIME, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_WORKING_STATUS, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_LAST_USE_TIME, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_ASSOCIATION_TYPE, "TINYINT", null);
        columns.add(column);
        // These two refresh-time columns are the only ones given 1 as the third VColumn value;
        // unpackData also turns a stored 0 into 1 for both.
        column = new VColumn(DEV_GPS_REFRESH_TIME, "TINYINT", 1);
        columns.add(column);
        column = new VColumn(DEV_GSENSOR_REFRESH_TIME, "TINYINT", 1);
        columns.add(column);
        column = new VColumn(DEV_SN, "VARCHAR",null);
        columns.add(column);
        //第三方设备连接记录
        column = new VColumn(USER_THIRD_NAME_COLUMN, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(USER_THIRD_PWD_COLUMN, "VARCHAR", null);
        columns.add(column);
        column = new VColumn(USER_THIRD_BSSID_COLUMN, "VARCHAR", null);
        columns.add(column);

        // The card type, expiry and 4G module status columns close the list.
        column = new VColumn(DEV_SIM_CARD_TYPE, "TINYINT", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_CARD_EXPIRYDATE, "BIGINT", null);
        columns.add(column);
        column = new VColumn(DEV_SIM_MOUDLE_4G_STATUS, "TINYINT", null);
        columns.add(column);
        
        return columns;
    }
    
    /**
     * The plain form inserts without the album step, so it creates no storage path and does not
     * read or write any album.
     */
    @Override
    public void insert(Device dev) {
        insert(dev,false);
    }

    /**
     * 插入行车记录仪对象，并为插入的设备对象赋值本地ID
     */
    public void insert(Device dev, boolean autoMaticAlbum) {
        // Fills every column from the Device. Because dev.params, dev.capacity, dev.moduleState
        // and dev.simCardParamInfo are dereferenced below, each must be non-null or a
        // NullPointerException stops the method before anything is written.
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        // bindedPhoneFlag is stored as given; a null here reads back as a single space through
        // unpackData.
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        // Booleans are stored as 1 or 0; unpackData maps only 1 back to true.
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin?1:0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC,dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL,dev.eDogModel);
        values.put(DEV_EDOG_VERSION,dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_GPS,dev.isSupportGps?1:0);
        // Written through the getter and restored through setParentDevMac, so any conversion those
        // accessors perform happens on both sides.
        values.put(DEV_PARENT_MAC,dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE,dev.params.layAside);
        values.put(DEV_RELATION_SHIP,dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY,dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM,dev.capacity.isSuportSmallStream?1:0);
        values.put(DEV_ORDER_NUM_COLUMN,dev.orderNum);
        // The module state is stored as its JSON string form.
        values.put(DEV_MODULE_STATE_COLUMN,dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        //参数信息更新
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        values.put(DEV_CID, dev.deviceCID);
        //卡相关参数更新
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);
        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);

        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        // Stores the refresh times exactly as given, including 0; unpackData turns a stored 0 back
        // into 1.
        values.put(DEV_GPS_REFRESH_TIME,dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME,dev.gsensorRefreshTime);
        values.put(DEV_SN,dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        // The returned row Uri is not used; the row id is taken from the next call instead.
        mContext.getContentResolver().insert(CONTENT_URI, values);
        // queryLastInsertRowid must follow the insert right away so that the last row id is this
        // row's; the cast keeps only the low 32 bits of the long id.
        dev.id = (int)queryLastInsertRowid(CONTENT_URI);
        // With autoMaticAlbum false the method ends here, and the row and dev.id are already set.
        if (!autoMaticAlbum) {
            return;
        }
        // The storage path is created before the album is looked up; it uses the Device, which now
        // carries its new id.
        StorageMgr.createTrunkPathByDevice(dev);
        // Albums are matched to devices by BSSID, through the album's devName field.
        List<VAlbum> albumList = AppLib.getInstance().localResMgr.albumDao.queryByDevName(dev.bssid);
        VAlbum album;
        // When no album exists yet, a new one is inserted, named from the SSID by
        // VerConstant.getShowWifiName and stamped with the current time in milliseconds.
        if (albumList.isEmpty()) {
            album = new VAlbum();
            album.name = VerConstant.getShowWifiName(dev.ssid, dev);
            album.devName = dev.bssid;
            album.createTime = System.currentTimeMillis();
            AppLib.getInstance().localResMgr.albumDao.insert(album);
        }else{
            album=albumList.get(0);
            album.name = VerConstant.getShowWifiName(dev.ssid, dev);
            album.createTime = System.currentTimeMillis();
            AppLib.getInstance().localResMgr.albumDao.update(album);
        }
    }

    
    /**
     * Reads every row with no selection and no sort order, so the list comes back in the
     * provider's default order.
     */
    @Override
    public List<Device> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
    }
    
    /**
     * Rows with the same BSSID can coexist; sorting by "_id desc" makes the most recently inserted
     * one win, and null is returned when none match.
     */
    public Device queryDeviceByBSSID(String bssid) {

        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid }, "_id desc");
        List<Device> devs = unpackData(cursor);
        return devs.isEmpty() ? null : devs.get(0);
    }
    /**
     * Matches the stored bindedPhoneFlag exactly, newest _id first, and returns an empty list when
     * nothing matches.
     */
    public List<Device> queryByImei(String imei) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_BINDED_PHONE_IMEI + "=?", new String[] { imei }, "_id desc");
        List<Device> devs = unpackData(cursor);
        return devs;
    }
    /**
     * Matches dev_uuid exactly, newest first; an empty list means no device has that UUID.
     */
    public List<Device> queryByUUID(String uuid) {
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_UUID_COLUMN + "=?", new String[] { uuid }, "_id desc");
        List<Device> devs = unpackData(cursor);
        return devs;
    }
    /**
     * Deletes every row with this BSSID and returns how many were removed; it does not touch any
     * album or storage path that insert created.
     */
    public int deleteDeviceByBSSID(String bssid) {

        int count = mContext.getContentResolver().delete(CONTENT_URI,
                DEV_WIFI_BSSID_COLUMN + "=?", new String[] { bssid });
        return count;
    }
    
    /**
     * Matches on _id, so dev.id must come from insert or unpackData, and an id with no row updates
     * nothing and returns 0. Every column is overwritten from the object, including the BSSID, so
     * this call can move a row to a new BSSID.
     */
    @Override
    public int update(Device dev) {
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin?1:0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC,dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL,dev.eDogModel);
        values.put(DEV_EDOG_VERSION,dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_GPS,dev.isSupportGps?1:0);
        values.put(DEV_PARENT_MAC,dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE,dev.params.layAside);
        values.put(DEV_RELATION_SHIP,dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY,dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM,dev.capacity.isSuportSmallStream?1:0);
        values.put(DEV_ORDER_NUM_COLUMN,dev.orderNum);
        values.put(DEV_MODULE_STATE_COLUMN,dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        //参数信息更新
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_CID, dev.deviceCID);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        // 卡相关参数更新
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);
        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);

        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        values.put(DEV_GPS_REFRESH_TIME,dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME,dev.gsensorRefreshTime);
        values.put(DEV_SN,dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        // The int id is turned into a string for the selection argument.
        return  mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{dev.id + ""});
    }
    
    /**
     * Changes only the bound-phone column on every row with this BSSID and returns the count of
     * rows changed.
     */
    public int updateBindedPhoneByBssid(String phoneIMIE,String bssid){
        ContentValues values = new ContentValues();
        values.put(DEV_BINDED_PHONE_IMEI, phoneIMIE);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{bssid});
    }
    /**
     * 根据BSSID对设备对象进行更新
     */
    public int updateByBssid(Device dev) {
        // Writes the same columns as update(Device) but selects rows by dev.bssid instead of _id,
        // so dev.id is not needed, and every row sharing that BSSID ends up with the same values.
        ContentValues values = new ContentValues();
        values.put(USER_NAME_COLUMN, dev.userName);
        values.put(USER_PWD_COLUMN, dev.userPwd);
        values.put(USER_THIRD_NAME_COLUMN, dev.thirdDeviceSsid);
        values.put(USER_THIRD_PWD_COLUMN, dev.thirdDevicePwd);
        values.put(USER_THIRD_BSSID_COLUMN, dev.thirdDeviceBssid);
        values.put(DEV_VERSION_COLUMN, dev.version);
        values.put(DEV_UUID_COLUMN, dev.devUuid);
        values.put(P2P_UUID_COLUMN, dev.p2pUuid);
        values.put(DEV_NAME_COLUMN, dev.deviceName);
        values.put(DEV_IP_COLUMN, dev.ipAddrStr);
        values.put(DEV_TYPE_COLUMN, dev.devType);
        values.put(DEV_WIFI_BSSID_COLUMN, dev.bssid);
        values.put(DEV_WIFI_SSID_COLUMN, dev.ssid);
        values.put(DEV_WIFI_PWD_COLUMN, dev.wifiPwd);
        values.put(DEV_LAST_ACCESS_DATE_COLUMN, dev.lastAccessDate);
        values.put(DEV_MFGR_COLUMN, dev.mfgr);
        values.put(DEV_MODEL_COLUMN, dev.model);
        values.put(DEV_MAC_COLUMN, dev.macAddr);
        values.put(DEV_NEED_DOWN_NUM_COLUMN, dev.remoteFileNum);
        values.put(DEV_COVER_PATH, dev.coverImgPath);
        values.put(DEV_BINDED_PHONE_IMEI, dev.bindedPhoneFlag);
        values.put(DEV_LAST_LOGIN_COLUMN, dev.isLastLogin?1:0);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        values.put(DEV_UPDATE_URL, dev.updateSourceUrl);
        values.put(DEV_TRACK_TOTAL_TIME, dev.totalTime);
        values.put(DEV_TRACK_TOTAL_MILEAGE, dev.totalMileage);
        values.put(DEV_TRACK_AVG_SPEED, dev.avgSpeed);
        values.put(DEV_LAST_LOCATION_GPSRMC,dev.lastGpsRmc);
        values.put(DEV_EDOG_MODEL,dev.eDogModel);
        values.put(DEV_EDOG_VERSION,dev.eDogVersion);
        values.put(DEV_IS_SUPPORT_GPS,dev.isSupportGps?1:0);
        values.put(DEV_PARENT_MAC,dev.getParentDevMac());
        values.put(DEV_LAY_ASIDE,dev.params.layAside);
        values.put(DEV_RELATION_SHIP,dev.params.relationShip);
        values.put(DEV_WIFI_CAPACITY,dev.capacity.wifiMode);
        values.put(DEV_SUPORT_STREAM,dev.capacity.isSuportSmallStream?1:0);
        values.put(DEV_ORDER_NUM_COLUMN,dev.orderNum);
        values.put(DEV_MODULE_STATE_COLUMN,dev.moduleState.getJsonStr());
        values.put(DEV_TEST_DATE_COLUMN, dev.testDate);
        //参数信息更新
        values.put(DEV_NETWORK_TYPE, dev.capacity.networkType);
        values.put(DEV_NETWORK_MODE, dev.capacity.networkMode);
        values.put(DEV_CID, dev.deviceCID);
        values.put(DEV_NET_DIRECT_DATA_VOLUME, dev.params.dataDirectVolume);
        values.put(DEV_NET_UNDIRECT_DATA_VOLUME, dev.params.dataUnDirectVolume);
        //sim卡相关参数更新
        values.put(DEV_SIM_LIFE_STATE, dev.simCardParamInfo.lifeState);
        values.put(DEV_SIM_CCID, dev.simCardParamInfo.simCcid);
        values.put(DEV_SIM_LASTMODIFY, dev.simCardParamInfo.lastModifyDate);
        values.put(DEV_SIM_STOPREASON, dev.simCardParamInfo.assistantflag);
        values.put(DEV_SIM_SUPPORT, dev.simCardParamInfo.simSupport);
        values.put(DEV_SIM_TOTAL_TRAFFIC, dev.simCardParamInfo.dataTotalTraffic);
        values.put(DEV_SIM_USED_TRAFFIC, dev.simCardParamInfo.dataUsedTraffic);
        values.put(DEV_SIM_FLOW_USED_THIS_MONTH, dev.simCardParamInfo.dataUsedThisMonth);
        values.put(DEV_SIM_REMAIN_TRAFFIC, dev.simCardParamInfo.dataRemainTraffic);
        values.put(DEV_SIM_PLAN_STATUS, dev.simCardParamInfo.planStatus);
        values.put(DEV_SIM_THRESHOLD_TRAFFIC, dev.simCardParamInfo.dateAlarmThreashold);

        values.put(DEV_SIM_CARD_TYPE, dev.simCardParamInfo.simCardType);
        values.put(DEV_SIM_CARD_EXPIRYDATE, dev.simCardParamInfo.expiryDate);
        values.put(DEV_SIM_MOUDLE_4G_STATUS, dev.simCardParamInfo.plugstatus);

        values.put(DEV_EQUIP_TIME, dev.equipTime);
        values.put(DEV_AUTO_REPORT_STATUS, dev.autoReportStatus);
        values.put(DEV_IS_UPLOAD_TO_SERVER, dev.isUploadToServer ? 1 : 0);
        values.put(DEV_IS_AUTHORITY_BY_USER, dev.isAuthorityByUser ? 1 : 0);
        values.put(DEV_LAST_REMOTE_LINK_TIME, dev.lastRemoteLinkTime);
        values.put(DEV_WORKING_STATUS, dev.workingStatus);
        values.put(DEV_GPS_REFRESH_TIME,dev.gpsRefreshTime);
        values.put(DEV_GSENSOR_REFRESH_TIME,dev.gsensorRefreshTime);
        values.put(DEV_SN,dev.sn);
        values.put(DEV_ASSOCIATION_TYPE, dev.associationType);
        // Returns the number of rows matched; 0 means no stored device has this BSSID, and no row
        // is inserted in that case.
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev.bssid});
    }
    
    /**
     * 更新最后一次登陆设备
     */
    public int updateLastLoginByBssid(Device dev) {
        // A null device or an empty BSSID returns 0 before any query or write.
        if(dev==null||StringUtils.isEmpty(dev.bssid))
            return 0;
        
        String bssid = dev.bssid;
        //更新数据库last_login字段
        List<Device> devs = unpackData(mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_LAST_LOGIN_COLUMN + "=?", new String[] { "1"},null));
        // Clears the flag on every other flagged row through update, which rewrites each full row
        // by _id from its own stored values. Example: rows A (BSSID x, flag 1) and B (BSSID y,
        // flag 1) with dev.bssid x; B is rewritten with flag 0, A is skipped, and the final write
        // below sets every x row to 1.
        for (Device localDev : devs) {
            if (bssid.equals(localDev.bssid)) {
                continue;
            }
            localDev.isLastLogin = false;
            update(localDev);
        }
        // The final write changes only last_login and the run time on rows with this BSSID and
        // leaves their other columns alone; the returned count can be 0 when the device was never
        // stored.
        ContentValues values = new ContentValues();
        values.put(DEV_LAST_LOGIN_COLUMN, 1);
        values.put(DEV_TOTAL_RUN_TIME, dev.runTime);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{bssid});
    }
    
    /**
     * 查询最后一次登陆设备
     */
    public Device queryLastLoginDev() {
        // The sort string also carries a LIMIT clause, so at most one row is read; if several rows
        // are flagged, the highest _id wins.
        List<Device> devs = unpackData(mContext.getContentResolver().query(CONTENT_URI, null,
                DEV_LAST_LOGIN_COLUMN + "=?", new String[] { "1"},"_id desc limit 0, 1"));
        return devs.isEmpty()?null:devs.get(0);
    }
    
    /**
     * The String parameter named dev holds the BSSID, as it does in the next four update methods.
     */
    public int updateFileNumByBssid(String dev,int fileNum){
        ContentValues values = new ContentValues();
        values.put(DEV_NEED_DOWN_NUM_COLUMN, fileNum);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev});
    }
    
    /**
     * Sets only the cover image path; a null path reads back as an empty string.
     */
    public int updateCoverPathByBssid(String dev,String coverPath){
        ContentValues values = new ContentValues();
        values.put(DEV_COVER_PATH, coverPath);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev});
    }
    
    /**
     * Writes the three track totals in one update, so they cannot be split across two writes.
     */
    public int updateTrackInfoByBssid(String dev,long time,long mil,long speed){
        ContentValues values = new ContentValues();
        values.put(DEV_TRACK_TOTAL_TIME, time);
        values.put(DEV_TRACK_TOTAL_MILEAGE, mil);
        values.put(DEV_TRACK_AVG_SPEED, speed);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev});
    }
    
    /**
     * Replaces the last location string for every row with this BSSID.
     */
    public int updateLastGpsRmsByBssid(String dev,String lastGpsRmc){
        ContentValues values = new ContentValues();
        values.put(DEV_LAST_LOCATION_GPSRMC, lastGpsRmc);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev});
    }
    
    /**
     * The boolean is stored as 1 or 0, as insert does.
     */
    public int updateGpsEnableByBssid(String dev,boolean isGpsEnable){
        ContentValues values = new ContentValues();
        values.put(DEV_IS_SUPPORT_GPS, isGpsEnable?1:0);
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev});
    }

    /**
     * A null device returns 0. Otherwise only the module-state JSON is written, matched by
     * dev.bssid, and moduleState must be non-null.
     */
    public int updateModuleState(Device dev){
        if(dev==null)
            return 0;
        ContentValues values = new ContentValues();
        values.put(DEV_MODULE_STATE_COLUMN, dev.moduleState.getJsonStr());
        return  mContext.getContentResolver().update(CONTENT_URI, values, DEV_WIFI_BSSID_COLUMN + "=?", new String[]{dev.bssid});
    }
    
    /**
     * Turns each row into a new Device, in cursor order, and closes the cursor afterwards; a null
     * cursor gives an empty list. Every column named below must exist in the table, because
     * getColumnIndex returns -1 for a missing name.
     */
    private List<Device> unpackData(Cursor cursor) {
        List<Device> devs = new ArrayList<Device>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Device dev = new Device();
                // The _id read here is what update(Device) later matches on.
                dev.id = cursor.getInt(cursor.getColumnIndex("_id"));
                dev.userName = cursor.getString(cursor.getColumnIndex(USER_NAME_COLUMN));
                dev.userPwd = cursor.getString(cursor.getColumnIndex(USER_PWD_COLUMN));
                dev.thirdDeviceSsid = cursor.getString(cursor.getColumnIndex(USER_THIRD_NAME_COLUMN));
                dev.thirdDevicePwd = cursor.getString(cursor.getColumnIndex(USER_THIRD_PWD_COLUMN));
                dev.thirdDeviceBssid = cursor.getString(cursor.getColumnIndex(USER_THIRD_BSSID_COLUMN));
                dev.version = cursor.getString(cursor.getColumnIndex(DEV_VERSION_COLUMN));
                dev.devUuid = cursor.getString(cursor.getColumnIndex(DEV_UUID_COLUMN));
                dev.p2pUuid = cursor.getString(cursor.getColumnIndex(P2P_UUID_COLUMN));
                dev.deviceName = cursor.getString(cursor.getColumnIndex(DEV_NAME_COLUMN));
                dev.ipAddrStr = cursor.getString(cursor.getColumnIndex(DEV_IP_COLUMN));
                // From an SQLite cursor, a NULL in an integer column reads as 0 through getInt, so
                // columns a row never set come back as 0.
                dev.devType = cursor.getInt(cursor.getColumnIndex(DEV_TYPE_COLUMN));
                dev.bssid = cursor.getString(cursor.getColumnIndex(DEV_WIFI_BSSID_COLUMN));
                dev.ssid = cursor.getString(cursor.getColumnIndex(DEV_WIFI_SSID_COLUMN));
                dev.wifiPwd = cursor.getString(cursor.getColumnIndex(DEV_WIFI_PWD_COLUMN));
                dev.lastAccessDate = cursor.getLong(cursor.getColumnIndex(DEV_LAST_ACCESS_DATE_COLUMN));
                dev.mfgr = cursor.getString(cursor.getColumnIndex(DEV_MFGR_COLUMN));
                dev.model = cursor.getString(cursor.getColumnIndex(DEV_MODEL_COLUMN));
                dev.macAddr = cursor.getString(cursor.getColumnIndex(DEV_MAC_COLUMN));
                dev.remoteFileNum = cursor.getInt(cursor.getColumnIndex(DEV_NEED_DOWN_NUM_COLUMN));
                dev.coverImgPath = cursor.getString(cursor.getColumnIndex(DEV_COVER_PATH));
                dev.bindedPhoneFlag = cursor.getString(cursor.getColumnIndex(DEV_BINDED_PHONE_IMEI));
                // Only a stored 1 counts as true; 0 and NULL both give false.
                dev.isLastLogin = cursor.getInt(cursor.getColumnIndex(DEV_LAST_LOGIN_COLUMN))==1;
                dev.runTime = cursor.getInt(cursor.getColumnIndex(DEV_TOTAL_RUN_TIME));
                dev.updateSourceUrl = cursor.getString(cursor.getColumnIndex(DEV_UPDATE_URL));
                dev.totalTime = cursor.getLong(cursor.getColumnIndex(DEV_TRACK_TOTAL_TIME));
                dev.totalMileage = cursor.getLong(cursor.getColumnIndex(DEV_TRACK_TOTAL_MILEAGE));
                dev.avgSpeed = cursor.getLong(cursor.getColumnIndex(DEV_TRACK_AVG_SPEED));
                dev.lastGpsRmc = cursor.getString(cursor.getColumnIndex(DEV_LAST_LOCATION_GPSRMC));
                dev.eDogModel = cursor.getString(cursor.getColumnIndex(DEV_EDOG_MODEL));
                dev.eDogVersion = cursor.getString(cursor.getColumnIndex(DEV_EDOG_VERSION));
                dev.isSupportGps = (cursor.getInt(cursor.getColumnIndex(DEV_IS_SUPPORT_GPS))==1);
                // These two lines replace null values after reading: a missing cover path becomes
                // "" and a missing bound-phone value becomes a single space, so callers never see
                // null in either field.
                dev.coverImgPath = dev.coverImgPath==null?"":dev.coverImgPath;
                dev.bindedPhoneFlag = dev.bindedPhoneFlag==null?" ":dev.bindedPhoneFlag;
                // devApiType is not stored; it is worked out from mfgr and model each time a row
                // is read, so it follows any change in ManufacturerEnum.
                dev.devApiType = ManufacturerEnum.getInfo(dev.mfgr, dev.model).apitType;
                dev.setParentDevMac(cursor.getString(cursor.getColumnIndex(DEV_PARENT_MAC)));
                dev.params.layAside = cursor.getInt(cursor.getColumnIndex(DEV_LAY_ASIDE));
                dev.params.relationShip = cursor.getInt(cursor.getColumnIndex(DEV_RELATION_SHIP));
                dev.capacity.wifiMode = cursor.getInt(cursor.getColumnIndex(DEV_WIFI_CAPACITY));
                dev.capacity.isSuportSmallStream = (cursor.getInt(cursor.getColumnIndex(DEV_SUPORT_STREAM)) == 1);
                dev.orderNum = cursor.getString(cursor.getColumnIndex(DEV_ORDER_NUM_COLUMN));
                // Restores the module state from the stored JSON string into the Device's existing
                // moduleState object.
                dev.moduleState.updateState(cursor.getString(cursor.getColumnIndex(DEV_MODULE_STATE_COLUMN)));
                dev.testDate = cursor.getLong(cursor.getColumnIndex(DEV_TEST_DATE_COLUMN));
                //解析新增参数
                dev.capacity.networkType  = cursor.getInt(cursor.getColumnIndex(DEV_NETWORK_TYPE));//网络
                dev.capacity.networkMode  = cursor.getInt(cursor.getColumnIndex(DEV_NETWORK_MODE));
                dev.deviceCID = cursor.getString(cursor.getColumnIndex(DEV_CID));
                dev.params.dataDirectVolume = cursor.getLong(cursor.getColumnIndex(DEV_NET_DIRECT_DATA_VOLUME));
                dev.params.dataUnDirectVolume = cursor.getLong(cursor.getColumnIndex(DEV_NET_UNDIRECT_DATA_VOLUME));
                //sim 卡相关信息
                dev.simCardParamInfo.lifeState = (cursor.getString(cursor.getColumnIndex(DEV_SIM_LIFE_STATE)));
                dev.simCardParamInfo.simCcid = (cursor.getString(cursor.getColumnIndex(DEV_SIM_CCID)));
                dev.simCardParamInfo.lastModifyDate = (cursor.getLong(cursor.getColumnIndex(DEV_SIM_LASTMODIFY)));
                dev.simCardParamInfo.assistantflag = (cursor.getInt(cursor.getColumnIndex(DEV_SIM_STOPREASON)));
                dev.simCardParamInfo.simSupport = (cursor.getInt(cursor.getColumnIndex(DEV_SIM_SUPPORT)));
                dev.simCardParamInfo.dataTotalTraffic = (cursor.getDouble(cursor.getColumnIndex(DEV_SIM_TOTAL_TRAFFIC)));
                dev.simCardParamInfo.dataUsedTraffic = (cursor.getDouble(cursor.getColumnIndex(DEV_SIM_USED_TRAFFIC)));
                dev.simCardParamInfo.dataUsedThisMonth = (cursor.getDouble(cursor.getColumnIndex(DEV_SIM_FLOW_USED_THIS_MONTH)));
                dev.simCardParamInfo.dataRemainTraffic = (cursor.getDouble(cursor.getColumnIndex(DEV_SIM_REMAIN_TRAFFIC)));
                dev.simCardParamInfo.planStatus = (cursor.getInt(cursor.getColumnIndex(DEV_SIM_PLAN_STATUS)));
                dev.simCardParamInfo.dateAlarmThreashold =( cursor.getDouble(cursor.getColumnIndex(DEV_SIM_THRESHOLD_TRAFFIC)));

                // The card type, expiry and 4G module status are read back in the same order they
                // were added in getNewAddColumns.
                dev.simCardParamInfo.simCardType=(cursor.getInt(cursor.getColumnIndex(DEV_SIM_CARD_TYPE)));
                dev.simCardParamInfo.expiryDate=(cursor.getLong(cursor.getColumnIndex(DEV_SIM_CARD_EXPIRYDATE)));
                dev.simCardParamInfo.plugstatus=(cursor.getInt(cursor.getColumnIndex(DEV_SIM_MOUDLE_4G_STATUS)));

                
                dev.equipTime = cursor.getLong(cursor.getColumnIndex(DEV_EQUIP_TIME));
                dev.autoReportStatus = cursor.getInt(cursor.getColumnIndex(DEV_AUTO_REPORT_STATUS));
                dev.isUploadToServer = cursor.getInt(cursor.getColumnIndex(DEV_IS_UPLOAD_TO_SERVER)) == 1;
                dev.isAuthorityByUser = cursor.getInt(cursor.getColumnIndex(DEV_IS_AUTHORITY_BY_USER)) == 1;
                dev.lastRemoteLinkTime = cursor.getLong(cursor.getColumnIndex(DEV_LAST_REMOTE_LINK_TIME));
                dev.workingStatus = cursor.getInt(cursor.getColumnIndex(DEV_WORKING_STATUS));
                dev.associationType = cursor.getInt(cursor.getColumnIndex(DEV_ASSOCIATION_TYPE));
                dev.gpsRefreshTime = cursor.getInt(cursor.getColumnIndex(DEV_GPS_REFRESH_TIME));
                dev.gsensorRefreshTime = cursor.getInt(cursor.getColumnIndex(DEV_GSENSOR_REFRESH_TIME));
                dev.sn = cursor.getString(cursor.getColumnIndex(DEV_SN));
                // A refresh time of 0, whether stored or read from a NULL, becomes 1. For example,
                // a row written before these columns existed reads 0 for both and ends up with 1
                // and 1.
                if(dev.gpsRefreshTime == 0) {
                    dev.gpsRefreshTime = 1;
                }
                if(dev.gsensorRefreshTime == 0) {
                    dev.gsensorRefreshTime = 1;
                }
                // These copies must follow the reads of deviceCID and devUuid above, or
                // vodRelativeDev would get the Device's initial values.
                dev.vodRelativeDev.deviceCId = dev.deviceCID;
                dev.vodRelativeDev.devUuid = dev.devUuid;
                devs.add(dev);
            }
            // The cursor is closed only after all rows are read; callers get back plain objects
            // and never hold the cursor.
            cursor.close();
        }
        return devs;
    }

    /**
     * Writes only the auto-report status, matched by BSSID, and returns the number of rows
     * changed.
     */
    public int updateAutoSatusByBssid(int status, String bssid) {
        ContentValues values = new ContentValues();
        values.put(DeviceDao.DEV_AUTO_REPORT_STATUS, status);
        return mContext.getContentResolver().update(DeviceDao.CONTENT_URI, values, DeviceDao.DEV_WIFI_BSSID_COLUMN + "=?",
                new String[]{bssid});
    }
    
}
