/*
 * Holds nothing but int constants, sorted by kind into the nested classes styleable, style, id,
 * drawable, dimen, array, attr and anim, so a caller names a value as R2.kind.name. Every member
 * is public, static and final and is set from a literal, which makes it a compile-time constant.
 * javac copies the number into each class that reads it, and the name can stand as a switch case
 * label or an annotation argument. The value ranges of the nested classes do not overlap, and they
 * climb in the alphabetical order of the class names, from anim at 1 to styleable ending at 11881.
 * No code runs here, so there is no state and no call order to keep.
 */
package com.quarero.me;

/**
 * Declared final, so no subclass can add or hide constants. The nested classes are static, so
 * their fields are read through the class name without an R2 instance. Because every constant is
 * inlined at compile time, a changed number here reaches another class only when that class is
 * compiled again; a class file built earlier keeps the old number.
 */
public final class R2 {
    /**
     * Styleable values span 9998 to 11881. The numbering keeps each group's constants together and
     * orders the groups by name, which is not always the order the lines are written in. Where the
     * two orders differ, the number is what callers receive, since declaration order has no effect
     * in Java. All of these are plain ints, so the compiler cannot tell a styleable constant from
     * an attr or id constant that has the same number of digits or a similar name.
     */
    public static final class styleable {
        /**
         * Written first but numbered 10027, one past ActionBar_titleTextStyle at 10026: in the
         * numbering, the whole ActionBar group comes before the ActionBarLayout group.
         */
        public static final int ActionBarLayout_android_layout_gravity = 10027;
        /**
         * The 29 ActionBar constants run from 9998 to 10026 in the letter order of their attribute
         * names, with background lowest and titleTextStyle highest.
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
         * The groups chain without gaps here: ActionBar ends at 10026, ActionBarLayout is 10027,
         * ActionMenuItemView is 10028 and ActionMode starts at 10029. "ActionMe" sorts before
         * "ActionMo" because 'e' is below 'o'.
         */
        public static final int ActionMenuItemView_android_minWidth = 10028;
        public static final int ActionMode_background = 10029;
        public static final int ActionMode_backgroundSplit = 10030;
        public static final int ActionMode_closeItemLayout = 10031;
        public static final int ActionMode_height = 10032;
        public static final int ActionMode_subtitleTextStyle = 10033;
        public static final int ActionMode_titleTextStyle = 10034;
        /**
         * ActivityChooserView takes 10035 and 10036, directly after ActionMode_titleTextStyle at
         * 10034.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 10035;
        public static final int ActivityChooserView_initialActivityCount = 10036;
        /**
         * The eight AlertDialog constants run from 10037 to 10044. android_layout is lowest
         * because 'a' sorts before the 'b', 'l', 'm' and 's' that begin the other names.
         */
        public static final int AlertDialog_android_layout = 10037;
        public static final int AlertDialog_buttonIconDimen = 10038;
        public static final int AlertDialog_buttonPanelSideLayout = 10039;
        public static final int AlertDialog_listItemLayout = 10040;
        public static final int AlertDialog_listLayout = 10041;
        public static final int AlertDialog_multiChoiceItemLayout = 10042;
        public static final int AlertDialog_showTitle = 10043;
        public static final int AlertDialog_singleChoiceItemLayout = 10044;
        /**
         * Three AnimatedStateListDrawable groups follow one another in number: Compat at 10045 to
         * 10050, Item at 10051 and 10052, and Transition at 10053 to 10056, ordered as 'C' < 'I' <
         * 'T'.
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
         * Written above the AppBarLayout group but numbered 10065 to 10068, after that group's
         * 10057 to 10064. In the numbering, the shorter group name AppBarLayout comes first.
         */
        public static final int AppBarLayoutStates_state_collapsed = 10065;
        public static final int AppBarLayoutStates_state_collapsible = 10066;
        public static final int AppBarLayoutStates_state_liftable = 10067;
        public static final int AppBarLayoutStates_state_lifted = 10068;
        /**
         * AppBarLayout_Layout gets 10069 and 10070, after AppBarLayoutStates. Comparing the group
         * names "AppBarLayoutStates" and "AppBarLayout_Layout", 'S' (83) is below '_' (95), so the
         * States group is numbered first.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 10069;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 10070;
        /**
         * The AppBarLayout group holds 10057 to 10064, so this background constant is 10057, the
         * lowest number in the AppBarLayout family, even though six AppBarLayout-prefixed lines
         * are written above it.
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
         * AppCompatImageView (10071 to 10074) and AppCompatSeekBar (10075 to 10078) each start
         * with an android_ attribute, which is numbered first in its group since 'a' is the lowest
         * starting letter there.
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
         * AppCompatTextHelper (10079 to 10085) is numbered before AppCompatTextView (10086 to
         * 10106) because 'H' is below 'V'. Both groups have an android_textAppearance constant, at
         * 10085 and 10086, so the group prefix decides which number a caller gets.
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
        /**
         * The drawable entries go by whole name: BottomCompat 10092, EndCompat 10093, LeftCompat
         * 10094, RightCompat 10095, StartCompat 10096, then drawableTint 10097 and
         * drawableTintMode 10098, then TopCompat 10099. drawableTint lands between Start and Top
         * because 'i' (105) is below 'o' (111).
         */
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
         * The 125 AppCompatTheme constants fill 10107 to 10231 without a break. The Theme group
         * further down uses many of the same attribute names with other numbers; colorAccent, for
         * example, is 10155 here and 11726 there, so the two prefixes cannot be swapped.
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
        /**
         * The two android_window entries are 10142 and 10143. They sit between alertDialogTheme at
         * 10141 and autoCompleteTextViewStyle at 10144 because "al" < "an" < "au".
         */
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
         * AutoLayout_Layout has two constants: 10232 for baseheight and 10233 for basewidth,
         * ordered by 'h' before 'w'.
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
        /**
         * BaseProgressIndicator holds 10241 to 10249. Its android_indeterminate entry is lowest
         * because 'a' comes before the 'h', 'i', 'm', 's' and 't' that start the other names.
         */
        public static final int BaseProgressIndicator_android_indeterminate = 10241;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 10242;
        public static final int BaseProgressIndicator_indicatorColor = 10243;
        public static final int BaseProgressIndicator_minHideDelay = 10244;
        public static final int BaseProgressIndicator_showAnimationBehavior = 10245;
        public static final int BaseProgressIndicator_showDelay = 10246;
        public static final int BaseProgressIndicator_trackColor = 10247;
        public static final int BaseProgressIndicator_trackCornerRadius = 10248;
        public static final int BaseProgressIndicator_trackThickness = 10249;
        /**
         * BottomAppBar (10250 to 10260) is numbered before BottomNavigationBar (10261 to 10268),
         * since "BottomA" sorts before "BottomN". BottomAppBar_elevation at 10251 is a separate
         * number from AppBarLayout_elevation (10060) and BottomNavigationView_elevation (10269),
         * though the three names end alike.
         */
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
         * All BottomNavigationBar names start with bnb, so the text after the prefix sets the
         * order, from bnbActiveColor at 10261 to bnbMode at 10268.
         */
        public static final int BottomNavigationBar_bnbActiveColor = 10261;
        public static final int BottomNavigationBar_bnbAnimationDuration = 10262;
        public static final int BottomNavigationBar_bnbAutoHideEnabled = 10263;
        public static final int BottomNavigationBar_bnbBackgroundColor = 10264;
        public static final int BottomNavigationBar_bnbBackgroundStyle = 10265;
        public static final int BottomNavigationBar_bnbElevation = 10266;
        public static final int BottomNavigationBar_bnbInactiveColor = 10267;
        public static final int BottomNavigationBar_bnbMode = 10268;
        /**
         * BottomNavigationView (10269 to 10278) follows BottomNavigationBar because 'V' comes
         * after 'B'. Its menu entry at 10278 is highest because 'm' is the highest first letter in
         * the group.
         */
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
         * The 18 BottomSheetBehavior_Layout constants run from 10279 to 10296. The two android_
         * names come first, then backgroundTint at 10281, then the behavior_ names from 10282,
         * since "ba" sorts before "be".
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
         * BottomTitleGroup takes 10297 to 10299. ButtonBarLayout follows with the single value
         * 10300, as "Bot" sorts before "But".
         */
        public static final int BottomTitleGroup_padding = 10297;
        public static final int BottomTitleGroup_text_color = 10298;
        public static final int BottomTitleGroup_text_size = 10299;
        public static final int ButtonBarLayout_allowStacking = 10300;
        /**
         * The 13 CardView constants fill 10301 to 10313. contentPadding at 10309 comes before
         * contentPaddingBottom at 10310 because a name that is a prefix of another sorts first.
         */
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
         * The Chip group spans 10314 to 10355, but it is written in two runs: 10314 to 10323 here,
         * and 10324 to 10355 resuming after the ChipGroup lines. Callers see one block of 42
         * consecutive numbers; the split exists only in the text.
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
         * ChipGroup is numbered 10356 to 10362, after the last Chip value, 10355, even though
         * these lines sit between Chip_checkedIconTint and Chip_checkedIconVisible.
         */
        public static final int ChipGroup_checkedChip = 10356;
        public static final int ChipGroup_chipSpacing = 10357;
        public static final int ChipGroup_chipSpacingHorizontal = 10358;
        public static final int ChipGroup_chipSpacingVertical = 10359;
        public static final int ChipGroup_selectionRequired = 10360;
        public static final int ChipGroup_singleLine = 10361;
        public static final int ChipGroup_singleSelection = 10362;
        /**
         * From here on the modifiers are written as static final public. Modifier order has no
         * effect in Java, so these fields are public, static and final exactly like the ones above
         * and are used the same way.
         */
        static final public int Chip_checkedIconVisible = 10324;
        static final public int Chip_chipBackgroundColor = 10325;
        static final public int Chip_chipCornerRadius = 10326;
        static final public int Chip_chipEndPadding = 10327;
        static final public int Chip_chipIcon = 10328;
        static final public int Chip_chipIconEnabled = 10329;
        static final public int Chip_chipIconSize = 10330;
        static final public int Chip_chipIconTint = 10331;
        static final public int Chip_chipIconVisible = 10332;
        static final public int Chip_chipMinHeight = 10333;
        static final public int Chip_chipMinTouchTargetSize = 10334;
        static final public int Chip_chipStartPadding = 10335;
        static final public int Chip_chipStrokeColor = 10336;
        static final public int Chip_chipStrokeWidth = 10337;
        static final public int Chip_chipSurfaceColor = 10338;
        static final public int Chip_closeIcon = 10339;
        static final public int Chip_closeIconEnabled = 10340;
        static final public int Chip_closeIconEndPadding = 10341;
        static final public int Chip_closeIconSize = 10342;
        static final public int Chip_closeIconStartPadding = 10343;
        static final public int Chip_closeIconTint = 10344;
        static final public int Chip_closeIconVisible = 10345;
        static final public int Chip_ensureMinTouchTargetSize = 10346;
        static final public int Chip_hideMotionSpec = 10347;
        static final public int Chip_iconEndPadding = 10348;
        static final public int Chip_iconStartPadding = 10349;
        static final public int Chip_rippleColor = 10350;
        static final public int Chip_shapeAppearance = 10351;
        static final public int Chip_shapeAppearanceOverlay = 10352;
        static final public int Chip_showMotionSpec = 10353;
        static final public int Chip_textEndPadding = 10354;
        static final public int Chip_textStartPadding = 10355;
        /**
         * CircleImageView holds 10363 to 10368. Its first five names share civ_, and radius_m at
         * 10368 is last because 'r' follows 'c'.
         */
        static final public int CircleImageView_civ_border_color = 10363;
        static final public int CircleImageView_civ_border_overlay = 10364;
        static final public int CircleImageView_civ_border_width = 10365;
        static final public int CircleImageView_civ_circle_background_color = 10366;
        static final public int CircleImageView_civ_fill_color = 10367;
        static final public int CircleImageView_radius_m = 10368;
        /**
         * CircularProgressIndicator takes 10369 to 10371, ordered by the text after the shared
         * "indicator": DirectionCircular, Inset, Size.
         */
        static final public int CircularProgressIndicator_indicatorDirectionCircular = 10369;
        static final public int CircularProgressIndicator_indicatorInset = 10370;
        static final public int CircularProgressIndicator_indicatorSize = 10371;


        /**
         * ClipImageView uses 10372 to 10378. Its names also start with civ, like CircleImageView's
         * civ_, but the groups are numbered separately: civClipPadding here is 10374, while
         * civ_border_width there is 10365.
         */
        static final public int ClipImageView_civAspectRatio = 10372;
        static final public int ClipImageView_civClipCircle = 10373;
        static final public int ClipImageView_civClipPadding = 10374;
        static final public int ClipImageView_civClipRoundCorner = 10375;
        static final public int ClipImageView_civMaskColor = 10376;
        static final public int ClipImageView_civTipText = 10377;
        static final public int ClipImageView_civTipTextSize = 10378;


        /**
         * ClockFaceView (10379 and 10380) comes before ClockHandView (10381 to 10383) because 'F'
         * is below 'H'. ClockHandView_materialCircleRadius at 10382 and
         * RadialViewGroup_materialCircleRadius at 11394 share a suffix but not a value.
         */
        static final public int ClockFaceView_clockFaceBackgroundColor = 10379;
        static final public int ClockFaceView_clockNumberTextColor = 10380;


        static final public int ClockHandView_clockHandColor = 10381;
        static final public int ClockHandView_materialCircleRadius = 10382;
        static final public int ClockHandView_selectorSize = 10383;


