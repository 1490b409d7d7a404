/*
 * Wraps one SharedPreferences file, named after the app package and private to it, as a typed
 * key-value store. Each key constant ends with a suffix naming its value type. getParam and
 * putParam choose the matching typed getter or setter by testing which suffix the key ends with.
 * init must run first, because both methods use the static params field directly. A key with no
 * known suffix is left alone: getParam returns the default unchanged, and putParam applies an
 * empty edit.
 */
package com.bririrex.app.sdk.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 
 * 类描述：基本数据类型共享数据
 *
 *
 */
public class VParams {
    /**
     * Set once by init and shared by every caller in the process; it is null until then.
     */
    private static SharedPreferences params;

    //数据类型
    private static final String DATA_BOOLEAN = "_tagboolean";
    /**
     * The suffixes are matched with endsWith, and none of the six ends with another, so each key
     * maps to exactly one type whatever the order of the checks.
     */
    private static final String DATA_INT = "_tagint";
    private static final String DATA_LONG = "_taglong";
    private static final String DATA_STRING = "_tagstring";
    private static final String DATA_FLOAT = "_tagfloat";
    private static final String DATA_SET = "_tagset";

    //标识为首次安装运行
    public static final String APP_FIRST_INSTALL_AND_RUN = "app_first_install_and_run"+DATA_STRING;
    //标识为首次运行
    public static final String APP_FIRST_RUN = "app_first_run"+DATA_BOOLEAN;
    /**
     * Example: "app_push_is_bind" plus "_tagboolean" gives the stored key
     * "app_push_is_bind_tagboolean", which getParam reads with getBoolean.
     */
    public static final String APP_PUSH_IS_BIND = "app_push_is_bind"+DATA_BOOLEAN;
    public static final String APP_PUSH_BIND_ALIAS = "app_push_bind_alias"+DATA_STRING;
    public static final String APP_PUSH_IS_BIND_VYCOUNT = "app_push_is_bind_vy"+DATA_BOOLEAN;
    public static final String APP_PUSH_ID = "app_push_id"+DATA_STRING;
    public static final String APP_IS_QUERY_CAR_INFO = "app_is_query_car_info"+DATA_BOOLEAN;
    public static final String APP_HARD_DECODE_SUPPORT = "app_hard_decode_support"+DATA_STRING;
    //上次运行时间
    public static final String APP_LAST_RUNNING_TIME = "app_last_running_time"+DATA_LONG;
    //每日登录对话框的显示时间
    public static final String DAILY_LOGIN_DLG_SHOW_TIME = "daily_login_dlg_show_time"+DATA_LONG;
    //安全驾驶PK加分对话框的显示时间
    public static final String TRACK_RANK_DIALOG_SHOW_TIME = "track_rank_dialog_show_time"+DATA_LONG;
    //安全驾驶分享提示对话框的显示时间
    public static final String ONROAD_SHARE_LAST_TIME = "onroad_share_last_time"+DATA_LONG;
    
    //相机列表页面显示提示
    public static final String TIPS_SHOW_CAMERASFRAGMENT = "camerasfragment"+DATA_BOOLEAN;
   
    //相机预览（竖屏）页面显示提示
    public static final String TIPS_SHOW_LIVEPLAYERACTIVITY_PORTRAIT = "port_liveplayeractivity"+DATA_BOOLEAN;
    //相机预览（横屏）页面显示提示
    public static final String TIPS_SHOW_LIVEPLAYERACTIVITY_LANDSCAPE = "land_liveplayeractivity"+DATA_BOOLEAN;
    //视频裁剪页面显示提示
    public static final String TIPS_SHOW_VIDEOCROPACTIVITY = "videocropactivity"+DATA_BOOLEAN;
    public static final String APP_FIRST_INTO_TRACEDETAILACTIVITY = "app_first_into_tracedetailactivity"+DATA_BOOLEAN;
    public static final String APP_FIRST_USE_PLAYER_DETAIL_VIEW = "app_first_use_player_detail_view"+DATA_BOOLEAN;
    //当前流量
    public static final String APP_CURRENT_FLOW = "app_current_flow"+DATA_LONG;
    //流量上次提醒
    public static final String APP_CURRENT_LAST_REMIND_FLOW = "app_last_remind_flow"+DATA_LONG;
    //最后提醒系数
    public static final String APP_FLOW_CONTROL_LEVEL = "app_is_flow_control_level"+DATA_BOOLEAN;
    public static final String APP_FLOW_CONTROL_FIRST = "app_is_flow_control_first"+DATA_BOOLEAN;


    //远程访问到的时间
    public static final String REMOTE_LAST_TIME = "remote_last_time"+DATA_LONG;
    /**
     * Shares the base name "remote_last_time" with REMOTE_LAST_TIME. The different suffix stores
     * them under separate keys, "remote_last_time_tagint" and "remote_last_time_taglong".
     */
    public static final String REMOTE_USE_TIME = "remote_last_time"+DATA_INT;
    public static final String REMOTE_USE_NUM = "remote_last_num"+DATA_INT;

