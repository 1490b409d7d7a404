package com.quarero.newRetail;

/**
 * Holds only int constants, grouped into the nested classes color and dimen. Every field is static
 * final with a literal initializer, so each one is a compile-time constant, and javac copies the
 * number itself into every class that reads it. Changing a value here has no effect on callers
 * that are already compiled until they are rebuilt as well. Because the values are constants, they
 * can serve as switch case labels and annotation element values. All values in this file are
 * distinct. Two fields with the same value used in one switch would fail to compile with a
 * duplicate case label.
 */
public final class R2 {

    /**
     * Holds 259 constants numbered from 1161 through 1419 with no gaps, each one above the line
     * before it (1419 - 1161 + 1 = 259). This range does not overlap dimen's range of 2613 through
     * 2809, so an int from either group matches at most one field in this file.
     */
    public static final class color {
        /**
         * Names are sorted by plain character code, not case-insensitively. Names starting with an
         * uppercase letter, like this one, come before "abc_..." because 'F' (70) sorts below 'a'
         * (97). The numbering steps by one in this order. A new entry keeps that alignment only if
         * it goes at its sorted position and every later value shifts up.
         */
        public static final int FontColorBlack = 1161;
        public static final int FontColorBlackLight = 1162;
        public static final int FontColorGreen = 1163;
        public static final int FontColorRed = 1164;
        public static final int FontDarkRed = 1165;
        public static final int abc_background_cache_hint_selector_material_dark = 1166;
        public static final int abc_background_cache_hint_selector_material_light = 1167;
        public static final int abc_btn_colored_borderless_text_material = 1168;
        public static final int abc_btn_colored_text_material = 1169;
        public static final int abc_color_highlight_material = 1170;
        public static final int abc_decor_view_status_guard = 1171;
        public static final int abc_decor_view_status_guard_light = 1172;
        public static final int abc_hint_foreground_material_dark = 1173;
        public static final int abc_hint_foreground_material_light = 1174;
        public static final int abc_input_method_navigation_guard = 1175;
        public static final int abc_primary_text_disable_only_material_dark = 1176;
        public static final int abc_primary_text_disable_only_material_light = 1177;
        public static final int abc_primary_text_material_dark = 1178;
        public static final int abc_primary_text_material_light = 1179;
        public static final int abc_search_url_text = 1180;
        public static final int abc_search_url_text_normal = 1181;
        public static final int abc_search_url_text_pressed = 1182;
        public static final int abc_search_url_text_selected = 1183;
        public static final int abc_secondary_text_material_dark = 1184;
        public static final int abc_secondary_text_material_light = 1185;
        public static final int abc_tint_btn_checkable = 1186;
        public static final int abc_tint_default = 1187;
        public static final int abc_tint_edittext = 1188;
        public static final int abc_tint_seek_thumb = 1189;
        public static final int abc_tint_spinner = 1190;
        public static final int abc_tint_switch_thumb = 1191;
        public static final int abc_tint_switch_track = 1192;
        public static final int accent = 1193;
        public static final int accent_material_dark = 1194;
        public static final int accent_material_light = 1195;
        public static final int action_item_bg = 1196;
        public static final int activity_bg = 1197;
        public static final int activity_bg1 = 1198;
        public static final int activity_color = 1199;
        public static final int alertdialog_textview_textcolor = 1200;
        public static final int alipay = 1201;
        public static final int androidx_core_ripple_material_light = 1202;
        public static final int androidx_core_secondary_text_default_material_light = 1203;
        public static final int app_background_color = 1204;
        public static final int app_bg_color = 1205;
        public static final int app_bg_color1 = 1206;
        public static final int app_bg_color2 = 1207;
        public static final int app_bg_color3 = 1208;
        public static final int app_bg_color4 = 1209;
        public static final int app_bg_color5 = 1210;
        public static final int app_btn_color = 1211;
        public static final int app_title_color = 1212;
        public static final int app_title_color2 = 1213;
        public static final int back_arrow_color = 1214;
        public static final int background = 1215;
        public static final int background_floating_material_dark = 1216;
        public static final int background_floating_material_light = 1217;
        public static final int background_gray1 = 1218;
        public static final int background_gray3 = 1219;
        public static final int background_gray_lite = 1220;
        public static final int background_material_dark = 1221;
        public static final int background_material_light = 1222;
        public static final int background_tab_pressed = 1223;
        public static final int bank_card_bg = 1224;
        public static final int bank_card_font = 1225;
        public static final int bg_color = 1226;
        public static final int bg_disable_btn = 1227;
        public static final int bg_primary_grey = 1228;
        public static final int bg_trigger_divider = 1229;
        public static final int bid_line_blue = 1230;
        public static final int bid_line_red = 1231;
        public static final int bid_line_yellow = 1232;
        public static final int bill_bind_sms_message = 1233;
        public static final int bill_bind_sms_title = 1234;
        public static final int black = 1235;
        public static final int black_333333 = 1236;
        public static final int black_444444 = 1237;
        public static final int black_555555 = 1238;
        public static final int black_666666 = 1239;
        public static final int black_777777 = 1240;
        public static final int black_999999 = 1241;
        public static final int block_bg = 1242;
        public static final int blue = 1243;
        public static final int blue_359df5 = 1244;
        public static final int blue_color = 1245;
        public static final int blue_color_light = 1246;
        public static final int blue_light = 1247;
        public static final int bright_foreground_disabled_material_dark = 1248;
        public static final int bright_foreground_disabled_material_light = 1249;
        public static final int bright_foreground_inverse_material_dark = 1250;
        public static final int bright_foreground_inverse_material_light = 1251;
        public static final int bright_foreground_material_dark = 1252;
        public static final int bright_foreground_material_light = 1253;
        public static final int btn_blue = 1254;
        public static final int btn_color = 1255;
        public static final int btn_front_press = 1256;
        public static final int btn_front_press_disable = 1257;
        public static final int btn_gray = 1258;
        public static final int button_material_dark = 1259;
        public static final int button_material_light = 1260;
        public static final int c8 = 1261;
        public static final int cardview_dark_background = 1262;
        public static final int cardview_light_background = 1263;
        public static final int cardview_shadow_end_color = 1264;
        public static final int cardview_shadow_start_color = 1265;
        public static final int checkbox_themeable_attribute_color = 1266;
        public static final int clip_color = 1267;
        /**
         * "colorAccent" through "colorWhite" come before "color_0e0e0e" because every uppercase
         * letter sorts below '_' (95). For example, 'W' is 87.
         */
        public static final int colorAccent = 1268;
        public static final int colorAccentSelected = 1269;
        public static final int colorGray7 = 1270;
        public static final int colorIc5MapSelected = 1271;
        public static final int colorKeyBlank = 1272;
        public static final int colorKeyPressed = 1273;
        public static final int colorMainSelected = 1274;
        public static final int colorPrimary = 1275;
        public static final int colorPrimaryDark = 1276;
        public static final int colorWhite = 1277;
        /**
         * The hex-like suffix is only part of the name. The value is the field's position in the
         * sequence. For example, color_333333 is 1283 and black_333333 is 1236, so they are two
         * separate constants, and neither can be derived from the other or from its suffix.
         */
        public static final int color_0e0e0e = 1278;
        public static final int color_1A1A1A = 1279;
        public static final int color_222222 = 1280;
        public static final int color_2f6300 = 1281;
        public static final int color_2fcdad = 1282;
        public static final int color_333333 = 1283;
        public static final int color_3fa = 1284;
        public static final int color_492b2f = 1285;
        public static final int color_49672f = 1286;
        public static final int color_49BBFF = 1287;
        public static final int color_4BD214 = 1288;
        public static final int color_555555 = 1289;
        public static final int color_65 = 1290;
        public static final int color_666666 = 1291;
        public static final int color_69 = 1292;
        public static final int color_6d = 1293;
        public static final int color_6e = 1294;
        public static final int color_999999 = 1295;
        public static final int color_bfbfbf = 1296;
        public static final int color_bg_pressed = 1297;
        public static final int color_d2f32f = 1298;
        public static final int color_d9d9d9 = 1299;
        public static final int color_dh_lj_unselect = 1300;
        public static final int color_dh_select = 1301;
        public static final int color_dh_text_unselect = 1302;
        public static final int color_dh_unselect = 1303;
        public static final int color_e1ecdc = 1304;
        public static final int color_ededed = 1305;
        public static final int color_eeeeee = 1306;
        public static final int color_f5f5f5 = 1307;
        public static final int color_fcf1f4 = 1308;
        public static final int color_ffffff = 1309;
        public static final int color_gesture_top_bg = 1310;
        public static final int color_grey_x = 1311;
        public static final int color_grey_y = 1312;
        public static final int color_hint = 1313;
        public static final int color_orange = 1314;
        public static final int color_orange_x = 1315;
        public static final int color_orange_y = 1316;
        public static final int color_pk_select = 1317;
        public static final int color_pk_unselect = 1318;
        public static final int color_rcp_circle = 1319;
        public static final int color_rcp_orange = 1320;
        public static final int color_rcp_red = 1321;
        public static final int color_reset = 1322;
        public static final int color_ruifeng_select = 1323;
        public static final int color_ruifeng_unselect = 1324;
        public static final int color_tv_confirm = 1325;
        public static final int color_yellow = 1326;
        public static final int common_bg = 1327;
        public static final int common_color = 1328;
        public static final int common_color_black = 1329;
        public static final int common_dialog_divider_bg = 1330;
        public static final int common_dialog_left_button_text_color = 1331;
        public static final int common_green = 1332;
        public static final int common_theme_color = 1333;
        public static final int confirm_invest_top_bg = 1334;
        public static final int cursor_color = 1335;
        public static final int customviewpager_grey = 1336;
        public static final int design_bottom_navigation_shadow_color = 1337;
        public static final int design_box_stroke_color = 1338;
        public static final int design_dark_default_color_background = 1339;
        public static final int design_dark_default_color_error = 1340;
        public static final int design_dark_default_color_on_background = 1341;
        public static final int design_dark_default_color_on_error = 1342;
        public static final int design_dark_default_color_on_primary = 1343;
        public static final int design_dark_default_color_on_secondary = 1344;
        public static final int design_dark_default_color_on_surface = 1345;
        public static final int design_dark_default_color_primary = 1346;
        public static final int design_dark_default_color_primary_dark = 1347;
        public static final int design_dark_default_color_primary_variant = 1348;
        public static final int design_dark_default_color_secondary = 1349;
        public static final int design_dark_default_color_secondary_variant = 1350;
        public static final int design_dark_default_color_surface = 1351;
        public static final int design_default_color_background = 1352;
        public static final int design_default_color_error = 1353;
        public static final int design_default_color_on_background = 1354;
        public static final int design_default_color_on_error = 1355;
        public static final int design_default_color_on_primary = 1356;
        public static final int design_default_color_on_secondary = 1357;
        public static final int design_default_color_on_surface = 1358;
        public static final int design_default_color_primary = 1359;
        public static final int design_default_color_primary_dark = 1360;
        public static final int design_default_color_primary_variant = 1361;
        public static final int design_default_color_secondary = 1362;
        public static final int design_default_color_secondary_variant = 1363;
        public static final int design_default_color_surface = 1364;
        public static final int design_error = 1365;
        public static final int design_fab_shadow_end_color = 1366;
        public static final int design_fab_shadow_mid_color = 1367;
        public static final int design_fab_shadow_start_color = 1368;
        public static final int design_fab_stroke_end_inner_color = 1369;
        public static final int design_fab_stroke_end_outer_color = 1370;
        public static final int design_fab_stroke_top_inner_color = 1371;
        public static final int design_fab_stroke_top_outer_color = 1372;
        public static final int design_icon_tint = 1373;
        public static final int design_snackbar_background_color = 1374;
        public static final int design_textinput_error_color_dark = 1375;
        public static final int design_textinput_error_color_light = 1376;
        public static final int design_tint_password_toggle = 1377;
        public static final int dialog_message_color = 1378;
        public static final int dim_foreground_disabled_material_dark = 1379;
        public static final int dim_foreground_disabled_material_light = 1380;
        public static final int dim_foreground_material_dark = 1381;
        public static final int dim_foreground_material_light = 1382;
        public static final int divider = 1383;
        public static final int divider_color = 1384;
        public static final int divider_line = 1385;
        public static final int edit_scene_name_tv_grey = 1386;
        public static final int emui_color_gray_1 = 1387;
        public static final int emui_color_gray_10 = 1388;
        public static final int emui_color_gray_7 = 1389;
        public static final int error_color_material = 1390;
        public static final int error_color_material_dark = 1391;
        public static final int error_color_material_light = 1392;
        public static final int ev_brand_color = 1393;
        public static final int ev_neutral_assist = 1394;
        public static final int ev_neutral_assist_half = 1395;
        public static final int ev_neutral_highlight = 1396;
        public static final int ev_neutral_supplement = 1397;
        public static final int ev_neutral_weak = 1398;
        public static final int ev_selector_bg_button = 1399;
        public static final int ev_selector_txt = 1400;
        public static final int ev_warning = 1401;
        /**
         * "f2f2f2" sits before "faerie_blue_color" because the digit '2' (50) sorts below 'a'
         * (97).
         */
        public static final int f2f2f2 = 1402;
        public static final int faerie_blue_color = 1403;
        public static final int faerie_common_select = 1404;
        public static final int font_black1 = 1405;
        public static final int font_black2 = 1406;
        public static final int font_black3 = 1407;
        public static final int font_black4 = 1408;
        public static final int font_grey = 1409;
        public static final int font_orange = 1410;
        public static final int foreground_material_dark = 1411;
        public static final int foreground_material_light = 1412;
        public static final int four = 1413;
        public static final int fragment_settings_base_bg = 1414;
        public static final int gd_card_text = 1415;
        public static final int gesture_green_color = 1416;
        public static final int gg = 1417;
        public static final int gray = 1418;
        /**
         * This is the last and highest value in color. No field in this file uses any value from
         * 1420 through 2612.
         */
        public static final int gray10 = 1419;
    }