        /**
         * The 20 CollapsingToolbarLayout constants cover 10384 to 10403. The expandedTitleMargin
         * family runs from 10388 to 10392 in the order bare, Bottom, End, Start, Top, which is
         * alphabetical after the shared text.
         */
        static final public int CollapsingToolbarLayout_collapsedTitleGravity = 10384;
        static final public int CollapsingToolbarLayout_collapsedTitleTextAppearance = 10385;
        static final public int CollapsingToolbarLayout_contentScrim = 10386;
        static final public int CollapsingToolbarLayout_expandedTitleGravity = 10387;
        static final public int CollapsingToolbarLayout_expandedTitleMargin = 10388;
        static final public int CollapsingToolbarLayout_expandedTitleMarginBottom = 10389;
        static final public int CollapsingToolbarLayout_expandedTitleMarginEnd = 10390;
        static final public int CollapsingToolbarLayout_expandedTitleMarginStart = 10391;
        static final public int CollapsingToolbarLayout_expandedTitleMarginTop = 10392;
        static final public int CollapsingToolbarLayout_expandedTitleTextAppearance = 10393;
        static final public int CollapsingToolbarLayout_extraMultilineHeightEnabled = 10394;
        static final public int CollapsingToolbarLayout_forceApplySystemWindowInsetTop = 10395;
        static final public int CollapsingToolbarLayout_maxLines = 10396;
        static final public int CollapsingToolbarLayout_scrimAnimationDuration = 10397;
        static final public int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 10398;
        static final public int CollapsingToolbarLayout_statusBarScrim = 10399;
        static final public int CollapsingToolbarLayout_title = 10400;
        static final public int CollapsingToolbarLayout_titleCollapseMode = 10401;
        static final public int CollapsingToolbarLayout_titleEnabled = 10402;
        static final public int CollapsingToolbarLayout_toolbarId = 10403;
        /**
         * CollapsingToolbarLayout_Layout continues at 10404 and 10405, directly after toolbarId at
         * 10403. layout_collapseMode comes before layout_collapseParallaxMultiplier because 'M' is
         * below 'P'.
         */
        static final public int CollapsingToolbarLayout_Layout_layout_collapseMode = 10404;
        static final public int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 10405;
        /**
         * ColorStateListItem spans 10406 to 10408. alpha (10406) and android_alpha (10407) are
         * different numbers, so writing the name with or without android_ changes the value a
         * caller gets.
         */
        static final public int ColorStateListItem_alpha = 10406;
        static final public int ColorStateListItem_android_alpha = 10407;
        static final public int ColorStateListItem_android_color = 10408;
        /**
         * CompoundButton holds 10409 to 10412. android_button is lowest, and buttonTintMode
         * follows buttonTint because a name that extends another sorts after it.
         */
        static final public int CompoundButton_android_button = 10409;
        static final public int CompoundButton_buttonCompat = 10410;
        static final public int CompoundButton_buttonTint = 10411;
        static final public int CompoundButton_buttonTintMode = 10412;
        /**
         * The Constraint group is numbered 10413 to 10521 but written in two runs: 10413 to 10446
         * here, and 10447 to 10521 from Constraint_flow_firstHorizontalBias further down, after
         * the ConstraintLayout_Layout and ConstraintSet lines. The groups written in between carry
         * higher numbers, so position in the file is a poor guide to value.
         */
        static final public int Constraint_android_alpha = 10413;
        static final public int Constraint_android_elevation = 10414;
        static final public int Constraint_android_id = 10415;
        static final public int Constraint_android_layout_height = 10416;
        static final public int Constraint_android_layout_marginBottom = 10417;
        static final public int Constraint_android_layout_marginEnd = 10418;
        static final public int Constraint_android_layout_marginLeft = 10419;
        static final public int Constraint_android_layout_marginRight = 10420;
        static final public int Constraint_android_layout_marginStart = 10421;
        static final public int Constraint_android_layout_marginTop = 10422;
        static final public int Constraint_android_layout_width = 10423;
        static final public int Constraint_android_maxHeight = 10424;
        static final public int Constraint_android_maxWidth = 10425;
        static final public int Constraint_android_minHeight = 10426;
        static final public int Constraint_android_minWidth = 10427;
        static final public int Constraint_android_orientation = 10428;
        static final public int Constraint_android_rotation = 10429;
        static final public int Constraint_android_rotationX = 10430;
        static final public int Constraint_android_rotationY = 10431;
        static final public int Constraint_android_scaleX = 10432;
        static final public int Constraint_android_scaleY = 10433;
        static final public int Constraint_android_transformPivotX = 10434;
        static final public int Constraint_android_transformPivotY = 10435;
        static final public int Constraint_android_translationX = 10436;
        static final public int Constraint_android_translationY = 10437;
        static final public int Constraint_android_translationZ = 10438;
        static final public int Constraint_android_visibility = 10439;
        /**
         * animate_relativeTo at 10440 follows the android_ names and precedes
         * barrierAllowsGoneWidgets at 10441. Comparing "android" with "animate", 'd' is below 'i'.
         */
        static final public int Constraint_animate_relativeTo = 10440;
        static final public int Constraint_barrierAllowsGoneWidgets = 10441;
        static final public int Constraint_barrierDirection = 10442;
        static final public int Constraint_barrierMargin = 10443;
        static final public int Constraint_chainUseRtl = 10444;
        static final public int Constraint_constraint_referenced_ids = 10445;
        static final public int Constraint_drawPath = 10446;
        /**
         * ConstraintLayout_Layout takes the 90 values 10522 to 10611. It starts one past the last
         * Constraint value, 10521, even though that value is written much further down.
         */
        static final public int ConstraintLayout_Layout_android_elevation = 10522;
        static final public int ConstraintLayout_Layout_android_maxHeight = 10523;
        static final public int ConstraintLayout_Layout_android_maxWidth = 10524;
        static final public int ConstraintLayout_Layout_android_minHeight = 10525;
        static final public int ConstraintLayout_Layout_android_minWidth = 10526;
        static final public int ConstraintLayout_Layout_android_orientation = 10527;
        static final public int ConstraintLayout_Layout_android_padding = 10528;
        static final public int ConstraintLayout_Layout_android_paddingBottom = 10529;
        static final public int ConstraintLayout_Layout_android_paddingEnd = 10530;
        static final public int ConstraintLayout_Layout_android_paddingLeft = 10531;
        static final public int ConstraintLayout_Layout_android_paddingRight = 10532;
        static final public int ConstraintLayout_Layout_android_paddingStart = 10533;
        static final public int ConstraintLayout_Layout_android_paddingTop = 10534;
        static final public int ConstraintLayout_Layout_android_visibility = 10535;
        static final public int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 10536;
        static final public int ConstraintLayout_Layout_barrierDirection = 10537;
        static final public int ConstraintLayout_Layout_barrierMargin = 10538;
        static final public int ConstraintLayout_Layout_chainUseRtl = 10539;
        static final public int ConstraintLayout_Layout_constraintSet = 10540;
        static final public int ConstraintLayout_Layout_constraint_referenced_ids = 10541;
        static final public int ConstraintLayout_Layout_flow_firstHorizontalBias = 10542;
        static final public int ConstraintLayout_Layout_flow_firstHorizontalStyle = 10543;
        static final public int ConstraintLayout_Layout_flow_firstVerticalBias = 10544;
        static final public int ConstraintLayout_Layout_flow_firstVerticalStyle = 10545;
        static final public int ConstraintLayout_Layout_flow_horizontalAlign = 10546;
        static final public int ConstraintLayout_Layout_flow_horizontalBias = 10547;
        static final public int ConstraintLayout_Layout_flow_horizontalGap = 10548;
        static final public int ConstraintLayout_Layout_flow_horizontalStyle = 10549;
        static final public int ConstraintLayout_Layout_flow_lastHorizontalBias = 10550;
        static final public int ConstraintLayout_Layout_flow_lastHorizontalStyle = 10551;
        static final public int ConstraintLayout_Layout_flow_lastVerticalBias = 10552;
        static final public int ConstraintLayout_Layout_flow_lastVerticalStyle = 10553;
        static final public int ConstraintLayout_Layout_flow_maxElementsWrap = 10554;
        static final public int ConstraintLayout_Layout_flow_verticalAlign = 10555;
        static final public int ConstraintLayout_Layout_flow_verticalBias = 10556;
        static final public int ConstraintLayout_Layout_flow_verticalGap = 10557;
        static final public int ConstraintLayout_Layout_flow_verticalStyle = 10558;
        static final public int ConstraintLayout_Layout_flow_wrapMode = 10559;
        /**
         * layoutDescription (10560) sits just before layout_constrainedHeight (10561) because
         * uppercase 'D' (68) is below '_' (95). The same comparison places every layout_ name
         * after layoutDescription.
         */
        static final public int ConstraintLayout_Layout_layoutDescription = 10560;
        static final public int ConstraintLayout_Layout_layout_constrainedHeight = 10561;
        static final public int ConstraintLayout_Layout_layout_constrainedWidth = 10562;
        static final public int ConstraintLayout_Layout_layout_constraintBaseline_creator = 10563;
        static final public int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 10564;
        /**
         * Each edge has a _creator constant numbered ahead of its target constants. For example,
         * constraintBottom_creator is 10565, then toBottomOf 10566 and toTopOf 10567, since 'c'
         * sorts before 't'.
         */
        static final public int ConstraintLayout_Layout_layout_constraintBottom_creator = 10565;
        static final public int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 10566;
        static final public int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 10567;
        static final public int ConstraintLayout_Layout_layout_constraintCircle = 10568;
        static final public int ConstraintLayout_Layout_layout_constraintCircleAngle = 10569;
        static final public int ConstraintLayout_Layout_layout_constraintCircleRadius = 10570;
        static final public int ConstraintLayout_Layout_layout_constraintDimensionRatio = 10571;
        static final public int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 10572;
        static final public int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 10573;
        static final public int ConstraintLayout_Layout_layout_constraintGuide_begin = 10574;
        static final public int ConstraintLayout_Layout_layout_constraintGuide_end = 10575;
        static final public int ConstraintLayout_Layout_layout_constraintGuide_percent = 10576;
        static final public int ConstraintLayout_Layout_layout_constraintHeight_default = 10577;
        static final public int ConstraintLayout_Layout_layout_constraintHeight_max = 10578;
        static final public int ConstraintLayout_Layout_layout_constraintHeight_min = 10579;
        static final public int ConstraintLayout_Layout_layout_constraintHeight_percent = 10580;
        static final public int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 10581;
        static final public int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 10582;
        static final public int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 10583;
        static final public int ConstraintLayout_Layout_layout_constraintLeft_creator = 10584;
        static final public int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 10585;
        static final public int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 10586;
        static final public int ConstraintLayout_Layout_layout_constraintRight_creator = 10587;
        static final public int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 10588;
        static final public int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 10589;
        static final public int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 10590;
        static final public int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 10591;
        static final public int ConstraintLayout_Layout_layout_constraintTag = 10592;
        static final public int ConstraintLayout_Layout_layout_constraintTop_creator = 10593;
        static final public int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 10594;
        static final public int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 10595;
        static final public int ConstraintLayout_Layout_layout_constraintVertical_bias = 10596;
        static final public int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 10597;
        static final public int ConstraintLayout_Layout_layout_constraintVertical_weight = 10598;
        static final public int ConstraintLayout_Layout_layout_constraintWidth_default = 10599;
        static final public int ConstraintLayout_Layout_layout_constraintWidth_max = 10600;
        static final public int ConstraintLayout_Layout_layout_constraintWidth_min = 10601;
        static final public int ConstraintLayout_Layout_layout_constraintWidth_percent = 10602;
        static final public int ConstraintLayout_Layout_layout_editor_absoluteX = 10603;
        static final public int ConstraintLayout_Layout_layout_editor_absoluteY = 10604;
        static final public int ConstraintLayout_Layout_layout_goneMarginBottom = 10605;
        static final public int ConstraintLayout_Layout_layout_goneMarginEnd = 10606;
        static final public int ConstraintLayout_Layout_layout_goneMarginLeft = 10607;
        static final public int ConstraintLayout_Layout_layout_goneMarginRight = 10608;
        static final public int ConstraintLayout_Layout_layout_goneMarginStart = 10609;
        static final public int ConstraintLayout_Layout_layout_goneMarginTop = 10610;
        static final public int ConstraintLayout_Layout_layout_optimizationLevel = 10611;
        /**
         * Three ConstraintLayout_placeholder constants, 10612 to 10614, follow the Layout group.
         * placeholder_emptyVisibility (10613) and placeholder_placeholder_emptyVisibility (10614)
         * are different numbers despite the near-identical names.
         */
        static final public int ConstraintLayout_placeholder_content = 10612;
        static final public int ConstraintLayout_placeholder_emptyVisibility = 10613;
        static final public int ConstraintLayout_placeholder_placeholder_emptyVisibility = 10614;
        /**
         * The 111 ConstraintSet constants run from 10615 to 10725 in a single run. Many names
         * match the Constraint group with other numbers; drawPath, for instance, is 10446 for
         * Constraint and 10651 here. A switch on these ints has to use the constant of the group
         * it actually reads.
         */
        static final public int ConstraintSet_android_alpha = 10615;
        static final public int ConstraintSet_android_elevation = 10616;
        static final public int ConstraintSet_android_id = 10617;
        static final public int ConstraintSet_android_layout_height = 10618;
        static final public int ConstraintSet_android_layout_marginBottom = 10619;
        static final public int ConstraintSet_android_layout_marginEnd = 10620;
        static final public int ConstraintSet_android_layout_marginLeft = 10621;
        static final public int ConstraintSet_android_layout_marginRight = 10622;
        static final public int ConstraintSet_android_layout_marginStart = 10623;
        static final public int ConstraintSet_android_layout_marginTop = 10624;
        static final public int ConstraintSet_android_layout_width = 10625;
        static final public int ConstraintSet_android_maxHeight = 10626;
        static final public int ConstraintSet_android_maxWidth = 10627;
        static final public int ConstraintSet_android_minHeight = 10628;
        static final public int ConstraintSet_android_minWidth = 10629;
        static final public int ConstraintSet_android_orientation = 10630;
        /**
         * pivotX and pivotY take 10631 and 10632, so the gap between a ConstraintSet value and its
         * Constraint namesake changes here. android_orientation is 10428 against 10630, a gap of
         * 202, while android_rotation is 10429 against 10633, a gap of 204. One group's value
         * cannot be computed from the other's.
         */
        static final public int ConstraintSet_android_pivotX = 10631;
        static final public int ConstraintSet_android_pivotY = 10632;
        static final public int ConstraintSet_android_rotation = 10633;
        static final public int ConstraintSet_android_rotationX = 10634;
        static final public int ConstraintSet_android_rotationY = 10635;
        static final public int ConstraintSet_android_scaleX = 10636;
        static final public int ConstraintSet_android_scaleY = 10637;
        static final public int ConstraintSet_android_transformPivotX = 10638;
        static final public int ConstraintSet_android_transformPivotY = 10639;
        static final public int ConstraintSet_android_translationX = 10640;
        static final public int ConstraintSet_android_translationY = 10641;
        static final public int ConstraintSet_android_translationZ = 10642;
        static final public int ConstraintSet_android_visibility = 10643;
        static final public int ConstraintSet_animate_relativeTo = 10644;
        static final public int ConstraintSet_barrierAllowsGoneWidgets = 10645;
        static final public int ConstraintSet_barrierDirection = 10646;
        static final public int ConstraintSet_barrierMargin = 10647;
        static final public int ConstraintSet_chainUseRtl = 10648;
        static final public int ConstraintSet_constraint_referenced_ids = 10649;
        /**
         * deriveConstraintsFrom (10650) sits between constraint_referenced_ids and drawPath: 'c'
         * is below 'd', and "de" is below "dr".
         */
        static final public int ConstraintSet_deriveConstraintsFrom = 10650;
        static final public int ConstraintSet_drawPath = 10651;
        static final public int ConstraintSet_flow_firstHorizontalBias = 10652;
        static final public int ConstraintSet_flow_firstHorizontalStyle = 10653;
        static final public int ConstraintSet_flow_firstVerticalBias = 10654;
        static final public int ConstraintSet_flow_firstVerticalStyle = 10655;
        static final public int ConstraintSet_flow_horizontalAlign = 10656;
        static final public int ConstraintSet_flow_horizontalBias = 10657;
        static final public int ConstraintSet_flow_horizontalGap = 10658;
        static final public int ConstraintSet_flow_horizontalStyle = 10659;
        static final public int ConstraintSet_flow_lastHorizontalBias = 10660;
        static final public int ConstraintSet_flow_lastHorizontalStyle = 10661;
        static final public int ConstraintSet_flow_lastVerticalBias = 10662;
        static final public int ConstraintSet_flow_lastVerticalStyle = 10663;
        static final public int ConstraintSet_flow_maxElementsWrap = 10664;
        static final public int ConstraintSet_flow_verticalAlign = 10665;
        static final public int ConstraintSet_flow_verticalBias = 10666;
        static final public int ConstraintSet_flow_verticalGap = 10667;
        static final public int ConstraintSet_flow_verticalStyle = 10668;
        static final public int ConstraintSet_flow_wrapMode = 10669;
        static final public int ConstraintSet_layout_constrainedHeight = 10670;
        static final public int ConstraintSet_layout_constrainedWidth = 10671;
        static final public int ConstraintSet_layout_constraintBaseline_creator = 10672;
        static final public int ConstraintSet_layout_constraintBaseline_toBaselineOf = 10673;
        static final public int ConstraintSet_layout_constraintBottom_creator = 10674;
        static final public int ConstraintSet_layout_constraintBottom_toBottomOf = 10675;
        static final public int ConstraintSet_layout_constraintBottom_toTopOf = 10676;
        static final public int ConstraintSet_layout_constraintCircle = 10677;
        static final public int ConstraintSet_layout_constraintCircleAngle = 10678;
        static final public int ConstraintSet_layout_constraintCircleRadius = 10679;
        static final public int ConstraintSet_layout_constraintDimensionRatio = 10680;
        static final public int ConstraintSet_layout_constraintEnd_toEndOf = 10681;
        static final public int ConstraintSet_layout_constraintEnd_toStartOf = 10682;
        static final public int ConstraintSet_layout_constraintGuide_begin = 10683;
        static final public int ConstraintSet_layout_constraintGuide_end = 10684;
        static final public int ConstraintSet_layout_constraintGuide_percent = 10685;
        static final public int ConstraintSet_layout_constraintHeight_default = 10686;
        static final public int ConstraintSet_layout_constraintHeight_max = 10687;
        static final public int ConstraintSet_layout_constraintHeight_min = 10688;
        static final public int ConstraintSet_layout_constraintHeight_percent = 10689;
        static final public int ConstraintSet_layout_constraintHorizontal_bias = 10690;
        static final public int ConstraintSet_layout_constraintHorizontal_chainStyle = 10691;
        static final public int ConstraintSet_layout_constraintHorizontal_weight = 10692;
        static final public int ConstraintSet_layout_constraintLeft_creator = 10693;
        static final public int ConstraintSet_layout_constraintLeft_toLeftOf = 10694;
        static final public int ConstraintSet_layout_constraintLeft_toRightOf = 10695;
        static final public int ConstraintSet_layout_constraintRight_creator = 10696;
        static final public int ConstraintSet_layout_constraintRight_toLeftOf = 10697;
        static final public int ConstraintSet_layout_constraintRight_toRightOf = 10698;
        static final public int ConstraintSet_layout_constraintStart_toEndOf = 10699;
        static final public int ConstraintSet_layout_constraintStart_toStartOf = 10700;
        static final public int ConstraintSet_layout_constraintTag = 10701;
        static final public int ConstraintSet_layout_constraintTop_creator = 10702;
        static final public int ConstraintSet_layout_constraintTop_toBottomOf = 10703;
        static final public int ConstraintSet_layout_constraintTop_toTopOf = 10704;
        static final public int ConstraintSet_layout_constraintVertical_bias = 10705;
        static final public int ConstraintSet_layout_constraintVertical_chainStyle = 10706;
        static final public int ConstraintSet_layout_constraintVertical_weight = 10707;
        static final public int ConstraintSet_layout_constraintWidth_default = 10708;
        static final public int ConstraintSet_layout_constraintWidth_max = 10709;
        static final public int ConstraintSet_layout_constraintWidth_min = 10710;
        static final public int ConstraintSet_layout_constraintWidth_percent = 10711;
        static final public int ConstraintSet_layout_editor_absoluteX = 10712;
        static final public int ConstraintSet_layout_editor_absoluteY = 10713;
        static final public int ConstraintSet_layout_goneMarginBottom = 10714;
        static final public int ConstraintSet_layout_goneMarginEnd = 10715;
        static final public int ConstraintSet_layout_goneMarginLeft = 10716;
        static final public int ConstraintSet_layout_goneMarginRight = 10717;
        static final public int ConstraintSet_layout_goneMarginStart = 10718;
        static final public int ConstraintSet_layout_goneMarginTop = 10719;
        /**
         * The motion and transition names close ConstraintSet at 10720 to 10725. The next number,
         * 10726, is CoordinatorLayout_keylines, although the lines written next resume the
         * Constraint group.
         */
        static final public int ConstraintSet_motionProgress = 10720;
        static final public int ConstraintSet_motionStagger = 10721;
        static final public int ConstraintSet_pathMotionArc = 10722;
        static final public int ConstraintSet_pivotAnchor = 10723;
        static final public int ConstraintSet_transitionEasing = 10724;
        static final public int ConstraintSet_transitionPathRotate = 10725;
    /**
     * These lines are indented one level less, but they still sit inside the styleable class,
     * whose closing brace comes after the zxing entries. The compiler ignores indentation, so
     * these are read as R2.styleable.Constraint_flow_firstHorizontalBias and so on. Numbering
     * picks up at 10447, right after Constraint_drawPath at 10446.
     */
    public static final int Constraint_flow_firstHorizontalBias = 10447;
    public static final int Constraint_flow_firstHorizontalStyle = 10448;
    public static final int Constraint_flow_firstVerticalBias = 10449;
    public static final int Constraint_flow_firstVerticalStyle = 10450;
    public static final int Constraint_flow_horizontalAlign = 10451;
    public static final int Constraint_flow_horizontalBias = 10452;
    public static final int Constraint_flow_horizontalGap = 10453;
    public static final int Constraint_flow_horizontalStyle = 10454;
    public static final int Constraint_flow_lastHorizontalBias = 10455;
    public static final int Constraint_flow_lastHorizontalStyle = 10456;
    public static final int Constraint_flow_lastVerticalBias = 10457;
    public static final int Constraint_flow_lastVerticalStyle = 10458;
    public static final int Constraint_flow_maxElementsWrap = 10459;
    public static final int Constraint_flow_verticalAlign = 10460;
    public static final int Constraint_flow_verticalBias = 10461;
    public static final int Constraint_flow_verticalGap = 10462;
    public static final int Constraint_flow_verticalStyle = 10463;
    public static final int Constraint_flow_wrapMode = 10464;
    public static final int Constraint_layout_constrainedHeight = 10465;
    public static final int Constraint_layout_constrainedWidth = 10466;
    public static final int Constraint_layout_constraintBaseline_creator = 10467;
    public static final int Constraint_layout_constraintBaseline_toBaselineOf = 10468;
    public static final int Constraint_layout_constraintBottom_creator = 10469;
    public static final int Constraint_layout_constraintBottom_toBottomOf = 10470;
    public static final int Constraint_layout_constraintBottom_toTopOf = 10471;
    public static final int Constraint_layout_constraintCircle = 10472;
    public static final int Constraint_layout_constraintCircleAngle = 10473;
    public static final int Constraint_layout_constraintCircleRadius = 10474;
    public static final int Constraint_layout_constraintDimensionRatio = 10475;
    public static final int Constraint_layout_constraintEnd_toEndOf = 10476;
    public static final int Constraint_layout_constraintEnd_toStartOf = 10477;
    public static final int Constraint_layout_constraintGuide_begin = 10478;
    public static final int Constraint_layout_constraintGuide_end = 10479;
    public static final int Constraint_layout_constraintGuide_percent = 10480;
    public static final int Constraint_layout_constraintHeight_default = 10481;
    public static final int Constraint_layout_constraintHeight_max = 10482;
    public static final int Constraint_layout_constraintHeight_min = 10483;
    public static final int Constraint_layout_constraintHeight_percent = 10484;
    public static final int Constraint_layout_constraintHorizontal_bias = 10485;
    public static final int Constraint_layout_constraintHorizontal_chainStyle = 10486;
    public static final int Constraint_layout_constraintHorizontal_weight = 10487;
    public static final int Constraint_layout_constraintLeft_creator = 10488;
    public static final int Constraint_layout_constraintLeft_toLeftOf = 10489;
    public static final int Constraint_layout_constraintLeft_toRightOf = 10490;
    public static final int Constraint_layout_constraintRight_creator = 10491;
    public static final int Constraint_layout_constraintRight_toLeftOf = 10492;
    public static final int Constraint_layout_constraintRight_toRightOf = 10493;
    public static final int Constraint_layout_constraintStart_toEndOf = 10494;
    public static final int Constraint_layout_constraintStart_toStartOf = 10495;
    public static final int Constraint_layout_constraintTag = 10496;
    public static final int Constraint_layout_constraintTop_creator = 10497;
    public static final int Constraint_layout_constraintTop_toBottomOf = 10498;
    public static final int Constraint_layout_constraintTop_toTopOf = 10499;
    public static final int Constraint_layout_constraintVertical_bias = 10500;
    public static final int Constraint_layout_constraintVertical_chainStyle = 10501;
    public static final int Constraint_layout_constraintVertical_weight = 10502;
    public static final int Constraint_layout_constraintWidth_default = 10503;
    public static final int Constraint_layout_constraintWidth_max = 10504;
    public static final int Constraint_layout_constraintWidth_min = 10505;
    public static final int Constraint_layout_constraintWidth_percent = 10506;
    public static final int Constraint_layout_editor_absoluteX = 10507;
    public static final int Constraint_layout_editor_absoluteY = 10508;
    public static final int Constraint_layout_goneMarginBottom = 10509;
    public static final int Constraint_layout_goneMarginEnd = 10510;
    public static final int Constraint_layout_goneMarginLeft = 10511;
    public static final int Constraint_layout_goneMarginRight = 10512;
    public static final int Constraint_layout_goneMarginStart = 10513;
    public static final int Constraint_layout_goneMarginTop = 10514;
    /**
     * Constraint_visibilityMode at 10521 is the highest Constraint value. It is followed in number
     * by ConstraintLayout_Layout_android_elevation at 10522.
     */
    public static final int Constraint_motionProgress = 10515;
    public static final int Constraint_motionStagger = 10516;
    public static final int Constraint_pathMotionArc = 10517;
    public static final int Constraint_pivotAnchor = 10518;
    public static final int Constraint_transitionEasing = 10519;
    public static final int Constraint_transitionPathRotate = 10520;
    public static final int Constraint_visibilityMode = 10521;
    /**
     * Written before CoordinatorLayout_keylines but numbered after it: CoordinatorLayout_Layout
     * takes 10728 to 10734, while the plain CoordinatorLayout group has 10726 and 10727.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 10728;
    public static final int CoordinatorLayout_Layout_layout_anchor = 10729;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 10730;
    public static final int CoordinatorLayout_Layout_layout_behavior = 10731;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 10732;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 10733;
    public static final int CoordinatorLayout_Layout_layout_keyline = 10734;
    public static final int CoordinatorLayout_keylines = 10726;
    public static final int CoordinatorLayout_statusBarBackground = 10727;
    /**
     * CustomAttribute spans 10735 to 10743. attributeName comes first, then the custom names
     * ordered by their type word, from customBoolean at 10736 to customStringValue at 10743.
     */
    public static final int CustomAttribute_attributeName = 10735;
    public static final int CustomAttribute_customBoolean = 10736;
    public static final int CustomAttribute_customColorDrawableValue = 10737;
    public static final int CustomAttribute_customColorValue = 10738;
    public static final int CustomAttribute_customDimension = 10739;
    public static final int CustomAttribute_customFloatValue = 10740;
    public static final int CustomAttribute_customIntegerValue = 10741;
    public static final int CustomAttribute_customPixelDimension = 10742;
    public static final int CustomAttribute_customStringValue = 10743;
    /**
     * CustomGlassSwitchView takes 10744 to 10753. Some of its names, such as textSize (10752),
     * also appear in attr with other numbers; attr.textSize is 1116.
     */
    public static final int CustomGlassSwitchView_backgroundColor = 10744;
    public static final int CustomGlassSwitchView_borderColor = 10745;
    public static final int CustomGlassSwitchView_borderWidth = 10746;
    public static final int CustomGlassSwitchView_centerViewBackGroundColor = 10747;
    public static final int CustomGlassSwitchView_checkedTextColor = 10748;
    public static final int CustomGlassSwitchView_leftChecked = 10749;
    public static final int CustomGlassSwitchView_leftText = 10750;
    public static final int CustomGlassSwitchView_rightText = 10751;
    public static final int CustomGlassSwitchView_textSize = 10752;
    public static final int CustomGlassSwitchView_unCheckedTextColor = 10753;
    /**
     * DateTimePickerView holds 10754 and 10755. DesignTheme follows at 10756 to 10758 because "Da"
     * sorts before "De".
     */
    public static final int DateTimePickerView_minutesInterval = 10754;
    public static final int DateTimePickerView_type = 10755;
    public static final int DesignTheme_bottomSheetDialogTheme = 10756;
    public static final int DesignTheme_bottomSheetStyle = 10757;
    public static final int DesignTheme_textColorError = 10758;
    /**
     * The 23 DiscreteSeekBar constants run from 10759 to 10781. dsb_bg_thumbColor (10760) and
     * dsb_thumbColor (10774) are separate values, as are dsb_bg_thumbSize (10761) and
     * dsb_thumbSize (10775).
     */
    public static final int DiscreteSeekBar_dsb_allowTrackClickToDrag = 10759;
    public static final int DiscreteSeekBar_dsb_bg_thumbColor = 10760;
    public static final int DiscreteSeekBar_dsb_bg_thumbSize = 10761;
    public static final int DiscreteSeekBar_dsb_indicatorColor = 10762;
    public static final int DiscreteSeekBar_dsb_indicatorElevation = 10763;
    public static final int DiscreteSeekBar_dsb_indicatorFormatter = 10764;
    public static final int DiscreteSeekBar_dsb_indicatorPopupEnabled = 10765;
    public static final int DiscreteSeekBar_dsb_indicatorSeparation = 10766;
    public static final int DiscreteSeekBar_dsb_indicatorTextAppearance = 10767;
    /**
     * dsb_max at 10768 comes before dsb_min at 10769 by letter order ('a' is below 'i'), so number
     * order says nothing about which bound is the lower one.
     */
    public static final int DiscreteSeekBar_dsb_max = 10768;
    public static final int DiscreteSeekBar_dsb_min = 10769;
    public static final int DiscreteSeekBar_dsb_mirrorForRtl = 10770;
    public static final int DiscreteSeekBar_dsb_progressColor = 10771;
    public static final int DiscreteSeekBar_dsb_rippleColor = 10772;
    public static final int DiscreteSeekBar_dsb_scrubberHeight = 10773;
    public static final int DiscreteSeekBar_dsb_thumbColor = 10774;
    public static final int DiscreteSeekBar_dsb_thumbSize = 10775;
    public static final int DiscreteSeekBar_dsb_trackBaseHeight = 10776;
    public static final int DiscreteSeekBar_dsb_trackColor = 10777;
    public static final int DiscreteSeekBar_dsb_trackEndColor = 10778;
    public static final int DiscreteSeekBar_dsb_trackHeight = 10779;
    public static final int DiscreteSeekBar_dsb_trackStartColor = 10780;
    public static final int DiscreteSeekBar_dsb_value = 10781;
    /**
     * DivisionPickerView has the single value 10782. DrawerArrowToggle follows at 10783 to 10790
     * because "Di" sorts before "Dr".
     */
    public static final int DivisionPickerView_divisionPickerType = 10782;
    public static final int DrawerArrowToggle_arrowHeadLength = 10783;
    public static final int DrawerArrowToggle_arrowShaftLength = 10784;
    public static final int DrawerArrowToggle_barLength = 10785;
    public static final int DrawerArrowToggle_color = 10786;
    public static final int DrawerArrowToggle_drawableSize = 10787;
    public static final int DrawerArrowToggle_gapBetweenBars = 10788;
    public static final int DrawerArrowToggle_spinBars = 10789;
    public static final int DrawerArrowToggle_thickness = 10790;
    /**
     * EditFaceRadio takes 10791 to 10793; checked sorts before the two drawable_ names.
     */
    public static final int EditFaceRadio_checked = 10791;
    public static final int EditFaceRadio_drawable_checked = 10792;
    public static final int EditFaceRadio_drawable_normal = 10793;
    /**
     * Written first, these two Behavior_Layout constants are numbered 10800 and 10801, after the
     * group's own 10794 to 10799, just as CoordinatorLayout_Layout comes after CoordinatorLayout.
     */
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 10800;
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 10801;
    public static final int ExtendedFloatingActionButton_collapsedSize = 10794;
    public static final int ExtendedFloatingActionButton_elevation = 10795;
    public static final int ExtendedFloatingActionButton_extendMotionSpec = 10796;
    public static final int ExtendedFloatingActionButton_hideMotionSpec = 10797;
    public static final int ExtendedFloatingActionButton_showMotionSpec = 10798;
    public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 10799;
    /**
     * FlexboxLayout is numbered 10802 to 10812 and FlexboxLayout_Layout 10813 to 10822. Here the
     * written order and the number order agree.
     */
    public static final int FlexboxLayout_alignContent = 10802;
    public static final int FlexboxLayout_alignItems = 10803;
    public static final int FlexboxLayout_dividerDrawable = 10804;
    public static final int FlexboxLayout_dividerDrawableHorizontal = 10805;
    public static final int FlexboxLayout_dividerDrawableVertical = 10806;
    public static final int FlexboxLayout_flexDirection = 10807;
    public static final int FlexboxLayout_flexWrap = 10808;
    public static final int FlexboxLayout_justifyContent = 10809;
    public static final int FlexboxLayout_showDivider = 10810;
    public static final int FlexboxLayout_showDividerHorizontal = 10811;
    public static final int FlexboxLayout_showDividerVertical = 10812;
    public static final int FlexboxLayout_Layout_layout_alignSelf = 10813;
    public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 10814;
    public static final int FlexboxLayout_Layout_layout_flexGrow = 10815;
    public static final int FlexboxLayout_Layout_layout_flexShrink = 10816;
    /**
     * The size limits are numbered by letter: maxHeight 10817, maxWidth 10818, minHeight 10819,
     * minWidth 10820, since 'a' is below 'i'.
     */
    public static final int FlexboxLayout_Layout_layout_maxHeight = 10817;
    public static final int FlexboxLayout_Layout_layout_maxWidth = 10818;
    public static final int FlexboxLayout_Layout_layout_minHeight = 10819;
    public static final int FlexboxLayout_Layout_layout_minWidth = 10820;
    public static final int FlexboxLayout_Layout_layout_order = 10821;
    public static final int FlexboxLayout_Layout_layout_wrapBefore = 10822;
    /**
     * The 17 FloatingActionButton constants run from 10823 to 10839, and
     * Behavior_Layout_behavior_autoHide takes 10840 after them. The ExtendedFloatingActionButton
     * constant with the same ending is 10800.
     */
    public static final int FloatingActionButton_android_enabled = 10823;
    public static final int FloatingActionButton_backgroundTint = 10824;
    public static final int FloatingActionButton_backgroundTintMode = 10825;
    public static final int FloatingActionButton_borderWidth = 10826;
    public static final int FloatingActionButton_elevation = 10827;
    public static final int FloatingActionButton_ensureMinTouchTargetSize = 10828;
    public static final int FloatingActionButton_fabCustomSize = 10829;
    public static final int FloatingActionButton_fabSize = 10830;
    public static final int FloatingActionButton_hideMotionSpec = 10831;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 10832;
    public static final int FloatingActionButton_maxImageSize = 10833;
    public static final int FloatingActionButton_pressedTranslationZ = 10834;
    public static final int FloatingActionButton_rippleColor = 10835;
    public static final int FloatingActionButton_shapeAppearance = 10836;
    public static final int FloatingActionButton_shapeAppearanceOverlay = 10837;
    public static final int FloatingActionButton_showMotionSpec = 10838;
    public static final int FloatingActionButton_useCompatPadding = 10839;
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 10840;
    /**
     * FlowLayout has 10841 and 10842. TagFlowLayout, further down, is a separate group with its
     * own numbers starting at 11584.
     */
    public static final int FlowLayout_itemSpacing = 10841;
    public static final int FlowLayout_lineSpacing = 10842;
    /**
     * FontFamily holds 10843 to 10849, all fontProvider names, and FontFamilyFont follows at 10850
     * to 10859.
     */
    public static final int FontFamily_fontProviderAuthority = 10843;
    public static final int FontFamily_fontProviderCerts = 10844;
    public static final int FontFamily_fontProviderFetchStrategy = 10845;
    public static final int FontFamily_fontProviderFetchTimeout = 10846;
    public static final int FontFamily_fontProviderPackage = 10847;
    public static final int FontFamily_fontProviderQuery = 10848;
    public static final int FontFamily_fontProviderSystemFontFamily = 10849;
    /**
     * FontFamilyFont lists each font attribute twice, with and without android_. android_fontStyle
     * is 10851 and fontStyle is 10856; android_ttcIndex is 10854 and ttcIndex is 10859. The two
     * spellings are different ints, so code that tests one will not match the other.
     */
    public static final int FontFamilyFont_android_font = 10850;
    public static final int FontFamilyFont_android_fontStyle = 10851;
    public static final int FontFamilyFont_android_fontVariationSettings = 10852;
    public static final int FontFamilyFont_android_fontWeight = 10853;
    public static final int FontFamilyFont_android_ttcIndex = 10854;
    public static final int FontFamilyFont_font = 10855;
    public static final int FontFamilyFont_fontStyle = 10856;
    public static final int FontFamilyFont_fontVariationSettings = 10857;
    public static final int FontFamilyFont_fontWeight = 10858;
    public static final int FontFamilyFont_ttcIndex = 10859;
    /**
     * ForegroundLinearLayout takes 10860 to 10862. Both android_ names come before
     * foregroundInsidePadding.
     */
    public static final int ForegroundLinearLayout_android_foreground = 10860;
    public static final int ForegroundLinearLayout_android_foregroundGravity = 10861;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 10862;
    /**
     * GifTextureView (10863 and 10864) and GifView (10865 and 10866) are numbered as separate
     * groups.
     */
    public static final int GifTextureView_gifSource = 10863;
    public static final int GifTextureView_isOpaque = 10864;
    public static final int GifView_freezesAnimation = 10865;
    public static final int GifView_loopCount = 10866;
    /**
     * GradientColor's 12 values run from 10867 to 10878, all android_ names in letter order from
     * centerColor to type. GradientColorItem follows with 10879 and 10880.
     */
    public static final int GradientColor_android_centerColor = 10867;
    public static final int GradientColor_android_centerX = 10868;
    public static final int GradientColor_android_centerY = 10869;
    public static final int GradientColor_android_endColor = 10870;
    public static final int GradientColor_android_endX = 10871;
    public static final int GradientColor_android_endY = 10872;
    public static final int GradientColor_android_gradientRadius = 10873;
    public static final int GradientColor_android_startColor = 10874;
    public static final int GradientColor_android_startX = 10875;
    public static final int GradientColor_android_startY = 10876;
    public static final int GradientColor_android_tileMode = 10877;
    public static final int GradientColor_android_type = 10878;
    public static final int GradientColorItem_android_color = 10879;
    public static final int GradientColorItem_android_offset = 10880;
    /**
     * ImageFilterView spans 10881 to 10889. attr repeats some of these names with its own numbers:
     * attr.round is 950 and attr.warmth is 1192, against 10886 and 10889 here.
     */
    public static final int ImageFilterView_altSrc = 10881;
    public static final int ImageFilterView_brightness = 10882;
    public static final int ImageFilterView_contrast = 10883;
    public static final int ImageFilterView_crossfade = 10884;
    public static final int ImageFilterView_overlay = 10885;
    public static final int ImageFilterView_round = 10886;
    public static final int ImageFilterView_roundPercent = 10887;
    public static final int ImageFilterView_saturation = 10888;
    public static final int ImageFilterView_warmth = 10889;
    /**
     * Insets holds the four padding SystemWindowInsets values, 10890 to 10893. BottomAppBar and
     * BottomSheetBehavior_Layout use some of the same names with other numbers;
     * paddingBottomSystemWindowInsets is 10258 and 10291 there.
     */
    public static final int Insets_paddingBottomSystemWindowInsets = 10890;
    public static final int Insets_paddingLeftSystemWindowInsets = 10891;
    public static final int Insets_paddingRightSystemWindowInsets = 10892;
    public static final int Insets_paddingTopSystemWindowInsets = 10893;
    /**
     * KeyAttribute (10894 to 10911), KeyCycle (10912 to 10931), KeyPosition (10932 to 10943),
     * KeyTimeCycle (10944 to 10963) and KeyTrigger (10964 to 10973) are numbered back to back. A
     * shared name gets a new number in each group; framePosition is 10907, 10923, 10934, 10955 and
     * 10964.
     */
    public static final int KeyAttribute_android_alpha = 10894;
    public static final int KeyAttribute_android_elevation = 10895;
    public static final int KeyAttribute_android_rotation = 10896;
    public static final int KeyAttribute_android_rotationX = 10897;
    public static final int KeyAttribute_android_rotationY = 10898;
    public static final int KeyAttribute_android_scaleX = 10899;
    public static final int KeyAttribute_android_scaleY = 10900;
    public static final int KeyAttribute_android_transformPivotX = 10901;
    public static final int KeyAttribute_android_transformPivotY = 10902;
    public static final int KeyAttribute_android_translationX = 10903;
    public static final int KeyAttribute_android_translationY = 10904;
    public static final int KeyAttribute_android_translationZ = 10905;
    public static final int KeyAttribute_curveFit = 10906;
    public static final int KeyAttribute_framePosition = 10907;
    public static final int KeyAttribute_motionProgress = 10908;
    public static final int KeyAttribute_motionTarget = 10909;
    public static final int KeyAttribute_transitionEasing = 10910;
    public static final int KeyAttribute_transitionPathRotate = 10911;
    public static final int KeyCycle_android_alpha = 10912;
    public static final int KeyCycle_android_elevation = 10913;
    public static final int KeyCycle_android_rotation = 10914;
    public static final int KeyCycle_android_rotationX = 10915;
    public static final int KeyCycle_android_rotationY = 10916;
    public static final int KeyCycle_android_scaleX = 10917;
    public static final int KeyCycle_android_scaleY = 10918;
    public static final int KeyCycle_android_translationX = 10919;
    public static final int KeyCycle_android_translationY = 10920;
    public static final int KeyCycle_android_translationZ = 10921;
    public static final int KeyCycle_curveFit = 10922;
    public static final int KeyCycle_framePosition = 10923;
    public static final int KeyCycle_motionProgress = 10924;
    public static final int KeyCycle_motionTarget = 10925;
    public static final int KeyCycle_transitionEasing = 10926;
    public static final int KeyCycle_transitionPathRotate = 10927;
    /**
     * KeyCycle ends with four wave names at 10928 to 10931. KeyTimeCycle's wave names start with
     * waveDecay at 10960, ahead of waveOffset at 10961, because 'D' is below 'O'.
     */
    public static final int KeyCycle_waveOffset = 10928;
    public static final int KeyCycle_wavePeriod = 10929;
    public static final int KeyCycle_waveShape = 10930;
    public static final int KeyCycle_waveVariesBy = 10931;
    public static final int KeyPosition_curveFit = 10932;
    public static final int KeyPosition_drawPath = 10933;
    public static final int KeyPosition_framePosition = 10934;
    public static final int KeyPosition_keyPositionType = 10935;
    public static final int KeyPosition_motionTarget = 10936;
    public static final int KeyPosition_pathMotionArc = 10937;
    /**
     * The percent entries run Height 10938, Width 10939, X 10940, Y 10941; letter order puts H and
     * W ahead of X and Y.
     */
    public static final int KeyPosition_percentHeight = 10938;
    public static final int KeyPosition_percentWidth = 10939;
    public static final int KeyPosition_percentX = 10940;
    public static final int KeyPosition_percentY = 10941;
    public static final int KeyPosition_sizePercent = 10942;
    public static final int KeyPosition_transitionEasing = 10943;
    public static final int KeyTimeCycle_android_alpha = 10944;
    public static final int KeyTimeCycle_android_elevation = 10945;
    public static final int KeyTimeCycle_android_rotation = 10946;
    public static final int KeyTimeCycle_android_rotationX = 10947;
    public static final int KeyTimeCycle_android_rotationY = 10948;
    public static final int KeyTimeCycle_android_scaleX = 10949;
    public static final int KeyTimeCycle_android_scaleY = 10950;
    public static final int KeyTimeCycle_android_translationX = 10951;
    public static final int KeyTimeCycle_android_translationY = 10952;
    public static final int KeyTimeCycle_android_translationZ = 10953;
    public static final int KeyTimeCycle_curveFit = 10954;
    public static final int KeyTimeCycle_framePosition = 10955;
    public static final int KeyTimeCycle_motionProgress = 10956;
    public static final int KeyTimeCycle_motionTarget = 10957;
    public static final int KeyTimeCycle_transitionEasing = 10958;
    public static final int KeyTimeCycle_transitionPathRotate = 10959;
    public static final int KeyTimeCycle_waveDecay = 10960;
    public static final int KeyTimeCycle_waveOffset = 10961;
    public static final int KeyTimeCycle_wavePeriod = 10962;
    public static final int KeyTimeCycle_waveShape = 10963;
    public static final int KeyTrigger_framePosition = 10964;
    public static final int KeyTrigger_motionTarget = 10965;
    /**
     * motion_postLayoutCollision (10966) comes right after motionTarget (10965) because 'T' (84)
     * is below '_' (95).
     */
    public static final int KeyTrigger_motion_postLayoutCollision = 10966;
    public static final int KeyTrigger_motion_triggerOnCollision = 10967;
    public static final int KeyTrigger_onCross = 10968;
    public static final int KeyTrigger_onNegativeCross = 10969;
    public static final int KeyTrigger_onPositiveCross = 10970;
    public static final int KeyTrigger_triggerId = 10971;
    public static final int KeyTrigger_triggerReceiver = 10972;
    public static final int KeyTrigger_triggerSlack = 10973;
    /**
     * These nine Layout_android_ lines are not written in number order. layout_height is lowest at
     * 10974, then the margins: Bottom 10975, End 10976, Left 10977, Right 10978, Start 10979, Top
     * 10980; then layout_width 10981 and orientation 10982. Read top to bottom, the first line is
     * 10982, so look values up by name.
     */
    public static final int Layout_android_orientation = 10982;
    public static final int Layout_android_layout_width = 10981;
    public static final int Layout_android_layout_height = 10974;
    public static final int Layout_android_layout_marginLeft = 10977;
    public static final int Layout_android_layout_marginTop = 10980;
    public static final int Layout_android_layout_marginRight = 10978;
    public static final int Layout_android_layout_marginStart = 10979;
    public static final int Layout_android_layout_marginEnd = 10976;
    public static final int Layout_android_layout_marginBottom = 10975;
    /**
     * From barrierAllowsGoneWidgets at 10983, the Layout group runs in written order up to
     * layout_constraintEnd_toStartOf at 11000.
     */
    public static final int Layout_barrierAllowsGoneWidgets = 10983;
    public static final int Layout_barrierDirection = 10984;
    public static final int Layout_barrierMargin = 10985;
    public static final int Layout_chainUseRtl = 10986;
    public static final int Layout_constraint_referenced_ids = 10987;
    public static final int Layout_layout_constrainedHeight = 10988;
    public static final int Layout_layout_constrainedWidth = 10989;
    public static final int Layout_layout_constraintBaseline_creator = 10990;
    public static final int Layout_layout_constraintBaseline_toBaselineOf = 10991;
    public static final int Layout_layout_constraintBottom_creator = 10992;
    public static final int Layout_layout_constraintBottom_toBottomOf = 10993;
    public static final int Layout_layout_constraintBottom_toTopOf = 10994;
    public static final int Layout_layout_constraintCircle = 10995;
    public static final int Layout_layout_constraintCircleAngle = 10996;
    public static final int Layout_layout_constraintCircleRadius = 10997;
    public static final int Layout_layout_constraintDimensionRatio = 10998;
    public static final int Layout_layout_constraintEnd_toEndOf = 10999;
    public static final int Layout_layout_constraintEnd_toStartOf = 11000;

