package com.quarero.me;

/**
 * Every field in this class and its nested classes is a static final int set from a literal, so
 * each is a compile-time constant. The Java compiler copies the number into every class that reads
 * it. A class compiled against an older value keeps that older value until it is recompiled
 * itself. After any value here changes, rebuild all users together rather than swapping in this
 * class alone.
 */
public final class R2 {
    /**
     * Drawable constants occupy one unbroken run from 5019 to 5232, which is 5232 - 5019 + 1 = 214
     * entries, one per name. Names are listed in ascending character order, and each value is one
     * more than the value above it. Inserting a name in the middle therefore means shifting every
     * later value by one to keep the run unbroken.
     */
    public static final class drawable {
        /**
         * This first entry fixes the lower end of the drawable run. Lowering it would let drawable
         * values drift toward other ranges. Raising it past 5232 would overlap values already
         * given to later names in this class.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 5019;
        public static final int abc_action_bar_item_background_material = 5020;
        public static final int abc_btn_borderless_material = 5021;
        public static final int abc_btn_check_material = 5022;
        public static final int abc_btn_check_material_anim = 5023;
        public static final int abc_btn_check_to_on_mtrl_000 = 5024;
        public static final int abc_btn_check_to_on_mtrl_015 = 5025;
        public static final int abc_btn_colored_material = 5026;
        public static final int abc_btn_default_mtrl_shape = 5027;
        public static final int abc_btn_radio_material = 5028;
        public static final int abc_btn_radio_material_anim = 5029;
        public static final int abc_btn_radio_to_on_mtrl_000 = 5030;
        public static final int abc_btn_radio_to_on_mtrl_015 = 5031;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 5032;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 5033;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 5034;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 5035;
        public static final int abc_cab_background_internal_bg = 5036;
        public static final int abc_cab_background_top_material = 5037;
        public static final int abc_cab_background_top_mtrl_alpha = 5038;
        public static final int abc_control_background_material = 5039;
        public static final int abc_dialog_material_background = 5040;
        public static final int abc_dialog_material_background_dark = 5041;
        public static final int abc_dialog_material_background_light = 5042;
        public static final int abc_edit_text_material = 5043;
        public static final int abc_ic_ab_back_material = 5044;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 5045;
        public static final int abc_ic_arrow_drop_right_black_24dp = 5046;
        public static final int abc_ic_clear_material = 5047;
        public static final int abc_ic_clear_mtrl_alpha = 5048;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 5049;
        public static final int abc_ic_go_search_api_material = 5050;
        public static final int abc_ic_go_search_api_mtrl_alpha = 5051;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 5052;
        public static final int abc_ic_menu_cut_mtrl_alpha = 5053;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 5054;
        public static final int abc_ic_menu_overflow_material = 5055;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 5056;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 5057;
        public static final int abc_ic_menu_share_mtrl_alpha = 5058;
        public static final int abc_ic_search_api_material = 5059;
        public static final int abc_ic_search_api_mtrl_alpha = 5060;
        public static final int abc_ic_star_black_16dp = 5061;
        public static final int abc_ic_star_black_36dp = 5062;
        public static final int abc_ic_star_black_48dp = 5063;
        public static final int abc_ic_star_half_black_16dp = 5064;
        public static final int abc_ic_star_half_black_36dp = 5065;
        public static final int abc_ic_star_half_black_48dp = 5066;
        public static final int abc_ic_voice_search_api_material = 5067;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 5068;
        public static final int abc_item_background_holo_dark = 5069;
        public static final int abc_item_background_holo_light = 5070;
        public static final int abc_list_divider_material = 5071;
        public static final int abc_list_divider_mtrl_alpha = 5072;
        public static final int abc_list_focused_holo = 5073;
        public static final int abc_list_longpressed_holo = 5074;
        public static final int abc_list_pressed_holo_dark = 5075;
        public static final int abc_list_pressed_holo_light = 5076;
        public static final int abc_list_selector_background_transition_holo_dark = 5077;
        public static final int abc_list_selector_background_transition_holo_light = 5078;
        public static final int abc_list_selector_disabled_holo_dark = 5079;
        public static final int abc_list_selector_disabled_holo_light = 5080;
        public static final int abc_list_selector_holo_dark = 5081;
        public static final int abc_list_selector_holo_light = 5082;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 5083;
        public static final int abc_popup_background_mtrl_mult = 5084;
        public static final int abc_ratingbar_full_material = 5085;
        public static final int abc_ratingbar_indicator_material = 5086;
        public static final int abc_ratingbar_material = 5087;
        public static final int abc_ratingbar_small_material = 5088;
        public static final int abc_scrubber_control_off_mtrl_alpha = 5089;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 5090;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 5091;
        public static final int abc_scrubber_primary_mtrl_alpha = 5092;
        public static final int abc_scrubber_track_mtrl_alpha = 5093;
        public static final int abc_seekbar_thumb_material = 5094;
        public static final int abc_seekbar_tick_mark_material = 5095;
        public static final int abc_seekbar_track_material = 5096;
        public static final int abc_spinner_mtrl_am_alpha = 5097;
        public static final int abc_spinner_textfield_background_material = 5098;
        public static final int abc_switch_thumb_material = 5099;
        public static final int abc_switch_track_mtrl_alpha = 5100;
        public static final int abc_tab_indicator_material = 5101;
        public static final int abc_tab_indicator_mtrl_alpha = 5102;
        public static final int abc_text_cursor_material = 5103;
        public static final int abc_text_select_handle_left_mtrl_dark = 5104;
        public static final int abc_text_select_handle_left_mtrl_light = 5105;
        public static final int abc_text_select_handle_middle_mtrl_dark = 5106;
        public static final int abc_text_select_handle_middle_mtrl_light = 5107;
        public static final int abc_text_select_handle_right_mtrl_dark = 5108;
        public static final int abc_text_select_handle_right_mtrl_light = 5109;
        public static final int abc_textfield_activated_mtrl_alpha = 5110;
        public static final int abc_textfield_default_mtrl_alpha = 5111;
        public static final int abc_textfield_search_activated_mtrl_alpha = 5112;
        public static final int abc_textfield_search_default_mtrl_alpha = 5113;
        public static final int abc_textfield_search_material = 5114;
        /**
         * Ordering is by character code, not by meaning. Related names can sit far apart, and a
         * name sorts by its full spelling, including digits and underscores.
         */
        public static final int abc_vector_test = 5115;
        public static final int activity_voice_course_flow_bg = 5116;
        public static final int activity_voice_dingzhi_btn_bg = 5117;
        public static final int activity_voice_jiaocheng_action_bg = 5118;
        public static final int activity_voice_jiaocheng_bg = 5119;
        public static final int alertdialog_left_selector = 5120;
        public static final int alertdialog_right_selector = 5121;
        public static final int alertdialog_single_selector = 5122;
        public static final int alilogo = 5123;
        public static final int amap_bus = 5124;
        public static final int amap_car = 5125;
        public static final int amap_end = 5126;
        public static final int amap_man = 5127;
        /**
         * The numeric parts of these names are just spelling and take no part in the value. Each
         * constant is simply the next number in the run, so 5128 through 5133 follow one another
         * even though the digits in the names jump.
         */
        public static final int amap_route_color_texture_0_arrow = 5128;
        public static final int amap_route_color_texture_2_arrow = 5129;
        public static final int amap_route_color_texture_3_arrow = 5130;
        public static final int amap_route_color_texture_4_arrow = 5131;
        public static final int amap_route_color_texture_6_arrow = 5132;
        public static final int amap_route_color_texture_9_arrow = 5133;
        public static final int amap_start = 5134;
        public static final int amap_through = 5135;
        public static final int anim_driving_cycle_refresh_progress = 5136;
        public static final int anim_driving_straight_refresh_progress = 5137;
        public static final int anim_loading_cycle_refresh_progress = 5138;
        public static final int anim_pull_refresh = 5139;
        public static final int anim_pull_refresh_refreshing = 5140;
        public static final int animation_voice = 5141;
        public static final int ar_filter_item_none_checked = 5142;
        public static final int ar_filter_item_none_normal = 5143;
        public static final int avatar_bottom_item_create = 5144;
        public static final int avatar_bottom_item_delete = 5145;
        public static final int avatar_bottom_item_switch = 5146;
        public static final int avatar_def_bg = 5147;
        public static final int avatar_track_image_btn = 5148;
        public static final int avatar_track_image_btn2 = 5149;
        public static final int avatar_track_image_btn_checked = 5150;
        public static final int avatar_track_image_btn_normal = 5151;
        public static final int avd_hide_password = 5152;
        public static final int avd_hide_password_1 = 5153;
        public static final int avd_hide_password_2 = 5154;
        public static final int avd_hide_password_3 = 5155;
        public static final int avd_show_password = 5156;
        public static final int avd_show_password_1 = 5157;
        public static final int avd_show_password_2 = 5158;
        public static final int avd_show_password_3 = 5159;
        public static final int background_corner_10 = 5160;
        public static final int background_corner_20 = 5161;
        public static final int backwardleftout = 5162;
        public static final int backwardrightout = 5163;
        /**
         * These nine names differ only by a trailing digit. Their values run 5164 to 5172, so
         * beard_n equals 5163 + n. That relation holds only while no name is inserted between them
         * in sort order.
         */
        public static final int beard_1 = 5164;
        public static final int beard_2 = 5165;
        public static final int beard_3 = 5166;
        public static final int beard_4 = 5167;
        public static final int beard_5 = 5168;
        public static final int beard_6 = 5169;
        public static final int beard_7 = 5170;
        public static final int beard_8 = 5171;
        public static final int beard_9 = 5172;
        public static final int beautiful = 5173;
        public static final int beautiful_press = 5174;
        public static final int bg_auto_parking_info = 5175;
        public static final int bg_blue_num_key2 = 5176;
        public static final int bg_body_drivve = 5177;
        public static final int bg_btn_round_blue = 5178;
        public static final int bg_btn_round_orange = 5179;
        public static final int bg_bubble_blue = 5180;
        public static final int bg_bubble_gray = 5181;
        public static final int bg_button_round_grey = 5182;
        public static final int bg_button_round_orange = 5183;
        public static final int bg_carport_horizontal_left_rear_border = 5184;
        public static final int bg_carport_horizontal_left_rear_fill = 5185;
        public static final int bg_carport_horizontal_right_rear_border = 5186;
        public static final int bg_carport_horizontal_right_rear_fill = 5187;
        public static final int bg_carport_vertical_left_rear_border = 5188;
        public static final int bg_carport_vertical_left_rear_fill = 5189;
        public static final int bg_carport_vertical_right_rear_border = 5190;
        public static final int bg_carport_vertical_right_rear_fill = 5191;
        public static final int bg_center_carport_horizontal_border = 5192;
        public static final int bg_center_carport_horizontal_fill = 5193;
        public static final int bg_center_carport_vertical_left_open_border = 5194;
        public static final int bg_center_carport_vertical_left_open_fill = 5195;
        public static final int bg_center_carport_vertical_right_open_border = 5196;
        public static final int bg_center_carport_vertical_right_open_fill = 5197;
        public static final int bg_confirm = 5198;
        public static final int bg_dialog = 5199;
        public static final int bg_inputbox = 5200;
        public static final int bg_rcp_exception_tv = 5201;
        public static final int bg_rcp_warning_red = 5202;
        public static final int bg_round_grey = 5203;
        public static final int bg_round_orange = 5204;
        public static final int bg_round_orange_border = 5205;
        public static final int bg_round_orange_solid = 5206;
        public static final int bg_shape_bluetooth_btn = 5207;
        public static final int bg_start_page_circle = 5208;
        public static final int bg_tab_text = 5209;
        public static final int bg_transparent_black = 5210;
        public static final int bg_voice_sending = 5211;
        public static final int bg_white = 5212;
        public static final int blue_auth_btn_bc_orange = 5213;
        public static final int blue_auth_fail_bc = 5214;
        public static final int blue_btn_border_orange = 5215;
        public static final int blue_num_key_btn_bg = 5216;
        public static final int blue_num_key_default_car = 5217;
        public static final int blue_num_key_default_car_e40 = 5218;
        public static final int blue_num_key_default_car_e40_new = 5219;
        public static final int blue_num_key_default_car_x8 = 5220;
        public static final int blue_num_key_find_car = 5221;
        public static final int blue_num_key_lock_car = 5222;
        public static final int blue_num_key_open_car = 5223;
        public static final int blue_num_key_point_blue = 5224;
        public static final int blue_num_key_point_yellow = 5225;
        public static final int blue_num_key_trunk_open = 5226;
        public static final int blue_num_key_window_off = 5227;
        public static final int blue_num_key_window_on = 5228;
        public static final int blue_radar_gif = 5229;
        public static final int blue_tip_btn_bc_blue = 5230;
        public static final int blue_tip_btn_bc_orange = 5231;
        /**
         * This is the last drawable entry and closes the run at 5232. A new drawable added after
         * it in sort order would take 5233, which is still below the identifier range that starts
         * at 7920.
         */
        public static final int blue_tip_btn_bc_white = 5232;
    }

