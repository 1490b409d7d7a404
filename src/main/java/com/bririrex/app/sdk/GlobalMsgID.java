/*
 * Defines int IDs for messages passed between the SDK and the UI, grouped by area: phone state,
 * album, device, server user, updates, map and track, live play, push and SD-card alarms. The
 * source does not list them in numeric order, and the leading hex digits mostly mark the group, as
 * with the 0x40xxx device IDs and the 0x3xxxx album and resource IDs. No two constants share a
 * value, so a switch over them compiles without duplicate case labels.
 */
package com.bririrex.app.sdk;

public class GlobalMsgID {

    // 程序启动之前的消息
    public static final int LANGUAGE_CHANGE = 0x10001; // 语言改变消息
    public static final int LANGUAGE_TIME_FORMAT_CHANGE = 0x10002; // 语言时间格式(中国式\美国式..)改变消息
    /**
     * Phone-state IDs split by their third hex digit: 0x200xx for battery, lock and scene, 0x201xx
     * for storage, 0x202xx for camera Wi-Fi, and 0x203xx to 0x205xx for network state.
     */
    public static final int PHONE_PATTERY_CHANGE = 0x20001; // 手机电池电量发生改变
    public static final int PHONE_SCRREN_LOCK_CHANGE = 0x20002; // 手机屏幕锁开关发生改变
    public static final int PHONE_APP_RUN_SCENE_CHANGE = 0x20003; // app当前运行场景发生改变
    public static final int PHONE_STORE_PATH_CHANGE = 0x20101; // app存储路径
    public static final int PHONE_NEW_COVER_PICTURE_GENERATE = 0x20102; //生成最新的视频封面图，一般用于外部通过app分享APP
    public static final int PHONE_STORE_FREE_SPACE_CHANGE = 0x20103; // 手机存储可用空间大小
    public static final int PHONE_AP_DEVICE_WIFI_CONN_SUCCESS = 0x20201; //手机wifi连接ap(摄像机)成功
    public static final int PHONE_AP_DEVICE_WIFI_CONN_FAILED = 0x20202; //手机wifi连接ap(摄像机)失败
    public static final int PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST = 0x20203; //手机wifi附近最新的活动设备wifi变化;
    public static final int PHONE_WIFI_CONNECTED = 0x20401; //当wifi能连上外部互联网,且合法(非p2p连接)
    public static final int PHONE_WIFI_CONNECTED_USELESS = 0x20501; //当wifi连上但由于不合法(可能是p2p连接)无法上互联网;
    /**
     * Mobile data shares the 0x204xx sub-block with Wi-Fi internet, while the general internet up
     * and down IDs use 0x203xx.
     */
    public static final int PHONE_MOBILE_CONNECTED = 0x20402; //当手机连接上流量;
    public static final int PHONE_INTERNET_CONNECTED = 0x20301; //互联网连接成功
    public static final int PHONE_INTERNET_DISCONNECT = 0x20302; //互联网连接断开
    /**
     * Wi-Fi on and off and the two camera-update IDs use 0x5000x, distinct from the 0x501xx and
     * 0x502xx SD alarm IDs at the end.
     */
    public static final int WIFI_STATE_OPEN = 0x50001; //WiFi状态打开
    public static final int WIFI_STATE_CLOSE = 0x50002; //WiFi状态关闭
    public static final int MSG_UPDATE_CAM = 0x50003;
    public static final int MSG_WAIT_THUMDOWN = 0x50004;
    /**
     * COMM_MSG_ID equals 1, the smallest ID here, so it cannot clash with any grouped ID.
     */
    public static final int COMM_MSG_ID = 0x00001; //通用消息ID