        /**
         * These lines return to the deeper indentation but are still members of styleable. Their
         * values run from 11351 to 11359.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 11351;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11352;
        public static final int PullToRefresh_ptrMode = 11353;
        public static final int PullToRefresh_ptrOverScroll = 11354;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 11355;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 11356;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 11357;
        public static final int PullToRefresh_ptrShowIndicator = 11358;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11359;
        /**
         * The 34 QRCodeView constants fill 11360 to 11393, all with the qrcv_ prefix. attr
         * declares the same qrcv_ names at 885 to 918, so QRCodeView_qrcv_animTime is 11360 while
         * attr.qrcv_animTime is 885. Both are plain ints, so the compiler will not flag one used
         * where the other was meant.
         */
        public static final int QRCodeView_qrcv_animTime = 11360;
        public static final int QRCodeView_qrcv_barCodeTipText = 11361;
        public static final int QRCodeView_qrcv_barcodeRectHeight = 11362;
        public static final int QRCodeView_qrcv_borderColor = 11363;
        public static final int QRCodeView_qrcv_borderSize = 11364;
        public static final int QRCodeView_qrcv_cornerColor = 11365;
        public static final int QRCodeView_qrcv_cornerDisplayType = 11366;
        public static final int QRCodeView_qrcv_cornerLength = 11367;
        public static final int QRCodeView_qrcv_cornerSize = 11368;
        public static final int QRCodeView_qrcv_customGridScanLineDrawable = 11369;
        public static final int QRCodeView_qrcv_customScanLineDrawable = 11370;
        public static final int QRCodeView_qrcv_isAutoZoom = 11371;
        public static final int QRCodeView_qrcv_isBarcode = 11372;
        public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 11373;
        public static final int QRCodeView_qrcv_isScanLineReverse = 11374;
        public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 11375;
        public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 11376;
        public static final int QRCodeView_qrcv_isShowLocationPoint = 11377;
        public static final int QRCodeView_qrcv_isShowTipBackground = 11378;
        public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 11379;
        public static final int QRCodeView_qrcv_isTipTextBelowRect = 11380;
        public static final int QRCodeView_qrcv_maskColor = 11381;
        public static final int QRCodeView_qrcv_qrCodeTipText = 11382;
        public static final int QRCodeView_qrcv_rectWidth = 11383;
        public static final int QRCodeView_qrcv_scanLineColor = 11384;
        public static final int QRCodeView_qrcv_scanLineMargin = 11385;
        public static final int QRCodeView_qrcv_scanLineSize = 11386;
        public static final int QRCodeView_qrcv_tipBackgroundColor = 11387;
        public static final int QRCodeView_qrcv_tipTextColor = 11388;
        public static final int QRCodeView_qrcv_tipTextMargin = 11389;
        public static final int QRCodeView_qrcv_tipTextSize = 11390;
        public static final int QRCodeView_qrcv_toolbarHeight = 11391;
        public static final int QRCodeView_qrcv_topOffset = 11392;
        public static final int QRCodeView_qrcv_verticalBias = 11393;
        /**
         * RadialViewGroup takes 11394 and RangeSlider 11395 and 11396. RecycleListView follows at
         * 11397 and 11398, ahead of RecyclerView, because in "RecycleL" against "Recycler", 'L'
         * (76) is below 'r' (114).
         */
        public static final int RadialViewGroup_materialCircleRadius = 11394;
        public static final int RangeSlider_minSeparation = 11395;
        public static final int RangeSlider_values = 11396;
        public static final int RecycleListView_paddingBottomNoButtons = 11397;
        public static final int RecycleListView_paddingTopNoTitle = 11398;
        /**
         * RecyclerView spans 11399 to 11410, with its three android_ names first. reverseLayout
         * (11408) and spanCount (11409) also appear in attr, as 933 and 1006.
         */
        public static final int RecyclerView_android_clipToPadding = 11399;
        public static final int RecyclerView_android_descendantFocusability = 11400;
        public static final int RecyclerView_android_orientation = 11401;
        public static final int RecyclerView_fastScrollEnabled = 11402;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 11403;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 11404;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 11405;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 11406;
        public static final int RecyclerView_layoutManager = 11407;
        public static final int RecyclerView_reverseLayout = 11408;
        public static final int RecyclerView_spanCount = 11409;
        public static final int RecyclerView_stackFromEnd = 11410;
        /**
         * RoundImageView (11411 and 11412) is numbered before RoundedImageView (11413 to 11425)
         * since 'I' is below 'e'. RoundImageView_round_radius (11412) and
         * RoundedImageView_riv_corner_radius (11416) are different constants.
         */
        public static final int RoundImageView_round_border_overlay = 11411;
        public static final int RoundImageView_round_radius = 11412;
        public static final int RoundedImageView_android_scaleType = 11413;
        public static final int RoundedImageView_riv_border_color = 11414;
        public static final int RoundedImageView_riv_border_width = 11415;
        public static final int RoundedImageView_riv_corner_radius = 11416;
        /**
         * The four corner names follow the plain riv_corner_radius at 11416: bottom_left 11417,
         * bottom_right 11418, top_left 11419, top_right 11420.
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 11417;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 11418;
        public static final int RoundedImageView_riv_corner_radius_top_left = 11419;
        public static final int RoundedImageView_riv_corner_radius_top_right = 11420;
        public static final int RoundedImageView_riv_mutate_background = 11421;
        public static final int RoundedImageView_riv_oval = 11422;
        /**
         * riv_tile_mode at 11423 comes before riv_tile_mode_x and riv_tile_mode_y at 11424 and
         * 11425, because a name that is a prefix of another sorts first.
         */
        public static final int RoundedImageView_riv_tile_mode = 11423;
        public static final int RoundedImageView_riv_tile_mode_x = 11424;
        public static final int RoundedImageView_riv_tile_mode_y = 11425;
        /**
         * ScrimInsetsFrameLayout and ScrollingViewBehavior_Layout have one value each, 11426 and
         * 11427.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 11426;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 11427;
        /**
         * The 17 SearchView constants run from 11428 to 11444, with four android_ names first.
         * SearchView_closeIcon (11432) and Chip_closeIcon (10339) are different numbers.
         */
        public static final int SearchView_android_focusable = 11428;
        public static final int SearchView_android_imeOptions = 11429;
        public static final int SearchView_android_inputType = 11430;
        public static final int SearchView_android_maxWidth = 11431;
        public static final int SearchView_closeIcon = 11432;
        public static final int SearchView_commitIcon = 11433;
        public static final int SearchView_defaultQueryHint = 11434;
        public static final int SearchView_goIcon = 11435;
        public static final int SearchView_iconifiedByDefault = 11436;
        public static final int SearchView_layout = 11437;
        public static final int SearchView_queryBackground = 11438;
        public static final int SearchView_queryHint = 11439;
        public static final int SearchView_searchHintIcon = 11440;
        public static final int SearchView_searchIcon = 11441;
        public static final int SearchView_submitBackground = 11442;
        public static final int SearchView_suggestionRowLayout = 11443;
        public static final int SearchView_voiceIcon = 11444;
        /**
         * ShapeAppearance holds 11445 to 11454: cornerFamily and its four corner variants, then
         * cornerSize and its four. ShapeableImageView follows at 11455.
         */
        public static final int ShapeAppearance_cornerFamily = 11445;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 11446;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 11447;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 11448;
        public static final int ShapeAppearance_cornerFamilyTopRight = 11449;
        public static final int ShapeAppearance_cornerSize = 11450;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 11451;
        public static final int ShapeAppearance_cornerSizeBottomRight = 11452;
        public static final int ShapeAppearance_cornerSizeTopLeft = 11453;
        public static final int ShapeAppearance_cornerSizeTopRight = 11454;
        /**
         * ShapeableImageView's contentPadding family runs from 11455 to 11461 in the order bare,
         * Bottom, End, Left, Right, Start, Top. CardView's contentPadding names use 10309 to 10313
         * instead.
         */
        public static final int ShapeableImageView_contentPadding = 11455;
        public static final int ShapeableImageView_contentPaddingBottom = 11456;
        public static final int ShapeableImageView_contentPaddingEnd = 11457;
        public static final int ShapeableImageView_contentPaddingLeft = 11458;
        public static final int ShapeableImageView_contentPaddingRight = 11459;
        public static final int ShapeableImageView_contentPaddingStart = 11460;
        public static final int ShapeableImageView_contentPaddingTop = 11461;
        public static final int ShapeableImageView_shapeAppearance = 11462;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 11463;
        public static final int ShapeableImageView_strokeColor = 11464;
        public static final int ShapeableImageView_strokeWidth = 11465;
        /**
         * SlideView holds maxValue 11466, radius 11467 and selectColor 11468. SlideView_radius,
         * TasksCompletedView_radius (11587) and attr.radius (922) are three distinct ints.
         */
        public static final int SlideView_maxValue = 11466;
        public static final int SlideView_radius = 11467;
        public static final int SlideView_selectColor = 11468;
        /**
         * The 22 Slider constants fill 11469 to 11490, with five android_ names first.
         * Slider_thumbColor is 11478, while DiscreteSeekBar_dsb_thumbColor is 10774 and
         * attr.thumbColor is 1124.
         */
        public static final int Slider_android_enabled = 11469;
        public static final int Slider_android_stepSize = 11470;
        public static final int Slider_android_value = 11471;
        public static final int Slider_android_valueFrom = 11472;
        public static final int Slider_android_valueTo = 11473;
        public static final int Slider_haloColor = 11474;
        public static final int Slider_haloRadius = 11475;
        public static final int Slider_labelBehavior = 11476;
        public static final int Slider_labelStyle = 11477;
        public static final int Slider_thumbColor = 11478;
        public static final int Slider_thumbElevation = 11479;
        public static final int Slider_thumbRadius = 11480;
        public static final int Slider_thumbStrokeColor = 11481;
        public static final int Slider_thumbStrokeWidth = 11482;
        public static final int Slider_tickColor = 11483;
        public static final int Slider_tickColorActive = 11484;
        public static final int Slider_tickColorInactive = 11485;
        public static final int Slider_tickVisible = 11486;
        public static final int Slider_trackColor = 11487;
        public static final int Slider_trackColorActive = 11488;
        public static final int Slider_trackColorInactive = 11489;
        public static final int Slider_trackHeight = 11490;
        /**
         * Snackbar's three style names (11491 to 11493) are numbered before SnackbarLayout (11494
         * to 11501), since the shorter group name comes first.
         */
        public static final int Snackbar_snackbarButtonStyle = 11491;
        public static final int Snackbar_snackbarStyle = 11492;
        public static final int Snackbar_snackbarTextViewStyle = 11493;
        public static final int SnackbarLayout_actionTextColorAlpha = 11494;
        public static final int SnackbarLayout_android_maxWidth = 11495;
        public static final int SnackbarLayout_animationMode = 11496;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 11497;
        public static final int SnackbarLayout_backgroundTint = 11498;
        public static final int SnackbarLayout_backgroundTintMode = 11499;
        public static final int SnackbarLayout_elevation = 11500;
        public static final int SnackbarLayout_maxActionInlineWidth = 11501;
        /**
         * Spinner holds 11502 to 11506. Spinner_popupTheme (11506) differs from
         * ActionBar_popupTheme (10020) and Toolbar_popupTheme (11807).
         */
        public static final int Spinner_android_dropDownWidth = 11502;
        public static final int Spinner_android_entries = 11503;
        public static final int Spinner_android_popupBackground = 11504;
        public static final int Spinner_android_prompt = 11505;
        public static final int Spinner_popupTheme = 11506;
        /**
         * SpreadView spans 11507 to 11512. spread_max_radius (11510) and spread_radius (11511) are
         * separate values.
         */
        public static final int SpreadView_spread_center_color = 11507;
        public static final int SpreadView_spread_delay_milliseconds = 11508;
        public static final int SpreadView_spread_distance = 11509;
        public static final int SpreadView_spread_max_radius = 11510;
        public static final int SpreadView_spread_radius = 11511;
        public static final int SpreadView_spread_spread_color = 11512;
        /**
         * Written first but numbered 11521, after the six StateListDrawable values at 11515 to
         * 11520. StateSet_defaultState takes 11522, and the two State constants written below are
         * the lowest of these groups, at 11513 and 11514.
         */
        public static final int StateListDrawableItem_android_drawable = 11521;
        public static final int StateListDrawable_android_constantSize = 11515;
        public static final int StateListDrawable_android_dither = 11516;
        public static final int StateListDrawable_android_enterFadeDuration = 11517;
        public static final int StateListDrawable_android_exitFadeDuration = 11518;
        public static final int StateListDrawable_android_variablePadding = 11519;
        public static final int StateListDrawable_android_visible = 11520;
        public static final int StateSet_defaultState = 11522;
        /**
         * State_android_id (11513) and State_constraints (11514) are numbered ahead of
         * StateListDrawable because State is a prefix of that group name.
         */
        public static final int State_android_id = 11513;
        public static final int State_constraints = 11514;
        /**
         * SwipeMenuLayout holds ios 11523, leftSwipe 11524 and swipeEnable 11525. attr.swipeEnable
         * is 1047.
         */
        public static final int SwipeMenuLayout_ios = 11523;
        public static final int SwipeMenuLayout_leftSwipe = 11524;
        public static final int SwipeMenuLayout_swipeEnable = 11525;
        /**
         * The 14 SwitchButton constants run from 11526 to 11539 with the sb_ prefix. attr declares
         * the same sb_ names at 955 to 968.
         */
        public static final int SwitchButton_sb_background = 11526;
        public static final int SwitchButton_sb_border_width = 11527;
        public static final int SwitchButton_sb_button_color = 11528;
        /**
         * sb_checked (11529), sb_checked_color (11530), sb_checked_text (11531) and
         * sb_checkedbutton_color (11532) show that '_' (95) sorts below lowercase letters:
         * "sb_checked_" comes before "sb_checkedb".
         */
        public static final int SwitchButton_sb_checked = 11529;
        public static final int SwitchButton_sb_checked_color = 11530;
        public static final int SwitchButton_sb_checked_text = 11531;
        public static final int SwitchButton_sb_checkedbutton_color = 11532;
        public static final int SwitchButton_sb_effect_duration = 11533;
        public static final int SwitchButton_sb_enable_effect = 11534;
        public static final int SwitchButton_sb_text_color = 11535;
        public static final int SwitchButton_sb_text_size = 11536;
        public static final int SwitchButton_sb_uncheck_color = 11537;
        public static final int SwitchButton_sb_uncheckbutton_color = 11538;
        public static final int SwitchButton_sb_unchecked_text = 11539;
        /**
         * SwitchCompat spans 11540 to 11553, with three android_ names first.
         * SwitchCompat_android_thumb (11542) and AppCompatSeekBar_android_thumb (10075) are
         * different values. SwitchMaterial follows with 11554.
         */
        public static final int SwitchCompat_android_textOff = 11540;
        public static final int SwitchCompat_android_textOn = 11541;
        public static final int SwitchCompat_android_thumb = 11542;
        public static final int SwitchCompat_showText = 11543;
        public static final int SwitchCompat_splitTrack = 11544;
        public static final int SwitchCompat_switchMinWidth = 11545;
        public static final int SwitchCompat_switchPadding = 11546;
        public static final int SwitchCompat_switchTextAppearance = 11547;
        public static final int SwitchCompat_thumbTextPadding = 11548;
        public static final int SwitchCompat_thumbTint = 11549;
        public static final int SwitchCompat_thumbTintMode = 11550;
        public static final int SwitchCompat_track = 11551;
        public static final int SwitchCompat_trackTint = 11552;
        public static final int SwitchCompat_trackTintMode = 11553;
        public static final int SwitchMaterial_useMaterialThemeColors = 11554;
        /**
         * TabItem has its three android_ names at 11555 to 11557, and TabLayout follows at 11558.
         */
        public static final int TabItem_android_icon = 11555;
        public static final int TabItem_android_layout = 11556;
        public static final int TabItem_android_text = 11557;
        /**
         * The 26 TabLayout constants run from 11558 to 11583, all starting with tab. attr declares
         * the same tab names among 1052 to 1078; for example, attr.tabGravity is 1054 against
         * 11560 here.
         */
        public static final int TabLayout_tabBackground = 11558;
        public static final int TabLayout_tabContentStart = 11559;
        public static final int TabLayout_tabGravity = 11560;
        public static final int TabLayout_tabIconTint = 11561;
        public static final int TabLayout_tabIconTintMode = 11562;
        public static final int TabLayout_tabIndicator = 11563;
        public static final int TabLayout_tabIndicatorAnimationDuration = 11564;
        public static final int TabLayout_tabIndicatorAnimationMode = 11565;
        public static final int TabLayout_tabIndicatorColor = 11566;
        public static final int TabLayout_tabIndicatorFullWidth = 11567;
        public static final int TabLayout_tabIndicatorGravity = 11568;
        public static final int TabLayout_tabIndicatorHeight = 11569;
        public static final int TabLayout_tabInlineLabel = 11570;
        public static final int TabLayout_tabMaxWidth = 11571;
        public static final int TabLayout_tabMinWidth = 11572;
        public static final int TabLayout_tabMode = 11573;
        public static final int TabLayout_tabPadding = 11574;
        public static final int TabLayout_tabPaddingBottom = 11575;
        public static final int TabLayout_tabPaddingEnd = 11576;
        public static final int TabLayout_tabPaddingStart = 11577;
        public static final int TabLayout_tabPaddingTop = 11578;
        public static final int TabLayout_tabRippleColor = 11579;
        public static final int TabLayout_tabSelectedTextColor = 11580;
        public static final int TabLayout_tabTextAppearance = 11581;
        public static final int TabLayout_tabTextColor = 11582;
        public static final int TabLayout_tabUnboundedRipple = 11583;
        /**
         * TagFlowLayout holds 11584 and 11585, TasksCompletedView 11586 to 11590 and TemplateTitle
         * 11591 to 11595, ordered as "Tag" < "Tas" < "Te".
         */
        public static final int TagFlowLayout_max_select = 11584;
        public static final int TagFlowLayout_tag_gravity = 11585;
        public static final int TasksCompletedView_circleColor = 11586;
        public static final int TasksCompletedView_radius = 11587;
        public static final int TasksCompletedView_ringBgColor = 11588;
        public static final int TasksCompletedView_ringColor = 11589;
        public static final int TasksCompletedView_strokeWidth = 11590;
        public static final int TemplateTitle_backText = 11591;
        public static final int TemplateTitle_canBack = 11592;
        public static final int TemplateTitle_moreImg = 11593;
        public static final int TemplateTitle_moreText = 11594;
        public static final int TemplateTitle_titleText = 11595;
        /**
         * TextAppearance's 16 values run from 11596 to 11611, with twelve android_ names first.
         * TextAppearance_fontFamily (11608), TextAppearance_android_fontFamily (11596) and
         * AppCompatTextView_fontFamily (10101) are three different ints.
         */
        public static final int TextAppearance_android_fontFamily = 11596;
        public static final int TextAppearance_android_shadowColor = 11597;
        public static final int TextAppearance_android_shadowDx = 11598;
        public static final int TextAppearance_android_shadowDy = 11599;
        public static final int TextAppearance_android_shadowRadius = 11600;
        public static final int TextAppearance_android_textColor = 11601;
        public static final int TextAppearance_android_textColorHint = 11602;
        public static final int TextAppearance_android_textColorLink = 11603;
        public static final int TextAppearance_android_textFontWeight = 11604;
        public static final int TextAppearance_android_textSize = 11605;
        public static final int TextAppearance_android_textStyle = 11606;
        public static final int TextAppearance_android_typeface = 11607;
        public static final int TextAppearance_fontFamily = 11608;
        public static final int TextAppearance_fontVariationSettings = 11609;
        public static final int TextAppearance_textAllCaps = 11610;
        public static final int TextAppearance_textLocale = 11611;
        /**
         * TextInputEditText has the single value 11612, directly before TextInputLayout's first
         * value.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 11612;
        /**
         * The 65 TextInputLayout constants run from 11613 to 11677: five android_ names, then
         * boxBackgroundColor through suffixTextColor in letter order.
         */
        public static final int TextInputLayout_android_enabled = 11613;
        public static final int TextInputLayout_android_hint = 11614;
        public static final int TextInputLayout_android_maxWidth = 11615;
        public static final int TextInputLayout_android_minWidth = 11616;
        public static final int TextInputLayout_android_textColorHint = 11617;
        public static final int TextInputLayout_boxBackgroundColor = 11618;
        public static final int TextInputLayout_boxBackgroundMode = 11619;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 11620;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 11621;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 11622;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 11623;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 11624;
        public static final int TextInputLayout_boxStrokeColor = 11625;
        public static final int TextInputLayout_boxStrokeErrorColor = 11626;
        public static final int TextInputLayout_boxStrokeWidth = 11627;
        public static final int TextInputLayout_boxStrokeWidthFocused = 11628;
        public static final int TextInputLayout_counterEnabled = 11629;
        public static final int TextInputLayout_counterMaxLength = 11630;
        public static final int TextInputLayout_counterOverflowTextAppearance = 11631;
        public static final int TextInputLayout_counterOverflowTextColor = 11632;
        public static final int TextInputLayout_counterTextAppearance = 11633;
        public static final int TextInputLayout_counterTextColor = 11634;
        public static final int TextInputLayout_endIconCheckable = 11635;
        public static final int TextInputLayout_endIconContentDescription = 11636;
        public static final int TextInputLayout_endIconDrawable = 11637;
        public static final int TextInputLayout_endIconMode = 11638;
        public static final int TextInputLayout_endIconTint = 11639;
        public static final int TextInputLayout_endIconTintMode = 11640;
        public static final int TextInputLayout_errorContentDescription = 11641;
        public static final int TextInputLayout_errorEnabled = 11642;
        public static final int TextInputLayout_errorIconDrawable = 11643;
        public static final int TextInputLayout_errorIconTint = 11644;
        public static final int TextInputLayout_errorIconTintMode = 11645;
        public static final int TextInputLayout_errorTextAppearance = 11646;
        public static final int TextInputLayout_errorTextColor = 11647;
        public static final int TextInputLayout_expandedHintEnabled = 11648;
        public static final int TextInputLayout_helperText = 11649;
        public static final int TextInputLayout_helperTextEnabled = 11650;
        public static final int TextInputLayout_helperTextTextAppearance = 11651;
        public static final int TextInputLayout_helperTextTextColor = 11652;
        public static final int TextInputLayout_hintAnimationEnabled = 11653;
        public static final int TextInputLayout_hintEnabled = 11654;
        public static final int TextInputLayout_hintTextAppearance = 11655;
        public static final int TextInputLayout_hintTextColor = 11656;
        /**
         * The passwordToggle names here take 11657 to 11661; attr holds the same five names at 837
         * to 841.
         */
        public static final int TextInputLayout_passwordToggleContentDescription = 11657;
        public static final int TextInputLayout_passwordToggleDrawable = 11658;
        public static final int TextInputLayout_passwordToggleEnabled = 11659;
        public static final int TextInputLayout_passwordToggleTint = 11660;
        public static final int TextInputLayout_passwordToggleTintMode = 11661;
        public static final int TextInputLayout_placeholderText = 11662;
        public static final int TextInputLayout_placeholderTextAppearance = 11663;
        public static final int TextInputLayout_placeholderTextColor = 11664;
        public static final int TextInputLayout_prefixText = 11665;
        public static final int TextInputLayout_prefixTextAppearance = 11666;
        public static final int TextInputLayout_prefixTextColor = 11667;
        public static final int TextInputLayout_shapeAppearance = 11668;
        public static final int TextInputLayout_shapeAppearanceOverlay = 11669;
        public static final int TextInputLayout_startIconCheckable = 11670;
        public static final int TextInputLayout_startIconContentDescription = 11671;
        public static final int TextInputLayout_startIconDrawable = 11672;
        public static final int TextInputLayout_startIconTint = 11673;
        public static final int TextInputLayout_startIconTintMode = 11674;
        public static final int TextInputLayout_suffixText = 11675;
        public static final int TextInputLayout_suffixTextAppearance = 11676;
        public static final int TextInputLayout_suffixTextColor = 11677;
        /**
         * Written before Theme but numbered after it: ThemeEnforcement has 11787 to 11789, while
         * Theme has 11678 to 11786.
         */
        public static final int ThemeEnforcement_android_textAppearance = 11787;
        public static final int ThemeEnforcement_enforceMaterialTheme = 11788;
        public static final int ThemeEnforcement_enforceTextAppearance = 11789;
        /**
         * The 109 Theme constants cover 11678 to 11786. Many share a name with an AppCompatTheme
         * entry but not the number; Theme_actionBarDivider is 11678, while
         * AppCompatTheme_actionBarDivider is 10107. Theme_discreteSeekBarStyle at 11737 has no
         * AppCompatTheme namesake in this class.
         */
        public static final int Theme_actionBarDivider = 11678;
        public static final int Theme_actionBarItemBackground = 11679;
        public static final int Theme_actionBarPopupTheme = 11680;
        public static final int Theme_actionBarSize = 11681;
        public static final int Theme_actionBarSplitStyle = 11682;
        public static final int Theme_actionBarStyle = 11683;
        public static final int Theme_actionBarTabBarStyle = 11684;
        public static final int Theme_actionBarTabStyle = 11685;
        public static final int Theme_actionBarTabTextStyle = 11686;
        public static final int Theme_actionBarTheme = 11687;
        public static final int Theme_actionBarWidgetTheme = 11688;
        public static final int Theme_actionButtonStyle = 11689;
        public static final int Theme_actionDropDownStyle = 11690;
        public static final int Theme_actionMenuTextAppearance = 11691;
        public static final int Theme_actionMenuTextColor = 11692;
        public static final int Theme_actionModeBackground = 11693;
        public static final int Theme_actionModeCloseButtonStyle = 11694;
        public static final int Theme_actionModeCloseDrawable = 11695;
        public static final int Theme_actionModeCopyDrawable = 11696;
        public static final int Theme_actionModeCutDrawable = 11697;
        public static final int Theme_actionModeFindDrawable = 11698;
        public static final int Theme_actionModePasteDrawable = 11699;
        public static final int Theme_actionModePopupWindowStyle = 11700;
        public static final int Theme_actionModeSelectAllDrawable = 11701;
        public static final int Theme_actionModeShareDrawable = 11702;
        public static final int Theme_actionModeSplitBackground = 11703;
        public static final int Theme_actionModeStyle = 11704;
        public static final int Theme_actionModeWebSearchDrawable = 11705;
        public static final int Theme_actionOverflowButtonStyle = 11706;
        public static final int Theme_actionOverflowMenuStyle = 11707;
        public static final int Theme_activityChooserViewStyle = 11708;
        public static final int Theme_alertDialogButtonGroupStyle = 11709;
        public static final int Theme_alertDialogCenterButtons = 11710;
        public static final int Theme_alertDialogStyle = 11711;
        public static final int Theme_alertDialogTheme = 11712;
        public static final int Theme_android_windowAnimationStyle = 11713;
        public static final int Theme_android_windowIsFloating = 11714;
        public static final int Theme_autoCompleteTextViewStyle = 11715;
        public static final int Theme_borderlessButtonStyle = 11716;
        public static final int Theme_buttonBarButtonStyle = 11717;
        public static final int Theme_buttonBarNegativeButtonStyle = 11718;
        public static final int Theme_buttonBarNeutralButtonStyle = 11719;
        public static final int Theme_buttonBarPositiveButtonStyle = 11720;
        public static final int Theme_buttonBarStyle = 11721;
        public static final int Theme_buttonStyle = 11722;
        public static final int Theme_buttonStyleSmall = 11723;
        public static final int Theme_checkboxStyle = 11724;
        public static final int Theme_checkedTextViewStyle = 11725;
        public static final int Theme_colorAccent = 11726;
        public static final int Theme_colorButtonNormal = 11727;
        public static final int Theme_colorControlActivated = 11728;
        public static final int Theme_colorControlHighlight = 11729;
        public static final int Theme_colorControlNormal = 11730;
        public static final int Theme_colorPrimary = 11731;
        public static final int Theme_colorPrimaryDark = 11732;
        public static final int Theme_colorSwitchThumbNormal = 11733;
        public static final int Theme_controlBackground = 11734;
        public static final int Theme_dialogPreferredPadding = 11735;
        public static final int Theme_dialogTheme = 11736;
        public static final int Theme_discreteSeekBarStyle = 11737;
        public static final int Theme_dividerHorizontal = 11738;
        public static final int Theme_dividerVertical = 11739;
        public static final int Theme_dropDownListViewStyle = 11740;
        public static final int Theme_dropdownListPreferredItemHeight = 11741;
        public static final int Theme_editTextBackground = 11742;
        public static final int Theme_editTextColor = 11743;
        public static final int Theme_editTextStyle = 11744;
        public static final int Theme_homeAsUpIndicator = 11745;
        public static final int Theme_listChoiceBackgroundIndicator = 11746;
        public static final int Theme_listDividerAlertDialog = 11747;
        public static final int Theme_listPopupWindowStyle = 11748;
        public static final int Theme_listPreferredItemHeight = 11749;
        public static final int Theme_listPreferredItemHeightLarge = 11750;
        public static final int Theme_listPreferredItemHeightSmall = 11751;
        public static final int Theme_listPreferredItemPaddingLeft = 11752;
        public static final int Theme_listPreferredItemPaddingRight = 11753;
        public static final int Theme_panelBackground = 11754;
        public static final int Theme_panelMenuListTheme = 11755;
        public static final int Theme_panelMenuListWidth = 11756;
        public static final int Theme_popupMenuStyle = 11757;
        public static final int Theme_popupWindowStyle = 11758;
        public static final int Theme_radioButtonStyle = 11759;
        public static final int Theme_ratingBarStyle = 11760;
        public static final int Theme_searchViewStyle = 11761;
        public static final int Theme_selectableItemBackground = 11762;
        public static final int Theme_selectableItemBackgroundBorderless = 11763;
        public static final int Theme_spinnerDropDownItemStyle = 11764;
        public static final int Theme_spinnerStyle = 11765;
        public static final int Theme_switchStyle = 11766;
        public static final int Theme_textAppearanceLargePopupMenu = 11767;
        public static final int Theme_textAppearanceListItem = 11768;
        public static final int Theme_textAppearanceListItemSmall = 11769;
        public static final int Theme_textAppearanceSearchResultSubtitle = 11770;
        public static final int Theme_textAppearanceSearchResultTitle = 11771;
        public static final int Theme_textAppearanceSmallPopupMenu = 11772;
        public static final int Theme_textColorAlertDialogListItem = 11773;
        public static final int Theme_textColorSearchUrl = 11774;
        public static final int Theme_toolbarNavigationButtonStyle = 11775;
        public static final int Theme_toolbarStyle = 11776;
        public static final int Theme_windowActionBar = 11777;
        public static final int Theme_windowActionBarOverlay = 11778;
        public static final int Theme_windowActionModeOverlay = 11779;
        public static final int Theme_windowFixedHeightMajor = 11780;
        public static final int Theme_windowFixedHeightMinor = 11781;
        public static final int Theme_windowFixedWidthMajor = 11782;
        public static final int Theme_windowFixedWidthMinor = 11783;
        public static final int Theme_windowMinWidthMajor = 11784;
        public static final int Theme_windowMinWidthMinor = 11785;
        public static final int Theme_windowNoTitle = 11786;
        /**
         * The 30 Toolbar constants fill 11790 to 11819. Toolbar_contentInsetStart (11799) and
         * ActionBar_contentInsetStart (10005) are different values, though the names end alike.
         */
        public static final int Toolbar_android_gravity = 11790;
        public static final int Toolbar_android_minHeight = 11791;
        public static final int Toolbar_buttonGravity = 11792;
        public static final int Toolbar_collapseContentDescription = 11793;
        public static final int Toolbar_collapseIcon = 11794;
        public static final int Toolbar_contentInsetEnd = 11795;
        public static final int Toolbar_contentInsetEndWithActions = 11796;
        public static final int Toolbar_contentInsetLeft = 11797;
        public static final int Toolbar_contentInsetRight = 11798;
        public static final int Toolbar_contentInsetStart = 11799;
        public static final int Toolbar_contentInsetStartWithNavigation = 11800;
        public static final int Toolbar_logo = 11801;
        public static final int Toolbar_logoDescription = 11802;
        public static final int Toolbar_maxButtonHeight = 11803;
        public static final int Toolbar_menu = 11804;
        public static final int Toolbar_navigationContentDescription = 11805;
        public static final int Toolbar_navigationIcon = 11806;
        public static final int Toolbar_popupTheme = 11807;
        public static final int Toolbar_subtitle = 11808;
        public static final int Toolbar_subtitleTextAppearance = 11809;
        public static final int Toolbar_subtitleTextColor = 11810;
        public static final int Toolbar_title = 11811;
        /**
         * titleMargin (11812) and titleMargins (11817) are separate constants. titleMargins comes
         * after titleMarginTop (11816) because 's' (115) is above 'T' (84).
         */
        public static final int Toolbar_titleMargin = 11812;
        public static final int Toolbar_titleMarginBottom = 11813;
        public static final int Toolbar_titleMarginEnd = 11814;
        public static final int Toolbar_titleMarginStart = 11815;
        public static final int Toolbar_titleMarginTop = 11816;
        public static final int Toolbar_titleMargins = 11817;
        public static final int Toolbar_titleTextAppearance = 11818;
        public static final int Toolbar_titleTextColor = 11819;
        /**
         * Tooltip holds 11820 to 11826: six android_ names, then backgroundTint.
         */
        public static final int Tooltip_android_layout_margin = 11820;
        public static final int Tooltip_android_minHeight = 11821;
        public static final int Tooltip_android_minWidth = 11822;
        public static final int Tooltip_android_padding = 11823;
        public static final int Tooltip_android_text = 11824;
        public static final int Tooltip_android_textAppearance = 11825;
        public static final int Tooltip_backgroundTint = 11826;
        /**
         * Transform spans 11827 to 11837. Transform_android_elevation (11827) is distinct from
         * KeyAttribute_android_elevation (10895) and ConstraintSet_android_elevation (10616).
         */
        public static final int Transform_android_elevation = 11827;
        public static final int Transform_android_rotation = 11828;
        public static final int Transform_android_rotationX = 11829;
        public static final int Transform_android_rotationY = 11830;
        public static final int Transform_android_scaleX = 11831;
        public static final int Transform_android_scaleY = 11832;
        public static final int Transform_android_transformPivotX = 11833;
        public static final int Transform_android_transformPivotY = 11834;
        public static final int Transform_android_translationX = 11835;
        public static final int Transform_android_translationY = 11836;
        public static final int Transform_android_translationZ = 11837;
        /**
         * Transition runs from 11838 to 11848. Transition_pathMotionArc (11845) differs from
         * KeyPosition_pathMotionArc (10937) and attr.pathMotionArc (842).
         */
        public static final int Transition_android_id = 11838;
        public static final int Transition_autoTransition = 11839;
        public static final int Transition_constraintSetEnd = 11840;
        public static final int Transition_constraintSetStart = 11841;
        public static final int Transition_duration = 11842;
        public static final int Transition_layoutDuringTransition = 11843;
        public static final int Transition_motionInterpolator = 11844;
        public static final int Transition_pathMotionArc = 11845;
        public static final int Transition_staggered = 11846;
        public static final int Transition_transitionDisable = 11847;
        public static final int Transition_transitionFlags = 11848;
        /**
         * Variant holds 11849 to 11853: constraints, then the four region_ bounds. attr uses the
         * same region_ names at 929 to 932.
         */
        public static final int Variant_constraints = 11849;
        public static final int Variant_region_heightLessThan = 11850;
        public static final int Variant_region_heightMoreThan = 11851;
        public static final int Variant_region_widthLessThan = 11852;
        public static final int Variant_region_widthMoreThan = 11853;
        /**
         * View takes 11854 to 11858. View_theme (11858) and View_android_theme (11855) are
         * separate numbers, as are View_paddingStart (11857) and attr.paddingStart (828).
         */
        public static final int View_android_focusable = 11854;
        public static final int View_android_theme = 11855;
        public static final int View_paddingEnd = 11856;
        public static final int View_paddingStart = 11857;
        public static final int View_theme = 11858;
        /**
         * ViewBackgroundHelper holds 11859 to 11861, ViewPager2 the single 11862, and
         * ViewStubCompat 11863 to 11865.
         */
        public static final int ViewBackgroundHelper_android_background = 11859;
        public static final int ViewBackgroundHelper_backgroundTint = 11860;
        public static final int ViewBackgroundHelper_backgroundTintMode = 11861;
        public static final int ViewPager2_android_orientation = 11862;
        public static final int ViewStubCompat_android_id = 11863;
        public static final int ViewStubCompat_android_inflatedId = 11864;
        public static final int ViewStubCompat_android_layout = 11865;
        /**
         * The pickerview_wheelview names start with a lowercase letter and are numbered after the
         * capitalised groups, at 11866 to 11872. attr has the wheelview_ names at 1198 to 1204.
         */
        public static final int pickerview_wheelview_dividerColor = 11866;
        public static final int pickerview_wheelview_dividerWidth = 11867;
        public static final int pickerview_wheelview_gravity = 11868;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 11869;
        public static final int pickerview_wheelview_textColorCenter = 11870;
        public static final int pickerview_wheelview_textColorOut = 11871;
        public static final int pickerview_wheelview_textSize = 11872;
        /**
         * The zxing_ groups close the styleable range: camera_preview at 11873 to 11876, finder at
         * 11877 to 11880, and view at 11881. attr holds the shorter zxing_ names at 1218 to 1226;
         * attr.zxing_framing_rect_height, for example, is 1218 against 11873 here.
         */
        public static final int zxing_camera_preview_zxing_framing_rect_height = 11873;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 11874;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 11875;
        public static final int zxing_camera_preview_zxing_use_texture_view = 11876;
        public static final int zxing_finder_zxing_possible_result_points = 11877;
        public static final int zxing_finder_zxing_result_view = 11878;
        public static final int zxing_finder_zxing_viewfinder_laser = 11879;
        public static final int zxing_finder_zxing_viewfinder_mask = 11880;
        /**
         * 11881 is the highest value in R2.
         */
        public static final int zxing_view_zxing_scanner_layout = 11881;
    }

