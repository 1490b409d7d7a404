package com.quarero.newRetail;

/**
 * This class holds only int constants grouped in a nested class, and nothing here is computed at
 * run time. Each field is static final and set from a literal, so it is a compile-time constant.
 * The Java compiler copies the number into every class that reads it, so a changed value reaches
 * those classes only after they are recompiled. The annotation silences all warnings for this
 * class and its nested class.
 */
@SuppressWarnings("all")
public final class R2 {
  /**
   * This group runs from 2241 to 2612 with no gaps and no repeats, 2612 - 2241 + 1 = 372 values,
   * one per name. As constant expressions they can be annotation arguments or switch case labels.
   * Two equal values used as labels in one switch would not compile, so every value here must stay
   * distinct.
   */
  public static final class dimen {
    /**
     * Each value is one more than the line above, and the names are listed in character-code order
     * of the full name. Inserting a name in the middle while keeping both rules shifts every later
     * value by one. Any class that inlined an old number then has to be recompiled, or it will
     * still hold the value of a different name.
     */
    public static final int item_preset_scene_layout_marginEnd=2241;
    public static final int item_preset_scene_layout_marginTop=2242;
    public static final int item_preset_scene_layout_width=2243;
    public static final int item_preset_scene_marginBottom=2244;
    public static final int item_preset_scene_marginEnd=2245;
    public static final int item_preset_scene_marginStart=2246;
    public static final int item_preset_scene_marginTop=2247;
    public static final int item_preset_scene_paddingBottom=2248;
    public static final int item_preset_scene_paddingEnd=2249;
    public static final int item_preset_scene_paddingStart=2250;
    public static final int item_preset_scene_paddingTop=2251;
    public static final int item_preset_scene_textSize=2252;
    public static final int item_preset_scene_two_textSize=2253;
    public static final int item_preset_scene_width=2254;
    public static final int item_scene_desc_tv_marginStart=2255;
    public static final int item_scene_desc_tv_marginTop=2256;
    public static final int item_scene_desc_tv_textSize=2257;
    public static final int item_scene_height=2258;
    public static final int item_scene_name_tv_marginStart=2259;
    public static final int item_scene_name_tv_marginTop=2260;
    public static final int item_scene_name_tv_textSize=2261;
    public static final int item_scene_trigger_apply_marginBottom=2262;
    public static final int item_scene_trigger_apply_marginStart=2263;
    public static final int item_scene_trigger_apply_paddingEnd=2264;
    public static final int item_scene_trigger_apply_paddingStart=2265;
    public static final int item_scene_trigger_img_height=2266;
    public static final int item_scene_trigger_img_width=2267;
    public static final int item_scene_trigger_tv_marginStart=2268;
    public static final int item_scene_trigger_tv_textSize=2269;
    public static final int item_setting_base_height=2270;
    public static final int item_setting_base_iv_switch_height=2271;
    public static final int item_setting_base_iv_switch_marginEnd=2272;
    public static final int item_setting_base_iv_switch_width=2273;
    public static final int item_setting_base_selected_value_textSize=2274;
    public static final int item_setting_base_setup_name_marginStart=2275;
    public static final int item_setting_base_setup_name_textSize=2276;
    public static final int item_setting_base_title_height=2277;
    public static final int item_setting_base_title_marginHorizontal=2278;
    public static final int item_setting_base_title_marginTop=2279;
    public static final int item_touch_helper_max_drag_scroll_per_frame=2280;
    public static final int item_touch_helper_swipe_escape_max_velocity=2281;
    public static final int item_touch_helper_swipe_escape_velocity=2282;
    public static final int item_trigger_condition_list_height=2283;
    public static final int item_trigger_condition_list_marginLeft=2284;
    public static final int item_trigger_condition_list_marginVertical=2285;
    public static final int item_trigger_condition_list_textSize=2286;
    public static final int item_trigger_condition_list_width=2287;
    public static final int iv_edit_scene_name_height=2288;
    public static final int iv_edit_scene_name_width=2289;
    public static final int linearlayout_height=2290;
    public static final int linearlayout_margintop=2291;
    public static final int linearlayout_paddingtop=2292;
    public static final int linearlayout_textsizetweleve=2293;
    public static final int linearlayout_textview_textsize=2294;
    public static final int main_tab_layout_tabPaddingEnd=2295;
    public static final int main_tab_layout_tabPaddingStart=2296;
    public static final int material_bottom_sheet_max_width=2297;
    public static final int material_clock_display_padding=2298;
    public static final int material_clock_face_margin_top=2299;
    public static final int material_clock_hand_center_dot_radius=2300;
    public static final int material_clock_hand_padding=2301;
    public static final int material_clock_hand_stroke_width=2302;
    public static final int material_clock_number_text_size=2303;
    public static final int material_clock_period_toggle_height=2304;
    public static final int material_clock_period_toggle_margin_left=2305;
    public static final int material_clock_period_toggle_width=2306;
    public static final int material_clock_size=2307;
    public static final int material_cursor_inset_bottom=2308;
    public static final int material_cursor_inset_top=2309;
    public static final int material_cursor_width=2310;
    /**
     * The numbers follow alphabetical order, not any ranking of the levels: disabled is 2311,
     * high_type is 2312 and medium is 2313.
     */
    public static final int material_emphasis_disabled=2311;
    public static final int material_emphasis_high_type=2312;
    public static final int material_emphasis_medium=2313;
    public static final int material_filled_edittext_font_1_3_padding_bottom=2314;
    public static final int material_filled_edittext_font_1_3_padding_top=2315;
    public static final int material_filled_edittext_font_2_0_padding_bottom=2316;
    public static final int material_filled_edittext_font_2_0_padding_top=2317;
    public static final int material_font_1_3_box_collapsed_padding_top=2318;
    public static final int material_font_2_0_box_collapsed_padding_top=2319;
    public static final int material_helper_text_default_padding_top=2320;
    public static final int material_helper_text_font_1_3_padding_horizontal=2321;
    public static final int material_helper_text_font_1_3_padding_top=2322;
    public static final int material_input_text_to_prefix_suffix_padding=2323;
    public static final int material_text_view_test_line_height=2324;
    public static final int material_text_view_test_line_height_override=2325;
    public static final int material_textinput_default_width=2326;
    public static final int material_textinput_max_width=2327;
    public static final int material_textinput_min_width=2328;
    public static final int material_time_picker_minimum_screen_height=2329;
    public static final int material_time_picker_minimum_screen_width=2330;
    public static final int material_timepicker_dialog_buttons_margin_top=2331;
    public static final int matter=2332;
    public static final int menu_text_style_textSize=2333;
    public static final int mis_folder_cover_size=2334;
    public static final int mis_image_size=2335;
    public static final int mis_space_size=2336;
    /**
     * The order is by text, not by the number inside the name: morp_10 is 2337, morp_15 is 2338,
     * morp_2 is 2339, morp_20 is 2340 and morp_5 is 2341. No value can be worked out from the
     * suffix.
     */
    public static final int morp_10=2337;
    public static final int morp_15=2338;
    public static final int morp_2=2339;
    public static final int morp_20=2340;
    public static final int morp_5=2341;
    public static final int mtrl_alert_dialog_background_inset_bottom=2342;
    public static final int mtrl_alert_dialog_background_inset_end=2343;
    public static final int mtrl_alert_dialog_background_inset_start=2344;
    public static final int mtrl_alert_dialog_background_inset_top=2345;
    public static final int mtrl_alert_dialog_picker_background_inset=2346;
    public static final int mtrl_badge_horizontal_edge_offset=2347;
    public static final int mtrl_badge_long_text_horizontal_padding=2348;
    public static final int mtrl_badge_radius=2349;
    public static final int mtrl_badge_text_horizontal_edge_offset=2350;
    public static final int mtrl_badge_text_size=2351;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset=2352;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset=2353;
    public static final int mtrl_badge_with_text_radius=2354;
    /**
     * In character-code order an uppercase letter comes before the underscore ('O' is 0x4F, '_' is
     * 0x5F). That is why fabOffsetEndMode gets 2355, one ahead of fab_bottom_margin at 2356.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode=2355;
    public static final int mtrl_bottomappbar_fab_bottom_margin=2356;
    public static final int mtrl_bottomappbar_fab_cradle_margin=2357;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=2358;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset=2359;
    public static final int mtrl_bottomappbar_height=2360;
    public static final int mtrl_btn_corner_radius=2361;
    public static final int mtrl_btn_dialog_btn_min_width=2362;
    public static final int mtrl_btn_disabled_elevation=2363;
    public static final int mtrl_btn_disabled_z=2364;
    public static final int mtrl_btn_elevation=2365;
    public static final int mtrl_btn_focused_z=2366;
    public static final int mtrl_btn_hovered_z=2367;
    public static final int mtrl_btn_icon_btn_padding_left=2368;
    public static final int mtrl_btn_icon_padding=2369;
    public static final int mtrl_btn_inset=2370;
    public static final int mtrl_btn_letter_spacing=2371;
    public static final int mtrl_btn_max_width=2372;
    public static final int mtrl_btn_padding_bottom=2373;
    public static final int mtrl_btn_padding_left=2374;
    public static final int mtrl_btn_padding_right=2375;
    public static final int mtrl_btn_padding_top=2376;
    public static final int mtrl_btn_pressed_z=2377;
    public static final int mtrl_btn_snackbar_margin_horizontal=2378;
    public static final int mtrl_btn_stroke_size=2379;
    public static final int mtrl_btn_text_btn_icon_padding=2380;
    public static final int mtrl_btn_text_btn_padding_left=2381;
    public static final int mtrl_btn_text_btn_padding_right=2382;
    public static final int mtrl_btn_text_size=2383;
    public static final int mtrl_btn_z=2384;
    public static final int mtrl_calendar_action_confirm_button_min_width=2385;
    public static final int mtrl_calendar_action_height=2386;
    public static final int mtrl_calendar_action_padding=2387;
    public static final int mtrl_calendar_bottom_padding=2388;
    public static final int mtrl_calendar_content_padding=2389;
    public static final int mtrl_calendar_day_corner=2390;
    public static final int mtrl_calendar_day_height=2391;
    public static final int mtrl_calendar_day_horizontal_padding=2392;
    public static final int mtrl_calendar_day_today_stroke=2393;
    public static final int mtrl_calendar_day_vertical_padding=2394;
    public static final int mtrl_calendar_day_width=2395;
    public static final int mtrl_calendar_days_of_week_height=2396;
    public static final int mtrl_calendar_dialog_background_inset=2397;
    public static final int mtrl_calendar_header_content_padding=2398;
    public static final int mtrl_calendar_header_content_padding_fullscreen=2399;
    public static final int mtrl_calendar_header_divider_thickness=2400;
    public static final int mtrl_calendar_header_height=2401;
    public static final int mtrl_calendar_header_height_fullscreen=2402;
    public static final int mtrl_calendar_header_selection_line_height=2403;
    public static final int mtrl_calendar_header_text_padding=2404;
    public static final int mtrl_calendar_header_toggle_margin_bottom=2405;
    public static final int mtrl_calendar_header_toggle_margin_top=2406;
    public static final int mtrl_calendar_landscape_header_width=2407;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis=2408;
    public static final int mtrl_calendar_month_horizontal_padding=2409;
    public static final int mtrl_calendar_month_vertical_padding=2410;
    public static final int mtrl_calendar_navigation_bottom_padding=2411;
    public static final int mtrl_calendar_navigation_height=2412;
    public static final int mtrl_calendar_navigation_top_padding=2413;
    public static final int mtrl_calendar_pre_l_text_clip_padding=2414;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen=2415;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom=2416;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen=2417;
    public static final int mtrl_calendar_selection_text_baseline_to_top=2418;
    public static final int mtrl_calendar_text_input_padding_top=2419;
    public static final int mtrl_calendar_title_baseline_to_top=2420;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen=2421;
    public static final int mtrl_calendar_year_corner=2422;
    public static final int mtrl_calendar_year_height=2423;
    public static final int mtrl_calendar_year_horizontal_padding=2424;
    public static final int mtrl_calendar_year_vertical_padding=2425;
    public static final int mtrl_calendar_year_width=2426;
    public static final int mtrl_card_checked_icon_margin=2427;
    public static final int mtrl_card_checked_icon_size=2428;
    public static final int mtrl_card_corner_radius=2429;
    public static final int mtrl_card_dragged_z=2430;
    public static final int mtrl_card_elevation=2431;
    public static final int mtrl_card_spacing=2432;
    public static final int mtrl_chip_pressed_translation_z=2433;
    public static final int mtrl_chip_text_size=2434;
    public static final int mtrl_edittext_rectangle_top_offset=2435;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation=2436;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset=2437;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding=2438;
    public static final int mtrl_extended_fab_bottom_padding=2439;
    public static final int mtrl_extended_fab_corner_radius=2440;
    public static final int mtrl_extended_fab_disabled_elevation=2441;
    public static final int mtrl_extended_fab_disabled_translation_z=2442;
    public static final int mtrl_extended_fab_elevation=2443;
    public static final int mtrl_extended_fab_end_padding=2444;
    public static final int mtrl_extended_fab_end_padding_icon=2445;
    public static final int mtrl_extended_fab_icon_size=2446;
    public static final int mtrl_extended_fab_icon_text_spacing=2447;
    public static final int mtrl_extended_fab_min_height=2448;
    public static final int mtrl_extended_fab_min_width=2449;
    public static final int mtrl_extended_fab_start_padding=2450;
    public static final int mtrl_extended_fab_start_padding_icon=2451;
    public static final int mtrl_extended_fab_top_padding=2452;
    public static final int mtrl_extended_fab_translation_z_base=2453;
    public static final int mtrl_extended_fab_translation_z_hovered_focused=2454;
    public static final int mtrl_extended_fab_translation_z_pressed=2455;
    public static final int mtrl_fab_elevation=2456;
    public static final int mtrl_fab_min_touch_target=2457;
    public static final int mtrl_fab_translation_z_hovered_focused=2458;
    public static final int mtrl_fab_translation_z_pressed=2459;
    public static final int mtrl_high_ripple_default_alpha=2460;
    public static final int mtrl_high_ripple_focused_alpha=2461;
    public static final int mtrl_high_ripple_hovered_alpha=2462;
    public static final int mtrl_high_ripple_pressed_alpha=2463;
    public static final int mtrl_large_touch_target=2464;
    public static final int mtrl_low_ripple_default_alpha=2465;
    public static final int mtrl_low_ripple_focused_alpha=2466;
    public static final int mtrl_low_ripple_hovered_alpha=2467;
    public static final int mtrl_low_ripple_pressed_alpha=2468;
    public static final int mtrl_min_touch_target_size=2469;
    public static final int mtrl_navigation_bar_item_default_icon_size=2470;
    public static final int mtrl_navigation_bar_item_default_margin=2471;
    public static final int mtrl_navigation_elevation=2472;
    public static final int mtrl_navigation_item_horizontal_padding=2473;
    public static final int mtrl_navigation_item_icon_padding=2474;
    public static final int mtrl_navigation_item_icon_size=2475;
    public static final int mtrl_navigation_item_shape_horizontal_margin=2476;
    public static final int mtrl_navigation_item_shape_vertical_margin=2477;
    public static final int mtrl_navigation_rail_active_text_size=2478;
    public static final int mtrl_navigation_rail_compact_width=2479;
    public static final int mtrl_navigation_rail_default_width=2480;
    public static final int mtrl_navigation_rail_elevation=2481;
    public static final int mtrl_navigation_rail_icon_margin=2482;
    public static final int mtrl_navigation_rail_icon_size=2483;
    public static final int mtrl_navigation_rail_margin=2484;
    public static final int mtrl_navigation_rail_text_bottom_margin=2485;
    public static final int mtrl_navigation_rail_text_size=2486;
    public static final int mtrl_progress_circular_inset=2487;
    public static final int mtrl_progress_circular_inset_extra_small=2488;
    public static final int mtrl_progress_circular_inset_medium=2489;
    public static final int mtrl_progress_circular_inset_small=2490;
    public static final int mtrl_progress_circular_radius=2491;
    public static final int mtrl_progress_circular_size=2492;
    public static final int mtrl_progress_circular_size_extra_small=2493;
    public static final int mtrl_progress_circular_size_medium=2494;
    public static final int mtrl_progress_circular_size_small=2495;
    public static final int mtrl_progress_circular_track_thickness_extra_small=2496;
    public static final int mtrl_progress_circular_track_thickness_medium=2497;
    public static final int mtrl_progress_circular_track_thickness_small=2498;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius=2499;
    public static final int mtrl_progress_track_thickness=2500;
    public static final int mtrl_shape_corner_size_large_component=2501;
    public static final int mtrl_shape_corner_size_medium_component=2502;
    public static final int mtrl_shape_corner_size_small_component=2503;
    public static final int mtrl_slider_halo_radius=2504;
    public static final int mtrl_slider_label_padding=2505;
    public static final int mtrl_slider_label_radius=2506;
    public static final int mtrl_slider_label_square_side=2507;
    public static final int mtrl_slider_thumb_elevation=2508;
    public static final int mtrl_slider_thumb_radius=2509;
    public static final int mtrl_slider_track_height=2510;
    public static final int mtrl_slider_track_side_padding=2511;
    public static final int mtrl_slider_track_top=2512;
    public static final int mtrl_slider_widget_height=2513;
    public static final int mtrl_snackbar_action_text_color_alpha=2514;
    public static final int mtrl_snackbar_background_corner_radius=2515;
    public static final int mtrl_snackbar_background_overlay_color_alpha=2516;
    public static final int mtrl_snackbar_margin=2517;
    public static final int mtrl_snackbar_message_margin_horizontal=2518;
    public static final int mtrl_snackbar_padding_horizontal=2519;
    public static final int mtrl_switch_thumb_elevation=2520;
    public static final int mtrl_textinput_box_bottom_offset=2521;
    public static final int mtrl_textinput_box_corner_radius_medium=2522;
    public static final int mtrl_textinput_box_corner_radius_small=2523;
    public static final int mtrl_textinput_box_label_cutout_padding=2524;
    public static final int mtrl_textinput_box_padding_end=2525;
    public static final int mtrl_textinput_box_stroke_width_default=2526;
    public static final int mtrl_textinput_box_stroke_width_focused=2527;
    public static final int mtrl_textinput_counter_margin_start=2528;
    public static final int mtrl_textinput_end_icon_margin_start=2529;
    public static final int mtrl_textinput_outline_box_expanded_padding=2530;
    public static final int mtrl_textinput_start_icon_margin_end=2531;
    public static final int mtrl_toolbar_default_height=2532;
    public static final int mtrl_tooltip_arrowSize=2533;
    public static final int mtrl_tooltip_cornerSize=2534;
    public static final int mtrl_tooltip_minHeight=2535;
    public static final int mtrl_tooltip_minWidth=2536;
    public static final int mtrl_tooltip_padding=2537;
    public static final int mtrl_transition_shared_axis_slide_distance=2538;
    public static final int music_type_tab_marginVertical=2539;
    public static final int music_type_tab_margintop=2540;
    public static final int music_type_tab_width=2541;
    public static final int normal_font_size=2542;
    public static final int notification_action_icon_size=2543;
    public static final int notification_action_text_size=2544;
    public static final int notification_big_circle_margin=2545;
    public static final int notification_content_margin_start=2546;
    public static final int notification_large_icon_height=2547;
    public static final int notification_large_icon_width=2548;
    public static final int notification_main_column_padding_top=2549;
    public static final int notification_media_narrow_margin=2550;
    public static final int notification_right_icon_size=2551;
    public static final int notification_right_side_padding_top=2552;
    public static final int notification_small_icon_background_padding=2553;
    public static final int notification_small_icon_size_as_large=2554;
    public static final int notification_subtext_size=2555;
    public static final int notification_top_pad=2556;
    public static final int notification_top_pad_large_text=2557;
    public static final int padding=2558;
    public static final int pickerview_textsize=2559;
    public static final int pickerview_topbar_btn_textsize=2560;
    public static final int pickerview_topbar_height=2561;
    public static final int pickerview_topbar_padding=2562;
    public static final int pickerview_topbar_title_textsize=2563;
    public static final int progress_custom_bg=2564;
    public static final int px45=2565;
    public static final int qs_guide_textSize=2566;
    public static final int qs_guide_tv_button_layout_height=2567;
    public static final int qs_guide_tv_button_layout_marginBottom=2568;
    public static final int qs_guide_tv_button_layout_width=2569;
    public static final int qs_guide_tv_button_paddingHorizontal=2570;
    public static final int qs_guide_tv_button_textSize=2571;
    public static final int qs_toast_layout_marginStart=2572;
    public static final int qs_toast_marginHorizontal=2573;
    public static final int qs_toast_marginVertical=2574;
    public static final int qs_toast_textSize=2575;
    public static final int qs_view_alertdialog_textview_textsize=2576;
    public static final int radius_large=2577;
    public static final int radius_medium=2578;
    public static final int radius_small=2579;
    public static final int rate_size1=2580;
    public static final int rate_size2=2581;
    public static final int rcp_margin=2582;
    public static final int red_action_button_content_margin=2583;
    public static final int red_action_button_content_size=2584;
    public static final int red_action_button_margin=2585;
    public static final int red_action_button_size=2586;
    public static final int red_action_menu_radius=2587;
    public static final int reminder=2588;
    public static final int rg_height=2589;
    public static final int rg_width=2590;
    public static final int scene_add_button_layout_cardCornerRadius=2591;
    public static final int scene_add_button_layout_elevation=2592;
    public static final int scene_add_button_layout_height=2593;
    public static final int scene_add_button_layout_textsize=2594;
    public static final int scene_add_button_layout_width=2595;
    public static final int scene_add_button_paddingstart=2596;
    public static final int scene_disable_button_radius=2597;
    public static final int scene_name_count_marginEnd=2598;
    public static final int scene_name_count_textSize=2599;
    public static final int scene_name_marginStart=2600;
    public static final int scene_name_padding=2601;
    public static final int scene_name_textSize=2602;
    public static final int scene_name_width=2603;
    public static final int scene_share_add_cv_cardCornerRadius=2604;
    public static final int scene_share_add_cv_cardElevation=2605;
    public static final int scene_share_add_cv_height=2606;
    public static final int scene_share_add_cv_marginHorizontal=2607;
    public static final int scene_share_add_cv_marginTop=2608;
    public static final int scene_share_add_cv_textSize=2609;
    public static final int scene_share_close_height=2610;
    public static final int scene_share_close_marginEnd=2611;
    /**
     * This is the highest value in the group. A name that sorts after this one would take 2613
     * under the same one-step rule.
     */
    public static final int scene_share_close_marginTop=2612;
  }
}
