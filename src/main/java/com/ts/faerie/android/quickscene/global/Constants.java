/*
 * Gathers compile-time constants shared across the app: intent and bundle key strings, MIME
 * strings, request codes, and numeric and scene values grouped in the nested Number and Scene
 * classes. There are no methods or state, only public static final fields. Because the primitive
 * and String values are compile-time constants, they are inlined into callers, so a change here
 * takes effect only once those callers are recompiled. Several names share one value, so such
 * pairs cannot both be case labels in the same switch.
 */
package com.ts.faerie.android.quickscene.global;

/**
 * app内部常量
 */
public class Constants {


    public static final String IS_CREATE_KEY = "is_create_key";

    public static final String EDIT_SCENE_NAME_KEY = "edit_sceneName";
    public static final String EDIT_BG_TYPE_KEY = "bg_type_key";
    public static final String EDIT_BG_VALUE_KEY = "edit_bgValue";
    public static final String EDIT_BG_FILEID_KEY = "bg_fileid_key";

    public static final String BG_TYPE_KEY = "bgType";
    public static final String BG_VALUE_KEY = "bgValue";
    /**
     * Holds the same string as EDIT_BG_FILEID_KEY. Putting both into one Bundle or Intent stores a
     * single entry, and the later put replaces the earlier value.
     */
    public static final String BG_FILEID_KEY = "bg_fileid_key";
    public static final String CROP_IMAGE_KEY = "crop_image_key";
    public static final String SCENE_NAME_KEY = "sceneName";
    public static final String ORIGIN_SCENE_NAME_KEY = "originSceneName";

    public static final String REQUEST_GALLERY_TYPE = "image/*";
    /**
     * Already carries its charset; the form and multipart types do not. CHAR_SET can be appended
     * to those, e.g. MEDIA_TYPE_FORM + CHAR_SET yields
     * application/x-www-form-urlencoded;charset=UTF-8.
     */
    public static final String MEDIA_TYPE_JSON = "application/json;charset=UTF-8";
    public static final String MEDIA_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String MEDIA_TYPE_STREAM = "multipart/form-data";

    public static final String CHAR_SET = ";charset=UTF-8";
    public static final String GALLERY_FILE_FORMAT = ".jpg";

    public static final int DEFAULT_ACCOUNT_ID = 1;

    /**
     * The three request codes (101, 102, 103) and PERMISSION_REQUEST_CODE_READ (1003) differ from
     * each other, so one handler comparing a returned code can tell which request it belongs to.
     */
    public static final int REQUEST_SYSTEM_GALLERY = 101;
    public static final int REQUEST_SYSTEM_CROP = 102;
    public static final int REQUEST_MODIFY_USER_INFO = 103;

    public static final String MODIFY_USER_VIN = "modify_user_vin";
    public static final String MODIFY_USER_ACCOUNTID = "modify_user_accountid";

    public static final float HINT_SCALE = 1f;

    public static final int PERMISSION_REQUEST_CODE_READ = 1003;

    public static final String GUIDE_TIP_KEY = "guide_tip_key";

    public static final String GUIDE_TO_ADD_PAGE_KEY = "guide_to_add_page";
    public static final String GUIDE_TO_ADD_PAGE_VALUE = "guide_save";

    public static final int  POP_WINDOW_BOTTOM_MARGIN = 0;
    public static final int FRAGMENT_PRESET_ID = 0;
    public static final int FRAGMENT_MINE_ID = 1;

    public static final String SHOW_SEPARATE = " | ";
    /**
     * The bar is escaped because String.split takes a regular expression, where a bare | means
     * alternation. Splitting text joined with SHOW_SEPARATE keeps the spaces, e.g. "A |
     * B".split("\\|") gives "A " and " B", so the parts need trimming.
     */
    public static final String SHOW_SEPARATE_SPLIT = "\\|";

    public static class Number {
        public static final int CHECK_FUNC_VALUE_ZERO = 0;

        /**
         * The int and float divisors give different halves, e.g. 25 / HALF_INT is 12, while 25 /
         * HALF_FLOAT is 12.5f.
         */
        public static final int HALF_INT = 2;
        public static final float HALF_FLOAT = 2f;

        public static final int TIME_OUT = 100;