    /**
     * The style constants run from 9145 to 9305, below the first styleable value, 9998, and above
     * the last id value, 8159.
     */
    public static final class style {
        /**
         * ActivityBaseTheme, ActivityDialogStyle and AdvertDialog open the range at 9145 to 9147.
         * The two AlertDialog_AppCompat styles follow at 9148 and 9149.
         */
        public static final int ActivityBaseTheme = 9145;
        public static final int ActivityDialogStyle = 9146;
        public static final int AdvertDialog = 9147;
        public static final int AlertDialog_AppCompat = 9148;
        public static final int AlertDialog_AppCompat_Light = 9149;
        public static final int AndroidThemeColorAccentYellow = 9150;
        /**
         * AnimUpInDownOut is 9151 and Animation_AppCompat_Dialog is 9152, because uppercase 'U'
         * (85) is below lowercase 'a' (97).
         */
        public static final int AnimUpInDownOut = 9151;
        public static final int Animation_AppCompat_Dialog = 9152;
        public static final int Animation_AppCompat_DropDownUp = 9153;
        public static final int Animation_AppCompat_Tooltip = 9154;
        public static final int Animation_Design_BottomSheetDialog = 9155;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 9156;
        /**
         * AppSplash (9157) comes before AppTheme (9158), whose three underscore variants take 9159
         * to 9161.
         */
        public static final int AppSplash = 9157;
        public static final int AppTheme = 9158;
        public static final int AppTheme_AppBarOverlay = 9159;
        public static final int AppTheme_NoActionBar = 9160;
        public static final int AppTheme_PopupOverlay = 9161;
        public static final int AudioDialogTheme = 9162;
        /**
         * BadgeText (9163) and BaseTheme (9164) come before all the Base_ names, which start at
         * 9165, since in "BaseT" against "Base_", 'T' (84) is below '_' (95).
         */
        public static final int BadgeText = 9163;
        public static final int BaseTheme = 9164;
        public static final int Base_AlertDialog_AppCompat = 9165;
        public static final int Base_AlertDialog_AppCompat_Light = 9166;
        public static final int Base_Animation_AppCompat_Dialog = 9167;
        public static final int Base_Animation_AppCompat_DropDownUp = 9168;
        public static final int Base_Animation_AppCompat_Tooltip = 9169;
        public static final int Base_CardView = 9170;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 9171;
        public static final int Base_DialogWindowTitle_AppCompat = 9172;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 9173;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 9174;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 9175;
        /**
         * The Base_TextAppearance_AppCompat family spans 9176 to 9220, and the MaterialComponents
         * text appearances follow at 9221 to 9224.
         */
        public static final int Base_TextAppearance_AppCompat = 9176;
        public static final int Base_TextAppearance_AppCompat_Body1 = 9177;
        public static final int Base_TextAppearance_AppCompat_Body2 = 9178;
        public static final int Base_TextAppearance_AppCompat_Button = 9179;
        public static final int Base_TextAppearance_AppCompat_Caption = 9180;
        public static final int Base_TextAppearance_AppCompat_Display1 = 9181;
        public static final int Base_TextAppearance_AppCompat_Display2 = 9182;
        public static final int Base_TextAppearance_AppCompat_Display3 = 9183;
        public static final int Base_TextAppearance_AppCompat_Display4 = 9184;
        public static final int Base_TextAppearance_AppCompat_Headline = 9185;
        public static final int Base_TextAppearance_AppCompat_Inverse = 9186;
        public static final int Base_TextAppearance_AppCompat_Large = 9187;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 9188;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 9189;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 9190;
        public static final int Base_TextAppearance_AppCompat_Medium = 9191;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 9192;
        public static final int Base_TextAppearance_AppCompat_Menu = 9193;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 9194;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 9195;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 9196;
        public static final int Base_TextAppearance_AppCompat_Small = 9197;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 9198;
        public static final int Base_TextAppearance_AppCompat_Subhead = 9199;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 9200;
        public static final int Base_TextAppearance_AppCompat_Title = 9201;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 9202;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 9203;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 9204;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 9205;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 9206;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 9207;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 9208;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 9209;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 9210;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 9211;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 9212;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 9213;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 9214;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 9215;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 9216;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 9217;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 9218;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 9219;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 9220;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 9221;
        public static final int Base_TextAppearance_MaterialComponents_Button = 9222;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 9223;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 9224;
        /**
         * The three Base_TextAppearance_Widget entries, 9225 to 9227, come after the
         * MaterialComponents ones because 'W' is above 'M'.
         */
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 9225;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 9226;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 9227;
        /**
         * Base_ThemeOverlay (9228 to 9239) is numbered ahead of Base_Theme_ (9240 to 9272).
         * Comparing "ThemeO" with "Theme_" puts 'O' (79) below '_' (95).
         */
        public static final int Base_ThemeOverlay_AppCompat = 9228;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 9229;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 9230;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 9231;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 9232;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 9233;
        public static final int Base_ThemeOverlay_AppCompat_Light = 9234;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 9235;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 9236;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 9237;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 9238;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 9239;
        /**
         * Base_Theme_AppCompat covers 9240 to 9253, and Base_Theme_MaterialComponents covers 9254
         * to 9272.
         */
        public static final int Base_Theme_AppCompat = 9240;
        public static final int Base_Theme_AppCompat_CompactMenu = 9241;
        public static final int Base_Theme_AppCompat_Dialog = 9242;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 9243;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 9244;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 9245;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 9246;
        public static final int Base_Theme_AppCompat_Light = 9247;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 9248;
        public static final int Base_Theme_AppCompat_Light_Dialog = 9249;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 9250;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 9251;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 9252;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 9253;
        public static final int Base_Theme_MaterialComponents = 9254;
        public static final int Base_Theme_MaterialComponents_Bridge = 9255;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 9256;
        public static final int Base_Theme_MaterialComponents_Dialog = 9257;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 9258;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 9259;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 9260;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 9261;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 9262;
        public static final int Base_Theme_MaterialComponents_Light = 9263;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 9264;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 9265;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9266;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 9267;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 9268;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 9269;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 9270;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 9271;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 9272;
        /**
         * Base_Translucent (9273) follows the Base_Theme names ("Th" < "Tr") and precedes the
         * Base_V names ('T' < 'V').
         */
        public static final int Base_Translucent = 9273;
        /**
         * The Base_V styles are ordered by their digits as text: V11 at 9274 to 9276, V12 at 9277
         * and 9278, V14 from 9279, V21 from 9292, V22 at 9302 and 9303, and V23 at 9304 and 9305.
         * Every version has two digits, so text order and numeric order agree here.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 9274;
        public static final int Base_V11_Theme_AppCompat_Dialog = 9275;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 9276;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 9277;
        public static final int Base_V12_Widget_AppCompat_EditText = 9278;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 9279;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 9280;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 9281;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 9282;
        public static final int Base_V14_Theme_MaterialComponents = 9283;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 9284;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 9285;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 9286;
        public static final int Base_V14_Theme_MaterialComponents_Light = 9287;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 9288;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9289;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 9290;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 9291;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 9292;
        public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 9293;
        public static final int Base_V21_Theme_AppCompat = 9294;
        public static final int Base_V21_Theme_AppCompat_Dialog = 9295;
        public static final int Base_V21_Theme_AppCompat_Light = 9296;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 9297;
        public static final int Base_V21_Theme_MaterialComponents = 9298;
        public static final int Base_V21_Theme_MaterialComponents_Dialog = 9299;
        public static final int Base_V21_Theme_MaterialComponents_Light = 9300;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 9301;
        public static final int Base_V22_Theme_AppCompat = 9302;
        public static final int Base_V22_Theme_AppCompat_Light = 9303;
        public static final int Base_V23_Theme_AppCompat = 9304;
        /**
         * 9305 ends the style range.
         */
        public static final int Base_V23_Theme_AppCompat_Light = 9305;
    }