    /**
     * Holds 197 constants numbered from 2613 through 2809 with no gaps (2809 - 2613 + 1 = 197).
     * The same rules as in color apply: compile-time constants, ordered by character code, each
     * value one above the previous.
     */
    public static final class dimen {
        public static final int scene_share_close_width = 2613;
        public static final int scene_share_command_marginBottom = 2614;
        public static final int scene_share_detail_tv_marginBottom = 2615;
        public static final int scene_share_detail_tv_paddingBottom = 2616;
        public static final int scene_share_detail_tv_paddingHorizontal = 2617;
        public static final int scene_share_detail_tv_paddingTop = 2618;
        public static final int scene_share_detail_tv_textSize = 2619;
        public static final int scene_share_title_marginStart = 2620;
        public static final int scene_share_title_paddingHorizontal = 2621;
        public static final int scene_share_title_textSize = 2622;
        public static final int seekbar_pressure_margin = 2623;
        public static final int seekbar_pressure_text_marginTop = 2624;
        public static final int seekbar_pressure_text_size = 2625;
        public static final int select_wheelview_margintop = 2626;
        public static final int select_wheelview_tab_padding = 2627;
        public static final int setting_base_bg_radius = 2628;
        public static final int shape_common_dialog_bg_radius = 2629;
        public static final int shape_common_dialog_half_bg_topLeftRadius = 2630;
        public static final int shape_common_dialog_half_bg_topRightRadius = 2631;
        public static final int shape_dialog_voice_radius = 2632;
        public static final int shape_dialog_voice_width = 2633;
        public static final int shape_edit_name_background_radius = 2634;
        public static final int shape_item_edit_background_radius = 2635;
        public static final int shape_preset_preset_trigger_bottom = 2636;
        public static final int shape_preset_preset_trigger_left = 2637;
        public static final int shape_preset_preset_trigger_radius = 2638;
        public static final int shape_preset_preset_trigger_right = 2639;
        public static final int shape_preset_preset_trigger_top = 2640;
        public static final int shape_round_button = 2641;
        public static final int shape_round_disable_button = 2642;
        public static final int shape_round_disable_button_bottom = 2643;
        public static final int shape_round_disable_button_left = 2644;
        public static final int shape_round_disable_button_right = 2645;
        public static final int shape_round_disable_button_top = 2646;
        public static final int shape_scene_delete_button_radius = 2647;
        public static final int shape_scene_enable_button_radius = 2648;
        public static final int shape_toast_bg_radius = 2649;
        public static final int shape_toast_layout_width = 2650;
        public static final int share_card_dialog_dimension = 2651;
        public static final int share_card_dialog_marginTop = 2652;
        public static final int share_card_layout_cardCornerRadius = 2653;
        public static final int share_card_layout_cardElevation = 2654;
        public static final int share_card_layout_marginEnd = 2655;
        public static final int share_card_layout_marginStart = 2656;
        public static final int share_card_layout_marginTop = 2657;
        public static final int share_layout_LinearLayout_padding = 2658;
        public static final int share_layout_textSize = 2659;
        public static final int shifting_height = 2660;
        public static final int shifting_height_bottom_padding_active = 2661;
        public static final int shifting_height_bottom_padding_inactive = 2662;
        public static final int shifting_height_top_padding_active = 2663;
        public static final int shifting_height_top_padding_inactive = 2664;
        public static final int shifting_icon_badge_grid_height = 2665;
        public static final int shifting_icon_badge_grid_width = 2666;
        public static final int shifting_icon_grid = 2667;
        public static final int shifting_label = 2668;
        public static final int shifting_max_width_active = 2669;
        public static final int shifting_max_width_inactive = 2670;
        public static final int shifting_min_width_active = 2671;
        public static final int shifting_min_width_inactive = 2672;
        public static final int shifting_no_title_icon_container_height = 2673;
        public static final int shifting_no_title_icon_container_width = 2674;
        public static final int shifting_no_title_icon_height = 2675;
        public static final int shifting_no_title_icon_width = 2676;
        public static final int shifting_width_custom_padding = 2677;
        public static final int small_font_size = 2678;
        public static final int small_icon_size = 2679;
        /**
         * The number after "sp_" or "text_size_" is part of the name only. For example, sp_10 is
         * 2680 and sp_11 is 2681. Comparing these fields by value tells nothing about the size
         * their names mention.
         */
        public static final int sp_10 = 2680;
        public static final int sp_11 = 2681;
        public static final int sp_12 = 2682;
        public static final int sp_14 = 2683;
        public static final int sp_15 = 2684;
        public static final int sp_16 = 2685;
        public static final int sp_17 = 2686;
        public static final int sp_18 = 2687;
        public static final int sp_20 = 2688;
        public static final int sp_22 = 2689;
        public static final int sp_26 = 2690;
        public static final int sp_42 = 2691;
        /**
         * sp_9 comes after sp_42 because the sort compares characters, not numbers: '9' (57) is
         * above '4' (52). This gives sp_9 the value 2692, the highest of the sp_ fields, even
         * though its name carries the smallest number. Code that sorts the sp_ constants by value
         * would therefore put sp_9 last.
         */
        public static final int sp_9 = 2692;
        public static final int sub_action_button_content_margin = 2693;
        public static final int sub_action_button_size = 2694;
        public static final int subtitle_corner_radius = 2695;
        public static final int subtitle_outline_width = 2696;
        public static final int subtitle_shadow_offset = 2697;
        public static final int subtitle_shadow_radius = 2698;
        /**
         * This name is spelled "suttitle", unlike the "subtitle_" fields above it. Any reference
         * must use this exact spelling. It still falls in sorted position because "sut" sorts
         * after "sub".
         */
        public static final int suttitle_font_size = 2699;
        public static final int test_mtrl_calendar_day_cornerSize = 2700;
        public static final int test_navigation_bar_active_item_max_width = 2701;
        public static final int test_navigation_bar_active_item_min_width = 2702;
        public static final int test_navigation_bar_active_text_size = 2703;
        public static final int test_navigation_bar_elevation = 2704;
        public static final int test_navigation_bar_height = 2705;
        public static final int test_navigation_bar_icon_size = 2706;
        public static final int test_navigation_bar_item_max_width = 2707;
        public static final int test_navigation_bar_item_min_width = 2708;
        public static final int test_navigation_bar_label_padding = 2709;
        public static final int test_navigation_bar_shadow_height = 2710;
        public static final int test_navigation_bar_text_size = 2711;
        public static final int text_size_10 = 2712;
        public static final int text_size_11 = 2713;
        public static final int text_size_12 = 2714;
        public static final int text_size_13 = 2715;
        public static final int text_size_14 = 2716;
        public static final int text_size_15 = 2717;
        public static final int text_size_16 = 2718;
        public static final int text_size_17 = 2719;
        public static final int text_size_18 = 2720;
        public static final int text_size_19 = 2721;
        public static final int text_size_20 = 2722;
        public static final int text_size_21 = 2723;
        public static final int text_size_22 = 2724;
        public static final int text_size_23 = 2725;
        public static final int text_size_24 = 2726;
        public static final int text_size_25 = 2727;
        public static final int text_size_26 = 2728;
        public static final int text_size_32 = 2729;
        public static final int text_size_36 = 2730;
        public static final int textview_marginleft = 2731;
        public static final int textview_paddingleft = 2732;
        public static final int textview_size = 2733;
        public static final int textview_textsize = 2734;
        public static final int textview_textsize_toolbar_title = 2735;
        public static final int thumb_orange = 2736;
        /**
         * These fields are spelled "tirgger", and references must match that spelling exactly.
         * They sort after "thumb_orange" and before "toolbar_height" because 'i' (105) is below
         * 'o' (111). They are separate from the "trigger_" fields further down, which sort after
         * "tooltip_" because 'r' (114) is above 'o'.
         */
        public static final int tirgger_condition_auto_trigger_height = 2737;
        public static final int tirgger_condition_first_page_paddingLeft = 2738;
        public static final int tirgger_condition_first_page_paddingRight = 2739;
        public static final int tirgger_condition_first_page_paddingTop = 2740;
        public static final int tirgger_condition_height = 2741;
        public static final int tirgger_condition_lv_conditions_dividerHeight = 2742;
        public static final int tirgger_condition_lv_conditions_height = 2743;
        public static final int tirgger_condition_lv_conditions_marginTop = 2744;
        public static final int tirgger_condition_manual_trigger_height = 2745;
        public static final int tirgger_condition_manual_trigger_marginStart = 2746;
        public static final int tirgger_condition_marginHorizontal = 2747;
        public static final int tirgger_condition_marginTop = 2748;
        public static final int tirgger_condition_marginVertical = 2749;
        public static final int tirgger_condition_textSize = 2750;
        public static final int tirgger_lv_conditions_marginVertical = 2751;
        public static final int toolbar_height = 2752;
        public static final int tooltip_corner_radius = 2753;
        public static final int tooltip_horizontal_padding = 2754;
        public static final int tooltip_margin = 2755;
        public static final int tooltip_precise_anchor_extra_offset = 2756;
        public static final int tooltip_precise_anchor_threshold = 2757;
        public static final int tooltip_vertical_padding = 2758;
        public static final int tooltip_y_offset_non_touch = 2759;
        public static final int tooltip_y_offset_touch = 2760;
        public static final int trigger_item_select_info_marginEnd = 2761;
        public static final int trigger_iv_switch_height = 2762;
        public static final int trigger_iv_switch_marginRight = 2763;
        public static final int trigger_iv_switch_width = 2764;
        /**
         * "ttsDialog_Dimension" comes before "ttsDialog_marginEnd" because the uppercase 'D' (68)
         * sorts below the lowercase 'm' (109).
         */
        public static final int ttsDialog_Dimension = 2765;
        public static final int ttsDialog_marginEnd = 2766;
        public static final int ttsDialog_marginStart = 2767;
        public static final int txt_share_cancel_marginTop = 2768;
        public static final int txt_share_cancel_paddingBottom = 2769;
        public static final int txt_share_cancel_paddingTop = 2770;
        public static final int txt_share_cancel_textSize = 2771;
        public static final int txt_wx_friend_height = 2772;
        public static final int txt_wx_friend_marginRight = 2773;
        public static final int txt_wx_friend_marginTop = 2774;
        public static final int txt_wx_friend_textSize = 2775;
        public static final int txt_wx_friend_width = 2776;
        public static final int txt_wx_moments_height = 2777;
        public static final int txt_wx_moments_marginTop = 2778;
        public static final int txt_wx_moments_textSize = 2779;
        public static final int txt_wx_moments_width = 2780;
        public static final int wheel_cancel_marginStart = 2781;
        public static final int wheel_cancel_padding = 2782;
        public static final int wheel_cancel_textSize = 2783;
        public static final int wheel_confirm_marginEnd = 2784;
        public static final int wheel_confirm_padding = 2785;
        public static final int wheel_confirm_textSize = 2786;
        public static final int wheel_selector_marginBottom = 2787;
        public static final int wheel_selector_marginTop = 2788;
        public static final int wheel_selector_paddingLeft = 2789;
        public static final int wheel_selector_paddingRight = 2790;
        public static final int wheel_selector_paddingTop = 2791;
        public static final int wheel_selector_width = 2792;
        public static final int wheel_title_marginTop = 2793;
        public static final int wheel_title_paddingVertical = 2794;
        public static final int wheel_title_textSize = 2795;
        public static final int wheel_view_line_height = 2796;
        public static final int wheel_view_line_marginTop = 2797;
        public static final int window_exec_action_click_close_height = 2798;
        public static final int window_exec_action_click_close_marginLeft = 2799;
        public static final int window_exec_action_click_close_marginVertical = 2800;
        public static final int window_exec_action_click_close_textSize = 2801;
        public static final int window_exec_action_click_close_width = 2802;
        public static final int window_exec_action_close_marginVertical = 2803;
        public static final int window_exec_action_first_page_paddingLeft = 2804;
        public static final int window_exec_action_first_page_paddingRight = 2805;
        public static final int window_exec_action_first_page_paddingTop = 2806;
        public static final int window_exec_action_grid_actions_marginTop = 2807;
        public static final int window_exec_action_textSize = 2808;
        /**
         * This is the last dimen constant, and 2809 is the highest value anywhere in the file.
         */
        public static final int window_wheel_selector_marginTop = 2809;
    }
}