    /**
     * Identifier constants occupy their own unbroken run from 7920 to 8159, which is 8159 - 7920 +
     * 1 = 240 entries. This run does not overlap the drawable run of 5019 to 5232. Within this
     * class, a value therefore belongs to exactly one name in exactly one nested class.
     */
    public static final class id {
        /**
         * This first entry fixes the lower end of the identifier run. The whole list depends on
         * it, because each later value is this one plus the entry's position in the list.
         */
        public static final int tv_check_name = 7920;
        public static final int tv_clean = 7921;
        public static final int tv_commit = 7922;
        public static final int tv_confirm = 7923;
        public static final int tv_content = 7924;
        public static final int tv_current_speed = 7925;
        public static final int tv_current_vehicle = 7926;
        public static final int tv_date = 7927;
        public static final int tv_desc = 7928;
        public static final int tv_disconnect = 7929;
        public static final int tv_distance_info = 7930;
        public static final int tv_driven_distance = 7931;
        public static final int tv_dynamic_effect = 7932;
        public static final int tv_e_new = 7933;
        public static final int tv_error = 7934;
        public static final int tv_face_beauty = 7935;
        public static final int tv_face_filter = 7936;
        public static final int tv_firstline = 7937;
        public static final int tv_fuel_consumption = 7938;
        public static final int tv_fuel_oil = 7939;
        public static final int tv_getmsgcode = 7940;
        public static final int tv_greet = 7941;
        public static final int tv_hint = 7942;
        public static final int tv_hint_distance = 7943;
        public static final int tv_hint_gear = 7944;
        public static final int tv_hint_subtitle = 7945;
        public static final int tv_hint_title = 7946;
        public static final int tv_id = 7947;
        public static final int tv_identify = 7948;
        public static final int tv_info_control = 7949;
        public static final int tv_info_radius = 7950;
        public static final int tv_last = 7951;
        /**
         * Mixed-case names still follow character order. The capital H in this name is compared by
         * its character code, and the entry lands after tv_last because "lo" sorts after "la".
         */
        public static final int tv_loadingHorizontal = 7952;
        public static final int tv_loading_msg = 7953;
        public static final int tv_location_address = 7954;
        public static final int tv_location_address_district = 7955;
        public static final int tv_location_address_title = 7956;
        public static final int tv_location_track_time = 7957;
        public static final int tv_message = 7958;
        public static final int tv_micro_state = 7959;
        public static final int tv_msg = 7960;
        public static final int tv_name = 7961;
        public static final int tv_nest_step = 7962;
        public static final int tv_new_control_car = 7963;
        public static final int tv_new_control_car_park = 7964;
        public static final int tv_next = 7965;
        public static final int tv_nfc = 7966;
        public static final int tv_no_body_tips = 7967;
        public static final int tv_num = 7968;
        public static final int tv_ok = 7969;
        public static final int tv_old_control_car = 7970;
        public static final int tv_operate_cancel = 7971;
        public static final int tv_operate_confirm = 7972;
        public static final int tv_operate_confirm_single = 7973;
        public static final int tv_orderamount = 7974;
        public static final int tv_other = 7975;
        public static final int tv_page_title = 7976;
        public static final int tv_park_state = 7977;
        public static final int tv_pass1 = 7978;
        public static final int tv_pass2 = 7979;
        public static final int tv_pass3 = 7980;
        public static final int tv_pass4 = 7981;
        public static final int tv_pass5 = 7982;
        public static final int tv_pass6 = 7983;
        public static final int tv_passText = 7984;
        public static final int tv_pop = 7985;
        public static final int tv_prompt = 7986;
        public static final int tv_protocol = 7987;
        public static final int tv_pwd_forget = 7988;
        public static final int tv_record_time = 7989;
        public static final int tv_refresh = 7990;
        public static final int tv_register = 7991;
        public static final int tv_right = 7992;
        public static final int tv_right_text = 7993;
        public static final int tv_secondline = 7994;
        public static final int tv_selectCar = 7995;
        public static final int tv_share = 7996;
        public static final int tv_shopname = 7997;
        public static final int tv_showHint = 7998;
        public static final int tv_slide_apparel = 7999;
        public static final int tv_slide_edit_face = 8000;
        public static final int tv_slide_makeup = 8001;
        public static final int tv_subtitle = 8002;
        /**
         * These test names carry two levels of digits. Their values still rise by one per entry
         * from 8003 to 8021, whatever the digits in the names suggest. Nothing in the numbers
         * encodes the row or column written in the name.
         */
        public static final int tv_test_1 = 8003;
        public static final int tv_test_1_1 = 8004;
        public static final int tv_test_1_2 = 8005;
        public static final int tv_test_1_3 = 8006;
        public static final int tv_test_1_4 = 8007;
        public static final int tv_test_2 = 8008;
        public static final int tv_test_2_1 = 8009;
        public static final int tv_test_2_2 = 8010;
        public static final int tv_test_2_3 = 8011;
        public static final int tv_test_2_4 = 8012;
        public static final int tv_test_3 = 8013;
        public static final int tv_test_3_1 = 8014;
        public static final int tv_test_3_2 = 8015;
        public static final int tv_test_3_3 = 8016;
        public static final int tv_test_3_4 = 8017;
        public static final int tv_test_4_1 = 8018;
        public static final int tv_test_4_2 = 8019;
        public static final int tv_test_4_3 = 8020;
        public static final int tv_test_4_4 = 8021;
        public static final int tv_text = 8022;
        public static final int tv_text_drive = 8023;
        public static final int tv_thirdline = 8024;
        public static final int tv_timer = 8025;
        public static final int tv_tip_description = 8026;
        public static final int tv_tip_line = 8027;
        public static final int tv_tip_message = 8028;
        public static final int tv_tip_title = 8029;
        public static final int tv_title = 8030;
        public static final int tv_title_account = 8031;
        public static final int tv_title_backend = 8032;
        public static final int tv_title_h5 = 8033;
        public static final int tv_title_info = 8034;
        public static final int tv_title_mall = 8035;
        public static final int tv_title_password = 8036;
        public static final int tv_title_phone_code = 8037;
        public static final int tv_title_phone_num = 8038;
        public static final int tv_title_verification_code = 8039;
        public static final int tv_toast = 8040;
        public static final int tv_type_name = 8041;
        public static final int tv_unit = 8042;
        public static final int tv_upkeep = 8043;
        public static final int tv_word1 = 8044;
        public static final int tv_word2 = 8045;
        /**
         * This entry follows tv_word2 because an underscore sorts before the letter b. Moving a
         * name across that boundary changes the values of every entry between the old and new
         * positions.
         */
        public static final int tvbar = 8046;
        public static final int twenty = 8047;
        public static final int txt_back = 8048;
        public static final int txt_more = 8049;
        public static final int txt_msg = 8050;
        public static final int txt_msg_first = 8051;
        public static final int txt_msg_scroll = 8052;
        public static final int txt_msg_second = 8053;
        public static final int txt_title = 8054;
        public static final int txt_wx_friend = 8055;
        public static final int txt_wx_moments = 8056;
        public static final int umeng_back = 8057;
        public static final int umeng_del = 8058;
        public static final int umeng_image_edge = 8059;
        public static final int umeng_share_btn = 8060;
        public static final int umeng_share_icon = 8061;
        public static final int umeng_socialize_follow = 8062;
        public static final int umeng_socialize_follow_check = 8063;
        public static final int umeng_socialize_share_bottom_area = 8064;
        public static final int umeng_socialize_share_edittext = 8065;
        public static final int umeng_socialize_share_titlebar = 8066;
        public static final int umeng_socialize_share_word_num = 8067;
        public static final int umeng_socialize_titlebar = 8068;
        public static final int umeng_title = 8069;
        public static final int umeng_web_title = 8070;
        public static final int unchecked = 8071;
        public static final int uniform = 8072;
        public static final int unlabeled = 8073;
        public static final int unread_num = 8074;
        public static final int up = 8075;
        public static final int updata_avatar_g = 8076;
        public static final int updata_avatar_tv = 8077;
        public static final int useLogo = 8078;
        public static final int v = 8079;
        public static final int v21 = 8080;
        public static final int v_all = 8081;
        public static final int v_bg_bottom = 8082;
        public static final int v_bg_top = 8083;
        public static final int v_blue_num_behind_door_left = 8084;
        public static final int v_blue_num_behind_door_right = 8085;
        public static final int v_blue_num_front_door_left = 8086;
        public static final int v_blue_num_front_door_right = 8087;
        public static final int v_bottom = 8088;
        public static final int v_group_photo_show_img = 8089;
        public static final int v_guide = 8090;
        public static final int v_interval = 8091;
        public static final int v_is_canClick = 8092;
        public static final int v_spread = 8093;
        public static final int v_toolbar = 8094;
        public static final int v_voice_bottom = 8095;
        public static final int v_warning_red = 8096;
        public static final int value_tv = 8097;
        public static final int vertical = 8098;
        public static final int vertical_divider = 8099;
        public static final int vertical_divider2 = 8100;
        public static final int video = 8101;
        public static final int view_keyboard = 8102;
        public static final int view_line = 8103;
        public static final int view_offset_helper = 8104;
        public static final int visible = 8105;
        public static final int vl_empty_tv = 8106;
        public static final int vl_empty_view = 8107;
        public static final int vl_titl_bg_view = 8108;
        public static final int vl_title_back = 8109;
        public static final int vl_title_tv = 8110;
        public static final int voice_item_edit = 8111;
        public static final int voice_item_group = 8112;
        public static final int voice_item_icon = 8113;
        public static final int voice_item_nickname = 8114;
        public static final int voice_item_play = 8115;
        public static final int voice_item_setting = 8116;
        public static final int voice_item_status = 8117;
        public static final int voice_make_play_g = 8118;
        public static final int voice_panel = 8119;
        /**
         * Java identifiers are case-sensitive, so webView at 8120 and webview at 8121 are separate
         * constants with different values. Using one where the other was meant still compiles, so
         * the compiler cannot catch the mix-up. The uppercase V sorts first, which is why webView
         * gets the smaller number.
         */
        public static final int webView = 8120;
        public static final int webview = 8121;
        public static final int webview_entity = 8122;
        public static final int wednesday = 8123;
        public static final int week = 8124;
        public static final int wheel_cancel = 8125;
        public static final int wheel_common_page = 8126;
        public static final int wheel_confirm = 8127;
        public static final int wheel_first = 8128;
        public static final int wheel_page = 8129;
        public static final int wheel_second = 8130;
        public static final int wheel_symbol = 8131;
        public static final int wheel_third = 8132;
        public static final int wheel_title = 8133;
        public static final int whiten_seekbar = 8134;
        public static final int width = 8135;
        public static final int withText = 8136;
        public static final int withinBounds = 8137;
        /**
         * These three names share a prefix and sort in character order: wrap, then wrap_content,
         * then wrap_reverse. Their values are 8138, 8139 and 8140, so a shorter name that is a
         * prefix of another always sorts before it.
         */
        public static final int wrap = 8138;
        public static final int wrap_content = 8139;
        public static final int wrap_reverse = 8140;
        public static final int wvPopwin = 8141;
        public static final int wxpay = 8142;
        public static final int year = 8143;
        public static final int yearMonthDay = 8144;
        public static final int yearMonthDayHourMinute = 8145;
        public static final int zero_corner_chip = 8146;
        public static final int zxing_back_button = 8147;
        public static final int zxing_barcode_scanner = 8148;
        public static final int zxing_barcode_surface = 8149;
        public static final int zxing_camera_closed = 8150;
        public static final int zxing_camera_error = 8151;
        public static final int zxing_decode = 8152;
        public static final int zxing_decode_failed = 8153;
        public static final int zxing_decode_succeeded = 8154;
        public static final int zxing_possible_result_points = 8155;
        public static final int zxing_preview_failed = 8156;
        public static final int zxing_prewiew_size_ready = 8157;
        public static final int zxing_status_view = 8158;
        /**
         * This is the last identifier entry and closes the run at 8159. Every value in the class
         * is unique across both nested classes. That holds only as long as additions keep to their
         * own run and leave no gaps or repeats.
         */
        public static final int zxing_viewfinder_view = 8159;
    }
}