  /**
   * The id constants are written in two notations. Hexadecimal runs from et_id (0x1ad5, that is
   * 6869) to material_timepicker_edit_text (0x1cdb, that is 7387); decimal runs from tv_check_name
   * (7920) to zxing_viewfinder_view (8159). Both kinds are plain int literals, so 0x1cdb and 7387
   * are the same value, and the notation does not affect comparisons or switch labels.
   */
  public static final class id {
    /**
     * Worked conversion: 0x1ad5 is 1·4096 + 10·256 + 13·16 + 5 = 6869. Each later hex line adds
     * one, so et_imgCode is 6870 and et_url_old at 0x1ae5 is 6885.
     */
    public static final int et_id=0x1ad5;
    /**
     * et_imgCode (0x1ad6) and et_img_code (0x1ad7) are two separate ids one apart. Java names must
     * match exactly, so the camel-case and underscore spellings are not interchangeable.
     */
    public static final int et_imgCode=0x1ad6;
    public static final int et_img_code=0x1ad7;
    public static final int et_input_text=0x1ad8;
    public static final int et_mall=0x1ad9;
    public static final int et_name=0x1ada;
    public static final int et_password=0x1adb;
    public static final int et_phone=0x1adc;
    /**
     * The password ids et_pwd, et_pwd_new, et_pwd_new_repeat and et_pwd_ok run from 0x1add to
     * 0x1ae0; each longer name follows the name it extends.
     */
    public static final int et_pwd=0x1add;
    public static final int et_pwd_new=0x1ade;
    public static final int et_pwd_new_repeat=0x1adf;
    public static final int et_pwd_ok=0x1ae0;
    public static final int et_setting=0x1ae1;
    public static final int et_setting0=0x1ae2;
    public static final int et_start_time=0x1ae3;
    public static final int et_test=0x1ae4;
    public static final int et_url_old=0x1ae5;
    /**
     * Names starting with "ex" follow the "et" names, so exitUntilCollapsed is 0x1ae6, since 'x'
     * is above 't'.
     */
    public static final int exitUntilCollapsed=0x1ae6;
    public static final int expand_activities_button=0x1ae7;
    public static final int expanded_menu=0x1ae8;
    /**
     * faceIdreg (0x1ae9) comes before facelift_seekbar (0x1aea) because uppercase 'I' (73) is
     * below lowercase 'l' (108).
     */
    public static final int faceIdreg=0x1ae9;
    public static final int facelift_seekbar=0x1aea;
    public static final int fade=0x1aeb;
    public static final int fifteen=0x1aec;
    public static final int fill=0x1aed;
    public static final int fill_horizontal=0x1aee;
    public static final int fill_vertical=0x1aef;
    public static final int filled=0x1af0;
    public static final int filterPicker=0x1af1;
    public static final int filter_image=0x1af2;
    public static final int filter_image_tint=0x1af3;
    public static final int first_page=0x1af4;
    public static final int fitCenter=0x1af5;
    public static final int fitXY=0x1af6;
    public static final int five=0x1af7;
    public static final int fixed=0x1af8;
    public static final int fixed_bottom_navigation_badge=0x1af9;
    public static final int fixed_bottom_navigation_container=0x1afa;
    public static final int fixed_bottom_navigation_icon=0x1afb;
    public static final int fixed_bottom_navigation_icon_container=0x1afc;
    public static final int fixed_bottom_navigation_title=0x1afd;
    public static final int fl_browser=0x1afe;
    public static final int fl_container=0x1aff;
    public static final int fl_content=0x1b00;
    public static final int fl_footer_inner=0x1b01;
    public static final int fl_header_inner=0x1b02;
    public static final int fl_inner=0x1b03;
    public static final int fl_main=0x1b04;
    public static final int fl_main_p=0x1b05;
    public static final int fl_web=0x1b06;
    public static final int flex_end=0x1b07;
    public static final int flex_start=0x1b08;
    public static final int flip=0x1b09;
    public static final int floating=0x1b0a;
    public static final int footer=0x1b0b;
    public static final int footer_pull_to_refresh_image=0x1b0c;
    public static final int footer_pull_to_refresh_progress=0x1b0d;
    public static final int footer_pull_to_refresh_sub_text=0x1b0e;
    public static final int footer_pull_to_refresh_text=0x1b0f;
    public static final int forever=0x1b10;
    /**
     * The fragment_center_ ids mostly come in threes: a bare name, an _iv form and a _play form,
     * such as 0x1b11 to 0x1b13 here. The myself_voice pair at 0x1b14 and 0x1b15 ends in _num
     * instead.
     */
    public static final int fragment_center_guangming=0x1b11;
    public static final int fragment_center_guangming_iv=0x1b12;
    public static final int fragment_center_guangming_play=0x1b13;
    public static final int fragment_center_myself_voice=0x1b14;
    public static final int fragment_center_myself_voice_num=0x1b15;
    public static final int fragment_center_nannan=0x1b16;
    public static final int fragment_center_nannan_iv=0x1b17;
    public static final int fragment_center_nannan_play=0x1b18;
    public static final int fragment_center_xiaofeng=0x1b19;
    public static final int fragment_center_xiaofeng_iv=0x1b1a;
    public static final int fragment_center_xiaofeng_play=0x1b1b;
    public static final int fragment_center_xiaokun=0x1b1c;
    public static final int fragment_center_xiaokun_iv=0x1b1d;
    public static final int fragment_center_xiaokun_play=0x1b1e;
    public static final int fragment_center_xiaomei=0x1b1f;
    public static final int fragment_center_xiaomei_iv=0x1b20;
    public static final int fragment_center_xiaomei_play=0x1b21;
    public static final int fragment_center_xiaoqian=0x1b22;
    public static final int fragment_center_xiaoqian_iv=0x1b23;
    public static final int fragment_center_xiaoqian_play=0x1b24;
    public static final int fragment_center_xiaorong=0x1b25;
    public static final int fragment_center_xiaorong_iv=0x1b26;
    public static final int fragment_center_xiaorong_play=0x1b27;
    public static final int fragment_center_xiaoyin=0x1b28;
    public static final int fragment_center_xiaoyin_iv=0x1b29;
    public static final int fragment_center_xiaoyin_play=0x1b2a;
    public static final int fragment_center_yezi=0x1b2b;
    public static final int fragment_center_yezi_iv=0x1b2c;
    public static final int fragment_center_yezi_play=0x1b2d;
    public static final int fragment_center_yifei=0x1b2e;
    public static final int fragment_center_yifei_iv=0x1b2f;
    public static final int fragment_center_yifei_play=0x1b30;
    public static final int frame=0x1b31;
    public static final int framelayout=0x1b32;
    public static final int friday=0x1b33;
    public static final int functionEnd=0x1b34;
    public static final int functionStart=0x1b35;
    public static final int ghost_view=0x1b36;
    public static final int ghost_view_holder=0x1b37;
    public static final int gl=0x1b38;
    public static final int gl_surface=0x1b39;
    public static final int glass_color_switch=0x1b3a;
    public static final int glass_color_switch_bg=0x1b3b;
    public static final int glasses_recycler=0x1b3c;
    public static final int glide_custom_view_target_tag=0x1b3d;
    public static final int gone=0x1b3e;
    public static final int grid=0x1b3f;
    public static final int grid_actions=0x1b40;
    public static final int grid_photos=0x1b41;
    public static final int gridview=0x1b42;
    public static final int group_divider=0x1b43;
    public static final int group_iv=0x1b44;
    public static final int group_photo_avatar=0x1b45;
    public static final int group_photo_avatar_back=0x1b46;
    /**
     * group_photo_avatar_fragment_BottomTitleGroup (0x1b47) comes before
     * group_photo_avatar_fragment_add_pic (0x1b48) because uppercase 'B' (66) is below lowercase
     * 'a' (97).
     */
    public static final int group_photo_avatar_fragment_BottomTitleGroup=0x1b47;
    public static final int group_photo_avatar_fragment_add_pic=0x1b48;
    public static final int group_photo_avatar_fragment_fragment=0x1b49;
    public static final int group_photo_avatar_item_fragment_rv=0x1b4a;
    public static final int group_photo_avatar_next=0x1b4b;
    public static final int group_photo_avatar_point=0x1b4c;
    public static final int group_photo_avatar_recycler=0x1b4d;
    public static final int group_photo_avatar_tablayout=0x1b4e;
    public static final int group_photo_avatar_viewpager=0x1b4f;
    public static final int group_photo_scences_rv=0x1b50;
    public static final int group_photo_scenes=0x1b51;
    public static final int group_photo_scenes_back=0x1b52;
    public static final int group_photo_scenes_background=0x1b53;
    public static final int group_photo_scenes_item_fragment_rv=0x1b54;
    public static final int group_photo_scenes_line=0x1b55;
    public static final int group_photo_scenes_tablayout=0x1b56;
    public static final int group_photo_scenes_viewpager=0x1b57;
    public static final int group_photo_show_back=0x1b58;
    public static final int group_photo_show_home=0x1b59;
    public static final int group_photo_show_img=0x1b5a;
    public static final int group_photo_show_save=0x1b5b;
    public static final int group_photo_show_shared=0x1b5c;
    public static final int group_tv=0x1b5d;
    public static final int gui1=0x1b5e;
    public static final int gui2=0x1b5f;
    public static final int gui3=0x1b60;
    public static final int guide_check_btn=0x1b61;
    public static final int guide_check_edit=0x1b62;
    public static final int guide_check_text=0x1b63;
    public static final int guide_fisrt_txt=0x1b64;
    public static final int guideline=0x1b65;
    public static final int gv_pass=0x1b66;
    public static final int head_view=0x1b67;
    public static final int header_ll_time=0x1b68;
    public static final int header_pull_to_refresh_anim_image=0x1b69;
    public static final int header_pull_to_refresh_image=0x1b6a;
    public static final int header_pull_to_refresh_refreshing_image=0x1b6b;
    public static final int header_pull_to_refresh_sub_text=0x1b6c;
    public static final int header_pull_to_refresh_update=0x1b6d;
    public static final int header_title=0x1b6e;
    public static final int height=0x1b6f;
    public static final int help_back=0x1b70;
    public static final int help_confirm=0x1b71;
    public static final int high_voice=0x1b72;
    public static final int home=0x1b73;
    public static final int homeAsUp=0x1b74;
    public static final int home_fav_address_item=0x1b75;
    public static final int honorRequest=0x1b76;
    public static final int horizontal=0x1b77;
    public static final int hour=0x1b78;
    public static final int icbcpay=0x1b79;
    public static final int icon=0x1b7a;
    public static final int icon_alert=0x1b7b;
    public static final int icon_group=0x1b7c;
    public static final int icon_iv=0x1b7d;
    public static final int id_exist=0x1b7e;
    public static final int id_recyclerView=0x1b7f;
    public static final int id_share=0x1b80;
    public static final int id_tag_autolayout_margin=0x1b81;
    public static final int id_tag_autolayout_padding=0x1b82;
    public static final int id_tag_autolayout_size=0x1b83;
    public static final int ifRoom=0x1b84;
    public static final int ignore=0x1b85;
    public static final int ignoreRequest=0x1b86;
    public static final int igpi_gif_tag=0x1b87;
    public static final int igpi_icon=0x1b88;
    public static final int image=0x1b89;
    /**
     * imagePreviewTitle (0x1b8a) comes before image_close (0x1b8b) since 'P' (80) is below '_'
     * (95).
     */
    public static final int imagePreviewTitle=0x1b8a;
    public static final int image_close=0x1b8b;
    public static final int image_grid=0x1b8c;
    public static final int image_only=0x1b8d;
    public static final int image_small=0x1b8e;
    public static final int image_tag=0x1b8f;
    /**
     * img (0x1b90), imgRichpushBtnBack (0x1b91), imgView (0x1b92) and img_arrow_down (0x1b93) show
     * the order: the bare name first, then the capitals R and V, then the underscore names.
     */
    public static final int img=0x1b90;
    public static final int imgRichpushBtnBack=0x1b91;
    public static final int imgView=0x1b92;
    public static final int img_arrow_down=0x1b93;
    public static final int img_arrow_left=0x1b94;
    public static final int img_arrow_right=0x1b95;
    public static final int img_arrow_up=0x1b96;
    public static final int img_attention=0x1b97;
    public static final int img_back=0x1b98;
    public static final int img_bg_center_carport_horizontal=0x1b99;
    public static final int img_bg_center_carport_vertical_left_open=0x1b9a;
    public static final int img_bg_center_carport_vertical_right_open=0x1b9b;
    public static final int img_bg_circles=0x1b9c;
    public static final int img_bottom_close=0x1b9d;
    public static final int img_car=0x1b9e;
    public static final int img_carport_edge_bottom=0x1b9f;
    public static final int img_carport_edge_top=0x1ba0;
    public static final int img_center_carport_horizontal=0x1ba1;
    public static final int img_center_carport_vertical_left_open=0x1ba2;
    public static final int img_center_carport_vertical_right_open=0x1ba3;
    public static final int img_hint=0x1ba4;
    public static final int img_horizontal_left_rear_in=0x1ba5;
    public static final int img_horizontal_right_rear_in=0x1ba6;
    public static final int img_line=0x1ba7;
    public static final int img_location_guide=0x1ba8;
    public static final int img_lock=0x1ba9;
    public static final int img_more=0x1baa;
    public static final int img_title=0x1bab;
    public static final int img_top_close=0x1bac;
    public static final int img_unlock=0x1bad;
    public static final int img_vertical_left_rear_in=0x1bae;
    public static final int img_vertical_right_rear_in=0x1baf;
    public static final int iml_imageview=0x1bb0;
    public static final int iml_tv_duration=0x1bb1;
    public static final int indicator=0x1bb2;
    public static final int indicator_container=0x1bb3;
    public static final int info=0x1bb4;
    public static final int info_layout=0x1bb5;
    public static final int input=0x1bb6;
    public static final int inputtip_list=0x1bb7;
    public static final int inside=0x1bb8;
    public static final int interfaceName=0x1bb9;
    public static final int interfaceVersion=0x1bba;
    public static final int invisible=0x1bbb;
    public static final int inward=0x1bbc;
    public static final int isOri=0x1bbd;
    public static final int italic=0x1bbe;
    public static final int item_bg_img=0x1bbf;
    public static final int item_blue_num_key_layout=0x1bc0;
    public static final int item_constraint_layout=0x1bc1;
    public static final int item_dialog_bg=0x1bc2;
    public static final int item_dialog_color=0x1bc3;
    public static final int item_layout=0x1bc4;
    public static final int item_musk_bg=0x1bc5;
    public static final int item_musk_img=0x1bc6;
    public static final int item_recycler=0x1bc7;
    public static final int item_scene_add_btn=0x1bc8;
    public static final int item_scene_delete_btn=0x1bc9;
    public static final int item_scene_desc_tv=0x1bca;
    public static final int item_scene_disable_view=0x1bcb;
    public static final int item_scene_enable_btn=0x1bcc;
    public static final int item_scene_execute_view=0x1bcd;
    public static final int item_scene_name_tv=0x1bce;
    public static final int item_scene_trigger_apply=0x1bcf;
    public static final int item_scene_trigger_img=0x1bd0;
    public static final int item_scene_trigger_tv=0x1bd1;
    public static final int item_title=0x1bd2;
    public static final int item_touch_helper_previous_elevation=0x1bd3;
    /**
     * iv at 0x1bd4 comes before all the iv_ names, which run from iv_account_clear at 0x1bd5 to
     * iv_wxpay_unchecked at 0x1c27.
     */
    public static final int iv=0x1bd4;
    public static final int iv_account_clear=0x1bd5;
    public static final int iv_add_end=0x1bd6;
    public static final int iv_add_head=0x1bd7;
    public static final int iv_alilogo=0x1bd8;
    public static final int iv_alipay_checked=0x1bd9;
    public static final int iv_alipay_unchecked=0x1bda;
    public static final int iv_back=0x1bdb;
    public static final int iv_backend_clear=0x1bdc;
    public static final int iv_blue_auth=0x1bdd;
    public static final int iv_blue_car=0x1bde;
    public static final int iv_blue_engine_state=0x1bdf;
    /**
     * The door ids run behind_door_left 0x1be0, behind_door_right 0x1be1, front_door_left 0x1be2
     * and front_door_right 0x1be3. The line_blue_num_ forms (0x1c50 to 0x1c53) and the v_blue_num_
     * forms (8084 to 8087) repeat these four names with their own values.
     */
    public static final int iv_blue_num_behind_door_left=0x1be0;
    public static final int iv_blue_num_behind_door_right=0x1be1;
    public static final int iv_blue_num_front_door_left=0x1be2;
    public static final int iv_blue_num_front_door_right=0x1be3;
    public static final int iv_blue_num_key_car=0x1be4;
    public static final int iv_blue_num_key_car_light=0x1be5;
    public static final int iv_blue_radar_gif=0x1be6;
    public static final int iv_bucket_cover=0x1be7;
    public static final int iv_cancel=0x1be8;
    public static final int iv_car=0x1be9;
    public static final int iv_change_camera=0x1bea;
    public static final int iv_close=0x1beb;
    public static final int iv_code_img=0x1bec;
    public static final int iv_control_car=0x1bed;
    public static final int iv_control_down=0x1bee;
    public static final int iv_control_left=0x1bef;
    public static final int iv_control_right=0x1bf0;
    public static final int iv_control_rotate=0x1bf1;
    public static final int iv_control_up=0x1bf2;
    public static final int iv_down_running=0x1bf3;
    public static final int iv_error=0x1bf4;
    public static final int iv_exist_back=0x1bf5;
    public static final int iv_h5_clear=0x1bf6;
    public static final int iv_icbclogo=0x1bf7;
    public static final int iv_icbcpay_checked=0x1bf8;
    public static final int iv_icbcpay_unchecked=0x1bf9;
    public static final int iv_icon=0x1bfa;
    public static final int iv_identify=0x1bfb;
    public static final int iv_jac=0x1bfc;
    public static final int iv_left=0x1bfd;
    public static final int iv_left_running=0x1bfe;
    public static final int iv_loading=0x1bff;
    public static final int iv_location_del=0x1c00;
    public static final int iv_location_search=0x1c01;
    public static final int iv_location_send=0x1c02;
    public static final int iv_location_zoomin=0x1c03;
    public static final int iv_location_zoomout=0x1c04;
    public static final int iv_mall_clear=0x1c05;
    public static final int iv_model_redo_left=0x1c06;
    public static final int iv_model_redo_right=0x1c07;
    public static final int iv_model_reset=0x1c08;
    public static final int iv_negative=0x1c09;
    public static final int iv_negative_car=0x1c0a;
    public static final int iv_negative_id=0x1c0b;
    public static final int iv_person=0x1c0c;
    public static final int iv_phone_clear=0x1c0d;
    public static final int iv_postive=0x1c0e;
    public static final int iv_postive_car=0x1c0f;
    public static final int iv_postive_id=0x1c10;
    public static final int iv_re_back=0x1c11;
    public static final int iv_re_voice_back=0x1c12;
    public static final int iv_redo_left=0x1c13;
    public static final int iv_redo_right=0x1c14;
    public static final int iv_refresh=0x1c15;
    public static final int iv_reset=0x1c16;
    public static final int iv_right=0x1c17;
    public static final int iv_right_running=0x1c18;
    public static final int iv_shopicon=0x1c19;
    public static final int iv_skip1_back=0x1c1a;
    public static final int iv_skip1_icon=0x1c1b;
    public static final int iv_splash=0x1c1c;
    public static final int iv_switch=0x1c1d;
    public static final int iv_tip_active_car_layout=0x1c1e;
    public static final int iv_tip_error=0x1c1f;
    public static final int iv_tip_gif=0x1c20;
    public static final int iv_tip_icon=0x1c21;
    public static final int iv_tip_point=0x1c22;
    public static final int iv_title=0x1c23;
    public static final int iv_up_running=0x1c24;
    public static final int iv_wechat=0x1c25;
    public static final int iv_wxpay_checked=0x1c26;
    public static final int iv_wxpay_unchecked=0x1c27;
    public static final int jad_action=0x1c28;
    public static final int jad_desc=0x1c29;
    public static final int jad_download_size=0x1c2a;
    public static final int jad_download_status=0x1c2b;
    public static final int jad_download_success=0x1c2c;
    public static final int jad_download_success_status=0x1c2d;
    public static final int jad_download_text=0x1c2e;
    public static final int jad_icon=0x1c2f;
    public static final int jad_root_view=0x1c30;
    public static final int jieguo=0x1c31;
    public static final int jt_back=0x1c32;
    public static final int jt_forward=0x1c33;
    public static final int jumpToEnd=0x1c34;
    public static final int jumpToStart=0x1c35;
    public static final int keyWord=0x1c36;
    /**
     * lLayout_bg (0x1c37) is numbered before labeled (0x1c38) because its second character,
     * uppercase 'L' (76), is below lowercase 'a' (97).
     */
    public static final int lLayout_bg=0x1c37;
    public static final int labeled=0x1c38;
    public static final int largeLabel=0x1c39;
    public static final int last_message=0x1c3a;
    public static final int layout=0x1c3b;
    public static final int layoutBeauty=0x1c3c;
    public static final int layoutBigEye=0x1c3d;
    public static final int layoutFaceBeauty=0x1c3e;
    public static final int layoutFacelift=0x1c3f;
    public static final int layoutWhiten=0x1c40;
    public static final int layout_blue_auth_empty=0x1c41;
    public static final int layout_car_vin=0x1c42;
    public static final int layout_loading=0x1c43;
    public static final int layout_setting=0x1c44;
    public static final int layout_version_2=0x1c45;
    public static final int left=0x1c46;
    public static final int leftAvatar=0x1c47;
    public static final int leftMessage=0x1c48;
    public static final int leftPanel=0x1c49;
    public static final int leftToRight=0x1c4a;
    public static final int line=0x1c4b;
    public static final int line1=0x1c4c;
    public static final int line3=0x1c4d;
    public static final int line_View=0x1c4e;
    public static final int line_backend=0x1c4f;
    public static final int line_blue_num_behind_door_left=0x1c50;
    public static final int line_blue_num_behind_door_right=0x1c51;
    public static final int line_blue_num_front_door_left=0x1c52;
    public static final int line_blue_num_front_door_right=0x1c53;
    public static final int line_divider=0x1c54;
    public static final int line_h5=0x1c55;
    public static final int line_mall=0x1c56;
    public static final int linear=0x1c57;
    public static final int linlay_support_view=0x1c58;
    public static final int listMode=0x1c59;
    public static final int list_item=0x1c5a;
    public static final int listview=0x1c5b;
    public static final int ll_action_buttons=0x1c5c;
    public static final int ll_advertising=0x1c5d;
    public static final int ll_back=0x1c5e;
    public static final int ll_baidu=0x1c5f;
    public static final int ll_bottom_buttons=0x1c60;
    public static final int ll_btn_test=0x1c61;
    public static final int ll_btns=0x1c62;
    public static final int ll_car_position=0x1c63;
    public static final int ll_content=0x1c64;
    public static final int ll_error=0x1c65;
    public static final int ll_gaode=0x1c66;
    public static final int ll_iv=0x1c67;
    public static final int ll_left_action=0x1c68;
    public static final int ll_left_running=0x1c69;
    public static final int ll_location_send=0x1c6a;
    public static final int ll_locks=0x1c6b;
    public static final int ll_main_title=0x1c6c;
    public static final int ll_minus=0x1c6d;
    public static final int ll_model_redo=0x1c6e;
    public static final int ll_navi=0x1c6f;
    public static final int ll_operate_contain_double=0x1c70;
    public static final int ll_operate_contain_single=0x1c71;
    public static final int ll_plus=0x1c72;
    public static final int ll_pop_buttons=0x1c73;
    public static final int ll_position=0x1c74;
    public static final int ll_protocol=0x1c75;
    public static final int ll_record_dialog=0x1c76;
    public static final int ll_redo=0x1c77;
    public static final int ll_refresh=0x1c78;
    public static final int ll_remote_control_contain=0x1c79;
    public static final int ll_right_action=0x1c7a;
    public static final int ll_right_running=0x1c7b;
    public static final int ll_slide_title=0x1c7c;
    public static final int ll_test=0x1c7d;
    public static final int ll_toast=0x1c7e;
    public static final int ll_top_tip=0x1c7f;
    public static final int lly_fence_new=0x1c80;
    public static final int lly_location_date=0x1c81;
    public static final int lly_location_guide=0x1c82;
    public static final int lly_location_trajectory=0x1c83;
    public static final int lly_navi=0x1c84;
    public static final int lly_no_date=0x1c85;
    public static final int lly_support_view=0x1c86;
    public static final int load_more_load_end_view=0x1c87;
    public static final int load_more_load_fail_view=0x1c88;
    public static final int load_more_loading_view=0x1c89;
    public static final int loading=0x1c8a;
    public static final int loading_image=0x1c8b;
    public static final int loading_msg=0x1c8c;
    public static final int loading_progress=0x1c8d;
    public static final int loading_text=0x1c8e;
    public static final int login=0x1c8f;
    public static final int low_voice=0x1c90;
    public static final int lt_img_bg_circles=0x1c91;
    public static final int lt_img_car=0x1c92;
    public static final int lt_rl_car_position=0x1c93;
    public static final int lt_v_spread=0x1c94;
    public static final int lv_conditions=0x1c95;
    /**
     * mViewPager (0x1c96) and mWeBerView (0x1c97) come before main (0x1c98) for the same reason:
     * 'V' and 'W' are below 'a'.
     */
    public static final int mViewPager=0x1c96;
    public static final int mWeBerView=0x1c97;
    public static final int main=0x1c98;
    public static final int main_avatar_image_btn=0x1c99;
    public static final int main_back_iv=0x1c9a;
    public static final int main_bottom_flayout=0x1c9b;
    public static final int main_bottom_layout=0x1c9c;
    public static final int main_content=0x1c9d;
    /**
     * The main_debug_ ids occupy 0x1c9e to 0x1cac, with main_debug_bottom first because it is a
     * prefix of the names that follow.
     */
    public static final int main_debug_bottom=0x1c9e;
    public static final int main_debug_bottom_clear=0x1c9f;
    public static final int main_debug_bottom_create=0x1ca0;
    public static final int main_debug_bottom_deform=0x1ca1;
    public static final int main_debug_bottom_info=0x1ca2;
    public static final int main_debug_bottom_web=0x1ca3;
    public static final int main_debug_info=0x1ca4;
    public static final int main_debug_info_text=0x1ca5;
    public static final int main_debug_lip_color=0x1ca6;
    public static final int main_debug_lip_color_server=0x1ca7;
    public static final int main_debug_lip_color_text=0x1ca8;
    public static final int main_debug_skin_color=0x1ca9;
    public static final int main_debug_skin_color_server=0x1caa;
    public static final int main_debug_skin_color_text=0x1cab;
    public static final int main_debug_test_client_create_api=0x1cac;
    public static final int main_edit_image_btn=0x1cad;
    public static final int main_fragment_layout=0x1cae;
    public static final int main_gl_surface=0x1caf;
    public static final int main_guide_img=0x1cb0;
    public static final int main_layout=0x1cb1;
    public static final int main_tab_layout=0x1cb2;
    public static final int main_toolbar=0x1cb3;
    public static final int main_version_text=0x1cb4;
    public static final int main_viewpager=0x1cb5;
    public static final int main_voice_image_btn=0x1cb6;
    public static final int make_up_color_switch_bg=0x1cb7;
    public static final int make_up_recycler=0x1cb8;
    public static final int manual_code_input=0x1cb9;
    public static final int manual_trigger=0x1cba;
    public static final int map=0x1cbb;
    public static final int map_location_car=0x1cbc;
    public static final int map_location_history=0x1cbd;
    public static final int map_location_less=0x1cbe;
    public static final int map_location_me=0x1cbf;
    public static final int map_location_plus=0x1cc0;
    public static final int map_location_search=0x1cc1;
    public static final int map_op_layout=0x1cc2;
    public static final int margeview=0x1cc3;
    public static final int margin=0x1cc4;
    public static final int marginBottom=0x1cc5;
    public static final int marginLeft=0x1cc6;
    public static final int marginRight=0x1cc7;
    public static final int marginTop=0x1cc8;
    public static final int mask=0x1cc9;
    public static final int masked=0x1cca;
    public static final int match_parent=0x1ccb;
    /**
     * The material_ ids run from 0x1ccc to 0x1cdb (7387), the last hexadecimal id.
     */
    public static final int material_clock_display=0x1ccc;
    public static final int material_clock_face=0x1ccd;
    public static final int material_clock_hand=0x1cce;
    public static final int material_clock_period_am_button=0x1ccf;
    public static final int material_clock_period_pm_button=0x1cd0;
    public static final int material_clock_period_toggle=0x1cd1;
    public static final int material_hour_text_input=0x1cd2;
    public static final int material_hour_tv=0x1cd3;
    public static final int material_label=0x1cd4;
    public static final int material_minute_text_input=0x1cd5;
    public static final int material_minute_tv=0x1cd6;
    public static final int material_recycler_view=0x1cd7;
    public static final int material_textinput_timepicker=0x1cd8;
    public static final int material_timepicker_cancel_button=0x1cd9;
    public static final int material_timepicker_container=0x1cda;
    public static final int material_timepicker_edit_text=0x1cdb;
        /**
         * From here the id values are written in decimal, starting at 7920. The deeper indentation
         * has no effect; these fields are still members of the id class.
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
        /**
         * tv_pass1 to tv_pass6 are 7978 to 7983, and tv_passText follows at 7984 because digits
         * sort below letters.
         */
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
         * The tv_test_ ids take 8003 to 8021. Each bare tv_test_N is followed by its sub-ids, and
         * tv_test_3_4 (8017) is followed directly by tv_test_4_1 (8018).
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
         * tvbar (8046) is numbered after every tv_ name, since '_' (95) is below 'b' (98).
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
        /**
         * v (8079) and v21 (8080) come before the v_ names that start at v_all (8081). A prefix
         * sorts first, and the digit '2' (50) is below '_' (95).
         */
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
        public static final int wrap = 8138;
        public static final int wrap_content = 8139;
        public static final int wrap_reverse = 8140;
        public static final int wvPopwin = 8141;
        public static final int wxpay = 8142;
        /**
         * year (8143) comes before yearMonthDay (8144) and yearMonthDayHourMinute (8145), each
         * name extending the one before it.
         */
        public static final int year = 8143;
        public static final int yearMonthDay = 8144;
        public static final int yearMonthDayHourMinute = 8145;
        public static final int zero_corner_chip = 8146;
        /**
         * The zxing_ ids close the class at 8147 to 8159.
         */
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
        public static final int zxing_viewfinder_view = 8159;
    }