        public static final int TTS_TEXTSIZE = 14;
        public static final int TTS_MAX_LINES = 4;

        public static final int MAX_LINES = 4;
        public static final int DISTANCE_MAX_LINES = 4;
        public static final int NUMBER_ADD_ONE = 1;
        public static final int NUMBER_CUT_ONE = 1;
        public static final int CANVAS_ROTATE_VALUE = 180;
        public static final int CORNER_VALUE = 25;
        /**
         * A location array of MASKVIEW_LOCATION_SIZE elements has valid indexes 0 and 1 only; X is
         * read from the first slot and Y from the second.
         */
        public static final int MASKVIEW_LOCATION_SIZE = 2;
        public static final int MASKVIEW_LOCATIONX = 0;
        public static final int MASKVIEW_LOCATIONY = 1;

        public static final int DIP_VALUE_SIXTY = 0;

        public static final int LENGTH_ZERO = 0;
        public static final int LENGTH_ONE = 1;
        public static final int LENGTH_TWO = 2;

        public static final int CONDITION_NAME_LENGTH_ONE = 1;
        public static final int CONDITION_NAME_LENGTH_TWO = 2;

        public static final int INIT_PAGE = 0;

        public static final int LENGTH_FOUR = 4;
        public static final int INDEX_DISTANCE = 9;

        public static final int FUNC_VALUES_SIZE_FOUR = 4;

        public static final int SIGNAL_PARAMETER_SIZE_ZERO = 0;
        public static final int FUNC_SIGNAL_PARAMETER_SIZE_ZERO = 0;

        public static final int SIGNAL_PARAMETER_SIZE_FOUR = 4;

        public static final int FIRST_PRESET_SCENE = 0;

        public static final int FIRST_ITEM = 0;

        public static final int FIRST_POSITION = 0;
        public static final int SECOND_POSITION = 1;
        public static final int THIRD_POSITION = 2;
        public static final int FOURTH_POSITION = 3;

        public static final int FUNC_INDEX_ZERO = 0;

        public static final int SHOWCOUNT_ADD = 1;

        public static final int DEFAULT_SHOWCOUNT = 0;
        /**
         * -1 is the same sentinel that List.indexOf and String.indexOf return when nothing
         * matches, so a result can be compared with it directly.
         */
        public static final int INDEX_NO_INDEX = -1;
        public static final int LENGTH_THREE = 3;

        public static final int CONTROL_ID_ZERO = 0;

        public static final int DISPLAY_UTIL_FLAG_ZERO = 0;

        public static final int SCENE_SIZE_NULL = 0;

        public static final int DATALIST_SIZE_ZERO = 0;

        public static final int DATALIST_SIZE_ONE = 1;

        public static final int DATALIST_SIZE_TWO = 2;

        public static final int DATALIST_SIZE_FOUR = 4;

        public static final int DATALIST_SIZE_THREE = 3;

        public static final int GENERATE_RANDOM_NUMBER_ONE = 1;

        public static final int GENERATE_RANDOM_NUMBER_NINE = 9;
        public static final int GENERATE_RANDOM_NUMBER_HUNDRED_THOUSAND = 100000;

        public static final int PRESET_SCENE_COMPONENT_WIDTH = 30;
        public static final int PRESET_SCENE_COMPONENT_HEIGHT = 30;
        public static final int PRESET_SCENE_COMPONENT_PADDING = -11;

        public static final int GROUP_EXEC_TEXT_SIZE = 14;
        public static final int GROUP_EXEC_TEXT_SIZE_BIG = 16;

        public static final int ADD_ACTIVITY_COMPONENT_WIDTH = 30;
        public static final int ADD_ACTIVITY_COMPONENT_HEIGHT = 30;
        public static final int ADD_ACTIVITY_VERTICAL_PADDING = -5;
        public static final int ADD_ACTIVITY_HORIZONTAL_PADDING = 0;

        public static final int MAIN_ACTIVITY_COMPONENT_WIDTH = 30;
        public static final int MAIN_ACTIVITY_COMPONENT_HEIGHT = 30;
        public static final int MAIN_ACTIVITY_SECOND_COMPONENT_PADDING = -4;

        public static final int MINE_SCENE_COMPONENT_WIDTH = 50;
        public static final int MINE_SCENE_COMPONENT_HEIGHT = 50;
    }

