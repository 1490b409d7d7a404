package com.quarero.me;

/**
 * Every field in this class is a static final int with a literal initializer, so each is a
 * compile-time constant. javac copies the number into any class that reads it. Changing a value
 * here does not reach callers that are already compiled until they are rebuilt too.
 */
public final class R2 {

	/**
	 * Declaration order here is array, attr, anim, but numeric order is anim, array, attr. The
	 * single array id continues straight on from the last anim id.
	 */
	public static final class array {
		/**
		 * 77 is one past anim's last value of 76. Growing anim by one entry without moving this
		 * value would give two constants the number 77.
		 */
		public static final int permissions = 77;
	}

	/**
	 * Each line in attr is exactly one more than the line before, from 814 to 1226, so 1226 - 814
	 * + 1 = 413 entries. Adding a name in its sorted place while keeping the run gapless shifts
	 * every later value up by one. For example, a new name before onCross would take 814 and push
	 * zxing_viewfinder_mask to 1227.
	 */
	public static final class attr {
		/**
		 * The lowest attr value is 814, and no constant in this class uses 78 to 813. New ids
		 * placed in that range do not clash with any value declared here.
		 */
		public static final int onCross = 814;
		public static final int onHide = 815;
		public static final int onNegativeCross = 816;
		public static final int onPositiveCross = 817;
		public static final int onShow = 818;
		public static final int onTouchUp = 819;
		public static final int overlapAnchor = 820;
		public static final int overlay = 821;
		public static final int padding = 822;
		public static final int paddingBottomNoButtons = 823;
		public static final int paddingBottomSystemWindowInsets = 824;
		public static final int paddingEnd = 825;
		public static final int paddingLeftSystemWindowInsets = 826;
		public static final int paddingRightSystemWindowInsets = 827;
		public static final int paddingStart = 828;
		public static final int paddingTopNoTitle = 829;
		public static final int paddingTopSystemWindowInsets = 830;
		public static final int panelBackground = 831;
		public static final int panelMenuListTheme = 832;
		public static final int panelMenuListWidth = 833;
		public static final int passwordColor = 834;
		public static final int passwordNumber = 835;
		public static final int passwordRadius = 836;
		public static final int passwordToggleContentDescription = 837;
		public static final int passwordToggleDrawable = 838;
		public static final int passwordToggleEnabled = 839;
		public static final int passwordToggleTint = 840;
		public static final int passwordToggleTintMode = 841;
		public static final int pathMotionArc = 842;
		/**
		 * path_percent sorts after pathMotionArc because 'M' has a lower character code than '_'.
		 * Keep that rule when placing new names near it.
		 */
		public static final int path_percent = 843;
		public static final int percentHeight = 844;
		public static final int percentWidth = 845;
		public static final int percentX = 846;
		public static final int percentY = 847;
		public static final int perpendicularPath_percent = 848;
		public static final int pivotAnchor = 849;
		public static final int placeholderText = 850;
		public static final int placeholderTextAppearance = 851;
		public static final int placeholderTextColor = 852;
		/**
		 * Names are sorted by character code, not dictionary order: capitals come before '_', and
		 * '_' comes before lowercase letters. That is why placeholderTextColor (852) comes before
		 * placeholder_emptyVisibility (853), and roundPercent (951) comes before
		 * round_border_overlay (952).
		 */
		public static final int placeholder_emptyVisibility = 853;
		public static final int popupMenuBackground = 854;
		public static final int popupMenuStyle = 855;
		public static final int popupTheme = 856;
		public static final int popupWindowStyle = 857;
		public static final int preferredMaxOffsetItemCount = 858;
		public static final int prefixText = 859;
		public static final int prefixTextAppearance = 860;
		public static final int prefixTextColor = 861;
		public static final int preserveIconSpacing = 862;
		public static final int pressedTranslationZ = 863;
		public static final int progressBarPadding = 864;
		public static final int progressBarStyle = 865;
		public static final int ptrAdapterViewBackground = 866;
		public static final int ptrAnimationStyle = 867;
		public static final int ptrDrawable = 868;
		public static final int ptrDrawableBottom = 869;
		public static final int ptrDrawableEnd = 870;
		public static final int ptrDrawableStart = 871;
		public static final int ptrDrawableTop = 872;
		public static final int ptrHeaderBackground = 873;
		public static final int ptrHeaderSubTextColor = 874;
		public static final int ptrHeaderTextAppearance = 875;
		public static final int ptrHeaderTextColor = 876;
		public static final int ptrListViewExtrasEnabled = 877;
		public static final int ptrMode = 878;
		public static final int ptrOverScroll = 879;
		public static final int ptrRefreshableViewBackground = 880;
		public static final int ptrRotateDrawableWhilePulling = 881;
		public static final int ptrScrollingWhileRefreshingEnabled = 882;
		public static final int ptrShowIndicator = 883;
		public static final int ptrSubHeaderTextAppearance = 884;
		public static final int qrcv_animTime = 885;
		public static final int qrcv_barCodeTipText = 886;
		public static final int qrcv_barcodeRectHeight = 887;
		public static final int qrcv_borderColor = 888;
		public static final int qrcv_borderSize = 889;
		public static final int qrcv_cornerColor = 890;
		public static final int qrcv_cornerDisplayType = 891;
		public static final int qrcv_cornerLength = 892;
		public static final int qrcv_cornerSize = 893;
		public static final int qrcv_customGridScanLineDrawable = 894;
		public static final int qrcv_customScanLineDrawable = 895;
		public static final int qrcv_isAutoZoom = 896;
		public static final int qrcv_isBarcode = 897;
		public static final int qrcv_isOnlyDecodeScanBoxArea = 898;
		public static final int qrcv_isScanLineReverse = 899;
		public static final int qrcv_isShowDefaultGridScanLineDrawable = 900;
		public static final int qrcv_isShowDefaultScanLineDrawable = 901;
		public static final int qrcv_isShowLocationPoint = 902;
		public static final int qrcv_isShowTipBackground = 903;
		public static final int qrcv_isShowTipTextAsSingleLine = 904;
		public static final int qrcv_isTipTextBelowRect = 905;
		public static final int qrcv_maskColor = 906;
		public static final int qrcv_qrCodeTipText = 907;
		public static final int qrcv_rectWidth = 908;
		public static final int qrcv_scanLineColor = 909;
		public static final int qrcv_scanLineMargin = 910;
		public static final int qrcv_scanLineSize = 911;
		public static final int qrcv_tipBackgroundColor = 912;
		public static final int qrcv_tipTextColor = 913;
		public static final int qrcv_tipTextMargin = 914;
		public static final int qrcv_tipTextSize = 915;
		public static final int qrcv_toolbarHeight = 916;
		public static final int qrcv_topOffset = 917;
		public static final int qrcv_verticalBias = 918;
		public static final int queryBackground = 919;
		public static final int queryHint = 920;
		public static final int radioButtonStyle = 921;
		public static final int radius = 922;
		public static final int radius_m = 923;
		public static final int rangeFillColor = 924;
		public static final int ratingBarStyle = 925;
		public static final int ratingBarStyleIndicator = 926;
		public static final int ratingBarStyleSmall = 927;
		public static final int recyclerViewStyle = 928;
		public static final int region_heightLessThan = 929;
		public static final int region_heightMoreThan = 930;
		public static final int region_widthLessThan = 931;
		public static final int region_widthMoreThan = 932;
		public static final int reverseLayout = 933;
		public static final int rightText = 934;
		public static final int ringBgColor = 935;
		public static final int ringColor = 936;
		public static final int rippleColor = 937;
		public static final int riv_border_color = 938;
		public static final int riv_border_width = 939;
		public static final int riv_corner_radius = 940;
		public static final int riv_corner_radius_bottom_left = 941;
		public static final int riv_corner_radius_bottom_right = 942;
		public static final int riv_corner_radius_top_left = 943;
		public static final int riv_corner_radius_top_right = 944;
		public static final int riv_mutate_background = 945;
		public static final int riv_oval = 946;
		public static final int riv_tile_mode = 947;
		public static final int riv_tile_mode_x = 948;
		public static final int riv_tile_mode_y = 949;
		public static final int round = 950;
		public static final int roundPercent = 951;
		public static final int round_border_overlay = 952;
		public static final int round_radius = 953;
		public static final int saturation = 954;
		public static final int sb_background = 955;
		public static final int sb_border_width = 956;
		public static final int sb_button_color = 957;
		public static final int sb_checked = 958;
		public static final int sb_checked_color = 959;
		/**
		 * sb_checked_text (960) comes before sb_checkedbutton_color (961) because '_' has a lower
		 * character code than 'b'. This is the same ordering used throughout the list.
		 */
		public static final int sb_checked_text = 960;
		public static final int sb_checkedbutton_color = 961;
		public static final int sb_effect_duration = 962;
		public static final int sb_enable_effect = 963;
		public static final int sb_text_color = 964;
		public static final int sb_text_size = 965;
		public static final int sb_uncheck_color = 966;
		public static final int sb_uncheckbutton_color = 967;
		public static final int sb_unchecked_text = 968;
		public static final int scrimAnimationDuration = 969;
		public static final int scrimBackground = 970;
		public static final int scrimVisibleHeightTrigger = 971;
		public static final int searchHintIcon = 972;
		public static final int searchIcon = 973;
		public static final int searchViewStyle = 974;
		public static final int seekBarStyle = 975;
		public static final int selectColor = 976;
		public static final int selectableItemBackground = 977;
		public static final int selectableItemBackgroundBorderless = 978;
		public static final int selectionRequired = 979;
		public static final int selectorSize = 980;
		public static final int shapeAppearance = 981;
		public static final int shapeAppearanceLargeComponent = 982;
		public static final int shapeAppearanceMediumComponent = 983;
		public static final int shapeAppearanceOverlay = 984;
		public static final int shapeAppearanceSmallComponent = 985;
		public static final int showAnimationBehavior = 986;
		public static final int showAsAction = 987;
		public static final int showDelay = 988;
		public static final int showDivider = 989;
		public static final int showDividerHorizontal = 990;
		public static final int showDividerVertical = 991;
		public static final int showDividers = 992;
		public static final int showMotionSpec = 993;
		public static final int showPaths = 994;
		public static final int showText = 995;
		public static final int showTitle = 996;
		public static final int shrinkMotionSpec = 997;
		public static final int singleChoiceItemLayout = 998;
		public static final int singleLine = 999;
		public static final int singleSelection = 1000;
		public static final int sizePercent = 1001;
		public static final int sliderStyle = 1002;
		public static final int snackbarButtonStyle = 1003;
		public static final int snackbarStyle = 1004;
		public static final int snackbarTextViewStyle = 1005;
		public static final int spanCount = 1006;
		public static final int spinBars = 1007;
		public static final int spinnerDropDownItemStyle = 1008;
		public static final int spinnerStyle = 1009;
		public static final int splitTrack = 1010;
		public static final int spread_center_color = 1011;
		public static final int spread_delay_milliseconds = 1012;
		public static final int spread_distance = 1013;
		public static final int spread_max_radius = 1014;
		public static final int spread_radius = 1015;
		public static final int spread_spread_color = 1016;
		public static final int srcCompat = 1017;
		public static final int stackFromEnd = 1018;
		public static final int staggered = 1019;
		public static final int startIconCheckable = 1020;
		public static final int startIconContentDescription = 1021;
		public static final int startIconDrawable = 1022;
		public static final int startIconTint = 1023;
		public static final int startIconTintMode = 1024;
		public static final int state_above_anchor = 1025;
		public static final int state_collapsed = 1026;
		public static final int state_collapsible = 1027;
		public static final int state_dragged = 1028;
		public static final int state_liftable = 1029;
		public static final int state_lifted = 1030;
		public static final int statusBarBackground = 1031;
		public static final int statusBarForeground = 1032;
		public static final int statusBarScrim = 1033;
		public static final int strokeColor = 1034;
		public static final int strokeWidth = 1035;
		public static final int subMenuArrow = 1036;
		public static final int submitBackground = 1037;
		public static final int subtitle = 1038;
		public static final int subtitleCentered = 1039;
		public static final int subtitleTextAppearance = 1040;
		public static final int subtitleTextColor = 1041;
		public static final int subtitleTextStyle = 1042;
		public static final int suffixText = 1043;
		public static final int suffixTextAppearance = 1044;
		public static final int suffixTextColor = 1045;
		public static final int suggestionRowLayout = 1046;
		public static final int swipeEnable = 1047;
		public static final int switchMinWidth = 1048;
		public static final int switchPadding = 1049;
		public static final int switchStyle = 1050;
		public static final int switchTextAppearance = 1051;
		public static final int tabBackground = 1052;
		public static final int tabContentStart = 1053;
		public static final int tabGravity = 1054;
		public static final int tabIconTint = 1055;
		public static final int tabIconTintMode = 1056;
		public static final int tabIndicator = 1057;
		public static final int tabIndicatorAnimationDuration = 1058;
		public static final int tabIndicatorAnimationMode = 1059;
		public static final int tabIndicatorColor = 1060;
		public static final int tabIndicatorFullWidth = 1061;
		public static final int tabIndicatorGravity = 1062;
		public static final int tabIndicatorHeight = 1063;
		public static final int tabInlineLabel = 1064;
		public static final int tabMaxWidth = 1065;
		public static final int tabMinWidth = 1066;
		public static final int tabMode = 1067;
		public static final int tabPadding = 1068;
		public static final int tabPaddingBottom = 1069;
		public static final int tabPaddingEnd = 1070;
		public static final int tabPaddingStart = 1071;
		public static final int tabPaddingTop = 1072;
		public static final int tabRippleColor = 1073;
		public static final int tabSelectedTextColor = 1074;
		public static final int tabStyle = 1075;
		public static final int tabTextAppearance = 1076;
		public static final int tabTextColor = 1077;
		public static final int tabUnboundedRipple = 1078;
		public static final int tag_gravity = 1079;
		public static final int targetId = 1080;
		public static final int telltales_tailColor = 1081;
		public static final int telltales_tailScale = 1082;
		public static final int telltales_velocityMode = 1083;
		public static final int textAllCaps = 1084;
		public static final int textAppearanceBody1 = 1085;
		public static final int textAppearanceBody2 = 1086;
		public static final int textAppearanceButton = 1087;
		public static final int textAppearanceCaption = 1088;
		public static final int textAppearanceHeadline1 = 1089;
		public static final int textAppearanceHeadline2 = 1090;
		public static final int textAppearanceHeadline3 = 1091;
		public static final int textAppearanceHeadline4 = 1092;
		public static final int textAppearanceHeadline5 = 1093;
		public static final int textAppearanceHeadline6 = 1094;
		public static final int textAppearanceLargePopupMenu = 1095;
		public static final int textAppearanceLineHeightEnabled = 1096;
		public static final int textAppearanceListItem = 1097;
		public static final int textAppearanceListItemSecondary = 1098;
		public static final int textAppearanceListItemSmall = 1099;
		public static final int textAppearanceOverline = 1100;
		public static final int textAppearancePopupMenuHeader = 1101;
		public static final int textAppearanceSearchResultSubtitle = 1102;
		public static final int textAppearanceSearchResultTitle = 1103;
		public static final int textAppearanceSmallPopupMenu = 1104;
		public static final int textAppearanceSubtitle1 = 1105;
		public static final int textAppearanceSubtitle2 = 1106;
		public static final int textColor = 1107;
		public static final int textColorAlertDialogListItem = 1108;
		public static final int textColorCheck = 1109;
		public static final int textColorError = 1110;
		public static final int textColorSearchUrl = 1111;
		public static final int textEndPadding = 1112;
		public static final int textInputLayoutFocusedRectEnabled = 1113;
		public static final int textInputStyle = 1114;
		public static final int textLocale = 1115;
		public static final int textSize = 1116;
		public static final int textSizeChecked = 1117;
		public static final int textStartPadding = 1118;
		/**
		 * text_color and text_size follow every textX name for the same reason: the capital after
		 * "text" sorts before '_'.
		 */
		public static final int text_color = 1119;
		public static final int text_size = 1120;
		public static final int theme = 1121;
		public static final int themeLineHeight = 1122;
		public static final int thickness = 1123;
		public static final int thumbColor = 1124;
		public static final int thumbElevation = 1125;
		public static final int thumbRadius = 1126;
		public static final int thumbStrokeColor = 1127;
		public static final int thumbStrokeWidth = 1128;
		public static final int thumbTextPadding = 1129;
		public static final int thumbTint = 1130;
		public static final int thumbTintMode = 1131;
		public static final int tickColor = 1132;
		public static final int tickColorActive = 1133;
		public static final int tickColorInactive = 1134;
		public static final int tickMark = 1135;
		public static final int tickMarkTint = 1136;
		public static final int tickMarkTintMode = 1137;
		public static final int tickVisible = 1138;
		public static final int tint = 1139;
		public static final int tintMode = 1140;
		public static final int title = 1141;
		public static final int titleCentered = 1142;
		public static final int titleCollapseMode = 1143;
		public static final int titleEnabled = 1144;
		public static final int titleMargin = 1145;
		public static final int titleMarginBottom = 1146;
		public static final int titleMarginEnd = 1147;
		public static final int titleMarginStart = 1148;
		public static final int titleMarginTop = 1149;
		public static final int titleMargins = 1150;
		public static final int titleText = 1151;
		public static final int titleTextAppearance = 1152;
		public static final int titleTextColor = 1153;
		public static final int titleTextStyle = 1154;
		public static final int toolbarId = 1155;
		public static final int toolbarNavigationButtonStyle = 1156;
		public static final int toolbarStyle = 1157;
		public static final int tooltipForegroundColor = 1158;
		public static final int tooltipFrameBackground = 1159;
		public static final int tooltipStyle = 1160;
		public static final int tooltipText = 1161;
		public static final int touchAnchorId = 1162;
		public static final int touchAnchorSide = 1163;
		public static final int touchRegionId = 1164;
		public static final int track = 1165;
		public static final int trackColor = 1166;
		public static final int trackColorActive = 1167;
		public static final int trackColorInactive = 1168;
		public static final int trackCornerRadius = 1169;
		public static final int trackHeight = 1170;
		public static final int trackThickness = 1171;
		public static final int trackTint = 1172;
		public static final int trackTintMode = 1173;
		public static final int transitionDisable = 1174;
		public static final int transitionEasing = 1175;
		public static final int transitionFlags = 1176;
		public static final int transitionPathRotate = 1177;
		public static final int transitionShapeAppearance = 1178;
		public static final int triggerId = 1179;
		public static final int triggerReceiver = 1180;
		public static final int triggerSlack = 1181;
		public static final int ttcIndex = 1182;
		public static final int type = 1183;
		public static final int unCheckedTextColor = 1184;
		public static final int useCompatPadding = 1185;
		public static final int useMaterialThemeColors = 1186;
		public static final int values = 1187;
		public static final int verticalOffset = 1188;
		public static final int viewInflaterClass = 1189;
		public static final int visibilityMode = 1190;
		public static final int voiceIcon = 1191;
		public static final int warmth = 1192;
		public static final int waveDecay = 1193;
		public static final int waveOffset = 1194;
		public static final int wavePeriod = 1195;
		public static final int waveShape = 1196;
		public static final int waveVariesBy = 1197;
		public static final int wheelview_dividerColor = 1198;
		public static final int wheelview_dividerWidth = 1199;
		public static final int wheelview_gravity = 1200;
		public static final int wheelview_lineSpacingMultiplier = 1201;
		public static final int wheelview_textColorCenter = 1202;
		public static final int wheelview_textColorOut = 1203;
		public static final int wheelview_textSize = 1204;
		public static final int windowActionBar = 1205;
		public static final int windowActionBarOverlay = 1206;
		public static final int windowActionModeOverlay = 1207;
		public static final int windowFixedHeightMajor = 1208;
		public static final int windowFixedHeightMinor = 1209;
		public static final int windowFixedWidthMajor = 1210;
		public static final int windowFixedWidthMinor = 1211;
		public static final int windowMinWidthMajor = 1212;
		public static final int windowMinWidthMinor = 1213;
		public static final int windowNoTitle = 1214;
		public static final int yearSelectedStyle = 1215;
		public static final int yearStyle = 1216;
		public static final int yearTodayStyle = 1217;
		public static final int zxing_framing_rect_height = 1218;
		public static final int zxing_framing_rect_width = 1219;
		public static final int zxing_possible_result_points = 1220;
		public static final int zxing_preview_scaling_strategy = 1221;
		public static final int zxing_result_view = 1222;
		public static final int zxing_scanner_layout = 1223;
		public static final int zxing_use_texture_view = 1224;
		public static final int zxing_viewfinder_laser = 1225;
		/**
		 * This is the highest value in the class, so 1227 is the next number above every constant
		 * here.
		 */
		public static final int zxing_viewfinder_mask = 1226;
	}

