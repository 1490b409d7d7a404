package com.quarero.me;

/**
 * Resource id holder with drawable and dimen resource id constants.
 */
public final class R2 {

  /**
   * Drawable ids form one unbroken run from 0x1849 to 0x18f3, one step per constant. That gives
   * 0x18f3 - 0x1849 + 1 = 171 ids, each distinct within this class. Names are in ascending
   * character order and ids rise with them. A name inserted in order would take its predecessor's
   * id plus one, and every later constant would shift up by one to keep the run unbroken.
   */
  public static final class drawable {
    /**
     * Because these are static final int fields set from literals, they are compile-time
     * constants. The compiler copies each value into every class that reads it, so a changed value
     * takes effect only in classes recompiled against this file. The same property lets them serve
     * as switch case labels.
     */
    public static final int tab_discovery=0x00001849;
    public static final int tab_discovery_002=0x0000184a;
    public static final int tab_discovery_003=0x0000184b;
    public static final int tab_discovery_004=0x0000184c;
    /**
     * Group borders do not break the run. tab_mine takes 0x184d directly after tab_discovery_004
     * at 0x184c.
     */
    public static final int tab_mine=0x0000184d;
    public static final int tab_mine_002=0x0000184e;
    public static final int tab_mine_003=0x0000184f;
    public static final int tab_mine_004=0x00001850;
    public static final int tab_suprise=0x00001851;
    public static final int tab_suprise_002=0x00001852;
    public static final int tab_suprise_003=0x00001853;
    public static final int tab_suprise_004=0x00001854;
    public static final int tabbar1_002=0x00001855;
    public static final int tabbar2_002=0x00001856;
    public static final int tabbar3_002=0x00001857;
    public static final int tabbar4_002=0x00001858;
    public static final int tabbar5_002=0x00001859;
    public static final int tabbarselected1_002=0x0000185a;
    public static final int tabbarselected2_002=0x0000185b;
    public static final int tabbarselected3_002=0x0000185c;
    public static final int tabbarselected4_002=0x0000185d;
    public static final int tabbarselected5_002=0x0000185e;
    public static final int take_photo_btn=0x0000185f;
    public static final int take_photo_btn_normal=0x00001860;
    public static final int take_photo_btn_pressed=0x00001861;
    public static final int take_photo_gender_boy=0x00001862;
    public static final int take_photo_gender_boy_normal=0x00001863;
    public static final int take_photo_gender_boy_pressed=0x00001864;
    public static final int take_photo_gender_girl=0x00001865;
    public static final int take_photo_gender_girl_normal=0x00001866;
    public static final int take_photo_gender_girl_pressed=0x00001867;
    public static final int take_photo_loading_anim=0x00001868;
    public static final int take_photo_mask=0x00001869;
    public static final int take_photo_select=0x0000186a;
    public static final int taozhuang_1=0x0000186b;
    /**
     * Ordering is by characters, not by number. After taozhuang_1 (0x186b) come taozhuang_10 to
     * taozhuang_15 (0x186c to 0x1871), and only then taozhuang_2_shoes (0x1872). Adding an offset
     * to taozhuang_1 therefore does not land on the item with the matching suffix, so each id has
     * to be taken by name.
     */
    public static final int taozhuang_10=0x0000186c;
    public static final int taozhuang_11=0x0000186d;
    public static final int taozhuang_12=0x0000186e;
    public static final int taozhuang_13=0x0000186f;
    public static final int taozhuang_14=0x00001870;
    public static final int taozhuang_15=0x00001871;
    public static final int taozhuang_2_shoes=0x00001872;
    public static final int taozhuang_4=0x00001873;
    public static final int taozhuang_5=0x00001874;
    public static final int taozhuang_6=0x00001875;
    public static final int taozhuang_8=0x00001876;
    public static final int taozhuang_9=0x00001877;
    public static final int taozhuang_jiaju_1=0x00001878;
    public static final int test_custom_background=0x00001879;
    public static final int text_accent_gray_color=0x0000187a;
    public static final int thumb_orange=0x0000187b;
    public static final int tima_dialog_chat_white=0x0000187c;
    public static final int tima_dialog_corners_bule_bg=0x0000187d;
    public static final int tima_dialog_corners_gray_bg=0x0000187e;
    public static final int tima_dialog_corners_white_8_bg=0x0000187f;
    public static final int tima_dialog_corners_white_bg=0x00001880;
    public static final int tima_dialog_corners_white_blue_bg=0x00001881;
    public static final int tima_dialog_corners_white_gray_bg=0x00001882;
    public static final int tima_tab_line_bg=0x00001883;
    public static final int tipdialog_bg=0x00001884;
    public static final int tooltip_frame_dark=0x00001885;
    public static final int tooltip_frame_light=0x00001886;
    public static final int toonfilter=0x00001887;
    public static final int top_defaults_view_pickerview_selected_item=0x00001888;
    public static final int toushi_1=0x00001889;
    /**
     * toushi_1 (0x1889) is followed by toushi_10 to toushi_17, and toushi_2 only comes at 0x1892.
     * The suffix number and the id offset from toushi_1 do not correspond.
     */
    public static final int toushi_10=0x0000188a;
    public static final int toushi_11=0x0000188b;
    public static final int toushi_12=0x0000188c;
    public static final int toushi_13=0x0000188d;
    public static final int toushi_14=0x0000188e;
    public static final int toushi_15=0x0000188f;
    public static final int toushi_16=0x00001890;
    public static final int toushi_17=0x00001891;
    public static final int toushi_2=0x00001892;
    public static final int toushi_3=0x00001893;
    public static final int toushi_4=0x00001894;
    public static final int toushi_5=0x00001895;
    public static final int toushi_6=0x00001896;
    public static final int toushi_7=0x00001897;
    public static final int toushi_8=0x00001898;
    public static final int toushi_9=0x00001899;
    public static final int toushi_maozi_1=0x0000189a;
    public static final int toushi_maozi_2=0x0000189b;
    public static final int umcsdk_check_image=0x0000189c;
    public static final int umcsdk_exception_bg=0x0000189d;
    public static final int umcsdk_exception_icon=0x0000189e;
    public static final int umcsdk_get_smscode_btn_bg=0x0000189f;
    public static final int umcsdk_load_complete_w=0x000018a0;
    public static final int umcsdk_load_dot_white=0x000018a1;
    public static final int umcsdk_login_btn_bg=0x000018a2;
    public static final int umcsdk_login_btn_normal=0x000018a3;
    public static final int umcsdk_login_btn_press=0x000018a4;
    public static final int umcsdk_login_btn_unable=0x000018a5;
    public static final int umcsdk_mobile_logo=0x000018a6;
    public static final int umcsdk_return_bg=0x000018a7;
    public static final int umcsdk_shape_input=0x000018a8;
    public static final int umcsdk_sms_normal=0x000018a9;
    public static final int umcsdk_sms_press=0x000018aa;
    public static final int umcsdk_sms_unable=0x000018ab;
    public static final int umcsdk_toast_bg=0x000018ac;
    public static final int umcsdk_uncheck_image=0x000018ad;
    public static final int umeng_socialize_back_icon=0x000018ae;
    public static final int umeng_socialize_btn_bg=0x000018af;
    public static final int umeng_socialize_copy=0x000018b0;
    public static final int umeng_socialize_copyurl=0x000018b1;
    public static final int umeng_socialize_delete=0x000018b2;
    public static final int umeng_socialize_edit_bg=0x000018b3;
    public static final int umeng_socialize_fav=0x000018b4;
    public static final int umeng_socialize_menu_default=0x000018b5;
    public static final int umeng_socialize_more=0x000018b6;
    public static final int umeng_socialize_share_music=0x000018b7;
    public static final int umeng_socialize_share_video=0x000018b8;
    public static final int umeng_socialize_share_web=0x000018b9;
    public static final int umeng_socialize_wechat=0x000018ba;
    public static final int umeng_socialize_wxcircle=0x000018bb;
    public static final int updata_avatar_bg=0x000018bc;
    public static final int voice_item_edit_bg=0x000018bd;
    public static final int voice_item_edit_select_bg=0x000018be;
    public static final int waitao_1=0x000018bf;
    public static final int waitao_10=0x000018c0;
    public static final int waitao_3=0x000018c1;
    public static final int waitao_5=0x000018c2;
    public static final int waitao_6=0x000018c3;
    public static final int waitao_7=0x000018c4;
    public static final int waitao_dayi_1=0x000018c5;
    public static final int waitao_dayi_2=0x000018c6;
    public static final int waitao_dayi_3=0x000018c7;
    public static final int waitao_yurong_1=0x000018c8;
    public static final int waitao_yurong_2=0x000018c9;
    public static final int wechat=0x000018ca;
    public static final int weimei=0x000018cb;
    public static final int white_bg=0x000018cc;
    public static final int wuguan=0x000018cd;
    public static final int wxlogo=0x000018ce;
    /**
     * The xiala_b_ names are zero-padded to three digits, so string order matches numeric order in
     * this run. xiala_b_n equals 0x18cf + n for n from 0 to 22. For example, xiala_b_022 is 0x18cf
     * + 0x16 = 0x18e5.
     */
    public static final int xiala_b_000=0x000018cf;
    public static final int xiala_b_001=0x000018d0;
    public static final int xiala_b_002=0x000018d1;
    public static final int xiala_b_003=0x000018d2;
    public static final int xiala_b_004=0x000018d3;
    public static final int xiala_b_005=0x000018d4;
    public static final int xiala_b_006=0x000018d5;
    public static final int xiala_b_007=0x000018d6;
    public static final int xiala_b_008=0x000018d7;
    public static final int xiala_b_009=0x000018d8;
    public static final int xiala_b_010=0x000018d9;
    public static final int xiala_b_011=0x000018da;
    public static final int xiala_b_012=0x000018db;
    public static final int xiala_b_013=0x000018dc;
    public static final int xiala_b_014=0x000018dd;
    public static final int xiala_b_015=0x000018de;
    public static final int xiala_b_016=0x000018df;
    public static final int xiala_b_017=0x000018e0;
    public static final int xiala_b_018=0x000018e1;
    public static final int xiala_b_019=0x000018e2;
    public static final int xiala_b_020=0x000018e3;
    public static final int xiala_b_021=0x000018e4;
    public static final int xiala_b_022=0x000018e5;
    public static final int xiezi_danxie=0x000018e6;
    public static final int xiezi_pixie_1=0x000018e7;
    public static final int xiezi_pixie_gaogen=0x000018e8;
    public static final int xiezi_pixie_zhong=0x000018e9;
    public static final int xiezi_tuoxie_1=0x000018ea;
    public static final int xiezi_tuoxie_2=0x000018eb;
    public static final int xiezi_tuoxie_3=0x000018ec;
    public static final int xiezi_tuoxie_4=0x000018ed;
    public static final int xiezi_xuezi_1=0x000018ee;
    public static final int yiqun_10=0x000018ef;
    public static final int yiqun_2=0x000018f0;
    public static final int yiqun_3=0x000018f1;
    public static final int yiqun_8=0x000018f2;
    public static final int yiqun_9=0x000018f3;
  }
  /**
   * Dimen ids run without gaps from 0x72a to 0x828, so 0x828 - 0x72a + 1 = 255 ids, ordered the
   * same way as the drawables. This range lies wholly below the drawable range, so no dimen id
   * equals a drawable id. Both are plain int, though, so the compiler does not stop one being
   * passed where the other is expected.
   */
  public static final class dimen {
    /**
     * Names starting with an uppercase letter come first because 'A' to 'Z' sort before 'a' to
     * 'z'. View_layout_height (0x746) ends that group, and abc_action_bar_content_inset_material
     * (0x747) starts the lowercase names.
     */
    public static final int AppBarLayout_elevation=0x0000072a;
    public static final int Button_textSize=0x0000072b;
    public static final int CheckBox_padding=0x0000072c;
    public static final int CheckBox_textSize=0x0000072d;
    public static final int FloatingActionButton_borderWidth=0x0000072e;
    public static final int FloatingActionButton_elevation=0x0000072f;
    public static final int FloatingActionButton_layout_margin=0x00000730;
    public static final int FloatingActionButton_margin=0x00000731;
    public static final int FloatingActionButton_maxImageSize=0x00000732;
    public static final int FloatingActionButton_pressedTranslationZ=0x00000733;
    public static final int ImageView_layout_height=0x00000734;
    public static final int ImageView_layout_width=0x00000735;
    /**
     * Imageview_width (0x736) sorts after ImageView_layout_width (0x735) because 'V' precedes 'v'
     * in character order. The two are separate ids despite the near-identical names.
     */
    public static final int Imageview_width=0x00000736;
    public static final int LinearLayout_layout_height=0x00000737;
    public static final int LinearLayout_layout_marginLeft=0x00000738;
    public static final int LinearLayout_layout_marginTop=0x00000739;
    public static final int PullToRefreshRecyclerView_paddingBottom=0x0000073a;
    public static final int PullToRefreshRecyclerView_paddingTop=0x0000073b;
    public static final int SeekBarPressure_height=0x0000073c;
    public static final int TabLayoutTextStyle_textSize=0x0000073d;
    public static final int TabLayout_IndicatorHeight=0x0000073e;
    public static final int TabLayout_tabIndicatorHeight=0x0000073f;
    public static final int TextView_layout_height=0x00000740;
    public static final int TextView_layout_marginBottom=0x00000741;
    public static final int TextView_layout_marginStart=0x00000742;
    public static final int TextView_layout_marginTop=0x00000743;
    public static final int TextView_textSize=0x00000744;
    public static final int Toolbar_textSize=0x00000745;
    public static final int View_layout_height=0x00000746;
    /**
     * The sequence carries straight on across prefix groups with no reserved gaps. Inserting a
     * name anywhere before the end would renumber every dimen after it, including these abc_
     * entries.
     */
    public static final int abc_action_bar_content_inset_material=0x00000747;
    public static final int abc_action_bar_content_inset_with_nav=0x00000748;
    public static final int abc_action_bar_default_height_material=0x00000749;
    public static final int abc_action_bar_default_padding_end_material=0x0000074a;
    public static final int abc_action_bar_default_padding_start_material=0x0000074b;
    public static final int abc_action_bar_elevation_material=0x0000074c;
    public static final int abc_action_bar_icon_vertical_padding_material=0x0000074d;
    public static final int abc_action_bar_overflow_padding_end_material=0x0000074e;
    public static final int abc_action_bar_overflow_padding_start_material=0x0000074f;
    public static final int abc_action_bar_progress_bar_size=0x00000750;
    public static final int abc_action_bar_stacked_max_height=0x00000751;
    public static final int abc_action_bar_stacked_tab_max_width=0x00000752;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x00000753;
    public static final int abc_action_bar_subtitle_top_margin_material=0x00000754;
    public static final int abc_action_button_min_height_material=0x00000755;
    public static final int abc_action_button_min_width_material=0x00000756;
    public static final int abc_action_button_min_width_overflow_material=0x00000757;
    public static final int abc_alert_dialog_button_bar_height=0x00000758;
    public static final int abc_alert_dialog_button_dimen=0x00000759;
    public static final int abc_button_inset_horizontal_material=0x0000075a;
    public static final int abc_button_inset_vertical_material=0x0000075b;
    public static final int abc_button_padding_horizontal_material=0x0000075c;
    public static final int abc_button_padding_vertical_material=0x0000075d;
    public static final int abc_cascading_menus_min_smallest_width=0x0000075e;
    public static final int abc_config_prefDialogWidth=0x0000075f;
    public static final int abc_control_corner_material=0x00000760;
    public static final int abc_control_inset_material=0x00000761;
    public static final int abc_control_padding_material=0x00000762;
    public static final int abc_dialog_corner_radius_material=0x00000763;
    public static final int abc_dialog_fixed_height_major=0x00000764;
    public static final int abc_dialog_fixed_height_minor=0x00000765;
    public static final int abc_dialog_fixed_width_major=0x00000766;
    public static final int abc_dialog_fixed_width_minor=0x00000767;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x00000768;
    public static final int abc_dialog_list_padding_top_no_title=0x00000769;
    public static final int abc_dialog_list_padding_vertical_material=0x0000076a;
    public static final int abc_dialog_min_width_major=0x0000076b;
    public static final int abc_dialog_min_width_minor=0x0000076c;
    public static final int abc_dialog_padding_material=0x0000076d;
    public static final int abc_dialog_padding_top_material=0x0000076e;
    public static final int abc_dialog_title_divider_material=0x0000076f;
    public static final int abc_disabled_alpha_material_dark=0x00000770;
    public static final int abc_disabled_alpha_material_light=0x00000771;
    public static final int abc_dropdownitem_icon_width=0x00000772;
    public static final int abc_dropdownitem_text_padding_left=0x00000773;
    public static final int abc_dropdownitem_text_padding_right=0x00000774;
    public static final int abc_edit_text_inset_bottom_material=0x00000775;
    public static final int abc_edit_text_inset_horizontal_material=0x00000776;
    public static final int abc_edit_text_inset_top_material=0x00000777;
    public static final int abc_floating_window_z=0x00000778;
    public static final int abc_list_item_height_large_material=0x00000779;
    public static final int abc_list_item_height_material=0x0000077a;
    public static final int abc_list_item_height_small_material=0x0000077b;
    public static final int abc_list_item_padding_horizontal_material=0x0000077c;
    public static final int abc_panel_menu_list_width=0x0000077d;
    public static final int abc_progress_bar_height_material=0x0000077e;
    public static final int abc_search_view_preferred_height=0x0000077f;
    public static final int abc_search_view_preferred_width=0x00000780;
    public static final int abc_search_view_text_min_width=0x00000781;
    public static final int abc_seekbar_track_background_height_material=0x00000782;
    public static final int abc_seekbar_track_progress_height_material=0x00000783;
    public static final int abc_select_dialog_padding_start_material=0x00000784;
    public static final int abc_switch_padding=0x00000785;
    public static final int abc_text_size_body_1_material=0x00000786;
    public static final int abc_text_size_body_2_material=0x00000787;
    public static final int abc_text_size_button_material=0x00000788;
    public static final int abc_text_size_caption_material=0x00000789;
    public static final int abc_text_size_display_1_material=0x0000078a;
    public static final int abc_text_size_display_2_material=0x0000078b;
    public static final int abc_text_size_display_3_material=0x0000078c;
    public static final int abc_text_size_display_4_material=0x0000078d;
    public static final int abc_text_size_headline_material=0x0000078e;
    public static final int abc_text_size_large_material=0x0000078f;
    public static final int abc_text_size_medium_material=0x00000790;
    public static final int abc_text_size_menu_header_material=0x00000791;
    public static final int abc_text_size_menu_material=0x00000792;
    public static final int abc_text_size_small_material=0x00000793;
    public static final int abc_text_size_subhead_material=0x00000794;
    public static final int abc_text_size_subtitle_material_toolbar=0x00000795;
    public static final int abc_text_size_title_material=0x00000796;
    public static final int abc_text_size_title_material_toolbar=0x00000797;
    public static final int action_bar_size=0x00000798;
    public static final int action_button_content_margin=0x00000799;
    public static final int action_button_margin=0x0000079a;
    public static final int action_button_size=0x0000079b;
    public static final int action_item_bg_radius=0x0000079c;
    public static final int action_menu_radius=0x0000079d;
    public static final int action_setting_elevation=0x0000079e;
    public static final int action_setting_textSize=0x0000079f;
    public static final int activity_add_scene_appbarlayout_elevation=0x000007a0;
    public static final int activity_add_scene_cardview_cardcornerradius=0x000007a1;
    public static final int activity_add_scene_cardview_cardelevation=0x000007a2;
    public static final int activity_add_scene_cardview_height=0x000007a3;
    public static final int activity_add_scene_imageview_height=0x000007a4;
    public static final int activity_add_scene_imageview_width=0x000007a5;
    public static final int activity_add_scene_linearlayout_height=0x000007a6;
    public static final int activity_add_scene_linearlayout_layout_height=0x000007a7;
    public static final int activity_add_scene_linearlayout_marginTop=0x000007a8;
    public static final int activity_add_scene_linearlayout_textsize=0x000007a9;
    public static final int activity_add_scene_linearlayout_width=0x000007aa;
    public static final int activity_add_scene_marginHorizontal=0x000007ab;
    public static final int activity_add_scene_paddingHorizontal=0x000007ac;
    public static final int activity_add_scene_recyclerview_marginbottom=0x000007ad;
    public static final int activity_add_scene_scrollview_paddingbottom=0x000007ae;
    public static final int activity_add_scene_textview_height=0x000007af;
    public static final int activity_add_scene_textview_marginBottom=0x000007b0;
    public static final int activity_add_scene_textview_marginHorizontal=0x000007b1;
    public static final int activity_add_scene_textview_marginTop=0x000007b2;
    /**
     * activity_add_scene_textview_marginbottom (0x7b3) and marginBottom (0x7b0) differ only in
     * letter case and are separate constants. Java names are case-sensitive, so picking the other
     * spelling still compiles and quietly yields the other id. The margintop/marginTop
     * (0x7b5/0x7b2) and marginhorizontal/marginHorizontal (0x7b4/0x7b1) pairs behave the same way.
     */
    public static final int activity_add_scene_textview_marginbottom=0x000007b3;
    public static final int activity_add_scene_textview_marginhorizontal=0x000007b4;
    public static final int activity_add_scene_textview_margintop=0x000007b5;
    public static final int activity_add_scene_textview_paddingleft=0x000007b6;
    public static final int activity_add_scene_textview_textsize=0x000007b7;
    public static final int activity_add_scene_toolbar_textview_textsize=0x000007b8;
    public static final int activity_horizontal_margin=0x000007b9;
    public static final int activity_vertical_margin=0x000007ba;
    public static final int add_button_height=0x000007bb;
    public static final int add_button_marginend=0x000007bc;
    public static final int add_button_marginstart=0x000007bd;
    public static final int add_custom_bg_iv_height=0x000007be;
    public static final int add_custom_bg_iv_width=0x000007bf;
    public static final int add_execution_action_textSize=0x000007c0;
    public static final int add_scene_layout_marginHorizontal=0x000007c1;
    public static final int add_scene_next_marginEnd=0x000007c2;
    public static final int add_trigger_condition_textSize=0x000007c3;
    public static final int alertdialog_ScrollView_TextView_paddingLeft=0x000007c4;
    public static final int alertdialog_ScrollView_TextView_paddingRight=0x000007c5;
    public static final int alertdialog_ScrollView_TextView_paddingTop=0x000007c6;
    public static final int alertdialog_ScrollView_TextView_textSize=0x000007c7;
    public static final int alertdialog_ScrollView_layout_height=0x000007c8;
    public static final int alertdialog_imageview_marginend=0x000007c9;
    public static final int alertdialog_imageview_margintop=0x000007ca;
    public static final int alertdialog_linearlayout_layout_marginTop=0x000007cb;
    public static final int alertdialog_textview_delete_tip_textSize=0x000007cc;
    public static final int alertdialog_textview_layout_height=0x000007cd;
    public static final int alertdialog_textview_layout_marginTop=0x000007ce;
    public static final int alertdialog_textview_layout_msg_first_height=0x000007cf;
    public static final int alertdialog_textview_layout_msg_second_height=0x000007d0;
    public static final int alertdialog_textview_layout_msg_second_paddingTop=0x000007d1;
    public static final int alertdialog_textview_layout_width=0x000007d2;
    public static final int alertdialog_textview_margintop=0x000007d3;
    public static final int alertdialog_textview_paddingHorizontal=0x000007d4;
    public static final int alertdialog_textview_paddingVertical=0x000007d5;
    public static final int alertdialog_textview_paddingleft=0x000007d6;
    public static final int alertdialog_textview_paddingright=0x000007d7;
    public static final int alertdialog_textview_textSize=0x000007d8;
    /**
     * alertdialog_textview_textsize (0x7d9) and alertdialog_textview_textSize (0x7d8) are two
     * distinct ids that differ only in case. A reference to one never resolves to the other.
     */
    public static final int alertdialog_textview_textsize=0x000007d9;
    public static final int appbar_padding=0x000007da;
    public static final int appbarlayout_elevation=0x000007db;
    public static final int appcompat_dialog_background_inset=0x000007dc;
    public static final int badge_corner_radius=0x000007dd;
    public static final int badge_height_padding=0x000007de;
    public static final int badge_text_size=0x000007df;
    public static final int badge_top_margin=0x000007e0;
    public static final int badge_width_padding=0x000007e1;
    public static final int baseline_arrow_back_height=0x000007e2;
    public static final int baseline_arrow_back_width=0x000007e3;
    public static final int bg_round_gery_bottom=0x000007e4;
    public static final int bg_round_gery_left=0x000007e5;
    public static final int bg_round_gery_radius=0x000007e6;
    public static final int bg_round_gery_right=0x000007e7;
    public static final int bg_round_gery_top=0x000007e8;
    public static final int bg_round_gery_width=0x000007e9;
    public static final int bg_round_orange_radius=0x000007ea;
    public static final int big=0x000007eb;
    public static final int big_more=0x000007ec;
    public static final int blue_behind_window_margin=0x000007ed;
    public static final int blue_car_margin_top=0x000007ee;
    public static final int blue_front_window_margin=0x000007ef;
    public static final int blue_guide_line_width=0x000007f0;
    public static final int blue_sub_action_button_content_margin=0x000007f1;
    public static final int blue_sub_action_button_size=0x000007f2;
    public static final int bottom_navigation_elevation=0x000007f3;
    public static final int bottom_navigation_height=0x000007f4;
    public static final int bottom_navigation_padded_height=0x000007f5;
    public static final int bottom_navigation_top_margin_correction=0x000007f6;
    public static final int button_confirm_height=0x000007f7;
    public static final int car_height_default=0x000007f8;
    public static final int car_operation_dialog_height=0x000007f9;
    public static final int car_operation_dialog_width=0x000007fa;
    public static final int car_with_default=0x000007fb;
    public static final int cardview_compat_inset_shadow=0x000007fc;
    public static final int cardview_default_elevation=0x000007fd;
    public static final int cardview_default_radius=0x000007fe;
    public static final int click_close_marginLeft=0x000007ff;
    public static final int click_close_marginVertical=0x00000800;
    public static final int click_close_textSize=0x00000801;
    public static final int click_close_width=0x00000802;
    public static final int clip_image_bottom_layout_marginBottom=0x00000803;
    public static final int clip_image_clip_cancel_padding=0x00000804;
    public static final int clip_image_clip_done_padding=0x00000805;
    public static final int clip_image_clip_reset_padding=0x00000806;
    public static final int clip_image_view_civClipPadding=0x00000807;
    public static final int clip_image_view_civClipRoundCorner=0x00000808;
    public static final int clock_face_margin_start=0x00000809;
    public static final int commen_title_size=0x0000080a;
    /**
     * common_dimen_spacing_10, _30 and _50 take consecutive ids 0x80b to 0x80d. The suffix number
     * has no relation to the id value.
     */
    public static final int common_dimen_spacing_10=0x0000080b;
    public static final int common_dimen_spacing_30=0x0000080c;
    public static final int common_dimen_spacing_50=0x0000080d;
    public static final int common_font_large=0x0000080e;
    public static final int common_font_larger=0x0000080f;
    public static final int common_font_normal=0x00000810;
    public static final int common_font_small=0x00000811;
    public static final int common_item_height=0x00000812;
    public static final int common_spacing_huge=0x00000813;
    public static final int common_spacing_large=0x00000814;
    public static final int common_spacing_normal=0x00000815;
    public static final int common_spacing_small=0x00000816;
    public static final int common_spacing_tiny=0x00000817;
    public static final int common_title_height=0x00000818;
    public static final int compat_button_inset_horizontal_material=0x00000819;
    public static final int compat_button_inset_vertical_material=0x0000081a;
    public static final int compat_button_padding_horizontal_material=0x0000081b;
    public static final int compat_button_padding_vertical_material=0x0000081c;
    public static final int compat_control_corner_material=0x0000081d;
    public static final int compat_notification_large_icon_max_height=0x0000081e;
    public static final int compat_notification_large_icon_max_width=0x0000081f;
    public static final int conrner_radius=0x00000820;
    /**
     * conrners_radius (0x821) and conrner_radius (0x820) differ by one letter and hold different
     * ids. Use each name exactly as it stands.
     */
    public static final int conrners_radius=0x00000821;
    public static final int content_input_dialog_dimension=0x00000822;
    public static final int content_input_dialog_marginend=0x00000823;
    public static final int content_input_dialog_marginstart=0x00000824;
    public static final int create_quick_scene_ll_textSize=0x00000825;
    public static final int custom_delete_height=0x00000826;
    public static final int custom_delete_marginEnd=0x00000827;
    public static final int custom_delete_marginTop=0x00000828;
  }
}