    //与UI交互的消息
    public final static int ONROAD_REFRESH_CONTENT = 0xf0001;
    public final static int USER_REGISTER_SUCCESS = 0xf1002; //用户注册成功
    public final static int USER_LOGON_SUCCESS = 0xf1003; //用户登录成功
    public final static int USER_FOLLOW_ACTION = 0xf1004;
    public final static int EVENT_USER_DEL_ACTION = 0xf1005; //有用户删除动作
    public final static int ADD_DEVICE_INTRO = 0xf1001; //添加设备之前的介绍
    public final static int RESFRAGMENT_MSG_NEW_CHANGE = 0xc0001; //通知公告改变消息

    //与本地浏览UI交互的消息定义
    public static final int ALBUM_LOCAL_FILE_SCAN_FINISH = 0x30001; //本地文件扫描完成
    public static final int ALBUM_FAVE_LIST_CHANGE = 0x30002; //收藏界面提示数字改变
    public static final int ALBUM_LOCAL_FILE_NUMBER_CHANGE = 0x30003; //本地文件数量改变
    public static final int ALBUM_TIME_MODE_DATA_CHANGE = 0x30101; //时间视图界面提示数字改变
    public static final int ALBUM_PHOTOS_MODE_DATA_CHANGE = 0x30201; //相册视图界面提示数字改变
    public static final int ALBUM_MAP_MODE_DATA_CHANGE = 0x30301; //地图界面提示数字改变

    //设置项变改变的通知消息定义
    public static final int CONFIG_WIFI_AUTO_DOWN_FILE = 0x60101;
    public static final int CONFIG_WIFI_AUTO_DOWN_ON_BG = 0x60102;
    public static final int CONFIG_PLAYER_DIAL_SHOW_CHANGE = 0x60103;
    //用户登录状态变化通知的通知消息定义
    public static final int SVR_USER_LOGGED = 0xa0001;
    public static final int SVR_USER_LOGOUT = 0xa0002;
    public static final int SVR_USER_AVATAR_CHANGED = 0xa0003;
    public static final int SVR_USER_NICKNAME_CHANGED = 0xa0004;
    public static final int SVR_USER_ENSHRINE_SUCCESS = 0xa0102;
    public static final int SVR_USER_UN_ENSHRINE_FAILED = 0xa0103;
    public static final int SVR_USER_FRAGMENT_DELETED = 0xa0101;
    public static final int SVR_USER_FORCE_BIND_PHONE = 0xa0104;
    //后台更新和调度
    public static final int UPDATE_CHECK_STATE_START = 0x70102;
    public static final int UPDATE_CHECK_STATE_FINISH = 0x70103;
    public static final int UPDATE_ALL_DOWN_FINISH = 0x70104;
    public static final int UPDATE_STATE_CHANGE = 0x70101;
    public static final int UPDATE_DEVICE_STATE_CHANGE = 0x70201;
    public static final int UPDATE_CONNECT_INTERNET_CHECK_FINISH = 0x70202;
    /**
     * 0xd004 is 53252, below and distinct from the 0xd000x live-play IDs that follow.
     */
    public static final int H265_SETTING_CHANGED = 0xd004;

    //行车记录实时预览
    public static final int LIVE_PLAY = 0xd0001;
    public static final int LIVE_PLAY_MODE_CHANGED = 0xd0002;
    public static final int PLAYBACK_NEXT_OR_LIVEPLAY = 0xd0003;

    //行车本地资源更新通知消息
    public static final int LOACL_RESOURCE_DOWNLOAD_START = 0x30401;
    public static final int LOACL_RESOURCE_DOWNLOAD_END = 0x30402;
    public static final int LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH = 0x30403;
    public static final int RESOURCE_REMOTE_FILE_CHANGE = 0x30505;//文件变为正常版本
    public static final int RESOURCE_LOCAL_FILE_DELETE = 0x30506;//删除文件
    public static final int RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE = 0x30504;
    public static final int RESOURCE_IMG_DOWNLOADED = 0x30601;
    public static final int RESOURCE_VIDEO_ALL_THUMB_CRETED = 0x30801;
    public static final int RESOURCE_COUNT_CHANGED = 0x30901;
    public static final int RESOURCE_REMOTE_DELETE_SUCCESS = 0x30701;
    public static final int RESOURCE_REMOTE_DELETE_FAILED = 0x30702;