	/**
	 * anim numbering starts at 1, and none of the constants in this class is 0. The 76 entries run
	 * gapless and sorted by name, so the entry count equals the last value.
	 */
	public static final class anim {
		/**
		 * Renaming an entry here without moving its value breaks the name ordering, but not the
		 * numbers. Inserting a new name in sorted position renumbers everything after it, up to
		 * window_alpha_anim_out_no, and pushes that last entry onto 77, which array.permissions
		 * already holds.
		 */
		public static final int abc_fade_in = 1;
		public static final int abc_fade_out = 2;
		public static final int abc_grow_fade_in_from_bottom = 3;
		public static final int abc_popup_enter = 4;
		public static final int abc_popup_exit = 5;
		public static final int abc_shrink_fade_out_from_bottom = 6;
		public static final int abc_slide_in_bottom = 7;
		public static final int abc_slide_in_top = 8;
		public static final int abc_slide_out_bottom = 9;
		public static final int abc_slide_out_top = 10;
		public static final int abc_tooltip_enter = 11;
		public static final int abc_tooltip_exit = 12;
		public static final int anim_dialog_down_out = 13;
		public static final int anim_dialog_up_in = 14;
		public static final int btn_checkbox_to_checked_box_inner_merged_animation = 15;
		public static final int btn_checkbox_to_checked_box_outer_merged_animation = 16;
		public static final int btn_checkbox_to_checked_icon_null_animation = 17;
		public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 18;
		public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 19;
		public static final int btn_checkbox_to_unchecked_icon_null_animation = 20;
		public static final int btn_radio_to_off_mtrl_dot_group_animation = 21;
		public static final int btn_radio_to_off_mtrl_ring_outer_animation = 22;
		public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 23;
		public static final int btn_radio_to_on_mtrl_dot_group_animation = 24;
		public static final int btn_radio_to_on_mtrl_ring_outer_animation = 25;
		public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 26;
		public static final int decelerate_cubic = 27;
		public static final int design_bottom_sheet_slide_in = 28;
		public static final int design_bottom_sheet_slide_out = 29;
		public static final int design_fab_in = 30;
		public static final int design_fab_out = 31;
		public static final int design_snackbar_in = 32;
		public static final int design_snackbar_out = 33;
		public static final int dialog_enter = 34;
		public static final int dialog_exit = 35;
		public static final int dialog_pwdview_in = 36;
		public static final int dialog_pwdview_out = 37;
		public static final int item_alpha_anim = 38;
		public static final int item_scale_anim = 39;
		public static final int item_translate_bybottom = 40;
		public static final int item_translate_byleft = 41;
		public static final int item_translate_byright = 42;
		public static final int k_accelerate_decelerate_interpolator = 43;
		public static final int mtrl_bottom_sheet_slide_in = 44;
		public static final int mtrl_bottom_sheet_slide_out = 45;
		public static final int mtrl_card_lowers_interpolator = 46;
		public static final int pickerview_dialog_scale_in = 47;
		public static final int pickerview_dialog_scale_out = 48;
		public static final int pickerview_slide_in_bottom = 49;
		public static final int pickerview_slide_out_bottom = 50;
		public static final int pop_hidden = 51;
		public static final int pop_show = 52;
		public static final int progress_dialog_enter_anim = 53;
		public static final int progress_dialog_exit_anim = 54;
		public static final int slide_in_bottom = 55;
		public static final int slide_in_from_bottom = 56;
		public static final int slide_in_from_left = 57;
		public static final int slide_in_from_right = 58;
		public static final int slide_in_from_top = 59;
		public static final int slide_in_right = 60;
		/**
		 * slide_in_right_one sits directly after slide_in_right because a name sorts right after
		 * its own prefix. The same holds for slide_out_left_one and window_alpha_anim_out_no.
		 */
		public static final int slide_in_right_one = 61;
		public static final int slide_in_up = 62;
		public static final int slide_out_bottom = 63;
		public static final int slide_out_down = 64;
		public static final int slide_out_left = 65;
		public static final int slide_out_left_one = 66;
		public static final int slide_out_to_bottom = 67;
		public static final int slide_out_to_left = 68;
		public static final int slide_out_to_right = 69;
		public static final int slide_out_to_top = 70;
		public static final int tooltip_enter = 71;
		public static final int tooltip_exit = 72;
		public static final int umcsdk_anim_loading = 73;
		public static final int window_alpha_anim_in = 74;
		public static final int window_alpha_anim_out = 75;
		/**
		 * This is the last anim value, 76. The next free number in this class above it is taken by
		 * array.permissions, so extending anim requires moving that constant or leaving the run
		 * non-contiguous.
		 */
		public static final int window_alpha_anim_out_no = 76;
	}

}
