package com.quarero.newRetail;

/**
 * Every field here is static, final and initialised with an int literal, so each is a compile-time
 * constant. That lets it serve as an annotation element value or a switch case label. It also
 * means the Java compiler copies the number into every class that reads it. If a value changes
 * here, callers compiled earlier keep the old number until they are recompiled too.
 */
public final class R2 {
/**
 * These are 85 constants with no gaps, from 2810 through 2894 (2894 - 2810 + 1 = 85). Each value
 * is one more than the name above it, so a value's offset from 2810 is its position in this list.
 * For example, abc_btn_radio_material at 2819 is the tenth entry.
 */
public static final class drawable {
		/**
		 * The first drawable starts the run at 2810. Two constants with the same value would still
		 * compile as fields, but a switch that uses both as case labels would not compile.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha=2810;
		public static final int abc_action_bar_item_background_material=2811;
		public static final int abc_btn_borderless_material=2812;
		public static final int abc_btn_check_material=2813;
		public static final int abc_btn_check_material_anim=2814;
		public static final int abc_btn_check_to_on_mtrl_000=2815;
		public static final int abc_btn_check_to_on_mtrl_015=2816;
		public static final int abc_btn_colored_material=2817;
		public static final int abc_btn_default_mtrl_shape=2818;
		public static final int abc_btn_radio_material=2819;
		public static final int abc_btn_radio_material_anim=2820;
		public static final int abc_btn_radio_to_on_mtrl_000=2821;
		public static final int abc_btn_radio_to_on_mtrl_015=2822;
		public static final int abc_btn_rating_star_off_mtrl_alpha=2823;
		public static final int abc_btn_rating_star_on_mtrl_alpha=2824;
		public static final int abc_btn_switch_to_on_mtrl_00001=2825;
		public static final int abc_btn_switch_to_on_mtrl_00012=2826;
		public static final int abc_cab_background_internal_bg=2827;
		public static final int abc_cab_background_top_material=2828;
		public static final int abc_cab_background_top_mtrl_alpha=2829;
		public static final int abc_control_background_material=2830;
		public static final int abc_dialog_material_background=2831;
		public static final int abc_dialog_material_background_dark=2832;
		public static final int abc_dialog_material_background_light=2833;
		public static final int abc_edit_text_material=2834;
		public static final int abc_ic_ab_back_material=2835;
		public static final int abc_ic_ab_back_mtrl_am_alpha=2836;
		public static final int abc_ic_arrow_drop_right_black_24dp=2837;
		public static final int abc_ic_clear_material=2838;
		public static final int abc_ic_clear_mtrl_alpha=2839;
		public static final int abc_ic_commit_search_api_mtrl_alpha=2840;
		public static final int abc_ic_go_search_api_material=2841;
		public static final int abc_ic_go_search_api_mtrl_alpha=2842;
		public static final int abc_ic_menu_copy_mtrl_am_alpha=2843;
		public static final int abc_ic_menu_cut_mtrl_alpha=2844;
		public static final int abc_ic_menu_moreoverflow_mtrl_alpha=2845;
		public static final int abc_ic_menu_overflow_material=2846;
		public static final int abc_ic_menu_paste_mtrl_am_alpha=2847;
		public static final int abc_ic_menu_selectall_mtrl_alpha=2848;
		public static final int abc_ic_menu_share_mtrl_alpha=2849;
		public static final int abc_ic_search_api_material=2850;
		public static final int abc_ic_search_api_mtrl_alpha=2851;
		public static final int abc_ic_star_black_16dp=2852;
		public static final int abc_ic_star_black_36dp=2853;
		public static final int abc_ic_star_black_48dp=2854;
		public static final int abc_ic_star_half_black_16dp=2855;
		public static final int abc_ic_star_half_black_36dp=2856;
		public static final int abc_ic_star_half_black_48dp=2857;
		public static final int abc_ic_voice_search_api_material=2858;
		public static final int abc_ic_voice_search_api_mtrl_alpha=2859;
		public static final int abc_item_background_holo_dark=2860;
		public static final int abc_item_background_holo_light=2861;
		public static final int abc_list_divider_material=2862;
		public static final int abc_list_divider_mtrl_alpha=2863;
		public static final int abc_list_focused_holo=2864;
		public static final int abc_list_longpressed_holo=2865;
		public static final int abc_list_pressed_holo_dark=2866;
		public static final int abc_list_pressed_holo_light=2867;
		public static final int abc_list_selector_background_transition_holo_dark=2868;
		public static final int abc_list_selector_background_transition_holo_light=2869;
		public static final int abc_list_selector_disabled_holo_dark=2870;
		public static final int abc_list_selector_disabled_holo_light=2871;
		public static final int abc_list_selector_holo_dark=2872;
		public static final int abc_list_selector_holo_light=2873;
		public static final int abc_menu_hardkey_panel_mtrl_mult=2874;
		public static final int abc_popup_background_mtrl_mult=2875;
		public static final int abc_ratingbar_full_material=2876;
		public static final int abc_ratingbar_indicator_material=2877;
		public static final int abc_ratingbar_material=2878;
		public static final int abc_ratingbar_small_material=2879;
		public static final int abc_scrubber_control_off_mtrl_alpha=2880;
		public static final int abc_scrubber_control_to_pressed_mtrl_000=2881;
		public static final int abc_scrubber_control_to_pressed_mtrl_005=2882;
		public static final int abc_scrubber_primary_mtrl_alpha=2883;
		public static final int abc_scrubber_track_mtrl_alpha=2884;
		public static final int abc_seekbar_thumb_material=2885;
		public static final int abc_seekbar_tick_mark_material=2886;
		public static final int abc_seekbar_track_material=2887;
		public static final int abc_spinner_mtrl_am_alpha=2888;
		public static final int abc_spinner_textfield_background_material=2889;
		public static final int abc_switch_thumb_material=2890;
		public static final int abc_switch_track_mtrl_alpha=2891;
		public static final int abc_tab_indicator_material=2892;
		public static final int abc_tab_indicator_mtrl_alpha=2893;
		/**
		 * This last drawable at 2894 leaves a gap of 1886 values before the first id at 4781 (4781
		 * - 2894 - 1). None of the numbers in that gap are used in this file.
		 */
		public static final int abc_text_cursor_material=2894;
	}
/**
 * These are 403 constants with no gaps, from 4781 through 5183 (5183 - 4781 + 1 = 403). They are
 * listed in ASCII order of name, which is why tvHead (H) comes before tv_2main (_) and tv_test_3_4
 * comes before tv_test_4_1.
 */
public static final class id {
		/**
		 * This first id value, 4781, lies above the last drawable value, 2894, so no id number
		 * here equals a drawable number. Code that switches over values from both groups gets no
		 * duplicate case labels as long as the two ranges stay apart.
		 */
		public static final int search_history_null_tint_tv=4781;
		public static final int search_history_rv=4782;
		public static final int search_mag_icon=4783;
		public static final int search_plate=4784;
		public static final int search_scroll_view=4785;
		public static final int search_src_text=4786;
		public static final int search_tint_tv=4787;
		public static final int search_toolbar=4788;
		public static final int search_tv=4789;
		public static final int search_voice_btn=4790;
		/**
		 * Field names like second, ten, twenty, thirty and year are identifiers, not numbers. The
		 * value of second is 4791, not 2, so arithmetic on these fields does not produce counts of
		 * anything their names suggest.
		 */
		public static final int second=4791;
		public static final int seekBar_tg1=4792;
		public static final int seekBar_tg2=4793;
		public static final int select_dialog_listview=4794;
		public static final int select_negative=4795;
		public static final int select_person=4796;
		/**
		 * The name select_postive is used exactly as written. Code that refers to it must use the
		 * same spelling, or it will not compile.
		 */
		public static final int select_postive=4797;
		public static final int selected=4798;
		public static final int selected_value=4799;
		public static final int selection_type=4800;
		public static final int sendError=4801;
		public static final int sender=4802;
		public static final int sending=4803;
		public static final int shape_gradient=4804;
		public static final int shape_gradient_top=4805;
		public static final int share_card_img=4806;
		public static final int share_card_layout=4807;
		public static final int share_layout=4808;
		public static final int shifting_bottom_navigation_badge=4809;
		public static final int shifting_bottom_navigation_container=4810;
		public static final int shifting_bottom_navigation_icon=4811;
		public static final int shifting_bottom_navigation_icon_container=4812;
		public static final int shifting_bottom_navigation_title=4813;
		public static final int shortcut=4814;
		public static final int showCustom=4815;
		public static final int showHome=4816;
		public static final int showTitle=4817;
		public static final int sin=4818;
		public static final int size=4819;
		public static final int slide=4820;
		public static final int smallLabel=4821;
		public static final int snackbar_action=4822;
		public static final int snackbar_text=4823;
		public static final int snap=4824;
		public static final int socialize_image_view=4825;
		public static final int socialize_text_view=4826;
		public static final int space_around=4827;
		public static final int space_between=4828;
		public static final int space_margin=4829;
		public static final int spacer=4830;
		public static final int spline=4831;
		public static final int split_action_bar=4832;
		public static final int spread=4833;
		public static final int spread_inside=4834;
		public static final int square=4835;
		public static final int src_atop=4836;
		public static final int src_in=4837;
		public static final int src_over=4838;
		public static final int standard=4839;
		public static final int start=4840;
		public static final int startHorizontal=4841;
		public static final int startToEnd=4842;
		public static final int startVertical=4843;
		public static final int staticLayout=4844;
		public static final int staticPostLayout=4845;
		public static final int status_bar_latest_event_content=4846;
		public static final int status_icon=4847;
		public static final int status_txt=4848;
		public static final int stop=4849;
		public static final int stopCari=4850;
		public static final int stop_car_location=4851;
		public static final int stopcar=4852;
		public static final int stretch=4853;
		public static final int sub_icon=4854;
		public static final int sub_title_tv=4855;
		public static final int submenuarrow=4856;
		public static final int submit_area=4857;
		public static final int subtitle=4858;
		public static final int sunday=4859;
		public static final int surfaceview=4860;
		public static final int sw_setting=4861;
		public static final int swipe_menu=4862;
		public static final int switch_flash_light=4863;
		public static final int switch_flash_light_layout=4864;
		public static final int switch_manual_code=4865;
		public static final int switch_scan_code=4866;
		public static final int systemMessage=4867;
		public static final int tabIndicator=4868;
		public static final int tabMode=4869;
		public static final int tabUnread=4870;
		public static final int tag_accessibility_actions=4871;
		public static final int tag_accessibility_clickable_spans=4872;
		public static final int tag_accessibility_heading=4873;
		public static final int tag_accessibility_pane_title=4874;
		public static final int tag_on_apply_window_listener=4875;
		public static final int tag_on_receive_content_listener=4876;
		public static final int tag_on_receive_content_mime_types=4877;
		public static final int tag_screen_reader_focusable=4878;
		public static final int tag_state_description=4879;
		public static final int tag_transition_group=4880;
		public static final int tag_unhandled_key_event_manager=4881;
		public static final int tag_unhandled_key_listeners=4882;
		public static final int tag_window_insets_animation_callback=4883;
		public static final int tbar=4884;
		public static final int ten=4885;
		public static final int test_checkbox_android_button_tint=4886;
		public static final int test_checkbox_app_button_tint=4887;
		public static final int test_radiobutton_android_button_tint=4888;
		public static final int test_radiobutton_app_button_tint=4889;
		public static final int text=4890;
		public static final int text2=4891;
		public static final int textSize=4892;
		public static final int textSpacerNoButtons=4893;
		public static final int textSpacerNoTitle=4894;
		public static final int text_content=4895;
		public static final int text_input_end_icon=4896;
		public static final int text_input_error_icon=4897;
		public static final int text_input_password_toggle=4898;
		public static final int text_input_start_icon=4899;
		public static final int text_panel=4900;
		public static final int text_title=4901;
		public static final int textinput_counter=4902;
		public static final int textinput_error=4903;
		public static final int textinput_helper_text=4904;
		public static final int textinput_placeholder=4905;
		public static final int textinput_prefix_text=4906;
		public static final int textinput_suffix_text=4907;
		public static final int thirty=4908;
		public static final int thursday=4909;
		public static final int time=4910;
		public static final int timepicker=4911;
		public static final int title=4912;
		public static final int titleDividerNoCustom=4913;
		public static final int title_back=4914;
		public static final int title_container=4915;
		public static final int title_ll=4916;
		public static final int title_template=4917;
		public static final int title_tv=4918;
		public static final int toast=4919;
		public static final int toolbar=4920;
		public static final int toolbar_title=4921;
		public static final int top=4922;
		public static final int topPanel=4923;
		public static final int top_search_flow_layout=4924;
		public static final int top_view=4925;
		public static final int touch_outside=4926;
		public static final int tranData=4927;
		public static final int transition_current_scene=4928;
		public static final int transition_layout_save=4929;
		public static final int transition_position=4930;
		public static final int transition_scene_layoutid_cache=4931;
		public static final int transition_transform=4932;
		public static final int triangle=4933;
		public static final int trigger_item_select_info=4934;
		public static final int tuesday=4935;
		public static final int tvHead=4936;
		public static final int tvPhone=4937;
		public static final int tvRichpushTitle=4938;
		public static final int tvTitle=4939;
		/**
		 * A name may start with a digit after the underscore, as in tv_2main, because Java only
		 * forbids a digit as the first character of an identifier.
		 */
		public static final int tv_2main=4940;
		public static final int tv_action_hint=4941;
		public static final int tv_action_subtitle=4942;
		public static final int tv_action_title=4943;
		public static final int tv_back=4944;
		public static final int tv_bind_mobile=4945;
		public static final int tv_blue_auth=4946;
		public static final int tv_blue_doors_lock_state=4947;
		public static final int tv_blue_engine_state=4948;
		public static final int tv_blue_num_behind_door_left=4949;
		public static final int tv_blue_num_behind_door_right=4950;
		public static final int tv_blue_num_front_door_left=4951;
		public static final int tv_blue_num_front_door_right=4952;
		public static final int tv_blue_trunk_lock_state=4953;
		public static final int tv_bottomline=4954;
		public static final int tv_button=4955;
		public static final int tv_cancel=4956;
		public static final int tv_car_auth_account=4957;
		public static final int tv_car_auth_account_title=4958;
		public static final int tv_car_authorization_person=4959;
		public static final int tv_car_authorization_person_title=4960;
		public static final int tv_car_authorized_person=4961;
		public static final int tv_car_authorized_person_title=4962;
		public static final int tv_car_authorized_state=4963;
		public static final int tv_car_authorized_state2=4964;
		public static final int tv_car_authorized_state3=4965;
		public static final int tv_car_authorized_state4=4966;
		public static final int tv_car_authorized_state_title=4967;
		public static final int tv_car_detail=4968;
		public static final int tv_car_detail_vin=4969;
		public static final int tv_car_location=4970;
		public static final int tv_car_model=4971;
		public static final int tv_car_model_title=4972;
		public static final int tv_car_no=4973;
		public static final int tv_car_no_title=4974;
		public static final int tv_car_num=4975;
		public static final int tv_car_vin=4976;
		public static final int tv_clean=4977;
		public static final int tv_commit=4978;
		public static final int tv_confirm=4979;
		public static final int tv_content=4980;
		public static final int tv_current_speed=4981;
		public static final int tv_current_vehicle=4982;
		public static final int tv_date=4983;
		public static final int tv_desc=4984;
		public static final int tv_disconnect=4985;
		public static final int tv_distance_info=4986;
		public static final int tv_driven_distance=4987;
		public static final int tv_dynamic_effect=4988;
		public static final int tv_e_new=4989;
		public static final int tv_error=4990;
		public static final int tv_face_beauty=4991;
		public static final int tv_face_filter=4992;
		public static final int tv_firstline=4993;
		public static final int tv_fuel_consumption=4994;
		public static final int tv_fuel_oil=4995;
		public static final int tv_getmsgcode=4996;
		public static final int tv_greet=4997;
		public static final int tv_hint=4998;
		public static final int tv_hint_distance=4999;
		public static final int tv_hint_gear=5000;
		public static final int tv_hint_subtitle=5001;
		public static final int tv_hint_title=5002;
		public static final int tv_id=5003;
		public static final int tv_identify=5004;
		public static final int tv_info_control=5005;
		public static final int tv_info_radius=5006;
		public static final int tv_last=5007;
		public static final int tv_loadingHorizontal=5008;
		public static final int tv_location_address=5009;
		public static final int tv_location_address_district=5010;
		public static final int tv_location_address_title=5011;
		public static final int tv_location_track_time=5012;
		public static final int tv_message=5013;
		public static final int tv_micro_state=5014;
		public static final int tv_msg=5015;
		public static final int tv_name=5016;
		public static final int tv_nest_step=5017;
		public static final int tv_new_control_car=5018;
		public static final int tv_new_control_car_park=5019;
		public static final int tv_next=5020;
		public static final int tv_nfc=5021;
		public static final int tv_num=5022;
		public static final int tv_ok=5023;
		public static final int tv_old_control_car=5024;
		public static final int tv_operate_cancel=5025;
		public static final int tv_operate_confirm=5026;
		public static final int tv_operate_confirm_single=5027;
		public static final int tv_orderamount=5028;
		public static final int tv_other=5029;
		public static final int tv_page_title=5030;
		public static final int tv_park_state=5031;
		public static final int tv_pass1=5032;
		public static final int tv_pass2=5033;
		public static final int tv_pass3=5034;
		public static final int tv_pass4=5035;
		public static final int tv_pass5=5036;
		public static final int tv_pass6=5037;
		public static final int tv_passText=5038;
		public static final int tv_pop=5039;
		public static final int tv_prompt=5040;
		public static final int tv_protocol=5041;
		public static final int tv_pwd_forget=5042;
		public static final int tv_refresh=5043;
		public static final int tv_register=5044;
		public static final int tv_right=5045;
		public static final int tv_right_text=5046;
		public static final int tv_secondline=5047;
		public static final int tv_selectCar=5048;
		public static final int tv_share=5049;
		public static final int tv_shopname=5050;
		public static final int tv_showHint=5051;
		public static final int tv_subtitle=5052;
		public static final int tv_test_1=5053;
		public static final int tv_test_1_1=5054;
		public static final int tv_test_1_2=5055;
		public static final int tv_test_1_3=5056;
		public static final int tv_test_1_4=5057;
		public static final int tv_test_2=5058;
		public static final int tv_test_2_1=5059;
		public static final int tv_test_2_2=5060;
		public static final int tv_test_2_3=5061;
		public static final int tv_test_2_4=5062;
		public static final int tv_test_3=5063;
		public static final int tv_test_3_1=5064;
		public static final int tv_test_3_2=5065;
		public static final int tv_test_3_3=5066;
		public static final int tv_test_3_4=5067;
		public static final int tv_test_4_1=5068;
		public static final int tv_test_4_2=5069;
		public static final int tv_test_4_3=5070;
		public static final int tv_test_4_4=5071;
		public static final int tv_thirdline=5072;
		public static final int tv_timer=5073;
		public static final int tv_tip_description=5074;
		public static final int tv_tip_line=5075;
		public static final int tv_tip_message=5076;
		public static final int tv_tip_title=5077;
		public static final int tv_title=5078;
		public static final int tv_title_account=5079;
		public static final int tv_title_backend=5080;
		public static final int tv_title_h5=5081;
		public static final int tv_title_info=5082;
		public static final int tv_title_mall=5083;
		public static final int tv_title_password=5084;
		public static final int tv_title_phone_code=5085;
		public static final int tv_title_phone_num=5086;
		public static final int tv_title_verification_code=5087;
		public static final int tv_toast=5088;
		public static final int tv_unit=5089;
		public static final int tv_upkeep=5090;
		public static final int tv_word1=5091;
		public static final int tv_word2=5092;
		public static final int tvbar=5093;
		public static final int twenty=5094;
		public static final int txt_back=5095;
		public static final int txt_more=5096;
		public static final int txt_msg=5097;
		public static final int txt_msg_first=5098;
		public static final int txt_msg_scroll=5099;
		public static final int txt_msg_second=5100;
		public static final int txt_title=5101;
		public static final int txt_wx_friend=5102;
		public static final int txt_wx_moments=5103;
		public static final int umeng_back=5104;
		public static final int umeng_del=5105;
		public static final int umeng_image_edge=5106;
		public static final int umeng_share_btn=5107;
		public static final int umeng_share_icon=5108;
		public static final int umeng_socialize_follow=5109;
		public static final int umeng_socialize_follow_check=5110;
		public static final int umeng_socialize_share_bottom_area=5111;
		public static final int umeng_socialize_share_edittext=5112;
		public static final int umeng_socialize_share_titlebar=5113;
		public static final int umeng_socialize_share_word_num=5114;
		public static final int umeng_socialize_titlebar=5115;
		public static final int umeng_title=5116;
		public static final int umeng_web_title=5117;
		public static final int unchecked=5118;
		public static final int uniform=5119;
		public static final int unlabeled=5120;
		public static final int unread_num=5121;
		public static final int up=5122;
		public static final int useLogo=5123;
		/**
		 * This one-letter name is used as it stands. Its value, 5124, falls in ASCII order between
		 * useLogo at 5123 and v21 at 5125.
		 */
		public static final int v=5124;
		public static final int v21=5125;
		public static final int v_all=5126;
		public static final int v_blue_num_behind_door_left=5127;
		public static final int v_blue_num_behind_door_right=5128;
		public static final int v_blue_num_front_door_left=5129;
		public static final int v_blue_num_front_door_right=5130;
		public static final int v_spread=5131;
		public static final int v_toolbar=5132;
		public static final int v_warning_red=5133;
		public static final int value_tv=5134;
		public static final int vertical=5135;
		public static final int vertical_divider=5136;
		public static final int vertical_divider2=5137;
		public static final int video=5138;
		public static final int view_keyboard=5139;
		public static final int view_line=5140;
		public static final int view_offset_helper=5141;
		public static final int visible=5142;
		public static final int voice_panel=5143;
		/**
		 * webView and webview are two separate constants, because Java names are case-sensitive.
		 * They hold different values, 5144 and 5145, so using one in place of the other gives a
		 * different number.
		 */
		public static final int webView=5144;
		/**
		 * Uppercase letters sort before lowercase ones, 'V' before 'v'. That is why webview comes
		 * directly after webView here.
		 */
		public static final int webview=5145;
		public static final int webview_entity=5146;
		public static final int wednesday=5147;
		public static final int week=5148;
		public static final int wheel_cancel=5149;
		public static final int wheel_common_page=5150;
		public static final int wheel_confirm=5151;
		public static final int wheel_first=5152;
		public static final int wheel_page=5153;
		public static final int wheel_second=5154;
		public static final int wheel_symbol=5155;
		public static final int wheel_third=5156;
		public static final int wheel_title=5157;
		public static final int whiten_seekbar=5158;
		public static final int width=5159;
		public static final int withText=5160;
		public static final int withinBounds=5161;
		public static final int wrap=5162;
		public static final int wrap_content=5163;
		public static final int wrap_reverse=5164;
		public static final int wvPopwin=5165;
		public static final int wxpay=5166;
		public static final int year=5167;
		public static final int yearMonthDay=5168;
		public static final int yearMonthDayHourMinute=5169;
		public static final int zero_corner_chip=5170;
		public static final int zxing_back_button=5171;
		public static final int zxing_barcode_scanner=5172;
		public static final int zxing_barcode_surface=5173;
		public static final int zxing_camera_closed=5174;
		public static final int zxing_camera_error=5175;
		public static final int zxing_decode=5176;
		public static final int zxing_decode_failed=5177;
		public static final int zxing_decode_succeeded=5178;
		public static final int zxing_possible_result_points=5179;
		public static final int zxing_preview_failed=5180;
		/**
		 * The name zxing_prewiew_size_ready must be referenced with this exact spelling. A
		 * spelling that reads more naturally names no field here, and the reference would fail to
		 * compile.
		 */
		public static final int zxing_prewiew_size_ready=5181;
		public static final int zxing_status_view=5182;
		/**
		 * This is the last id at 5183. Adding an id that sorts before it keeps the one-step
		 * sequence only if every later id moves up by one. Each moved value reaches callers only
		 * when they are recompiled.
		 */
		public static final int zxing_viewfinder_view=5183;
	}
	
}