    /**
     * Drawable constants are written in decimal from 5019 to 5232, then in hexadecimal from
     * tab_discovery (0x00001849, that is 6217) to yiqun_9 (0x000018f3, that is 6387). Leading
     * zeros after 0x do not change the value. A decimal literal with a leading zero, however, is
     * read as octal: 05019 would not compile, and 0777 would mean 511.
     */
    public static final class drawable {
        /**
         * The abc_ drawables take 5019 to 5115, from abc_ab_share_pack_mtrl_alpha to
         * abc_vector_test.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 5019;
        public static final int abc_action_bar_item_background_material = 5020;
        public static final int abc_btn_borderless_material = 5021;
        public static final int abc_btn_check_material = 5022;
        public static final int abc_btn_check_material_anim = 5023;
        /**
         * Numeric suffixes are ordered as text: _000 is 5024 and _015 is 5025. That matches
         * numeric order only because both suffixes have three digits.
         */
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
         * The route_color_texture_ drawables carry the digits 0, 2, 3, 4, 6 and 9 in their names,
         * while their values are simply consecutive, 5128 to 5133. The digit in a name is not an
         * offset from any base.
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
        /**
         * avd_hide_password (5152) comes before its _1 to _3 forms (5153 to 5155), and
         * avd_show_password follows the same pattern at 5156 to 5159.
         */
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
         * beard_1 to beard_9 are 5164 to 5172. With single digits, text order and numeric order
         * match.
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
        /**
         * The bg_ drawables run from 5175 to 5212, with each border and fill pair next to each
         * other.
         */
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
        /**
         * blue_num_key_default_car (5217) is followed by its _e40, _e40_new and _x8 forms at 5218
         * to 5220; a name that extends another comes right after it.
         */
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
        public static final int blue_tip_btn_bc_white = 5232;
    /**
     * The rest of the drawable class is written as eight-digit hexadecimal. Worked conversion:
     * 0x00001849 is 1·4096 + 8·256 + 4·16 + 9 = 6217, and each following line adds one, so
     * tab_discovery_002 is 6218.
     */
    public static final int tab_discovery=0x00001849;
    public static final int tab_discovery_002=0x0000184a;
    public static final int tab_discovery_003=0x0000184b;
    public static final int tab_discovery_004=0x0000184c;
    public static final int tab_mine=0x0000184d;
    public static final int tab_mine_002=0x0000184e;
    public static final int tab_mine_003=0x0000184f;
    public static final int tab_mine_004=0x00001850;
    public static final int tab_suprise=0x00001851;
    public static final int tab_suprise_002=0x00001852;
    public static final int tab_suprise_003=0x00001853;
    public static final int tab_suprise_004=0x00001854;
    /**
     * tabbar1_002 to tabbar5_002 are 0x1855 to 0x1859, and the tabbarselected forms are 0x185a to
     * 0x185e.
     */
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
    /**
     * Text order puts taozhuang_10 to taozhuang_15 between taozhuang_1 and taozhuang_2_shoes:
     * taozhuang_1 is 0x186b (6251), taozhuang_10 is 0x186c (6252), and taozhuang_2_shoes is 0x1872
     * (6258). The digit in a name cannot be added to a base value to find its constant.
     */
    public static final int taozhuang_1=0x0000186b;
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
    /**
     * toushi_ follows the same text order: toushi_1 is 0x1889, toushi_10 to toushi_17 are 0x188a
     * to 0x1891, toushi_2 comes only at 0x1892, and toushi_9 is 0x1899.
     */
    public static final int toushi_1=0x00001889;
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
    /**
     * waitao_1 (0x18bf) is followed by waitao_10 (0x18c0) and then waitao_3 (0x18c1); text order
     * again puts 10 before 3.
     */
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
     * The xiala_b_ frames are zero-padded to three digits, so text order matches frame order:
     * xiala_b_000 is 0x18cf (6351) and xiala_b_022 is 0x18e5 (6373), 22 apart as the names
     * suggest.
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
    /**
     * yiqun_10 (0x18ef) comes before yiqun_2 (0x18f0), and yiqun_9 at 0x18f3 (6387) is the highest
     * drawable value.
     */
    public static final int yiqun_10=0x000018ef;
    public static final int yiqun_2=0x000018f0;
    public static final int yiqun_3=0x000018f1;
    public static final int yiqun_8=0x000018f2;
    public static final int yiqun_9=0x000018f3;
    }