    //GPS状态通知消息定义
    public static final int GPS_STATE_CHANGE = 0xb0001;
    public static final int GPS_LOCATION_CHANGE = 0xb0002;
    public static final int MAP_ROUTE_NEW_ADD = 0xb0003;
    public static final int MAP_LOCATION_CHANGE = 0xb0004;
    public static final int MAP_EVENT_NEW_ADD = 0xb0005;
    public static final int MAP_SNAPSHOT_FINISH = 0xb0006;
    public static final int MAP_OVERLAY_CLEAN = 0xb0007;
    public static final int MAP_EVENT_OVERLAY_CHANGE = 0xb0008;

    //轨迹一些操作通知消息定义
    public static final int TRACK_SELF_CHANGE = 0xb0101;
    public static final int TRACK_LIVE_CACHE_ADD_GPRMC = 0xb0102;
    public static final int TRACK_LIVE_CACHE_UPDATE = 0xb0103;
    public static final int TRACK_G_SENSOR_CHANGE = 0xb0104;
    public static final int TRACK_POINT_DATA_GENERATE = 0xb0105;

    //设备绑定相关的通知消息定义
    public static final int DEVICE_POWEROFF_MSG = 0x40001;
    public static final int DEVICE_BINDED_PHONE_CHANGE = 0x40101;
    public static final int DEVICE_LOGON_FAILED = 0x40004;
    public static final int DEVICE_UPDATE_STATUS_CHANGE = 0x40003;
    public static final int DEVICE_REMOTE_CTRL_MATCH_OPT_RSP = 0x40002;
    public static final int DEVICE_EDOG_STATUS_CHANGE = 0x40006;
    public static final int DEVICE_VIDEO_REGION_GET_STATUS = 0x40007;
    public static final int DEVICE_BUTTON_BATTERY_CHANGE = 0x40008;
    public static final int DEVICE_ADD_SUCCESS = 0x40005;
    //设备Wifi相关的通知消息定义
    public static final int DEVICE_WIFI_ACCOUNT_CHANGE = 0x40201;
    //SD卡修改通知消息
    public static final int DEVICE_SDCARD_FORMAT_START = 0x40401;
    public static final int DEVICE_SDCARD_FORMAT_FAILED = 0x40402;
    public static final int DEVICE_SDCARD_FORMAT_SUCCESS = 0x40403;
    public static final int DEVICE_ADD_GET_ALL_INFO = 0x40404;
    //设备重启通知
    public static final int DEVICE_REBOOT_FINISH = 0x40301;
    //设备路由重置
    public static final int DEVICE_ROUTER_CFG_FINISH = 0x40302;
    //设备升级通知消息定义
    public static final int DEVICE_UPDATE_CAMERA_ERR = 0x40601;
    //设备局域网络变化
    public static final int DEVICE_WIFI_NETWORK_INFO_CHANGE = 0x40c02;
    //设备上下线通知
    public static final int DEVICE_WIFI_ONLINE_CHANGE = 0x40c03;
    //设备正在被远程拨号视频链接通知
    public static final int DEVICE_OPRATE_DEV_CHANGE = 0x40c05;
    public static final int DEVICE_TRACK_INFO_CHANGE = 0x40c01;
    public static final int DEVICE_ASSOCIATE_START = 0x40d01;
    //通知：需要等待设备重启
    public static final int DEVICE_SET_MASTER_NEED_REBOOT = 0x40d05;
    //注：这里的设备是指非当前控制设备，它的消息在和它建立控制连接后后会有。
    public static final int DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE = 0x40c04;
    public static final int DEVICE_UNBIND_SUCCESS = 0x40d04;
    public static final int DEVICE_NOT_ALLOW_DOWNLOAD = 0x40d06;
    /**
     * The Wi-Fi reboot IDs join the 0x403xx reboot sub-block with DEVICE_REBOOT_FINISH and
     * DEVICE_ROUTER_CFG_FINISH.
     */
    public static final int DEVICE_WIFI_REBOOT_START = 0x40303;
    public static final int DEVICE_WIFI_REBOOT_FINISH = 0x40304;
    //WIFI模块重生通知消息定义
    public static final int DEVICE_UUID_SET = 0x40b01;

