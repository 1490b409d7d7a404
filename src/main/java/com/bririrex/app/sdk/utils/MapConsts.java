/*
 * Shared constants for map display and GPS track handling. They cover zoom ranges for each map
 * provider, route file names and suffixes, tags that label lines in GPS records, and thresholds
 * for thinning track points.
 */
package com.bririrex.app.sdk.utils;

/**
 * 表示地图的缩放级别，缩放级别范围为：[3，18.6]。
 */
public class MapConsts {

    /**
     * Each array is a {minimum, maximum} pair, with the lower bound at index 0.
     */
    public static float[] BAIDU_MAPZOOM = {3, 18.6f};
    public static float[] GOOGLE_MAPZOOM = {2, 17.1f};
    public static final String TIME_FORMAT_CAMERA = "yyyyMMddHHmmss";
    public static final int ROUTE_FILE_TIME_SPAN_MAX = 3 * 60;
    public static final String CURR_ROUTE_FILE_NAME = "curfile";
    public static final String ROUTE_BAG_SUFFIX_NAME = ".git";
    public static final String ROUTE_FILE_SUFFIX_NAME = ".gpx";
    /**
     * 3 * 60 * 1000 = 180000, which is three minutes when counted in milliseconds.
     */
    public static final int TRACE_MIN_DURATION_TIME = 3 * 60 * 1000;//单次连接最小记录时长，用轨迹显示，用于过滤瞬间丢弃的文件

    public static final double BAIDU_GEO_RATIO = 1000000.0;
    /**
     * Degrees per meter, e.g. 100 m is about 0.0008983 degrees.
     */
    public static final double ONE_METER_GPS_DEGREES = 0.000008983000733443498;

    public enum VMapType {
        Baidu,
        Google,
        Gaode
    }


    //地图的视角模式
    public enum VlocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS,
    }


    //用于百度显示百度的火星坐标系
    public static final double BAIDU_LAT_OFFSET = 0.002967750585;
    public static final double BAIDU_LOT_OFFSET = 0.01169864727;

    /**
     * $GPRMC and $GPGGA are standard NMEA sentence identifiers. The other tags use the same
     * $-prefixed form.
     */
    public static final String GPS_TAG_GPRMC = "$GPRMC";
    public static final String GPS_TAG_GPGGA = "$GPGGA";
    public static final String GPS_TAG_CAMERA_TIME = "$GPSCAMTIME";
    public static final String GPS_TAG_CAMERA_END = "$GPSENDTIME";
    public static final String GPS_TAG_CAMERA_EVENT = "$GPSEVT";
    public static final String GPS_TAG_CAMERA_ABILITY = "$ABILITY";
    public static final String GPS_TAG_G_SENSOR = "$GSENSOR";
    public static final String GPS_TAG_G_SENSOR_END = "$GSENSORENDTIME";
    public static final String GPS_TAG_CAMERA_SENSOR = "$SENSOR";

    public static final String GPS_TAG_END = "$END";


    public static final int POINT_BASE_RATE_VALUE = 1;
    public static final int POINT_BASE_SPACE_RANGE = 300;
    public static final int POINT_BASE_TIME_INTERVAL = 30000;
    public static final int POINT_BASE_DIREC_VALUE = 3;//角度
    public static final int POINT_BASE_ELEVATION_VALUE = 1;//海拔差

    /** G-SENSOR 两条记录之间的时间，与视频记录回调时间一致,单位毫秒 */
    public static final int POINT_BASE_GSENSOR_VALUE = 30;
}
