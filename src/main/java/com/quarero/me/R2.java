package com.quarero.me;

/**
 * Every field below is a compile-time constant, so its literal value is copied into any class that
 * references it. Changing a number here does not reach callers until they are recompiled too. The
 * fields can also serve as switch case labels and annotation values.
 */
public final class R2 {
    /**
     * Values in this nested class are distinct ints from 9998 to 10362, and no two names share a
     * number. If two did, a switch using both as case labels would fail to compile. The lines are
     * sorted by name, but the numbers rise group by group, so a value can't be read off the line
     * above or below it.
     */
    public static final class styleable {
        /**
         * This line comes before the ActionBar_ lines because 'L' sorts before '_'. Its value,
         * 10027, comes after them: the ActionBar_ group runs 9998 to 10026 and this group gets the
         * next number.
         */
        public static final int ActionBarLayout_android_layout_gravity = 10027;
        /**
         * This is the lowest value in the class. The ActionBar_ group takes 29 consecutive
         * numbers, 9998 through 10026, in the order the names appear here.
         */
        public static final int ActionBar_background = 9998;
        public static final int ActionBar_backgroundSplit = 9999;
        public static final int ActionBar_backgroundStacked = 10000;
        public static final int ActionBar_contentInsetEnd = 10001;
        public static final int ActionBar_contentInsetEndWithActions = 10002;
        public static final int ActionBar_contentInsetLeft = 10003;
        public static final int ActionBar_contentInsetRight = 10004;
        public static final int ActionBar_contentInsetStart = 10005;
        public static final int ActionBar_contentInsetStartWithNavigation = 10006;
        public static final int ActionBar_customNavigationLayout = 10007;
        public static final int ActionBar_displayOptions = 10008;
        public static final int ActionBar_divider = 10009;
        public static final int ActionBar_elevation = 10010;
        public static final int ActionBar_height = 10011;
        public static final int ActionBar_hideOnContentScroll = 10012;
        public static final int ActionBar_homeAsUpIndicator = 10013;
        public static final int ActionBar_homeLayout = 10014;
        public static final int ActionBar_icon = 10015;
        public static final int ActionBar_indeterminateProgressStyle = 10016;
        public static final int ActionBar_itemPadding = 10017;
        public static final int ActionBar_logo = 10018;
        public static final int ActionBar_navigationMode = 10019;
        public static final int ActionBar_popupTheme = 10020;
        public static final int ActionBar_progressBarPadding = 10021;
        public static final int ActionBar_progressBarStyle = 10022;
        public static final int ActionBar_subtitle = 10023;
        public static final int ActionBar_subtitleTextStyle = 10024;
        public static final int ActionBar_title = 10025;
        public static final int ActionBar_titleTextStyle = 10026;
        /**
         * This one-entry group follows ActionBarLayout at 10027, so it takes 10028. The
         * ActionMode_ group then starts at 10029.
         */
        public static final int ActionMenuItemView_android_minWidth = 10028;
        public static final int ActionMode_background = 10029;
        public static final int ActionMode_backgroundSplit = 10030;
        public static final int ActionMode_closeItemLayout = 10031;
        public static final int ActionMode_height = 10032;
        public static final int ActionMode_subtitleTextStyle = 10033;
        public static final int ActionMode_titleTextStyle = 10034;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 10035;
        public static final int ActivityChooserView_initialActivityCount = 10036;
        public static final int AlertDialog_android_layout = 10037;
        public static final int AlertDialog_buttonIconDimen = 10038;
        public static final int AlertDialog_buttonPanelSideLayout = 10039;
        public static final int AlertDialog_listItemLayout = 10040;
        public static final int AlertDialog_listLayout = 10041;
        public static final int AlertDialog_multiChoiceItemLayout = 10042;
        public static final int AlertDialog_showTitle = 10043;
        public static final int AlertDialog_singleChoiceItemLayout = 10044;
        /**
         * The six AnimatedStateListDrawableCompat_ entries run 10045 to 10050. The Item group
         * takes 10051 and 10052, and the Transition group takes 10053 through 10056, matching
         * their line order.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 10045;
        public static final int AnimatedStateListDrawableCompat_android_dither = 10046;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 10047;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 10048;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 10049;
        public static final int AnimatedStateListDrawableCompat_android_visible = 10050;
        public static final int AnimatedStateListDrawableItem_android_drawable = 10051;
        public static final int AnimatedStateListDrawableItem_android_id = 10052;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 10053;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 10054;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 10055;
        public static final int AnimatedStateListDrawableTransition_android_toId = 10056;
        /**
         * These lines sit above AppBarLayout_android_background, but their values, 10065 to 10068,
         * come after the AppBarLayout_ group's 10057 to 10064. A new AppBarLayout_ entry would
         * shift where the states and layout entries begin.
         */
        public static final int AppBarLayoutStates_state_collapsed = 10065;
        public static final int AppBarLayoutStates_state_collapsible = 10066;
        public static final int AppBarLayoutStates_state_liftable = 10067;
        public static final int AppBarLayoutStates_state_lifted = 10068;
        /**
         * The AppBarLayout_Layout_ pair, 10069 and 10070, is listed before
         * AppBarLayout_android_background because uppercase 'L' sorts before lowercase 'a'. Its
         * numbers still come after both the AppBarLayout_ and AppBarLayoutStates groups.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 10069;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 10070;
        /**
         * This is the lowest value in the AppBarLayout_ group. The eight entries run from here,
         * 10057, to statusBarForeground at 10064.
         */
        public static final int AppBarLayout_android_background = 10057;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 10058;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 10059;
        public static final int AppBarLayout_elevation = 10060;
        public static final int AppBarLayout_expanded = 10061;
        public static final int AppBarLayout_liftOnScroll = 10062;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 10063;
        public static final int AppBarLayout_statusBarForeground = 10064;
        /**
         * From here the groups are listed in the same order as their numbers. Each group's first
         * value is the previous group's last value plus one, up to Chip_checkedIconTint at 10323.
         */
        public static final int AppCompatImageView_android_src = 10071;
        public static final int AppCompatImageView_srcCompat = 10072;
        public static final int AppCompatImageView_tint = 10073;
        public static final int AppCompatImageView_tintMode = 10074;
        public static final int AppCompatSeekBar_android_thumb = 10075;
        public static final int AppCompatSeekBar_tickMark = 10076;
        public static final int AppCompatSeekBar_tickMarkTint = 10077;
        public static final int AppCompatSeekBar_tickMarkTintMode = 10078;
        /**
         * The seven AppCompatTextHelper_ values run 10079 to 10085. The AppCompatTextView_ group
         * starts at 10086, one past the last helper value.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 10079;
        public static final int AppCompatTextHelper_android_drawableEnd = 10080;
        public static final int AppCompatTextHelper_android_drawableLeft = 10081;
        public static final int AppCompatTextHelper_android_drawableRight = 10082;
        public static final int AppCompatTextHelper_android_drawableStart = 10083;
        public static final int AppCompatTextHelper_android_drawableTop = 10084;
        public static final int AppCompatTextHelper_android_textAppearance = 10085;
        public static final int AppCompatTextView_android_textAppearance = 10086;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 10087;
        public static final int AppCompatTextView_autoSizeMinTextSize = 10088;
        public static final int AppCompatTextView_autoSizePresetSizes = 10089;
        public static final int AppCompatTextView_autoSizeStepGranularity = 10090;
        public static final int AppCompatTextView_autoSizeTextType = 10091;
        public static final int AppCompatTextView_drawableBottomCompat = 10092;
        public static final int AppCompatTextView_drawableEndCompat = 10093;
        public static final int AppCompatTextView_drawableLeftCompat = 10094;
        public static final int AppCompatTextView_drawableRightCompat = 10095;
        public static final int AppCompatTextView_drawableStartCompat = 10096;
        public static final int AppCompatTextView_drawableTint = 10097;
        public static final int AppCompatTextView_drawableTintMode = 10098;
        public static final int AppCompatTextView_drawableTopCompat = 10099;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 10100;
        public static final int AppCompatTextView_fontFamily = 10101;
        public static final int AppCompatTextView_fontVariationSettings = 10102;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 10103;
        public static final int AppCompatTextView_lineHeight = 10104;
        public static final int AppCompatTextView_textAllCaps = 10105;
        public static final int AppCompatTextView_textLocale = 10106;
        /**
         * This is the largest group, 125 consecutive values from 10107 to 10231. The android_
         * entries at 10142 and 10143 sit in plain name order among the others and are not moved to
         * the front.
         */
        public static final int AppCompatTheme_actionBarDivider = 10107;
        public static final int AppCompatTheme_actionBarItemBackground = 10108;
        public static final int AppCompatTheme_actionBarPopupTheme = 10109;
        public static final int AppCompatTheme_actionBarSize = 10110;
        public static final int AppCompatTheme_actionBarSplitStyle = 10111;
        public static final int AppCompatTheme_actionBarStyle = 10112;
        public static final int AppCompatTheme_actionBarTabBarStyle = 10113;
        public static final int AppCompatTheme_actionBarTabStyle = 10114;
        public static final int AppCompatTheme_actionBarTabTextStyle = 10115;
        public static final int AppCompatTheme_actionBarTheme = 10116;
        public static final int AppCompatTheme_actionBarWidgetTheme = 10117;
        public static final int AppCompatTheme_actionButtonStyle = 10118;
        public static final int AppCompatTheme_actionDropDownStyle = 10119;
        public static final int AppCompatTheme_actionMenuTextAppearance = 10120;
        public static final int AppCompatTheme_actionMenuTextColor = 10121;
        public static final int AppCompatTheme_actionModeBackground = 10122;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 10123;
        public static final int AppCompatTheme_actionModeCloseDrawable = 10124;
        public static final int AppCompatTheme_actionModeCopyDrawable = 10125;
        public static final int AppCompatTheme_actionModeCutDrawable = 10126;
        public static final int AppCompatTheme_actionModeFindDrawable = 10127;
        public static final int AppCompatTheme_actionModePasteDrawable = 10128;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 10129;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 10130;
        public static final int AppCompatTheme_actionModeShareDrawable = 10131;
        public static final int AppCompatTheme_actionModeSplitBackground = 10132;
        public static final int AppCompatTheme_actionModeStyle = 10133;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 10134;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 10135;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 10136;
        public static final int AppCompatTheme_activityChooserViewStyle = 10137;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 10138;
        public static final int AppCompatTheme_alertDialogCenterButtons = 10139;
        public static final int AppCompatTheme_alertDialogStyle = 10140;
        public static final int AppCompatTheme_alertDialogTheme = 10141;
        public static final int AppCompatTheme_android_windowAnimationStyle = 10142;
        public static final int AppCompatTheme_android_windowIsFloating = 10143;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 10144;
        public static final int AppCompatTheme_borderlessButtonStyle = 10145;
        public static final int AppCompatTheme_buttonBarButtonStyle = 10146;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 10147;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 10148;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 10149;
        public static final int AppCompatTheme_buttonBarStyle = 10150;
        public static final int AppCompatTheme_buttonStyle = 10151;
        public static final int AppCompatTheme_buttonStyleSmall = 10152;
        public static final int AppCompatTheme_checkboxStyle = 10153;
        public static final int AppCompatTheme_checkedTextViewStyle = 10154;
        public static final int AppCompatTheme_colorAccent = 10155;
        public static final int AppCompatTheme_colorBackgroundFloating = 10156;
        public static final int AppCompatTheme_colorButtonNormal = 10157;
        public static final int AppCompatTheme_colorControlActivated = 10158;
        public static final int AppCompatTheme_colorControlHighlight = 10159;
        public static final int AppCompatTheme_colorControlNormal = 10160;
        public static final int AppCompatTheme_colorError = 10161;
        public static final int AppCompatTheme_colorPrimary = 10162;
        public static final int AppCompatTheme_colorPrimaryDark = 10163;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 10164;
        public static final int AppCompatTheme_controlBackground = 10165;
        public static final int AppCompatTheme_dialogCornerRadius = 10166;
        public static final int AppCompatTheme_dialogPreferredPadding = 10167;
        public static final int AppCompatTheme_dialogTheme = 10168;
        public static final int AppCompatTheme_dividerHorizontal = 10169;
        public static final int AppCompatTheme_dividerVertical = 10170;
        public static final int AppCompatTheme_dropDownListViewStyle = 10171;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 10172;
        public static final int AppCompatTheme_editTextBackground = 10173;
        public static final int AppCompatTheme_editTextColor = 10174;
        public static final int AppCompatTheme_editTextStyle = 10175;
        public static final int AppCompatTheme_homeAsUpIndicator = 10176;
        public static final int AppCompatTheme_imageButtonStyle = 10177;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 10178;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 10179;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 10180;
        public static final int AppCompatTheme_listDividerAlertDialog = 10181;
        public static final int AppCompatTheme_listMenuViewStyle = 10182;
        public static final int AppCompatTheme_listPopupWindowStyle = 10183;
        public static final int AppCompatTheme_listPreferredItemHeight = 10184;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 10185;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 10186;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 10187;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 10188;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 10189;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 10190;
        public static final int AppCompatTheme_panelBackground = 10191;
        public static final int AppCompatTheme_panelMenuListTheme = 10192;
        public static final int AppCompatTheme_panelMenuListWidth = 10193;
        public static final int AppCompatTheme_popupMenuStyle = 10194;
        public static final int AppCompatTheme_popupWindowStyle = 10195;
        public static final int AppCompatTheme_radioButtonStyle = 10196;
        public static final int AppCompatTheme_ratingBarStyle = 10197;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 10198;
        public static final int AppCompatTheme_ratingBarStyleSmall = 10199;
        public static final int AppCompatTheme_searchViewStyle = 10200;
        public static final int AppCompatTheme_seekBarStyle = 10201;
        public static final int AppCompatTheme_selectableItemBackground = 10202;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 10203;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 10204;
        public static final int AppCompatTheme_spinnerStyle = 10205;
        public static final int AppCompatTheme_switchStyle = 10206;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 10207;
        public static final int AppCompatTheme_textAppearanceListItem = 10208;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 10209;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 10210;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 10211;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 10212;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 10213;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 10214;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 10215;
        public static final int AppCompatTheme_textColorSearchUrl = 10216;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 10217;
        public static final int AppCompatTheme_toolbarStyle = 10218;
        public static final int AppCompatTheme_tooltipForegroundColor = 10219;
        public static final int AppCompatTheme_tooltipFrameBackground = 10220;
        public static final int AppCompatTheme_viewInflaterClass = 10221;
        public static final int AppCompatTheme_windowActionBar = 10222;
        public static final int AppCompatTheme_windowActionBarOverlay = 10223;
        public static final int AppCompatTheme_windowActionModeOverlay = 10224;
        public static final int AppCompatTheme_windowFixedHeightMajor = 10225;
        public static final int AppCompatTheme_windowFixedHeightMinor = 10226;
        public static final int AppCompatTheme_windowFixedWidthMajor = 10227;
        public static final int AppCompatTheme_windowFixedWidthMinor = 10228;
        public static final int AppCompatTheme_windowMinWidthMajor = 10229;
        public static final int AppCompatTheme_windowMinWidthMinor = 10230;
        public static final int AppCompatTheme_windowNoTitle = 10231;
        /**
         * AutoLayout_Layout_ has two entries, 10232 for layout_auto_baseheight and 10233 for
         * layout_auto_basewidth. The numbers follow the line order.
         */
        public static final int AutoLayout_Layout_layout_auto_baseheight = 10232;
        public static final int AutoLayout_Layout_layout_auto_basewidth = 10233;
        public static final int Badge_backgroundColor = 10234;
        public static final int Badge_badgeGravity = 10235;
        public static final int Badge_badgeTextColor = 10236;
        public static final int Badge_horizontalOffset = 10237;
        public static final int Badge_maxCharacterCount = 10238;
        public static final int Badge_number = 10239;
        public static final int Badge_verticalOffset = 10240;
        public static final int BaseProgressIndicator_android_indeterminate = 10241;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 10242;
        public static final int BaseProgressIndicator_indicatorColor = 10243;
        public static final int BaseProgressIndicator_minHideDelay = 10244;
        public static final int BaseProgressIndicator_showAnimationBehavior = 10245;
        public static final int BaseProgressIndicator_showDelay = 10246;
        public static final int BaseProgressIndicator_trackColor = 10247;
        public static final int BaseProgressIndicator_trackCornerRadius = 10248;
        public static final int BaseProgressIndicator_trackThickness = 10249;
        public static final int BottomAppBar_backgroundTint = 10250;
        public static final int BottomAppBar_elevation = 10251;
        public static final int BottomAppBar_fabAlignmentMode = 10252;
        public static final int BottomAppBar_fabAnimationMode = 10253;
        public static final int BottomAppBar_fabCradleMargin = 10254;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 10255;
        public static final int BottomAppBar_fabCradleVerticalOffset = 10256;
        public static final int BottomAppBar_hideOnScroll = 10257;
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 10258;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 10259;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 10260;
        /**
         * The eight BottomNavigationBar_ values run 10261 to 10268. BottomNavigationView_ then
         * takes 10269 to 10278, so two groups with similar names do not overlap.
         */
        public static final int BottomNavigationBar_bnbActiveColor = 10261;
        public static final int BottomNavigationBar_bnbAnimationDuration = 10262;
        public static final int BottomNavigationBar_bnbAutoHideEnabled = 10263;
        public static final int BottomNavigationBar_bnbBackgroundColor = 10264;
        public static final int BottomNavigationBar_bnbBackgroundStyle = 10265;
        public static final int BottomNavigationBar_bnbElevation = 10266;
        public static final int BottomNavigationBar_bnbInactiveColor = 10267;
        public static final int BottomNavigationBar_bnbMode = 10268;
        public static final int BottomNavigationView_elevation = 10269;
        public static final int BottomNavigationView_itemBackground = 10270;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 10271;
        public static final int BottomNavigationView_itemIconSize = 10272;
        public static final int BottomNavigationView_itemIconTint = 10273;
        public static final int BottomNavigationView_itemTextAppearanceActive = 10274;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 10275;
        public static final int BottomNavigationView_itemTextColor = 10276;
        public static final int BottomNavigationView_labelVisibilityMode = 10277;
        public static final int BottomNavigationView_menu = 10278;
        /**
         * The BottomSheetBehavior_Layout_ group holds 18 consecutive values, 10279 to 10296. The
         * android_ entries come first only because they sort first by name.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 10279;
        public static final int BottomSheetBehavior_Layout_android_maxWidth = 10280;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 10281;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 10282;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 10283;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 10284;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 10285;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 10286;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 10287;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 10288;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 10289;
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 10290;
        public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 10291;
        public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 10292;
        public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 10293;
        public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 10294;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 10295;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 10296;
        /**
         * BottomTitleGroup_ takes 10297 to 10299, and ButtonBarLayout_allowStacking alone takes
         * 10300. CardView_ then starts at 10301.
         */
        public static final int BottomTitleGroup_padding = 10297;
        public static final int BottomTitleGroup_text_color = 10298;
        public static final int BottomTitleGroup_text_size = 10299;
        public static final int ButtonBarLayout_allowStacking = 10300;
        public static final int CardView_android_minHeight = 10301;
        public static final int CardView_android_minWidth = 10302;
        public static final int CardView_cardBackgroundColor = 10303;
        public static final int CardView_cardCornerRadius = 10304;
        public static final int CardView_cardElevation = 10305;
        public static final int CardView_cardMaxElevation = 10306;
        public static final int CardView_cardPreventCornerOverlap = 10307;
        public static final int CardView_cardUseCompatPadding = 10308;
        public static final int CardView_contentPadding = 10309;
        public static final int CardView_contentPaddingBottom = 10310;
        public static final int CardView_contentPaddingLeft = 10311;
        public static final int CardView_contentPaddingRight = 10312;
        public static final int CardView_contentPaddingTop = 10313;
        /**
         * The Chip_ entries here run 10314 to 10323, ten values that follow the line order.
         */
        public static final int Chip_android_checkable = 10314;
        public static final int Chip_android_ellipsize = 10315;
        public static final int Chip_android_maxWidth = 10316;
        public static final int Chip_android_text = 10317;
        public static final int Chip_android_textAppearance = 10318;
        public static final int Chip_android_textColor = 10319;
        public static final int Chip_android_textSize = 10320;
        public static final int Chip_checkedIcon = 10321;
        public static final int Chip_checkedIconEnabled = 10322;
        public static final int Chip_checkedIconTint = 10323;
        /**
         * The numbering jumps from 10323 on the line above to 10356 here, so the constants in this
         * class are not one dense range. Code must not assume every int between 9998 and 10362 is
         * one of them, or size a lookup array from the count of these fields. The ChipGroup_
         * entries run 10356 to 10362.
         */
        public static final int ChipGroup_checkedChip = 10356;
        public static final int ChipGroup_chipSpacing = 10357;
        public static final int ChipGroup_chipSpacingHorizontal = 10358;
        public static final int ChipGroup_chipSpacingVertical = 10359;
        public static final int ChipGroup_selectionRequired = 10360;
        public static final int ChipGroup_singleLine = 10361;
        public static final int ChipGroup_singleSelection = 10362;
    }
}