  /**
   * Dimen constants are hexadecimal, from 0x0000072a (7·256 + 2·16 + 10 = 1834) to 0x00000828
   * (2048 + 32 + 8 = 2088). The capitalised names take the lowest values, 0x72a to 0x746, before
   * abc_action_bar_content_inset_material at 0x747, since uppercase letters sort below lowercase.
   */
  public static final class dimen {
    /**
     * This AppBarLayout_elevation (0x72a, 1834) has the same name as
     * R2.styleable.AppBarLayout_elevation (10060). The nested class, not the name, decides which
     * value a reference gets.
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
     * Imageview_width (0x736) and ImageView_layout_width (0x735) are separate constants whose
     * names differ in the case of one letter. The ImageView_ names come first because 'V' (86) is
     * below 'v' (118).
     */
    public static final int Imageview_width=0x00000736;
    public static final int LinearLayout_layout_height=0x00000737;
    public static final int LinearLayout_layout_marginLeft=0x00000738;
    public static final int LinearLayout_layout_marginTop=0x00000739;
    public static final int PullToRefreshRecyclerView_paddingBottom=0x0000073a;
    public static final int PullToRefreshRecyclerView_paddingTop=0x0000073b;
    public static final int SeekBarPressure_height=0x0000073c;
    public static final int TabLayoutTextStyle_textSize=0x0000073d;
    /**
     * TabLayout_IndicatorHeight (0x73e) and TabLayout_tabIndicatorHeight (0x73f) are separate
     * dimens one apart.
     */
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
     * The abc_ dimens run from 0x747 to 0x797.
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
    /**
     * The activity_add_scene_ dimens run from 0x7a0 to 0x7b8.
     */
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
    /**
     * activity_add_scene_textview_marginBottom (0x7b0) and
     * activity_add_scene_textview_marginbottom (0x7b3) differ only in the case of one letter. The
     * same holds for marginHorizontal (0x7b1) and marginhorizontal (0x7b4), and for marginTop
     * (0x7b2) and margintop (0x7b5). Java names are case-sensitive, so each spelling is its own
     * constant with its own value.
     */
    public static final int activity_add_scene_textview_marginBottom=0x000007b0;
    public static final int activity_add_scene_textview_marginHorizontal=0x000007b1;
    public static final int activity_add_scene_textview_marginTop=0x000007b2;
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
    /**
     * alertdialog_textview_textSize is 0x7d8 (2008), and textsize on the next line is 0x7d9
     * (2009). The capital S gets the lower number because 'S' (83) is below 's' (115).
     */
    public static final int alertdialog_textview_textSize=0x000007d8;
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
    /**
     * The bg_round_gery_ dimens run from 0x7e4 to 0x7e9, and bg_round_orange_radius follows at
     * 0x7ea.
     */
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
     * common_dimen_spacing_10, _30 and _50 are 0x80b to 0x80d. The digits belong to the name, not
     * to the value.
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
    /**
     * conrner_radius (0x820) and conrners_radius (0x821) are two separate constants one apart.
     */
    public static final int conrner_radius=0x00000820;
    public static final int conrners_radius=0x00000821;
    public static final int content_input_dialog_dimension=0x00000822;
    public static final int content_input_dialog_marginend=0x00000823;
    public static final int content_input_dialog_marginstart=0x00000824;
    public static final int create_quick_scene_ll_textSize=0x00000825;
    public static final int custom_delete_height=0x00000826;
    public static final int custom_delete_marginEnd=0x00000827;
    /**
     * custom_delete_marginTop, at 0x828 (2088), is the highest dimen value.
     */
    public static final int custom_delete_marginTop=0x00000828;
    }

