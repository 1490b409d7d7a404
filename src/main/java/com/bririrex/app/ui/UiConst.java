/*
 * Holds the constants the UI shares: intent extra keys, request codes for activity results,
 * timeouts, retry and cache counts, and length limits for phone, password, verification code,
 * Wi-Fi password and SSID input. They are compile-time constants, so their values are copied into
 * each class that reads them, and a change takes effect only in classes that are recompiled.
 */
package com.bririrex.app.ui;

/**
 * 界面使用的信息常量
 */
public class UiConst {
    /** 更新频率 */
    public static final float UPDATE_DELAY     = 0.15f;
    /** 最大更新最多 */
    public static final int   UPDATE_MAX_SCALE = 100;
    /** 通用的大小为100 */
    public static final int   COMM_SCALE = 100;
    /** 上传广场 */
    public static final String  UPLOAD_FORUM = "upload_forum";
    /** 过程行为 */
    public static final String RES_OPT_MODE   = "opt_mode";
    /** 视频 */
    public static final String VIDEO_POS_ACTIVITY_EXTR = "video_pos";
    /**
     * Sender and receiver must read an extra through the same constant, because a key that doesn't
     * match simply finds nothing.
     */
    public static final String VIDEOS_ACTIVITY_EXTR = "videos_extr";
    public static final String IMG_OPT_ACTIVITY_EXTR = "img_opt";
    public static final String IMG_POS_ACTIVITY_EXTR = "img_pos";
    /**
     * All extra key strings in this class are distinct. This matters because putting a second
     * extra under the same key replaces the first.
     */
    public static final String IMGS_ACTIVITY_EXTR = "imgs_extr";
    public static final String IMGS_ACTIVITY_EXTR_SHOW = "imgs_extr_show";
    public static final String IMGS_SELECTED_ACTIVITY_EXTR = "imgs_selected_extr";
    //标记是否跳转到MainActivity
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    /** 智能设备搜索超时(秒) */
    public static final int SEARCG_DEV_DLG_TIMEOUT = 25;
    /** 运动视频列表的类型 */
    public static final String  RES_LIST_TYPE = "list_type";
    /**
     * Request codes are matched in onActivityResult, so the codes one activity waits on must
     * differ. 14 and 9 appear nowhere else in this class.
     */
    public static final int  REQUEST_CODE_SHARE_IMAGE_FULL_SCREEN = 14;
    public static final int  REQUEST_CODE_IMG_SUBTITLES = 9;
    /** 图区删除列表 */
    public static final String STORE_DELETE = "store_delete";
    /** 本地相册收藏更新后标识 */
    public static final int  REQUEST_CODE_LOCAL_ALBUM_FAVE_OPERATE_RESULT = 8;
    /** 活动详情删除 */
    public static final int  REQUEST_CODE_TRACK_DETAIL = 21;
    /** 临时用户，登录后需要进行创建 */
    public static final String  EXTRA_USER = "extra_user";
    /** 网络访问延迟时间 */
    public static final int   CONNECT_TIME_OUT = 20000;
    //发布动态图片最大数目
    public static final int SHARE_MAX_IMAGE_SIZE = 9;
    //------------------------------------------------------------------------//
    /** 间隔同步事件间隔时间 */
    public static final int SYNCH_EVENT_LIST_TIME = 300 * 1000;
    //默认设备重启时间(秒)
    public static final int DEVICE_REBOOT_TIME = 35;
    //默认设备连接时间
    public static final int CONTINUE_DELAY_TIME = 30000;
    //重新连接wifi时间
    public static final int WIFI_RESTART_TIME = 15000;
    //默认设备重新显示连接时间(秒)
    public static final int DEFAULT_DEVICE_DLG_SHOW_DURATION = 20;
    //短视频最大时长
    public static final int EXPOSURE_VIDEO_DURATION_MAX = 15;
    //短视频最小时长
    public static final int EXPOSURE_VIDEO_DURATION_MIN = 10;
    //最大的连接错误计数
    public static final int TRY_ENABLE_DOWNLOAD_NUM = 3;