    //设备连接状态变化
    public static final int DEVICE_CONNECTED = 0x40501;
    public static final int DEVICE_DISCONNECTED = 0x40502;
    public static final int DEVICE_NEED_TRY_CONN_DEVICE = 0x40701;
    public static final int DEVICE_OTHER_USER_LOGIN = 0x40801;

    /**
     * Capture, illegal-device, battery and record-status IDs share the 0x409xx range.
     */
    public static final int DEVICE_NEW_CAPTURE_COMING = 0x40902;
    public static final int DEVICE_ILLEGAL = 0x40903;
    public static final int DEVICE_BATTARY_EXHAUSTED = 0x40904;

    public static final int DEVICE_RECORD_STATUS_CHANGE = 0x40901;

    //设备设备信息变化
    public static final int VOD_DEV_INFO_CHANGE = 0x110008;
    /**
     * The 0x1100xx block is split between sharing state (0x110002 to 0x110007) and VOD device info
     * and calls (0x110008 to 0x11000a).
     */
    public static final int VOD_CALL_REQUEST = 0x110009;
    public static final int VOD_CALL_REQUEST_RESPONE = 0x11000a;

    //设备设备信息变化
    public static final int DEVICE_LIST_DATA_CHANGE = 0x40a01;
    public static final int DEVICE_FRONT_DEVICE_SWITCH = 0x40d03;

    //应用三方公司登录
    public final static int APP_SHARE_STATE_CHANGE = 0x110005;
    //三方公司服务器登录状态
    public final static int DEVICE_SHARE_STATE_CHANGE = 0x110002;
    //三方公司服务器账号有效数量变化
    public final static int DEVICE_SHARE_USER_NUM_CHANGE = 0x110004;
    //三方公司服务器上行流量超额
    public final static int DEVICE_SHARE_NETFLOE_CHANG = 0x110003;
    public final static int DEVICE_SHARE_USER_CHANGE = 0x110006;
    public final static int DEVICE_SHARE_USER_SCAN_TIME_CHANGE = 0x110007;

    //推送消息
    public static final int PUSH_MSG_NEW_ARRIVE = 0xe0001;
    /**
     * Push and parking alarm IDs share the 0xe000x range.
     */
    public static final int PUSH_MSG_NEW_CAMERA_ALARM = 0xe0003;
    public static final int PUSH_MSG_CAMERA_FLOW_ALARM = 0xe0004;
    public static final int PUSH_MSG_DEVICE_AUTHORITY_CHANGE = 0xe0005;
    public static final int PARKING_LOCAL_PIC_DOWN_FINISH = 0xe0006;
    public static final int PARKING_LOCAL_ALARM_SHOW_DLG = 0xe0007;

    //主动采集通知消息定义
    public static final int TRACK_CHANGE = 0x101003;
    public static final int VOD_MIC_STATUS_CHANGE = 0x1100010;
    // 新卡接入
    public static final int SIMCARD_NEED_ACTIVATE = 0x1100011;

    //激活ucpaas
    public static final int SIM_EVENT_UCPAAS_ACTIVITE = 0x1100017;

    //主动采集页面照片下载成功
    public static final int TRACK_DOWN_OWNER_COVER_SUCCESS = 0x130001;
    public static final int TRACK_VIO_FAVORALBE = 0x130002;

    public static final int TRACK_SPORT_DOWN_SUCCESS = 0x200001;