	/**
	 * The array class has one constant, permissions = 77. That is one more than the last anim
	 * value, 76, and below attr's first value, 814.
	 */
	public static final class array {
		public static final int permissions = 77;
    }

	/**
	 * The attr constants run one apart from 814 to 1226, in written order. Many share a name with
	 * the end of a styleable constant but not its value: attr.onCross is 814, while
	 * styleable.KeyTrigger_onCross is 10968. Every field here is an int, so the compiler accepts
	 * either where the other was meant.
	 */
	public static final class attr {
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
		 * path_percent (843) follows pathMotionArc (842) because 'M' (77) is below '_' (95).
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
		/**
		 * The ptr names take 866 to 884. attr.ptrHeaderTextColor is 876, while
		 * styleable.PullToRefresh_ptrHeaderTextColor is 11351.
		 */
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
		/**
		 * radius (922) comes before radius_m (923). This radius_m differs from
		 * styleable.CircleImageView_radius_m (10368).
		 */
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
		/**
		 * The sb_ names take 955 to 968, the same fourteen endings that SwitchButton uses at 11526
		 * to 11539.
		 */
		public static final int sb_background = 955;
		public static final int sb_border_width = 956;
		public static final int sb_button_color = 957;
		public static final int sb_checked = 958;
		public static final int sb_checked_color = 959;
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
		/**
		 * The spread_ names are 1011 to 1016; the SpreadView constants with the same endings are
		 * 11507 to 11512.
		 */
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
		/**
		 * attr.state_collapsed is 1026, while styleable.AppBarLayoutStates_state_collapsed is
		 * 10065.
		 */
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
		 * text_color and text_size (1119 and 1120) follow textStartPadding (1118) because '_' (95)
		 * is above every uppercase letter. styleable.BottomTitleGroup_text_color (10298) and
		 * text_size (10299) end the same way but carry other numbers.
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
		/**
		 * The wheelview_ names take 1198 to 1204; the pickerview_wheelview_ styleable constants
		 * use 11866 to 11872.
		 */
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
		/**
		 * The zxing_ names take 1218 to 1226, and 1226 is the highest attr value.
		 */
		public static final int zxing_framing_rect_height = 1218;
		public static final int zxing_framing_rect_width = 1219;
		public static final int zxing_possible_result_points = 1220;
		public static final int zxing_preview_scaling_strategy = 1221;
		public static final int zxing_result_view = 1222;
		public static final int zxing_scanner_layout = 1223;
		public static final int zxing_use_texture_view = 1224;
		public static final int zxing_viewfinder_laser = 1225;
		public static final int zxing_viewfinder_mask = 1226;
    }

	/**
	 * The anim constants start at 1 and run one apart up to 76, the lowest range in R2. The abc_
	 * animations take 1 to 12.
	 */
	public static final class anim {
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
		/**
		 * anim_dialog_down_out (13) comes before anim_dialog_up_in (14) because 'd' is below 'u'.
		 */
		public static final int anim_dialog_down_out = 13;
		public static final int anim_dialog_up_in = 14;
		/**
		 * The btn_checkbox_ animations take 15 to 20 and the btn_radio_ ones 21 to 26, since "c"
		 * sorts before "r".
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
		/**
		 * dialog_enter (34) and dialog_exit (35) are followed by the dialog_pwdview_ pair at 36
		 * and 37.
		 */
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
		/**
		 * The pickerview_ animations take 47 to 50: the two dialog_scale entries, then the two
		 * slide entries.
		 */
		public static final int pickerview_dialog_scale_in = 47;
		public static final int pickerview_dialog_scale_out = 48;
		public static final int pickerview_slide_in_bottom = 49;
		public static final int pickerview_slide_out_bottom = 50;
		public static final int pop_hidden = 51;
		public static final int pop_show = 52;
		public static final int progress_dialog_enter_anim = 53;
		public static final int progress_dialog_exit_anim = 54;
		/**
		 * slide_in_bottom (55) and slide_in_from_bottom (56) are different constants, as are
		 * slide_out_bottom (63) and slide_out_to_bottom (67).
		 */
		public static final int slide_in_bottom = 55;
		public static final int slide_in_from_bottom = 56;
		public static final int slide_in_from_left = 57;
		public static final int slide_in_from_right = 58;
		public static final int slide_in_from_top = 59;
		public static final int slide_in_right = 60;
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
		 * 76 is the highest anim value, and the array class's single value, 77, comes right after
		 * it.
		 */
		public static final int window_alpha_anim_out_no = 76;
    }
}
