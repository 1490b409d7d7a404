package com.quarero.newRetail;

/**
 * Every field below is a static final int set to a literal, so each is a compile-time constant
 * that can serve as a switch case label or an annotation argument. The compiler copies such values
 * into every class that reads them. If a value here changes, classes already compiled against the
 * old value keep it until they are recompiled.
 */
public final class R2 {
    /**
     * Entries are numbered one by one in the same order as their names. The order is by plain
     * character code, so uppercase letters and underscores sort by their codes rather than
     * alphabetically by word.
     */
    public static final class anim {
        /**
         * Numbering starts at 1, not 0, so 0 is never one of these values and can be told apart
         * from every entry.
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
        /**
         * The btn_checkbox_* and btn_radio_* names share long prefixes and differ only in their
         * tails, for example inner versus outer, or checked versus unchecked. They still get
         * separate numbers, 15 through 26, in name order.
         */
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
        /**
         * The names pop_hidden and pop_show (51, 52) come before progress_dialog_enter_anim (53)
         * because "pop_" sorts before "pro" by character code.
         */
        public static final int pop_hidden = 51;
        public static final int pop_show = 52;
        public static final int progress_dialog_enter_anim = 53;
        public static final int progress_dialog_exit_anim = 54;
        public static final int slide_in_from_bottom = 55;
        public static final int slide_in_from_left = 56;
        public static final int slide_in_from_right = 57;
        public static final int slide_in_from_top = 58;
        /**
         * slide_in_right (59) and slide_in_right_one (60) share a prefix. The shorter name sorts
         * and is numbered first. The same holds for slide_out_left (63) and slide_out_left_one
         * (64).
         */
        public static final int slide_in_right = 59;
        public static final int slide_in_right_one = 60;
        public static final int slide_in_up = 61;
        public static final int slide_out_down = 62;
        public static final int slide_out_left = 63;
        /**
         * slide_out_left_one (64) comes before slide_out_to_bottom (65) because 'l' sorts before
         * 't'. The "to" variants 65 through 68 form their own run after it.
         */
        public static final int slide_out_left_one = 64;
        public static final int slide_out_to_bottom = 65;
        public static final int slide_out_to_left = 66;
        public static final int slide_out_to_right = 67;
        public static final int slide_out_to_top = 68;
        public static final int tooltip_enter = 69;
        public static final int tooltip_exit = 70;
        public static final int umcsdk_anim_loading = 71;
        public static final int window_alpha_anim_in = 72;
        public static final int window_alpha_anim_out = 73;
        /**
         * 74 is the highest number in this group. The array group continues at 75, so adding an
         * entry here at 75 would collide with array.permissions.
         */
        public static final int window_alpha_anim_out_no = 74;
    }

    /**
     * This group holds a single entry whose number carries on directly from the end of anim.
     */
    public static final class array {
        /**
         * 75 is the number right after anim's last entry, 74. Any shift in anim's numbering that
         * reaches 75 would make this value shared.
         */
        public static final int permissions = 75;
    }