    public static final String ONROAD_NEARBY_LAST_MAP_STATUS = "onroad_nearby_last_map_status"+DATA_STRING;
    public static final String ONROAD_NEARBY_LAST_PROVINCE = "onroad_nearby_last_province"+DATA_INT;
    public static final String TRACK_LAST_TIME="track_last_time"+DATA_STRING;
    public static final String CARNUMBER_SAVE="carnumber_save"+DATA_STRING;
    //当前时间格式
    public static final String TIME_FORMAT_CURRENT = "time_format_current"+ DATA_STRING;
    //行车轨迹切分时间间隔
    public static final String TRACK_SPLIT_TIME = "track_split_time"+DATA_INT;
    //行车等级积分基本信息,日期、累计、日、月积分、日期/公里均速/非急变、等
    public static final String TRACK_TOTAL_INFO = "track_total_info"+DATA_STRING;

    /**
     * Shares the base name with TRACK_TOTAL_INFO. The set suffix keeps it a separate key holding a
     * string set.
     */
    public static final String TRACK_GRADE_BASEINFO = "track_total_info"+DATA_SET;
    // 车辆品牌Logo图片MD5
    public static final String CAR_BRAND_MD5 = "car_brand_file_md5"+DATA_STRING;

    public static final String NON_TOAST_CANCEL_DOWNLOAD = "non_toast_cancel_download"+DATA_BOOLEAN;

    /**
     * These four keys are not final, so reassigning one redirects all later reads and writes to a
     * different preference entry.
     */
    public static String AUTO_CONNECT_BSSID = "auto_connect_bssid"+DATA_STRING;

    public static String AUTO_CONNECT_PWD = "auto_connect_pwd"+DATA_STRING;

    public static String TEMP_BSSID = "temp_bssid"+DATA_STRING;

    public static String TEMP_PWD = "temp_pwd"+DATA_STRING;

    public static final String ASSOCIATED_DEVICE_MIAN="associated_device_main"+DATA_SET;
    public static final String ASSOCIATED_DEVICE_FRONT="associated_device_front"+DATA_SET;
    // Debug|Beta服务器风格
    public static final String APP_DEBUG_MODE = "app_debug_mode"+DATA_BOOLEAN;
    public static final String APP_BETA_MODE = "app_beta_mode"+DATA_BOOLEAN;

    //判断各个屏幕适配问题的测试标记
    public static final String APP_FULL_SCREEN_ADATER= "app_full_screen_adater"+DATA_BOOLEAN;
    //最后一次登录用户账户
    public static final String LAST_LOGIN_USER_LOGIN_NAME= "last_login_user_login_name"+DATA_STRING;
    //行车记录仪，PC演示视频roadeyes
    public static final String ROADEYES_USER_GUIDE_DOWNLAD_ID = "roadeyes_user_guide_downlad_id"+DATA_LONG;
    //存放原来ucache的东东
    public static final String APP_LASR_VERSION = "app_last_version"+DATA_STRING;
    //显示智能路况的tip
    public static final String APP_SHOW_SWITCH_TIP= "app_show_switch_tip"+DATA_BOOLEAN;

    //距离单位（英里/公里）
    public static final String LENGTH_UNIT = "length_unit"+DATA_INT;
    //连接模式（wifi、usb）
    public static final String CONNECT_MODE = "connect_mode"+DATA_INT;

    /**
     * 初始化
     */
    public static void init(Context context){
        // Only the first call takes effect; contexts passed in later calls are ignored.
        if(params == null){
            params = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取共享参数值
     */
    public static Object getParam(String key, Object defaultValue) {
        // The default's runtime type must match the suffix, or the cast throws. Example: a default
        // of 0 for a _taglong key is boxed as Integer and fails the Long cast, so pass 0L. A null
        // default for a boolean, int, long or float key fails when it is unboxed.
        if(key.endsWith(DATA_BOOLEAN)) {
            defaultValue = params.getBoolean(key, (Boolean)defaultValue);
        }else if(key.endsWith(DATA_INT)) {
            defaultValue = params.getInt(key, (Integer)defaultValue);
        }else if(key.endsWith(DATA_LONG)) {
            defaultValue = params.getLong(key, (Long)defaultValue);
        }else if(key.endsWith(DATA_STRING)) {
            defaultValue = params.getString(key, (String)defaultValue);
        }else if(key.endsWith(DATA_FLOAT)){
            defaultValue = params.getFloat(key, (Float)defaultValue);
        }else if(key.endsWith(DATA_SET)){
            defaultValue = params.getStringSet(key, (Set<String>)defaultValue);
        }
        // Holds the stored value if one exists, otherwise the caller's default.
        return defaultValue;
    }

    /**
     * 添加或更新共享参数值
     */
    public static void putParam(String key, Object value) {
        SharedPreferences.Editor editor = params.edit();
        if(key.endsWith(DATA_BOOLEAN)) {
            // As in getParam, the value's type must match the key's suffix. A null value for one
            // of the four primitive types fails on unboxing.
            editor.putBoolean(key, (Boolean)value);
        }else if(key.endsWith(DATA_INT)) {
            editor.putInt(key, (Integer)value);
        }else if(key.endsWith(DATA_LONG)) {
            editor.putLong(key, (Long)value);
        }else if(key.endsWith(DATA_STRING)) {
            editor.putString(key, (String)value);
        }else if(key.endsWith(DATA_FLOAT)){
            editor.putFloat(key, (Float)value);
        }else if(key.endsWith(DATA_SET)){
            editor.putStringSet(key, (Set<String>)value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getParam right after this call already sees the new value.
        editor.apply();
    }
}