    /** 绑定手机的的正则表达式最大位数 */
    public static final int ACCOUNT_LOGONNAME_MAX_LENGTH  = 11;
    /** 绑定手机的的正则表达式最小位数 */
    public static final int ACCOUNT_LOGONNAME_MIN_LENGTH  = 11;
    /** 密码的正则表达式最大位数 */
    public static final int ACCOUNT_PWD_MAX_LENGTH  = 20;
    /** 密码的正则表达式最小位数 */
    public static final int ACCOUNT_PWD_MIN_LENGTH  = 6;
    /** 验证码的正则表达式位数 */
    public static final int VERTIFY_CODE_LENGTH  = 4;
    /** 界面传递的参数,用户ID */
    public static final String  EXTRA_USER_ID = "extra_user_id";
    /** 界面传递的参数,视图容器 */
    public static final String  EXTRA_RESFRAG = "extra_resfrag";
    /** 最大缓存个数 */
    public static final int CACHE_MAX_SIZE = 20;
    /** 内测缓存个数 */
    public static final int CACHE_MEMORY_MAX_SIZE = 10;
    /** 最大轨迹缓存 */
    public static final int CACHE_MAX_TRACK = 100;
    /** 拍照startActivity返回结果:拍照返回 */
    public static final int ACTIVITY_RST_CAMERA = 1;
    /** 拍照照片选择startActivity返回结果:照片选择界面返回 */
    public static final int ACTIVITY_RST_PHOTO_CHOOSE = 2;
    /** 拍照照片裁剪startActivity返回结果:照片裁剪界面返回 */
    public static final int ACTIVITY_RST_PHOTO_CROP = 3;
    /** 启动顶层Activity后，看到的Activity */
    public static final String FROM_PAGE = "from_page";
    /** 从关于页面到网页页面 */
    public static final int REQUEST_CODE_WEB_ACTIVITY = 20;
    /** 进程心跳广播 */
    public static final String ACTION_PROCESS_HEARTBEAT = "com.bririrex.intent.action.PROCESS_HEARTBEAT";
    /** 从分享页到分享详情 */
    public static final int REQUEST_CODE_SHARE_VIDEO_COVER = 17;
    /**
     * The REQUEST_CODE values here are all distinct, from 1 to 28, within the 16-bit range that
     * fragment activity results allow. ACTIVITY_RST_CAMERA, ACTIVITY_RST_PHOTO_CHOOSE and
     * ACTIVITY_RST_PHOTO_CROP reuse 1 to 3.
     */
    public static final int REQUEST_CODE_SHARE_IMAGE_CHOOSE = 13;
    public static final int REQUEST_CODE_SHARE_COVER_CHOOSE = 12;
    public static final int REQUEST_CODE_ONROAD_EIDT_IMGVIEW_OPERATE_RESULT = 11;
    public static final int REQUEST_CODE_ONROAD_EIDT_OPERATE_RESULT = 10;
    public static final int REQUEST_CODE_MSG_LIST = 7;
    public static final int REQUEST_CODE_SEARCH_DEV = 6;
    public static final int REQUEST_CODE_ONROAD_DETAIL_OPERATE_RESULT = 5;
    /** 裁剪照片选择startActivity返回结果:裁剪照片界面返回 */
    public static final int REQUEST_CODE_CROP_PHOTO = 4;
    /** 拍照照片选择startActivity返回结果:照片相机界面返回 */
    public static final int REQUEST_CODE_CAMERA_PHOTO = 3;
    /** 小图切换startActivity返回结果:大图模式返回 */
    public static final int REQUEST_CODE_BIG_IMAGE = 1;
    /** 小图切换startActivity返回结果:小图模式返回 */
    public static final int REQUEST_CODE_SMALL_IMAGE = 2;
    /** 裁剪图片界面的返回设置 */
    public static final int REQUEST_CODE_IMG_CROP = 16;
    /** 进入胶片的模式设置 */
    public static final int REQUEST_CODE_IMG_FILM_FRAME = 15;
    /** 快速登陆界面的返回设置 */
    public static final int REQUEST_CODE_LOGIN_MORE_ACCOUNT =18;
    /** 注册邮箱界面的返回设置 */
    public static final int REQUEST_CODE_REGIST_EMAIL_ACCOUNT =26;
    /** 举报原因界面的返回设置 */
    public static final int REQUEST_CODE_REPORT_REASON_ACCOUNT =19;
    /** WiFi密码与SSID的长度限制 */
    public static final int    WIFI_PWD_MIN_LENGTH         = 8;
    /**
     * 32 is the largest SSID length 802.11 allows; a WPA passphrase may be up to 63 characters.
     */
    public static final int    WIFI_PWD_MAX_LENGTH         = 63;
    /**
     * Five is this code's own lower bound; 802.11 itself allows shorter SSIDs.
     */
    public static final int    WIFI_SSID_MIN_LENGTH        = 5;
    public static final int    WIFI_SSID_MAX_LENGTH        = 32;

    public static final String  LIVE_THUMB        = "/assets/live_thumb.png";

    /** 自动旋转屏幕的权限申请 */
    public static final int REQUEST_CODE_WRITE_SETTING_TO_OPEN_ROTATION = 27;
    /**
     * Paired with code 27, so one result handler can tell the two permission requests apart.
     */
    public static final int REQUEST_CODE_WRITE_SETTING_TO_CLOSE_ROTATION = 28;
}