    /**
     * Track server results use 0x10100x, alongside TRACK_CHANGE at 0x101003.
     */
    public static final int TRACK_REMOTE_DELETE_RESULT = 0x101001;//服务器删除结果

    public static final int TRACK_REMOTE_DOWNLOAD_SUCCESS = 0x101002;
    public static final int TRACK_UPDATE_SUCCESS = 0x1200012;

    public static final int LIVE_PLAY_SHOW_COLLECTDRIVEDATA_DLG = 0x1100013;

    public static final int PERSONAL_COLLECT_STATE_CHANGE = 0x1100012;

    public static final int SIM_EVENT_CHANGE = 0x1100016;
    //WIFI连接狗成功
    public static final int CAMERA_WIFI_CONNECTED = 0x31401;
    /**
     * Camera Wi-Fi, car-number, alarm-count and authentication IDs share the 0x314xx range.
     */
    public static final int CAMERA_UPDATE_CARNUM_FAIL = 0x31402;
    //更新警报次数广播
    public static final int UPDATE_ALAM_NUMBER = 0x31403;
    //认证码失败
    public static final int AUTHENTICATION_FAIL = 0x31404;
    //水印图片是否下载下完
    public static final int WATERMARK_DOWN_SUCCESS = 0x1200011;
    /**
     * Video edit and MQTT connection IDs share the 0x21000x range.
     */
    public static final int EDITE_VIDEO_FINISH = 0x210001;
    //TCP链接成功
    public static final int JAV_MQTT_CONNECT_SUCCESS = 0x210002;
    //tcp链接失败
    public static final int JAV_MQTT_CONNECT_FAIL = 0x210003;
    //JAVMQTT唤醒成功，链接成功
    public static final int JAV_MQTT_AWAKEN_UP = 0x210004;
    //网络切换名公私网，停车更新网络
    public static final int AP_WIFI_STATUS_CHANGE = 0x1100015;
    //停车远程百分比更新
    public static final int REMOTE_DEV_WORKING_STATUS_CHANGE = 0x1100014;

    //行车本地 人行等提示相关
    public static final int NVT_SD_CARD_FULL = 0x90003;
    /**
     * Card warnings 0x90003 to 0x90005 follow the record stop and start IDs 0x90001 and 0x90002.
     */
    public static final int NVT_SD_CARD_ERR = 0x90004;
    public static final int NVT_SD_CARD_SLOW = 0x90005;

    //侦测提示
    public static final int REC_STOPPED = 0x90001;
    public static final int REC_STARTED = 0x90002;
    /**
     * Report image slots 1 to 3 map to 0x30004 to 0x30006, after the album list IDs.
     */
    public static final int REPORT_IMG1_UPDATE = 0x30004;
    public static final int REPORT_IMG2_UPDATE = 0x30005;
    public static final int REPORT_IMG3_UPDATE = 0x30006;

    //增加TF卡报警消息
    public static final int SD_PHONE_IS_OK = 0x50200;
    /**
     * SD alarms use 0x502xx for phone storage and 0x501xx for the device card; the 00 value in
     * each range means OK and the rest are alarms.
     */
    public static final int SD_PHONE_SPACE_INSUFFICIENT_ALARM = 0x50201;
    public static final int SD_DEVICE_IS_OK = 0x50100;
    public static final int SD_DEVICE_NOTFOUND_ALARM = 0x50101;
    public static final int SD_DEVICE_NEED_FORMAT_ALARM = 0x50102;
    public static final int SD_DEVICE_FULL_ALARM = 0x50103;
    public static final int SD_DEVICE_UNAVAILABE_ALARM = 0x50104;
    public static final int SD_DEVICE_MOUNT_FAILED_ALARM = 0x50105;
    public static final int SD_DEVICE_RECORD_ALARM = 0x50106;
    public static final int SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM = 0x50107;
    public static final int SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM = 0x50108;
}