    /**
     * The attr entries run from 750 through 1151, which is 402 consecutive values with no gaps.
     * Each name's number is one more than the name before it.
     */
    public static final class attr {
        /**
         * Numbering here starts at 750, not at 76 right after array.permissions. Values 76 through
         * 749 belong to none of the entries shown. Any lookup from a number back to a name has to
         * treat that range as unmatched.
         */
        public static final int motionEasingDecelerated = 750;
        public static final int motionEasingEmphasized = 751;
        public static final int motionEasingLinear = 752;
        public static final int motionEasingStandard = 753;
        public static final int motionInterpolator = 754;
        public static final int motionPath = 755;
        public static final int motionPathRotate = 756;
        public static final int motionProgress = 757;
        public static final int motionStagger = 758;
        public static final int motionTarget = 759;
        /**
         * These names contain an underscore right after "motion", so they sort after every motion*
         * name that continues with an uppercase letter.
         */
        public static final int motion_postLayoutCollision = 760;
        public static final int motion_triggerOnCollision = 761;
        public static final int moveWhenScrollAtTop = 762;
        public static final int multiChoiceItemLayout = 763;
        public static final int navigationContentDescription = 764;
        public static final int navigationIcon = 765;
        public static final int navigationIconTint = 766;
        public static final int navigationMode = 767;
        public static final int navigationRailStyle = 768;
        public static final int navigationViewStyle = 769;
        public static final int nestedScrollFlags = 770;
        public static final int nestedScrollable = 771;
        public static final int number = 772;
        public static final int numericModifiers = 773;
        public static final int onCross = 774;
        public static final int onHide = 775;
        public static final int onNegativeCross = 776;
        public static final int onPositiveCross = 777;
        public static final int onShow = 778;
        public static final int onTouchUp = 779;
        public static final int overlapAnchor = 780;
        public static final int overlay = 781;
        public static final int paddingBottomNoButtons = 782;
        public static final int paddingBottomSystemWindowInsets = 783;
        /**
         * paddingEnd (784) sits between paddingBottomSystemWindowInsets and
         * paddingLeftSystemWindowInsets because the entries are ordered by name, not grouped by
         * meaning. Names for the same concept, such as paddingStart (787), can end up far apart.
         */
        public static final int paddingEnd = 784;
        public static final int paddingLeftSystemWindowInsets = 785;
        public static final int paddingRightSystemWindowInsets = 786;
        public static final int paddingStart = 787;
        public static final int paddingTopNoTitle = 788;
        public static final int paddingTopSystemWindowInsets = 789;
        public static final int panelBackground = 790;
        public static final int panelMenuListTheme = 791;
        public static final int panelMenuListWidth = 792;
        public static final int passwordColor = 793;
        public static final int passwordNumber = 794;
        public static final int passwordRadius = 795;
        public static final int passwordToggleContentDescription = 796;
        public static final int passwordToggleDrawable = 797;
        public static final int passwordToggleEnabled = 798;
        public static final int passwordToggleTint = 799;
        public static final int passwordToggleTintMode = 800;
        public static final int pathMotionArc = 801;
        /**
         * path_percent (802) follows pathMotionArc (801) because 'M' has a lower character code
         * than '_'.
         */
        public static final int path_percent = 802;
        public static final int percentHeight = 803;
        public static final int percentWidth = 804;
        public static final int percentX = 805;
        public static final int percentY = 806;
        public static final int perpendicularPath_percent = 807;
        public static final int pivotAnchor = 808;
        public static final int placeholderText = 809;
        public static final int placeholderTextAppearance = 810;
        public static final int placeholderTextColor = 811;
        public static final int placeholder_emptyVisibility = 812;
        public static final int popupMenuBackground = 813;
        public static final int popupMenuStyle = 814;
        public static final int popupTheme = 815;
        public static final int popupWindowStyle = 816;
        public static final int preferredMaxOffsetItemCount = 817;
        public static final int prefixText = 818;
        public static final int prefixTextAppearance = 819;
        public static final int prefixTextColor = 820;
        public static final int preserveIconSpacing = 821;
        public static final int pressedTranslationZ = 822;
        public static final int progressBarPadding = 823;
        public static final int progressBarStyle = 824;
        public static final int ptrAdapterViewBackground = 825;
        public static final int ptrAnimationStyle = 826;
        public static final int ptrDrawable = 827;
        public static final int ptrDrawableBottom = 828;
        public static final int ptrDrawableEnd = 829;
        public static final int ptrDrawableStart = 830;
        public static final int ptrDrawableTop = 831;
        public static final int ptrHeaderBackground = 832;
        public static final int ptrHeaderSubTextColor = 833;
        public static final int ptrHeaderTextAppearance = 834;
        public static final int ptrHeaderTextColor = 835;
        public static final int ptrListViewExtrasEnabled = 836;
        public static final int ptrMode = 837;
        public static final int ptrOverScroll = 838;
        public static final int ptrRefreshableViewBackground = 839;
        public static final int ptrRotateDrawableWhilePulling = 840;
        public static final int ptrScrollingWhileRefreshingEnabled = 841;
        public static final int ptrShowIndicator = 842;
        public static final int ptrSubHeaderTextAppearance = 843;
        /**
         * The qrcv_* entries occupy one unbroken run from 844 to 877, 34 values in all. They are
         * ordered by the part after the prefix, with uppercase letters sorting before lowercase.
         */
        public static final int qrcv_animTime = 844;
        public static final int qrcv_barCodeTipText = 845;
        public static final int qrcv_barcodeRectHeight = 846;
        public static final int qrcv_borderColor = 847;
        public static final int qrcv_borderSize = 848;
        public static final int qrcv_cornerColor = 849;
        public static final int qrcv_cornerDisplayType = 850;
        public static final int qrcv_cornerLength = 851;
        public static final int qrcv_cornerSize = 852;
        public static final int qrcv_customGridScanLineDrawable = 853;
        public static final int qrcv_customScanLineDrawable = 854;
        public static final int qrcv_isAutoZoom = 855;
        public static final int qrcv_isBarcode = 856;
        public static final int qrcv_isOnlyDecodeScanBoxArea = 857;
        public static final int qrcv_isScanLineReverse = 858;
        public static final int qrcv_isShowDefaultGridScanLineDrawable = 859;
        public static final int qrcv_isShowDefaultScanLineDrawable = 860;
        public static final int qrcv_isShowLocationPoint = 861;
        public static final int qrcv_isShowTipBackground = 862;
        public static final int qrcv_isShowTipTextAsSingleLine = 863;
        public static final int qrcv_isTipTextBelowRect = 864;
        public static final int qrcv_maskColor = 865;
        public static final int qrcv_qrCodeTipText = 866;
        public static final int qrcv_rectWidth = 867;
        public static final int qrcv_scanLineColor = 868;
        public static final int qrcv_scanLineMargin = 869;
        public static final int qrcv_scanLineSize = 870;
        public static final int qrcv_tipBackgroundColor = 871;
        public static final int qrcv_tipTextColor = 872;
        public static final int qrcv_tipTextMargin = 873;
        public static final int qrcv_tipTextSize = 874;
        public static final int qrcv_toolbarHeight = 875;
        public static final int qrcv_topOffset = 876;
        public static final int qrcv_verticalBias = 877;
        public static final int queryBackground = 878;
        public static final int queryHint = 879;
        public static final int radioButtonStyle = 880;
        /**
         * radius (881) and radius_m (882) are distinct entries. The shorter name sorts first, so
         * radius_m gets the next number.
         */
        public static final int radius = 881;
        public static final int radius_m = 882;
        public static final int rangeFillColor = 883;
        public static final int ratingBarStyle = 884;
        public static final int ratingBarStyleIndicator = 885;
        public static final int ratingBarStyleSmall = 886;
        public static final int recyclerViewStyle = 887;
        public static final int region_heightLessThan = 888;
        public static final int region_heightMoreThan = 889;
        public static final int region_widthLessThan = 890;
        public static final int region_widthMoreThan = 891;
        public static final int reverseLayout = 892;
        public static final int rippleColor = 893;
        public static final int round = 894;
        public static final int roundPercent = 895;
        public static final int saturation = 896;
        public static final int scrimAnimationDuration = 897;
        public static final int scrimBackground = 898;
        public static final int scrimVisibleHeightTrigger = 899;
        public static final int searchHintIcon = 900;
        public static final int searchIcon = 901;
        public static final int searchViewStyle = 902;
        public static final int seekBarStyle = 903;
        public static final int selectColor = 904;
        public static final int selectableItemBackground = 905;
        public static final int selectableItemBackgroundBorderless = 906;
        public static final int selectionRequired = 907;
        public static final int selectorSize = 908;
        public static final int shapeAppearance = 909;
        public static final int shapeAppearanceLargeComponent = 910;
        public static final int shapeAppearanceMediumComponent = 911;
        public static final int shapeAppearanceOverlay = 912;
        public static final int shapeAppearanceSmallComponent = 913;
        public static final int showAnimationBehavior = 914;
        public static final int showAsAction = 915;
        public static final int showDelay = 916;
        public static final int showDivider = 917;
        public static final int showDividerHorizontal = 918;
        public static final int showDividerVertical = 919;
        public static final int showDividers = 920;
        public static final int showMotionSpec = 921;
        public static final int showPaths = 922;
        public static final int showText = 923;
        public static final int showTitle = 924;
        public static final int shrinkMotionSpec = 925;
        public static final int singleChoiceItemLayout = 926;
        public static final int singleLine = 927;
        public static final int singleSelection = 928;
        public static final int sizePercent = 929;
        public static final int sliderStyle = 930;
        public static final int snackbarButtonStyle = 931;
        public static final int snackbarStyle = 932;
        public static final int snackbarTextViewStyle = 933;
        public static final int spanCount = 934;
        public static final int spinBars = 935;
        public static final int spinnerDropDownItemStyle = 936;
        public static final int spinnerStyle = 937;
        public static final int splitTrack = 938;
        public static final int spread_center_color = 939;
        public static final int spread_delay_milliseconds = 940;
        public static final int spread_distance = 941;
        public static final int spread_max_radius = 942;
        public static final int spread_radius = 943;
        public static final int spread_spread_color = 944;
        public static final int srcCompat = 945;
        public static final int stackFromEnd = 946;
        public static final int staggered = 947;
        public static final int startIconCheckable = 948;
        public static final int startIconContentDescription = 949;
        public static final int startIconDrawable = 950;
        public static final int startIconTint = 951;
        public static final int startIconTintMode = 952;
        /**
         * The state_* entries (953 to 958) come before statusBarBackground (959) because 'e' sorts
         * before 'u' at the sixth character.
         */
        public static final int state_above_anchor = 953;
        public static final int state_collapsed = 954;
        public static final int state_collapsible = 955;
        public static final int state_dragged = 956;
        public static final int state_liftable = 957;
        public static final int state_lifted = 958;
        public static final int statusBarBackground = 959;
        public static final int statusBarForeground = 960;
        public static final int statusBarScrim = 961;
        public static final int strokeColor = 962;
        public static final int strokeWidth = 963;
        public static final int subMenuArrow = 964;
        public static final int submitBackground = 965;
        public static final int subtitle = 966;
        public static final int subtitleCentered = 967;
        public static final int subtitleTextAppearance = 968;
        public static final int subtitleTextColor = 969;
        public static final int subtitleTextStyle = 970;
        public static final int suffixText = 971;
        public static final int suffixTextAppearance = 972;
        public static final int suffixTextColor = 973;
        public static final int suggestionRowLayout = 974;
        public static final int swipeEnable = 975;
        public static final int switchMinWidth = 976;
        public static final int switchPadding = 977;
        public static final int switchStyle = 978;
        public static final int switchTextAppearance = 979;
        public static final int tabBackground = 980;
        public static final int tabContentStart = 981;
        public static final int tabGravity = 982;
        public static final int tabIconTint = 983;
        public static final int tabIconTintMode = 984;
        public static final int tabIndicator = 985;
        public static final int tabIndicatorAnimationDuration = 986;
        public static final int tabIndicatorAnimationMode = 987;
        public static final int tabIndicatorColor = 988;
        public static final int tabIndicatorFullWidth = 989;
        public static final int tabIndicatorGravity = 990;
        public static final int tabIndicatorHeight = 991;
        public static final int tabInlineLabel = 992;
        public static final int tabMaxWidth = 993;
        public static final int tabMinWidth = 994;
        public static final int tabMode = 995;
        public static final int tabPadding = 996;
        public static final int tabPaddingBottom = 997;
        public static final int tabPaddingEnd = 998;
        public static final int tabPaddingStart = 999;
        public static final int tabPaddingTop = 1000;
        public static final int tabRippleColor = 1001;
        public static final int tabSelectedTextColor = 1002;
        public static final int tabStyle = 1003;
        public static final int tabTextAppearance = 1004;
        public static final int tabTextColor = 1005;
        public static final int tabUnboundedRipple = 1006;
        public static final int tag_gravity = 1007;
        public static final int targetId = 1008;
        public static final int telltales_tailColor = 1009;
        public static final int telltales_tailScale = 1010;
        public static final int telltales_velocityMode = 1011;
        public static final int textAllCaps = 1012;
        public static final int textAppearanceBody1 = 1013;
        public static final int textAppearanceBody2 = 1014;
        public static final int textAppearanceButton = 1015;
        public static final int textAppearanceCaption = 1016;
        public static final int textAppearanceHeadline1 = 1017;
        public static final int textAppearanceHeadline2 = 1018;
        public static final int textAppearanceHeadline3 = 1019;
        public static final int textAppearanceHeadline4 = 1020;
        public static final int textAppearanceHeadline5 = 1021;
        public static final int textAppearanceHeadline6 = 1022;
        public static final int textAppearanceLargePopupMenu = 1023;
        public static final int textAppearanceLineHeightEnabled = 1024;
        public static final int textAppearanceListItem = 1025;
        public static final int textAppearanceListItemSecondary = 1026;
        public static final int textAppearanceListItemSmall = 1027;
        public static final int textAppearanceOverline = 1028;
        public static final int textAppearancePopupMenuHeader = 1029;
        public static final int textAppearanceSearchResultSubtitle = 1030;
        public static final int textAppearanceSearchResultTitle = 1031;
        public static final int textAppearanceSmallPopupMenu = 1032;
        public static final int textAppearanceSubtitle1 = 1033;
        public static final int textAppearanceSubtitle2 = 1034;
        public static final int textColor = 1035;
        public static final int textColorAlertDialogListItem = 1036;
        public static final int textColorCheck = 1037;
        public static final int textColorError = 1038;
        public static final int textColorSearchUrl = 1039;
        public static final int textEndPadding = 1040;
        public static final int textInputLayoutFocusedRectEnabled = 1041;
        public static final int textInputStyle = 1042;
        public static final int textLocale = 1043;
        public static final int textSize = 1044;
        public static final int textSizeChecked = 1045;
        public static final int textStartPadding = 1046;
        public static final int theme = 1047;
        public static final int themeLineHeight = 1048;
        public static final int thickness = 1049;
        public static final int thumbColor = 1050;
        public static final int thumbElevation = 1051;
        public static final int thumbRadius = 1052;
        public static final int thumbStrokeColor = 1053;
        public static final int thumbStrokeWidth = 1054;
        public static final int thumbTextPadding = 1055;
        public static final int thumbTint = 1056;
        public static final int thumbTintMode = 1057;
        public static final int tickColor = 1058;
        public static final int tickColorActive = 1059;
        public static final int tickColorInactive = 1060;
        public static final int tickMark = 1061;
        public static final int tickMarkTint = 1062;
        public static final int tickMarkTintMode = 1063;
        public static final int tickVisible = 1064;
        public static final int tint = 1065;
        public static final int tintMode = 1066;
        public static final int title = 1067;
        public static final int titleCentered = 1068;
        public static final int titleCollapseMode = 1069;
        public static final int titleEnabled = 1070;
        public static final int titleMargin = 1071;
        public static final int titleMarginBottom = 1072;
        public static final int titleMarginEnd = 1073;
        public static final int titleMarginStart = 1074;
        public static final int titleMarginTop = 1075;
        /**
         * titleMargins (1076) follows titleMarginTop (1075). Uppercase 'T' has a lower character
         * code than lowercase 's', so the plural name comes after all the titleMargin* variants.
         */
        public static final int titleMargins = 1076;
        public static final int titleText = 1077;
        public static final int titleTextAppearance = 1078;
        public static final int titleTextColor = 1079;
        public static final int titleTextStyle = 1080;
        public static final int toolbarId = 1081;
        public static final int toolbarNavigationButtonStyle = 1082;
        public static final int toolbarStyle = 1083;
        public static final int tooltipForegroundColor = 1084;
        public static final int tooltipFrameBackground = 1085;
        public static final int tooltipStyle = 1086;
        public static final int tooltipText = 1087;
        public static final int touchAnchorId = 1088;
        public static final int touchAnchorSide = 1089;
        public static final int touchRegionId = 1090;
        public static final int track = 1091;
        public static final int trackColor = 1092;
        public static final int trackColorActive = 1093;
        public static final int trackColorInactive = 1094;
        public static final int trackCornerRadius = 1095;
        public static final int trackHeight = 1096;
        public static final int trackThickness = 1097;
        public static final int trackTint = 1098;
        public static final int trackTintMode = 1099;
        public static final int transitionDisable = 1100;
        public static final int transitionEasing = 1101;
        public static final int transitionFlags = 1102;
        public static final int transitionPathRotate = 1103;
        public static final int transitionShapeAppearance = 1104;
        public static final int triggerId = 1105;
        public static final int triggerReceiver = 1106;
        public static final int triggerSlack = 1107;
        public static final int ttcIndex = 1108;
        public static final int type = 1109;
        public static final int useCompatPadding = 1110;
        public static final int useMaterialThemeColors = 1111;
        public static final int values = 1112;
        public static final int verticalOffset = 1113;
        public static final int viewInflaterClass = 1114;
        public static final int visibilityMode = 1115;
        public static final int voiceIcon = 1116;
        public static final int warmth = 1117;
        public static final int waveDecay = 1118;
        public static final int waveOffset = 1119;
        public static final int wavePeriod = 1120;
        public static final int waveShape = 1121;
        public static final int waveVariesBy = 1122;
        /**
         * The wheelview_* entries (1123 to 1129) form one unbroken run ordered by the text after
         * the prefix.
         */
        public static final int wheelview_dividerColor = 1123;
        public static final int wheelview_dividerWidth = 1124;
        public static final int wheelview_gravity = 1125;
        public static final int wheelview_lineSpacingMultiplier = 1126;
        public static final int wheelview_textColorCenter = 1127;
        public static final int wheelview_textColorOut = 1128;
        public static final int wheelview_textSize = 1129;
        public static final int windowActionBar = 1130;
        public static final int windowActionBarOverlay = 1131;
        public static final int windowActionModeOverlay = 1132;
        public static final int windowFixedHeightMajor = 1133;
        public static final int windowFixedHeightMinor = 1134;
        public static final int windowFixedWidthMajor = 1135;
        public static final int windowFixedWidthMinor = 1136;
        public static final int windowMinWidthMajor = 1137;
        public static final int windowMinWidthMinor = 1138;
        public static final int windowNoTitle = 1139;
        public static final int yearSelectedStyle = 1140;
        public static final int yearStyle = 1141;
        public static final int yearTodayStyle = 1142;
        /**
         * The zxing_* entries are the last in the group, and zxing_viewfinder_mask (1151) holds
         * the highest value shown in the file. A new name that sorts earlier would shift every
         * number after it.
         */
        public static final int zxing_framing_rect_height = 1143;
        public static final int zxing_framing_rect_width = 1144;
        public static final int zxing_possible_result_points = 1145;
        public static final int zxing_preview_scaling_strategy = 1146;
        public static final int zxing_result_view = 1147;
        public static final int zxing_scanner_layout = 1148;
        public static final int zxing_use_texture_view = 1149;
        public static final int zxing_viewfinder_laser = 1150;
        /**
         * 1151 is the last number in use. Under the current numbering, the next entry would take
         * 1152.
         */
        public static final int zxing_viewfinder_mask = 1151;
    }
}