    public static class Scene {
        public static final int FUNC_SIGNAL = 0;
        public static final int FUNC_PARAMETER = 1;
        public static final int SIGNAL_PARAMETER = 2;
        /**
         * Both values are indexes: 3 is the last slot of a four-element list and 2 the one before
         * it. A list shorter than four entries has no slot for COR_DRIVER_FUNC_VALUE_INDEX.
         */
        public static final int COR_DRIVER_FUNC_VALUE_INDEX = 3;
        public static final int MAIN_DRIVER_FUNC_VALUE_INDEX = 2;

        public static final int SCENE_BG_TYPE_COLOR = 0;
        public static final int SCENE_BG_TYPE_IMAGE = 1;
        public static final int SCENE_BG_TYPE_CUSTOM = 2;

        //control触发类型值
        public static final int CONTROL_TYPE_MANUAL = 0;
        public static final int CONTROL_TYPE_AUTO = 1;

        //包含音量和音量模式
        public static final int VALUE_CONTAINS_VOLUME_AND_VOLUME_MODE = 1;
        //包含 自动模式
        public static final int VALUE_CONTAINS_AUTO_MODE = 2;
        //默认值
        public static final int VALUE_DEFAULT = 0;



        //导航动作索引
        public static final int FUNC_NAVIGATION_DESTINATION = 1;
        public static final int FUNC_NAVIGATION_PATH_POINT = 20;

        /**
         * The three states use the consecutive values 0, 1 and 2, so each state can be told apart
         * by a plain int comparison.
         */
        public static final int STATE_DISABLE = 0;
        public static final int STATE_ENABLE = 1;
        public static final int STATE_ACTIVE = 2;

        public static final int MODEL_TYPE_CAR_CONTROL = 0;
        public static final int MODEL_TYPE_AIR_CONDITION = 1;
        public static final int MODEL_TYPE_NAVIGATION = 5;
        public static final int MODEL_TYPE_MULTI_MEDIA = 6;
        public static final int MODEL_TYPE_TIMING = 7;
        public static final int MODEL_TYPE_PHONE_CALL = 9;
        public static final int MODEL_TYPE_TTS = 1234;

        public static final int TIME_TRIGGER_ID = 10;

        public static final int TYPE_CONDITION = 0;
        /**
         * Equals TYPE_CONDITION (both 0), so a stored type of 0 matches either name and cannot
         * show which one was meant.
         */
        public static final int TYPE_RECOMMEND = 0;

        public static final int SHOW_TYPE_NO_VALUE = 5;
        public static final int SHOW_TYPE_CUSTOM = 2;
        public static final int SHOW_TYPE_UNKNOWN = 6;


        /* 音乐播放、暂停、上一曲、下一曲开始*/
        public static final int FUNC_ID_MUSIC_PLAY = 1073;
        public static final int FUNC_ID_MUSIC_SUSPEND = 1074;
        public static final int FUNC_ID_LAST_MUSIC = 1072;
        public static final int FUNC_ID_NEXT_MUSIC = 1071;
        /* 音乐播放、暂停、上一曲、下一曲结束*/

        public static final String IS_MODIFY_EXEC_ACTION = "is_modify_exec_action";
        public static final String MODIFY_EXEC_ACTION_POSITION = "modify_exec_action_position";
        public static final String RESULT_EXEC_ACTION = "result_exec_action";
        public static final String SELECT_EXEC_ACTION = "select_exec_action";
        public static final String IS_EXIST = "isExist";
        public static final String KEY_DIGITAL_INTERVAL = "numberList";
        /**
         * An underscore has no special meaning in a regular expression, so split("_") needs no
         * escaping, e.g. "10_20".split("_") gives "10" and "20".
         */
        public static final String SEPARATE_DIGITAL_INTERVAL = "_";
        public static final String SEPARATE_VALUE_UNIT = ",";


        public static final String IS_LOAD_COMPLETE = "is_load_complete";

        public static final int FUNC_ID_SINGER_ON_DEMAND = 1088;

        public static final int FUNC_ID_OPEN_IQIYI = 1083;

        public static final int FUNC_ID_VOICE_UP = 1082;



        public static final int FUNC_ID_MUSIC_ON_DEMAND = 1077;
        public static final int FUNC_ID_MUSIC_TYPE = 1078;

