/*
 * Defines the usage-statistics items as enums. Count items carry a name, code and config type;
 * device-setting status items add a setting type; and three small enums hold the string values a
 * status can report. Count codes run from 1000 and status codes from 2000, so the two groups never
 * share a code.
 */
package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 使用统计的统计项
 */
public class StatisticConstant {

    /** 计数统计项：名字、编号、配置类型 */
    public enum STATISTIC_COUNT_INFO {
        /**
         * Every count item has configType 1, and the codes rise by one in declaration order from
         * 1000 to 1053 with no gaps; for example, DURING_10 is 1036 because it is declared right
         * after DURING_1 (1035).
         */
        CAMERA_CONNECT_COUNT("cameraConnectCount", 1000, 1),
        COMMUNITY_ATTENTION("communityAttention", 1001, 1),
        COMMUNITY_COMMENT("communityComment", 1002, 1),
        COMMUNITY_DOWNLOAD_VIDEO("communityDownloadVideo", 1003, 1),
        CONTENT_PICTURE("contentPicture", 1004, 1),
        CONTENT_TRACK("contentTrack", 1005, 1),
        CONTENT_TRAFFIC("contentTraffic", 1006, 1),
        CONTENT_VIDEO("contentVideo", 1007, 1),
        MAIN_FUNCTION_CUT("mainFunctionCut", 1008, 1),
        MAIN_FUNCTION_DATA_OVERLAY("mainFunctionDataOverlay", 1009, 1),
        MAIN_FUNCTION_DOWNLOAD_PHONE("mainFunctionDownloadPhone", 1010, 1),
        MAIN_FUNCTION_DOWNLOAD_VIDEO("mainFunctionDownloadVideo", 1011, 1),
        MAIN_FUNCTION_DOWNLOAD_VIDEO_END("mainFunctionDownloadVideoEnd", 1012, 1),
        MAIN_FUNCTION_DOWNLOAD_VIDEO_START("mainFunctionDownloadVideoStart", 1013, 1),
        MAIN_FUNCTION_EDIT_FRIEND("mainFunctionEditFriend", 1014, 1),
        MAIN_FUNCTION_EDIT_FRIEND_CIRCLE("mainFunctionEditFriendCircle", 1015, 1),
        MAIN_FUNCTION_EDIT_ONROAD("mainFunctionEditOnroad", 1016, 1),
        MAIN_FUNCTION_EDIT_OTHER("mainFunctionEditOther", 1017, 1),
        MAIN_FUNCTION_EDIT_PHONE("mainFunctionEditPhone", 1018, 1),
        MAIN_FUNCTION_EDIT_QQ("mainFunctionEditQq", 1019, 1),
        MAIN_FUNCTION_EDIT_VIDEO("mainFunctionEditVideo", 1020, 1),
        MAIN_FUNCTION_EDIT_VIDEO_SUCCESS("mainFunctionEditVideoSuccess", 1021, 1),
        MAIN_FUNCTION_EDIT_WEIBO("mainFunctionEditWeibo", 1022, 1),
        MAIN_FUNCTION_MUSIC_OVERLAY("mainFunctionMusicOverlay", 1023, 1),
        MAIN_FUNCTION_PLAYBACK("mainFunctionPlayback", 1024, 1),
        MAIN_FUNCTION_PLAYBACK_CUT("mainFunctionPlaybackCut", 1025, 1),
        MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS("mainFunctionPlaybackCutSuccess", 1026, 1),
        MAIN_FUNCTION_PREVIEW("mainFunctionPreview", 1027, 1),
        MAIN_FUNCTION_PREVIEW_PHONE("mainFunctionPreviewPhone", 1028, 1),
        MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS("mainFunctionPreviewPhoneSuccess", 1029, 1),
        MAIN_FUNCTION_SHARE_ONROAD_BEFORE("mainFunctionShareOnroadBefore", 1030, 1),
        MAIN_FUNCTION_SHARE_OTHER_BEFORE("mainFunctionShareOtherBefore", 1031, 1),
        MAIN_FUNCTION_SHARE_QQ_BEFORE("mainFunctionShareQqBefore", 1032, 1),
        MAIN_FUNCTION_SHARE_WECHAT_BEFORE("mainFunctionShareWechatBefore", 1033, 1),
        MAIN_FUNCTION_SHARE_WEIBO_BEFORE("mainFunctionShareWeiboBefore", 1034, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1("mainFunctionVideoDownloadDuring1", 1035, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_10("mainFunctionVideoDownloadDuring10", 1036, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_2("mainFunctionVideoDownloadDuring2", 1037, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_3("mainFunctionVideoDownloadDuring3", 1038, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_4("mainFunctionVideoDownloadDuring4", 1039, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_5("mainFunctionVideoDownloadDuring5", 1040, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_6("mainFunctionVideoDownloadDuring6", 1041, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_7("mainFunctionVideoDownloadDuring7", 1042, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_8("mainFunctionVideoDownloadDuring8", 1043, 1),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_9("mainFunctionVideoDownloadDuring9", 1044, 1),
        OTHER_ONLINE_TIME("otherOnlineTime", 1045, 1),
        REMOTE_TAKE_PICTURE("remoteTakePicture", 1046, 1),
        REMOTE_TAKE_PICTURE_SUCCESS("remoteTakePictureSuccess", 1047, 1),
        SHARE_FRIEND("shareFriend", 1048, 1),
        SHARE_FRIEND_CIRCLE("shareFriendCircle", 1049, 1),
        SHARE_QQ("shareQq", 1050, 1),
        SHARE_URL("shareUrl", 1051, 1),
        SHARE_WEIBO("shareWeibo", 1052, 1),
        /**
         * Declared last with code 1053, out of the name order of the items above it, which keeps
         * the run of codes unbroken.
         */
        MAIN_FUNCTION_EDIT_SHARE_NUM("mainFunctionEditShareNum", 1053, 1);

        /**
         * Not final, unlike code and configType, so setStatisticName can replace it.
         */
        public String name;
        public final int code;
        public final int configType;

        /**
         * Each constant is built once when the enum class loads, so its name starts as the literal
         * in its declaration.
         */
        STATISTIC_COUNT_INFO(String name, int code, int configType) {
            this.name = name;
            this.code = code;
            this.configType = configType;
        }

        /** 按设备型号等区分的统计名 */
        public void setStatisticName(String name) {
            // An enum constant is one shared instance, so the new name applies to every later
            // reader of this item in the process, not just the caller, until it is set again.
            this.name = name;
        }
    }

    /** 设备设置状态统计项：名字、编号、配置类型、设置类型 */
    public enum STATISTIC_STATUS_INFO {
        /**
         * All status items have configType 2, codes 2000 to 2007, and setting types 1 to 8 in the
         * same order, so type always equals code minus 1999 (2003 gives 4).
         */
        DEV_BOOTPROMPT_TONE("devBootpromptTone", 2000, 2, 1),
        DEV_CAMERA_RELATED_TIME("devCameraRelatedTime", 2001, 2, 2),
        DEV_CAMERA_RELATED_VIDEO("devCameraRelatedVideo", 2002, 2, 3),
        DEV_PARKING_MONITORING("devParkingMonitoring", 2003, 2, 4),
        DEV_PHOTOGRAPHY_MODE("devPhotographyMode", 2004, 2, 5),
        DEV_RECORDING_SESSION("devRecordingSession", 2005, 2, 6),
        DEV_TIME_WATERMARK("devTimeWatermark", 2006, 2, 7),
        DEV_UPDATE_PASSWORD("devUpdatePassword", 2007, 2, 8);

        /**
         * Final here, so status names cannot be renamed the way count names can.
         */
        public final String name;
        public final int code;
        public final int configType;
        public final int type;

        STATISTIC_STATUS_INFO(String name, int code, int configType, int type) {
            this.name = name;
            this.code = code;
            this.configType = configType;
            this.type = type;
        }
    }

    /**
     * Each value is the constant's name in lower case; for example, ON gives on and NOT_SUPPORT
     * gives not_support.
     */
    public enum STATUS_ON_OFF {
        NOT_SUPPORT("not_support"),
        OFF("off"),
        ON("on");

        public final String value;

        STATUS_ON_OFF(String value) {
            this.value = value;
        }
    }

    /**
     * Display-mode values, again the constant name in lower case; for example, FULL_SCREEN gives
     * full_screen.
     */
    public enum STATUS_DISPLAY_MODE {
        BLUE_CINEMA("blue_cinema"),
        FULL_SCREEN("full_screen"),
        NOT_SUPPORT_SETTING("not_support_setting");

        public final String value;

        STATUS_DISPLAY_MODE(String value) {
            this.value = value;
        }
    }

    /**
     * Has a single value, change.
     */
    public enum STATUS_CAMERA_PASSWORD {
        CHANGE("change");

        public final String value;

        STATUS_CAMERA_PASSWORD(String value) {
            this.value = value;
        }
    }
}