        /*冥想开始*/
        public static final int FUNC_ID_PLAY_MUSIC_MEDITATION = 1081;
        /*冥想结束*/


        public static final String FUNC_NO_VALUE = "func_no_value";

        /*声音类型开始*/
        public static final int FUNC_ID_SOUND_TYPE_CUSTOM = 1050;
        public static final int FUNC_ID_SOUND_TYPE = 1068;
        public static final int FUNC_ID_SOUND_SETTING = 1051;
        /*声音类型结束*/

        /*导航偏好开始*/
        public static final int FUNC_ID_NAVIGATION_PREFERENCES = 1065;
        public static final int FUNC_ID_TTS = 1067;
        /*导航偏好结束*/


        /*打电话开始*/
        public static final int FUNC_CHOOSE_PHONE_NUMBER = 49;
        public static final int FUNC_ID_TIMING = 1070;
        /*打电话结束*/

        /*目的地搜索开始*/
        public static final int FUNC_ID_SEARCH_DESTINATION = 1069;
        /*目的地搜索结束*/

        public static final String SHOW_COMMA = ",";
        public static final String SCENE_SHARE_COMMAND_SYMBOL_KEY = "#";
        /**
         * The executing state is kept as the string "3", not an int, so compare it with equals
         * against a string, not with == against the int STATE_* values.
         */
        public static final String SCENE_EXECUTING_STATE = "3";
        public static final String TEMPERATURE_SYMBOL = "℃";//℃ unicode 编码 2103
        public static final String KEY_IS_CREATE = "key_is_create";
        public static final String KEY_SCENE_DATA = "key_scene_data";

        public static final String SHOW_REMOTE_EXECUTE_TIPS_KEY = "show_remote_execute_tips_KEY";/* 远程执行tips展示开始*/
        /* 远程执行tips展示结束*/

        /*公共ID开始*/
        public static final int FUNC_ID_RECORDER = 3;
        public static final int FUNC_ID_TEMPERATURE = 1;
        public static final int FUNC_ID_OLD_SEAT_HEATING = 8;
        public static final int FUNC_ID_NEW_SEAT_HEATING = 100;
        public static final String FUNC_MODEL_NAME = "空调";
        /*公共ID结束*/

        /*空调开始*/
        public static final int FUNC_ID_FRONT_AIR_MODE = 1007;
        public static final int FUNC_ID_BACK_AIR_MODE = 1008;
        /**
         * Shares 1007 with FUNC_ID_FRONT_AIR_MODE, and the next line shares 1008 with
         * FUNC_ID_BACK_AIR_MODE. A function id of 1007 therefore matches both names.
         */
        public static final int FUNC_ID_HVAC_FRONT_VOLUME_MODE = 1007;
        public static final int FUNC_ID_HVAC_REAR_VOLUME_MODE = 1008;
        public static final int FUNC_ID_HVAC_AUTO_MODE = 1009;
        public static final int FUNC_ID_HVAC_VOLUME = 1006;
        public static final int FUNC_ID_SEAT_VENTILATE = 1016;
        public static final int FUNC_ID_SEAT_HEATING = 1017;
        /*空调结束*/

        public static final int MIN_MINE_SCENES_COUNT = 1;
        /**
         * Lower and upper counts for the user's own scenes: 1 and 100.
         */
        public static final int MAX_MINE_SCENES_COUNT = 100;

        public static final boolean SHOW_CUSTOM_PICTURE = true;
        public static final int CALENDAR_FESTIVAL = 11;
        /**
         * Used as a factor or divisor between hours and minutes, e.g. 2 hours * 60 = 120 minutes,
         * and 135 minutes / 60 = 2 with 135 % 60 = 15 left over.
         */
        public static final int EVERY_HOUR_EVERY_MINUTE = 60;
        public static final int ID_CONDITION_DISTANCE = 9;


        /*导航开始*/
        public static final int GROUP_NAVI = 5;


        public static final int FUNC_ID_QUICK_NAVI = 1063;
        public static final int FUNC_ID_SEARCH_ON_THE_WAY = 1064;
        public static final int FUNC_ID_OPEN_MAP = 1061;
        public static final int FUNC_ID_END_NAVI = 1066;
        /*导航结束*/


    }
}
