/*
 * Holds named int constants sorted into nine nested holder classes: styleable, style, drawable,
 * id, dimen, color, anim, array and attr. There are no methods and no state that changes: each
 * field is public static final with a literal initializer, so it is a compile-time constant that
 * the Java compiler copies into every class that reads it. The holders use separate number ranges:
 * anim 1–74, array 75, attr 750–1151, color 1161–1419, dimen 2241–2809, drawable 2810–2894, id
 * 4781–5183 and 8721–8744, style 6074–6594 and styleable 6916–8720. Because these ranges never
 * overlap, a value from one holder never equals a value from another. Within a run, values mostly
 * rise by one in the character order of the names, but the text does not always list them in
 * numeric order.
 */
package com.quarero.newRetail;

/**
 * R2 and all its holders are final and every member is static, so nothing can subclass them to add
 * or shadow fields, and an instance would carry no data. Since each value is inlined where it is
 * used, changing a number here reaches another class only when that class is recompiled; until
 * then it keeps the old number. Being constant expressions, the fields can serve as switch case
 * labels and annotation arguments, and two of them with the same value in one switch would fail to
 * compile.
 */
public final class R2 {
    /**
     * Values in this holder run from 6916 up to 8720. The first part is written as decimal
     * literals and the Toolbar entries switch to hex partway through, but both forms give plain
     * int constants of the same kind.
     */
    public static final class styleable {

        /**
         * The ActionBar_ run fills 6916 to 6944 in steps of one, which makes 29 fields;
         * ActionBar_titleTextStyle is 6916 + 28 = 6944. Matching on the prefix "ActionBar_" with
         * the underscore picks out only these 29, while a bare "ActionBar" prefix also catches
         * ActionBarLayout_android_layout_gravity at 6945.
         */
        public static final int ActionBar_background = 6916;

        public static final int ActionBar_backgroundSplit = 6917;

        public static final int ActionBar_backgroundStacked = 6918;

        public static final int ActionBar_contentInsetEnd = 6919;

        public static final int ActionBar_contentInsetEndWithActions = 6920;

        public static final int ActionBar_contentInsetLeft = 6921;

        public static final int ActionBar_contentInsetRight = 6922;

        public static final int ActionBar_contentInsetStart = 6923;

        public static final int ActionBar_contentInsetStartWithNavigation = 6924;

        public static final int ActionBar_customNavigationLayout = 6925;

        public static final int ActionBar_displayOptions = 6926;

        public static final int ActionBar_divider = 6927;

        public static final int ActionBar_elevation = 6928;

        public static final int ActionBar_height = 6929;

        public static final int ActionBar_hideOnContentScroll = 6930;

        public static final int ActionBar_homeAsUpIndicator = 6931;

        public static final int ActionBar_homeLayout = 6932;

        public static final int ActionBar_icon = 6933;

        public static final int ActionBar_indeterminateProgressStyle = 6934;

        public static final int ActionBar_itemPadding = 6935;

        public static final int ActionBar_logo = 6936;

        public static final int ActionBar_navigationMode = 6937;

        public static final int ActionBar_popupTheme = 6938;

        public static final int ActionBar_progressBarPadding = 6939;

        public static final int ActionBar_progressBarStyle = 6940;

        public static final int ActionBar_subtitle = 6941;

        public static final int ActionBar_subtitleTextStyle = 6942;

        public static final int ActionBar_title = 6943;

        public static final int ActionBar_titleTextStyle = 6944;

        /**
         * ActionBarLayout_android_layout_gravity (6945) follows the ActionBar_ run directly. The
         * name only starts like ActionBar, so it belongs to a separate name group even though its
         * number carries on the same sequence.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6945;

        /**
         * This is the only ActionMenuItemView entry, at 6946. It sits between the ActionBarLayout
         * entry (6945) and the ActionMode run, which starts at 6947.
         */
        public static final int ActionMenuItemView_android_minWidth = 6946;

        /**
         * ActionMode_ covers 6947–6952. Several suffixes repeat from the ActionBar_ run but the
         * numbers differ: ActionBar_height is 6929 and ActionMode_height is 6950. A shared suffix
         * never means a shared value, so copying a name from one group to another without changing
         * the prefix gives a different number.
         */
        public static final int ActionMode_background = 6947;

        public static final int ActionMode_backgroundSplit = 6948;

        public static final int ActionMode_closeItemLayout = 6949;

        public static final int ActionMode_height = 6950;

        public static final int ActionMode_subtitleTextStyle = 6951;

        public static final int ActionMode_titleTextStyle = 6952;

        /**
         * ActivityChooserView_ takes only 6953 and 6954. The AlertDialog_ run begins at 6955,
         * right after it.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6953;

        public static final int ActivityChooserView_initialActivityCount = 6954;

        /**
         * AlertDialog_ fills 6955–6962. AlertDialog_showTitle is 6961, whereas attr.showTitle is
         * 924 and id.showTitle is 4817. The holder class name is part of the full name, so three
         * fields with the same simple name stay apart and each holds its own value.
         */
        public static final int AlertDialog_android_layout = 6955;

        public static final int AlertDialog_buttonIconDimen = 6956;

        public static final int AlertDialog_buttonPanelSideLayout = 6957;

        public static final int AlertDialog_listItemLayout = 6958;

        public static final int AlertDialog_listLayout = 6959;

        public static final int AlertDialog_multiChoiceItemLayout = 6960;

        public static final int AlertDialog_showTitle = 6961;

        public static final int AlertDialog_singleChoiceItemLayout = 6962;

        /**
         * AnimatedStateListDrawableCompat_ covers 6963–6968. StateListDrawable_ further down
         * (8374–8379) has the same six suffixes in the same order, each exactly 1411 higher; for
         * example 6963 + 1411 = 8374 for android_constantSize. That offset holds for these two
         * runs only and is not a rule of the holder.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6963;

        public static final int AnimatedStateListDrawableCompat_android_dither = 6964;

        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6965;

        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6966;

        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6967;

        public static final int AnimatedStateListDrawableCompat_android_visible = 6968;

        /**
         * AnimatedStateListDrawableItem_ holds 6969–6970 and AnimatedStateListDrawableTransition_
         * holds 6971–6974. The Item drawable entry (6969) is also 1411 below
         * StateListDrawableItem_android_drawable (8380), the same gap seen in the Compat run
         * above.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 6969;

        public static final int AnimatedStateListDrawableItem_android_id = 6970;

        public static final int AnimatedStateListDrawableTransition_android_drawable = 6971;

        public static final int AnimatedStateListDrawableTransition_android_fromId = 6972;

        public static final int AnimatedStateListDrawableTransition_android_reversible = 6973;

        public static final int AnimatedStateListDrawableTransition_android_toId = 6974;

        /**
         * AppBarLayout_ covers 6975–6982. AppBarLayoutStates_ (6983–6986) comes next and
         * AppBarLayout_Layout_ (6987–6988) comes after that. A prefix search for "AppBarLayout_"
         * therefore matches both the 6975–6982 run and the two Layout entries, but skips the
         * States entries that sit between them.
         */
        public static final int AppBarLayout_android_background = 6975;

        public static final int AppBarLayout_android_keyboardNavigationCluster = 6976;

        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6977;

        public static final int AppBarLayout_elevation = 6978;

        public static final int AppBarLayout_expanded = 6979;

        public static final int AppBarLayout_liftOnScroll = 6980;

        public static final int AppBarLayout_liftOnScrollTargetViewId = 6981;

        public static final int AppBarLayout_statusBarForeground = 6982;

        /**
         * AppBarLayoutStates_state_collapsed is 6983, while attr.state_collapsed is 954. The two
         * names share their last part but are different fields in different holders.
         */
        public static final int AppBarLayoutStates_state_collapsed = 6983;

        public static final int AppBarLayoutStates_state_collapsible = 6984;

        public static final int AppBarLayoutStates_state_liftable = 6985;

        public static final int AppBarLayoutStates_state_lifted = 6986;

        /**
         * The two AppBarLayout_Layout_ entries, 6987 and 6988, close the AppBarLayout numbers. The
         * next group starts at 6989.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 6987;

        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6988;

        /**
         * AppCompatImageView_ covers 6989–6992 with four fields. AppCompatImageView_tint (6991)
         * and attr.tint (1065) are separate constants.
         */
        public static final int AppCompatImageView_android_src = 6989;

        public static final int AppCompatImageView_srcCompat = 6990;

        public static final int AppCompatImageView_tint = 6991;

        public static final int AppCompatImageView_tintMode = 6992;

        /**
         * AppCompatSeekBar_ covers 6993–6996. AppCompatSeekBar_android_thumb is 6993 and
         * SwitchCompat_android_thumb is 8387, so the same suffix maps to a different number in
         * each group.
         */
        public static final int AppCompatSeekBar_android_thumb = 6993;

        public static final int AppCompatSeekBar_tickMark = 6994;

        public static final int AppCompatSeekBar_tickMarkTint = 6995;

        public static final int AppCompatSeekBar_tickMarkTintMode = 6996;

        /**
         * AppCompatTextHelper_ covers 6997–7003. Its last entry, android_textAppearance at 7003,
         * sits right next to AppCompatTextView_android_textAppearance at 7004. Picking the wrong
         * one of the pair still compiles but gives a number off by one.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 6997;

        public static final int AppCompatTextHelper_android_drawableEnd = 6998;

        public static final int AppCompatTextHelper_android_drawableLeft = 6999;

        public static final int AppCompatTextHelper_android_drawableRight = 7000;

        public static final int AppCompatTextHelper_android_drawableStart = 7001;

        public static final int AppCompatTextHelper_android_drawableTop = 7002;

        public static final int AppCompatTextHelper_android_textAppearance = 7003;

        public static final int AppCompatTextView_android_textAppearance = 7004;

        /**
         * AppCompatTextView_ fills 7004–7024, which makes 21 fields.
         */
        public static final int AppCompatTextView_autoSizeMaxTextSize = 7005;

        public static final int AppCompatTextView_autoSizeMinTextSize = 7006;

        public static final int AppCompatTextView_autoSizePresetSizes = 7007;

        public static final int AppCompatTextView_autoSizeStepGranularity = 7008;

        public static final int AppCompatTextView_autoSizeTextType = 7009;

        public static final int AppCompatTextView_drawableBottomCompat = 7010;

        public static final int AppCompatTextView_drawableEndCompat = 7011;

        public static final int AppCompatTextView_drawableLeftCompat = 7012;

        public static final int AppCompatTextView_drawableRightCompat = 7013;

        public static final int AppCompatTextView_drawableStartCompat = 7014;

        public static final int AppCompatTextView_drawableTint = 7015;

        public static final int AppCompatTextView_drawableTintMode = 7016;

        public static final int AppCompatTextView_drawableTopCompat = 7017;

        public static final int AppCompatTextView_firstBaselineToTopHeight = 7018;

        public static final int AppCompatTextView_fontFamily = 7019;

        public static final int AppCompatTextView_fontVariationSettings = 7020;

        public static final int AppCompatTextView_lastBaselineToBottomHeight = 7021;

        public static final int AppCompatTextView_lineHeight = 7022;

        public static final int AppCompatTextView_textAllCaps = 7023;

        public static final int AppCompatTextView_textLocale = 7024;

        /**
         * AppCompatTheme_ is the longest run here: 7025–7149, which is 125 fields. Theme_ further
         * down reuses many of the same suffixes at 8518–8625. The gap between the two is not
         * fixed: actionBarDivider differs by 8518 − 7025 = 1493, but windowNoTitle differs by 8625
         * − 7149 = 1476, because some AppCompatTheme_ suffixes have no Theme_ twin. Never derive
         * one group's value from the other's.
         */
        public static final int AppCompatTheme_actionBarDivider = 7025;

        public static final int AppCompatTheme_actionBarItemBackground = 7026;

        public static final int AppCompatTheme_actionBarPopupTheme = 7027;

        public static final int AppCompatTheme_actionBarSize = 7028;

        public static final int AppCompatTheme_actionBarSplitStyle = 7029;

        public static final int AppCompatTheme_actionBarStyle = 7030;

        public static final int AppCompatTheme_actionBarTabBarStyle = 7031;

        public static final int AppCompatTheme_actionBarTabStyle = 7032;

        public static final int AppCompatTheme_actionBarTabTextStyle = 7033;

        public static final int AppCompatTheme_actionBarTheme = 7034;

        public static final int AppCompatTheme_actionBarWidgetTheme = 7035;

        public static final int AppCompatTheme_actionButtonStyle = 7036;

        public static final int AppCompatTheme_actionDropDownStyle = 7037;

        public static final int AppCompatTheme_actionMenuTextAppearance = 7038;

        public static final int AppCompatTheme_actionMenuTextColor = 7039;

        public static final int AppCompatTheme_actionModeBackground = 7040;

        public static final int AppCompatTheme_actionModeCloseButtonStyle = 7041;

        public static final int AppCompatTheme_actionModeCloseDrawable = 7042;

        public static final int AppCompatTheme_actionModeCopyDrawable = 7043;

        public static final int AppCompatTheme_actionModeCutDrawable = 7044;

        public static final int AppCompatTheme_actionModeFindDrawable = 7045;

        public static final int AppCompatTheme_actionModePasteDrawable = 7046;

        public static final int AppCompatTheme_actionModePopupWindowStyle = 7047;

        public static final int AppCompatTheme_actionModeSelectAllDrawable = 7048;

        public static final int AppCompatTheme_actionModeShareDrawable = 7049;

        public static final int AppCompatTheme_actionModeSplitBackground = 7050;

        public static final int AppCompatTheme_actionModeStyle = 7051;

        public static final int AppCompatTheme_actionModeWebSearchDrawable = 7052;

        public static final int AppCompatTheme_actionOverflowButtonStyle = 7053;

        public static final int AppCompatTheme_actionOverflowMenuStyle = 7054;

        public static final int AppCompatTheme_activityChooserViewStyle = 7055;

        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 7056;

        public static final int AppCompatTheme_alertDialogCenterButtons = 7057;

        public static final int AppCompatTheme_alertDialogStyle = 7058;

        public static final int AppCompatTheme_alertDialogTheme = 7059;

        /**
         * In this run the values follow character order: alertDialogTheme (7059), then
         * android_windowAnimationStyle (7060), then autoCompleteTextViewStyle (7062). The second
         * letters are compared as 'l' < 'n' < 'u', so the "android_" entries fall between the two
         * "a..." names rather than being grouped apart.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 7060;

        public static final int AppCompatTheme_android_windowIsFloating = 7061;

        public static final int AppCompatTheme_autoCompleteTextViewStyle = 7062;

        public static final int AppCompatTheme_borderlessButtonStyle = 7063;

        public static final int AppCompatTheme_buttonBarButtonStyle = 7064;

        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 7065;

        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 7066;

        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 7067;

        public static final int AppCompatTheme_buttonBarStyle = 7068;

        public static final int AppCompatTheme_buttonStyle = 7069;

        public static final int AppCompatTheme_buttonStyleSmall = 7070;

        public static final int AppCompatTheme_checkboxStyle = 7071;

        public static final int AppCompatTheme_checkedTextViewStyle = 7072;

        /**
         * AppCompatTheme_colorAccent is 7073. Other fields also end in colorAccent:
         * MaterialComponentsTheme_colorAccent is 8024, Theme_colorAccent is 8566 and
         * color.colorAccent is 1268. Each one is a separate constant with its own number.
         */
        public static final int AppCompatTheme_colorAccent = 7073;

        /**
         * colorBackgroundFloating (7074) has no Theme_ twin. As a result, colorButtonNormal is
         * 7075 here but 8567 in Theme_, a gap of 1492 instead of the 1493 seen at the start of the
         * run.
         */
        public static final int AppCompatTheme_colorBackgroundFloating = 7074;

        public static final int AppCompatTheme_colorButtonNormal = 7075;

        public static final int AppCompatTheme_colorControlActivated = 7076;

        public static final int AppCompatTheme_colorControlHighlight = 7077;

        public static final int AppCompatTheme_colorControlNormal = 7078;

        public static final int AppCompatTheme_colorError = 7079;

        /**
         * AppCompatTheme_colorPrimary is 7080 and color.colorPrimary is 1275. Only the simple
         * names match; the numbers are unrelated.
         */
        public static final int AppCompatTheme_colorPrimary = 7080;

        public static final int AppCompatTheme_colorPrimaryDark = 7081;

        public static final int AppCompatTheme_colorSwitchThumbNormal = 7082;

        public static final int AppCompatTheme_controlBackground = 7083;

        public static final int AppCompatTheme_dialogCornerRadius = 7084;

        public static final int AppCompatTheme_dialogPreferredPadding = 7085;

        public static final int AppCompatTheme_dialogTheme = 7086;

        public static final int AppCompatTheme_dividerHorizontal = 7087;

        public static final int AppCompatTheme_dividerVertical = 7088;

        public static final int AppCompatTheme_dropDownListViewStyle = 7089;

        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 7090;

        public static final int AppCompatTheme_editTextBackground = 7091;

        public static final int AppCompatTheme_editTextColor = 7092;

        public static final int AppCompatTheme_editTextStyle = 7093;

        public static final int AppCompatTheme_homeAsUpIndicator = 7094;

        public static final int AppCompatTheme_imageButtonStyle = 7095;

        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 7096;

        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 7097;

        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 7098;

        public static final int AppCompatTheme_listDividerAlertDialog = 7099;

        public static final int AppCompatTheme_listMenuViewStyle = 7100;

        public static final int AppCompatTheme_listPopupWindowStyle = 7101;

        public static final int AppCompatTheme_listPreferredItemHeight = 7102;

        public static final int AppCompatTheme_listPreferredItemHeightLarge = 7103;

        public static final int AppCompatTheme_listPreferredItemHeightSmall = 7104;

        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 7105;

        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 7106;

        public static final int AppCompatTheme_listPreferredItemPaddingRight = 7107;

        public static final int AppCompatTheme_listPreferredItemPaddingStart = 7108;

        public static final int AppCompatTheme_panelBackground = 7109;

        public static final int AppCompatTheme_panelMenuListTheme = 7110;

        public static final int AppCompatTheme_panelMenuListWidth = 7111;

        public static final int AppCompatTheme_popupMenuStyle = 7112;

        public static final int AppCompatTheme_popupWindowStyle = 7113;

        public static final int AppCompatTheme_radioButtonStyle = 7114;

        public static final int AppCompatTheme_ratingBarStyle = 7115;

        public static final int AppCompatTheme_ratingBarStyleIndicator = 7116;

        public static final int AppCompatTheme_ratingBarStyleSmall = 7117;

        public static final int AppCompatTheme_searchViewStyle = 7118;

        public static final int AppCompatTheme_seekBarStyle = 7119;

        public static final int AppCompatTheme_selectableItemBackground = 7120;

        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 7121;

        public static final int AppCompatTheme_spinnerDropDownItemStyle = 7122;

        public static final int AppCompatTheme_spinnerStyle = 7123;

        public static final int AppCompatTheme_switchStyle = 7124;

        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 7125;

        public static final int AppCompatTheme_textAppearanceListItem = 7126;

        public static final int AppCompatTheme_textAppearanceListItemSecondary = 7127;

        public static final int AppCompatTheme_textAppearanceListItemSmall = 7128;

        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 7129;

        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 7130;

        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 7131;

        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 7132;

        public static final int AppCompatTheme_textColorAlertDialogListItem = 7133;

        public static final int AppCompatTheme_textColorSearchUrl = 7134;

        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 7135;

        public static final int AppCompatTheme_toolbarStyle = 7136;

        public static final int AppCompatTheme_tooltipForegroundColor = 7137;

        public static final int AppCompatTheme_tooltipFrameBackground = 7138;

        public static final int AppCompatTheme_viewInflaterClass = 7139;

        /**
         * The window entries here (7140–7149) sit 6010 above attr's window entries, since
         * windowActionBar is 7140 here and 1130 in attr. In Theme_ the same suffix is 8616, 7486
         * above attr, so the gap to attr changes from group to group.
         */
        public static final int AppCompatTheme_windowActionBar = 7140;

        public static final int AppCompatTheme_windowActionBarOverlay = 7141;

        public static final int AppCompatTheme_windowActionModeOverlay = 7142;

        public static final int AppCompatTheme_windowFixedHeightMajor = 7143;

        public static final int AppCompatTheme_windowFixedHeightMinor = 7144;

        public static final int AppCompatTheme_windowFixedWidthMajor = 7145;

        public static final int AppCompatTheme_windowFixedWidthMinor = 7146;

        public static final int AppCompatTheme_windowMinWidthMajor = 7147;

        public static final int AppCompatTheme_windowMinWidthMinor = 7148;

        public static final int AppCompatTheme_windowNoTitle = 7149;

        /**
         * AutoLayout_Layout_ holds just 7150 and 7151.
         */
        public static final int AutoLayout_Layout_layout_auto_baseheight = 7150;

        public static final int AutoLayout_Layout_layout_auto_basewidth = 7151;

        /**
         * Badge_ covers 7152–7158. Badge_number (7157) and attr.number (772) are separate
         * constants.
         */
        public static final int Badge_backgroundColor = 7152;

        public static final int Badge_badgeGravity = 7153;

        public static final int Badge_badgeTextColor = 7154;

        public static final int Badge_horizontalOffset = 7155;

        public static final int Badge_maxCharacterCount = 7156;

        public static final int Badge_number = 7157;

        public static final int Badge_verticalOffset = 7158;

        /**
         * BaseProgressIndicator_ covers 7159–7167, nine fields. BaseProgressIndicator_trackColor
         * is 7165, Slider_trackColor is 8346 and attr.trackColor is 1092.
         */
        public static final int BaseProgressIndicator_android_indeterminate = 7159;

        public static final int BaseProgressIndicator_hideAnimationBehavior = 7160;

        public static final int BaseProgressIndicator_indicatorColor = 7161;

        public static final int BaseProgressIndicator_minHideDelay = 7162;

        public static final int BaseProgressIndicator_showAnimationBehavior = 7163;

        public static final int BaseProgressIndicator_showDelay = 7164;

        public static final int BaseProgressIndicator_trackColor = 7165;

        public static final int BaseProgressIndicator_trackCornerRadius = 7166;

        public static final int BaseProgressIndicator_trackThickness = 7167;

        /**
         * BottomAppBar_ covers 7168–7178. BottomAppBar_backgroundTint (7168) and
         * MaterialButton_backgroundTint (7949) are separate fields that happen to share a suffix.
         */
        public static final int BottomAppBar_backgroundTint = 7168;

        public static final int BottomAppBar_elevation = 7169;

        public static final int BottomAppBar_fabAlignmentMode = 7170;

        public static final int BottomAppBar_fabAnimationMode = 7171;

        public static final int BottomAppBar_fabCradleMargin = 7172;

        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 7173;

        public static final int BottomAppBar_fabCradleVerticalOffset = 7174;

        public static final int BottomAppBar_hideOnScroll = 7175;

        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 7176;

        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 7177;

        public static final int BottomAppBar_paddingRightSystemWindowInsets = 7178;

        /**
         * BottomNavigationBar_ (7179–7186, all with the bnb prefix) comes before
         * BottomNavigationView_ (7187–7196), because "Bar" sorts before "View".
         */
        public static final int BottomNavigationBar_bnbActiveColor = 7179;

        public static final int BottomNavigationBar_bnbAnimationDuration = 7180;

        public static final int BottomNavigationBar_bnbAutoHideEnabled = 7181;

        public static final int BottomNavigationBar_bnbBackgroundColor = 7182;

        public static final int BottomNavigationBar_bnbBackgroundStyle = 7183;

        public static final int BottomNavigationBar_bnbElevation = 7184;

        public static final int BottomNavigationBar_bnbInactiveColor = 7185;

        public static final int BottomNavigationBar_bnbMode = 7186;

        /**
         * BottomNavigationView_ shares most suffixes with NavigationBarView_, but the numbers
         * differ: itemIconTint is 7191 here and 8134 there.
         */
        public static final int BottomNavigationView_elevation = 7187;

        public static final int BottomNavigationView_itemBackground = 7188;

        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 7189;

        public static final int BottomNavigationView_itemIconSize = 7190;

        public static final int BottomNavigationView_itemIconTint = 7191;

        public static final int BottomNavigationView_itemTextAppearanceActive = 7192;

        public static final int BottomNavigationView_itemTextAppearanceInactive = 7193;

        public static final int BottomNavigationView_itemTextColor = 7194;

        public static final int BottomNavigationView_labelVisibilityMode = 7195;

        public static final int BottomNavigationView_menu = 7196;

        /**
         * BottomSheetBehavior_Layout_ covers 7197–7214, which is 18 fields. Its system-window
         * padding entries (7209–7212) differ from BottomAppBar's same-suffix entries (7176–7178).
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 7197;

        public static final int BottomSheetBehavior_Layout_android_maxWidth = 7198;

        public static final int BottomSheetBehavior_Layout_backgroundTint = 7199;

        public static final int BottomSheetBehavior_Layout_behavior_draggable = 7200;

        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 7201;

        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 7202;

        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 7203;

        public static final int BottomSheetBehavior_Layout_behavior_hideable = 7204;

        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 7205;

        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 7206;

        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 7207;

        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 7208;

        public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 7209;

        public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 7210;

        public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 7211;

        public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 7212;

        public static final int BottomSheetBehavior_Layout_shapeAppearance = 7213;

        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 7214;

        /**
         * ButtonBarLayout_allowStacking is a single entry at 7215.
         */
        public static final int ButtonBarLayout_allowStacking = 7215;

        /**
         * CardView_ covers 7216–7228, 13 fields. style.CardView is 6320 and is a separate field in
         * the style holder, even though its name equals this group's prefix.
         */
        public static final int CardView_android_minHeight = 7216;

        public static final int CardView_android_minWidth = 7217;

        public static final int CardView_cardBackgroundColor = 7218;

        public static final int CardView_cardCornerRadius = 7219;

        public static final int CardView_cardElevation = 7220;

        public static final int CardView_cardMaxElevation = 7221;

        public static final int CardView_cardPreventCornerOverlap = 7222;

        public static final int CardView_cardUseCompatPadding = 7223;

        /**
         * CardView_contentPadding is 7224. ShapeableImageView_contentPadding is 8314.
         */
        public static final int CardView_contentPadding = 7224;

        public static final int CardView_contentPaddingBottom = 7225;

        public static final int CardView_contentPaddingLeft = 7226;

        public static final int CardView_contentPaddingRight = 7227;

        public static final int CardView_contentPaddingTop = 7228;

        /**
         * Chip_ entries run 7229–7240, but the next field, ChipGroup_checkedChip, is 7271. Values
         * in this holder are therefore not always next to each other; a number can never be worked
         * out by adding a count to a neighbour's value.
         */
        public static final int Chip_android_checkable = 7229;

        public static final int Chip_android_ellipsize = 7230;

        public static final int Chip_android_maxWidth = 7231;

        public static final int Chip_android_text = 7232;

        public static final int Chip_android_textAppearance = 7233;

        public static final int Chip_android_textColor = 7234;

        public static final int Chip_android_textSize = 7235;

        public static final int Chip_checkedIcon = 7236;

        public static final int Chip_checkedIconEnabled = 7237;

        public static final int Chip_checkedIconTint = 7238;

        public static final int Chip_checkedIconVisible = 7239;

        public static final int Chip_chipBackgroundColor = 7240;

        /**
         * ChipGroup_ covers 7271–7277. ChipGroup_selectionRequired is 7275 and
         * MaterialButtonToggleGroup_selectionRequired is 7965.
         */
        public static final int ChipGroup_checkedChip = 7271;

        public static final int ChipGroup_chipSpacing = 7272;

        public static final int ChipGroup_chipSpacingHorizontal = 7273;

        public static final int ChipGroup_chipSpacingVertical = 7274;

        public static final int ChipGroup_selectionRequired = 7275;

        public static final int ChipGroup_singleLine = 7276;

        public static final int ChipGroup_singleSelection = 7277;
        /**
         * LinearLayoutCompat_ starts at 7917, directly after 7277 in the text. Here again the text
         * order says nothing about how far apart the values are.
         */
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 7917;

        public static final int LinearLayoutCompat_android_gravity = 7918;

        public static final int LinearLayoutCompat_android_orientation = 7919;

        public static final int LinearLayoutCompat_android_weightSum = 7920;

        public static final int LinearLayoutCompat_divider = 7921;

        public static final int LinearLayoutCompat_dividerPadding = 7922;

        public static final int LinearLayoutCompat_measureWithLargestChild = 7923;

        public static final int LinearLayoutCompat_showDividers = 7924;

        /**
         * LinearProgressIndicator_ holds 7929–7930 and ListPopupWindow_ holds 7931–7932.
         */
        public static final int LinearProgressIndicator_indeterminateAnimationType = 7929;

        public static final int LinearProgressIndicator_indicatorDirectionLinear = 7930;

        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 7931;

        public static final int ListPopupWindow_android_dropDownVerticalOffset = 7932;

        /**
         * MaterialAlertDialogTheme_ (7937–7941) is written before MaterialAlertDialog_
         * (7933–7936), even though its numbers are higher. A reader scanning the text for the next
         * free number would land on the wrong value.
         */
        public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 7937;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 7938;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 7939;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 7940;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 7941;

        /**
         * These four MaterialAlertDialog_ insets hold 7933–7936, the numbers just below the Theme
         * entries listed above them.
         */
        public static final int MaterialAlertDialog_backgroundInsetBottom = 7933;

        public static final int MaterialAlertDialog_backgroundInsetEnd = 7934;

        public static final int MaterialAlertDialog_backgroundInsetStart = 7935;

        public static final int MaterialAlertDialog_backgroundInsetTop = 7936;

        /**
         * MaterialAutoCompleteTextView_android_inputType is 7942. SearchView_android_inputType is
         * 8289.
         */
        public static final int MaterialAutoCompleteTextView_android_inputType = 7942;

        /**
         * MaterialButtonToggleGroup_ (7964–7966) is placed above MaterialButton_ (7943–7963). In
         * numeric order the toggle group comes after the button run, not before it.
         */
        public static final int MaterialButtonToggleGroup_checkedButton = 7964;

        public static final int MaterialButtonToggleGroup_selectionRequired = 7965;

        public static final int MaterialButtonToggleGroup_singleSelection = 7966;

        /**
         * MaterialButton_ fills 7943–7963, 21 fields. MaterialButton_rippleColor is 7959, while
         * MaterialCardView_rippleColor is 8011 and attr.rippleColor is 893.
         */
        public static final int MaterialButton_android_background = 7943;

        public static final int MaterialButton_android_checkable = 7944;

        public static final int MaterialButton_android_insetBottom = 7945;

        public static final int MaterialButton_android_insetLeft = 7946;

        public static final int MaterialButton_android_insetRight = 7947;

        public static final int MaterialButton_android_insetTop = 7948;

        public static final int MaterialButton_backgroundTint = 7949;

        public static final int MaterialButton_backgroundTintMode = 7950;

        public static final int MaterialButton_cornerRadius = 7951;

        public static final int MaterialButton_elevation = 7952;

        public static final int MaterialButton_icon = 7953;

        public static final int MaterialButton_iconGravity = 7954;

        public static final int MaterialButton_iconPadding = 7955;

        public static final int MaterialButton_iconSize = 7956;

        public static final int MaterialButton_iconTint = 7957;

        public static final int MaterialButton_iconTintMode = 7958;

        public static final int MaterialButton_rippleColor = 7959;

        public static final int MaterialButton_shapeAppearance = 7960;

        public static final int MaterialButton_shapeAppearanceOverlay = 7961;

        public static final int MaterialButton_strokeColor = 7962;

        public static final int MaterialButton_strokeWidth = 7963;

        /**
         * MaterialCalendarItem_ (7977–7986) and MaterialCalendarView_ (7987–8004) both appear
         * before MaterialCalendar_ (7967–7976), which has lower numbers. The text order and the
         * numeric order of these three runs differ.
         */
        public static final int MaterialCalendarItem_android_insetBottom = 7977;

        public static final int MaterialCalendarItem_android_insetLeft = 7978;

        public static final int MaterialCalendarItem_android_insetRight = 7979;

        public static final int MaterialCalendarItem_android_insetTop = 7980;

        public static final int MaterialCalendarItem_itemFillColor = 7981;

        public static final int MaterialCalendarItem_itemShapeAppearance = 7982;

        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 7983;

        public static final int MaterialCalendarItem_itemStrokeColor = 7984;

        public static final int MaterialCalendarItem_itemStrokeWidth = 7985;

        public static final int MaterialCalendarItem_itemTextColor = 7986;

        /**
         * MaterialCalendarView_ entries all carry the mcv_ prefix and fill 7987–8004, which makes
         * 18 fields.
         */
        public static final int MaterialCalendarView_mcv_allowClickDaysOutsideCurrentMonth = 7987;

        public static final int MaterialCalendarView_mcv_arrowColor = 7988;

        public static final int MaterialCalendarView_mcv_calendarMode = 7989;

        public static final int MaterialCalendarView_mcv_dateTextAppearance = 7990;

        public static final int MaterialCalendarView_mcv_firstDayOfWeek = 7991;

        public static final int MaterialCalendarView_mcv_headerTextAppearance = 7992;

        public static final int MaterialCalendarView_mcv_leftArrowMask = 7993;

        public static final int MaterialCalendarView_mcv_monthLabels = 7994;

        public static final int MaterialCalendarView_mcv_rightArrowMask = 7995;

        public static final int MaterialCalendarView_mcv_selectionColor = 7996;

        public static final int MaterialCalendarView_mcv_showOtherDates = 7997;

        public static final int MaterialCalendarView_mcv_showWeekDays = 7998;

        public static final int MaterialCalendarView_mcv_tileHeight = 7999;

        public static final int MaterialCalendarView_mcv_tileSize = 8000;

        public static final int MaterialCalendarView_mcv_tileWidth = 8001;

        public static final int MaterialCalendarView_mcv_titleAnimationOrientation = 8002;

        public static final int MaterialCalendarView_mcv_weekDayLabels = 8003;

        public static final int MaterialCalendarView_mcv_weekDayTextAppearance = 8004;

        /**
         * MaterialCalendar_ starts at 7967, although the line above holds 8004. A scan of the text
         * must not assume the numbers keep rising from one line to the next.
         */
        public static final int MaterialCalendar_android_windowFullscreen = 7967;

        public static final int MaterialCalendar_dayInvalidStyle = 7968;

        public static final int MaterialCalendar_daySelectedStyle = 7969;

        public static final int MaterialCalendar_dayStyle = 7970;

        public static final int MaterialCalendar_dayTodayStyle = 7971;

        public static final int MaterialCalendar_nestedScrollable = 7972;

        public static final int MaterialCalendar_rangeFillColor = 7973;

        public static final int MaterialCalendar_yearSelectedStyle = 7974;

        public static final int MaterialCalendar_yearStyle = 7975;

        public static final int MaterialCalendar_yearTodayStyle = 7976;

        /**
         * MaterialCardView_ covers 8005–8016, twelve fields. MaterialCardView_state_dragged (8014)
         * and attr.state_dragged (956) are different fields.
         */
        public static final int MaterialCardView_android_checkable = 8005;

        public static final int MaterialCardView_cardForegroundColor = 8006;

        public static final int MaterialCardView_checkedIcon = 8007;

        public static final int MaterialCardView_checkedIconMargin = 8008;

        public static final int MaterialCardView_checkedIconSize = 8009;

        public static final int MaterialCardView_checkedIconTint = 8010;

        public static final int MaterialCardView_rippleColor = 8011;

        public static final int MaterialCardView_shapeAppearance = 8012;

        public static final int MaterialCardView_shapeAppearanceOverlay = 8013;

        public static final int MaterialCardView_state_dragged = 8014;

        public static final int MaterialCardView_strokeColor = 8015;

        public static final int MaterialCardView_strokeWidth = 8016;

        /**
         * MaterialCheckBox_ holds 8017–8018. MaterialRadioButton_ uses the same two suffixes at
         * 8051–8052.
         */
        public static final int MaterialCheckBox_buttonTint = 8017;

        public static final int MaterialCheckBox_useMaterialThemeColors = 8018;

        /**
         * MaterialComponentsTheme_ covers 8019–8050, which is 32 fields.
         */
        public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 8019;

        public static final int MaterialComponentsTheme_bottomSheetStyle = 8020;

        public static final int MaterialComponentsTheme_chipGroupStyle = 8021;

        public static final int MaterialComponentsTheme_chipStandaloneStyle = 8022;

        public static final int MaterialComponentsTheme_chipStyle = 8023;

        public static final int MaterialComponentsTheme_colorAccent = 8024;

        public static final int MaterialComponentsTheme_colorBackgroundFloating = 8025;

        public static final int MaterialComponentsTheme_colorPrimary = 8026;

        public static final int MaterialComponentsTheme_colorPrimaryDark = 8027;

        public static final int MaterialComponentsTheme_colorSecondary = 8028;

        public static final int MaterialComponentsTheme_editTextStyle = 8029;

        public static final int MaterialComponentsTheme_floatingActionButtonStyle = 8030;

        public static final int MaterialComponentsTheme_materialButtonStyle = 8031;

        public static final int MaterialComponentsTheme_materialCardViewStyle = 8032;

        public static final int MaterialComponentsTheme_navigationViewStyle = 8033;

        public static final int MaterialComponentsTheme_scrimBackground = 8034;

        public static final int MaterialComponentsTheme_snackbarButtonStyle = 8035;

        public static final int MaterialComponentsTheme_tabStyle = 8036;

        /**
         * MaterialComponentsTheme_textAppearanceBody1 is 8037, attr.textAppearanceBody1 is 1013
         * and style.TextAppearance_MaterialComponents_Body1 is 6518. Three constants with related
         * names live in three holders, each with its own number.
         */
        public static final int MaterialComponentsTheme_textAppearanceBody1 = 8037;

        public static final int MaterialComponentsTheme_textAppearanceBody2 = 8038;

        public static final int MaterialComponentsTheme_textAppearanceButton = 8039;

        public static final int MaterialComponentsTheme_textAppearanceCaption = 8040;

        public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 8041;

        public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 8042;

        public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 8043;

        public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 8044;

        public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 8045;

        public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 8046;

        public static final int MaterialComponentsTheme_textAppearanceOverline = 8047;

        public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 8048;

        public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 8049;

        public static final int MaterialComponentsTheme_textInputStyle = 8050;

        /**
         * MaterialRadioButton_buttonTint is 8051, which is 34 above MaterialCheckBox_buttonTint at
         * 8017.
         */
        public static final int MaterialRadioButton_buttonTint = 8051;

        public static final int MaterialRadioButton_useMaterialThemeColors = 8052;

        /**
         * MaterialShape_ holds 8053–8054. MaterialButton_ and MaterialCardView_ each also have
         * their own shapeAppearance entries.
         */
        public static final int MaterialShape_shapeAppearance = 8053;

        public static final int MaterialShape_shapeAppearanceOverlay = 8054;

        /**
         * MaterialTextAppearance_ covers 8055–8057. Here android_lineHeight (8056) and lineHeight
         * (8057) are two different fields, so dropping the "android_" part changes the value by
         * one.
         */
        public static final int MaterialTextAppearance_android_letterSpacing = 8055;

        public static final int MaterialTextAppearance_android_lineHeight = 8056;

        public static final int MaterialTextAppearance_lineHeight = 8057;

        /**
         * MaterialTextView_ repeats that pair at 8058 (android_lineHeight) and 8060 (lineHeight),
         * with android_textAppearance at 8059 between them.
         */
        public static final int MaterialTextView_android_lineHeight = 8058;

        public static final int MaterialTextView_android_textAppearance = 8059;

        public static final int MaterialTextView_lineHeight = 8060;

        /**
         * MaterialTimePicker_ holds 8061–8062 and MaterialToolbar_ holds 8063–8065.
         */
        public static final int MaterialTimePicker_clockIcon = 8061;

        public static final int MaterialTimePicker_keyboardIcon = 8062;

        public static final int MaterialToolbar_navigationIconTint = 8063;

        public static final int MaterialToolbar_subtitleCentered = 8064;

        public static final int MaterialToolbar_titleCentered = 8065;

        /**
         * MenuGroup_ covers 8066–8071. MenuItem_ reuses five of its suffixes at different numbers;
         * for example android_id is 8068 here and 8081 there.
         */
        public static final int MenuGroup_android_checkableBehavior = 8066;

        public static final int MenuGroup_android_enabled = 8067;

        public static final int MenuGroup_android_id = 8068;

        public static final int MenuGroup_android_menuCategory = 8069;

        public static final int MenuGroup_android_orderInCategory = 8070;

        public static final int MenuGroup_android_visible = 8071;

        /**
         * MenuItem_ covers 8072–8094, which is 23 fields.
         */
        public static final int MenuItem_actionLayout = 8072;

        public static final int MenuItem_actionProviderClass = 8073;

        public static final int MenuItem_actionViewClass = 8074;

        /**
         * alphabeticModifiers (8075) comes before android_alphabeticShortcut (8076) because the
         * second letters compare as 'l' < 'n'.
         */
        public static final int MenuItem_alphabeticModifiers = 8075;

        public static final int MenuItem_android_alphabeticShortcut = 8076;

        public static final int MenuItem_android_checkable = 8077;

        public static final int MenuItem_android_checked = 8078;

        public static final int MenuItem_android_enabled = 8079;

        public static final int MenuItem_android_icon = 8080;

        public static final int MenuItem_android_id = 8081;

        public static final int MenuItem_android_menuCategory = 8082;

        public static final int MenuItem_android_numericShortcut = 8083;

        public static final int MenuItem_android_onClick = 8084;

        public static final int MenuItem_android_orderInCategory = 8085;

        public static final int MenuItem_android_title = 8086;

        public static final int MenuItem_android_titleCondensed = 8087;

        public static final int MenuItem_android_visible = 8088;

        public static final int MenuItem_contentDescription = 8089;

        public static final int MenuItem_iconTint = 8090;

        public static final int MenuItem_iconTintMode = 8091;

        public static final int MenuItem_numericModifiers = 8092;

        public static final int MenuItem_showAsAction = 8093;

        public static final int MenuItem_tooltipText = 8094;

        /**
         * MenuView_ covers 8095–8103.
         */
        public static final int MenuView_android_headerBackground = 8095;

        public static final int MenuView_android_horizontalDivider = 8096;

        public static final int MenuView_android_itemBackground = 8097;

        public static final int MenuView_android_itemIconDisabledAlpha = 8098;

        public static final int MenuView_android_itemTextAppearance = 8099;

        public static final int MenuView_android_verticalDivider = 8100;

        public static final int MenuView_android_windowAnimationStyle = 8101;

        public static final int MenuView_preserveIconSpacing = 8102;

        public static final int MenuView_subMenuArrow = 8103;

        /**
         * MetroLayout_metro_divider is 8104. MockView_ follows at 8105–8110.
         */
        public static final int MetroLayout_metro_divider = 8104;

        public static final int MockView_mock_diagonalsColor = 8105;

        public static final int MockView_mock_label = 8106;

        public static final int MockView_mock_labelBackgroundColor = 8107;

        public static final int MockView_mock_labelColor = 8108;

        public static final int MockView_mock_showDiagonals = 8109;

        public static final int MockView_mock_showLabel = 8110;

        /**
         * MotionHelper_ (8117–8118), MotionLayout_ (8119–8124), MotionScene_ (8125–8126) and
         * MotionTelltales_ (8127–8129) are all listed before Motion_ (8111–8116), which has lower
         * numbers.
         */
        public static final int MotionHelper_onHide = 8117;

        public static final int MotionHelper_onShow = 8118;

        public static final int MotionLayout_applyMotionScene = 8119;

        public static final int MotionLayout_currentState = 8120;

        public static final int MotionLayout_layoutDescription = 8121;

        public static final int MotionLayout_motionDebug = 8122;

        public static final int MotionLayout_motionProgress = 8123;

        public static final int MotionLayout_showPaths = 8124;

        public static final int MotionScene_defaultDuration = 8125;

        public static final int MotionScene_layoutDuringTransition = 8126;

        public static final int MotionTelltales_telltales_tailColor = 8127;

        public static final int MotionTelltales_telltales_tailScale = 8128;

        public static final int MotionTelltales_telltales_velocityMode = 8129;

        /**
         * Motion_ starts at 8111, after the 8129 just above. Motion_pathMotionArc is 8115,
         * Transition_pathMotionArc is 0x21ec = 8684 and attr.pathMotionArc is 801.
         */
        public static final int Motion_animate_relativeTo = 8111;

        public static final int Motion_drawPath = 8112;

        public static final int Motion_motionPathRotate = 8113;

        public static final int Motion_motionStagger = 8114;

        public static final int Motion_pathMotionArc = 8115;

        public static final int Motion_transitionEasing = 8116;

        /**
         * NavigationBarView_ covers 8130–8140 and NavigationRailView_ holds 8141–8142.
         */
        public static final int NavigationBarView_backgroundTint = 8130;

        public static final int NavigationBarView_elevation = 8131;

        public static final int NavigationBarView_itemBackground = 8132;

        public static final int NavigationBarView_itemIconSize = 8133;

        public static final int NavigationBarView_itemIconTint = 8134;

        public static final int NavigationBarView_itemRippleColor = 8135;

        public static final int NavigationBarView_itemTextAppearanceActive = 8136;

        public static final int NavigationBarView_itemTextAppearanceInactive = 8137;

        public static final int NavigationBarView_itemTextColor = 8138;

        public static final int NavigationBarView_labelVisibilityMode = 8139;

        public static final int NavigationBarView_menu = 8140;

        public static final int NavigationRailView_headerLayout = 8141;

        public static final int NavigationRailView_menuGravity = 8142;

        /**
         * NavigationView_ covers 8143–8165, which is 23 fields. NavigationView_headerLayout is
         * 8147 and NavigationRailView_headerLayout is 8141.
         */
        public static final int NavigationView_android_background = 8143;

        public static final int NavigationView_android_fitsSystemWindows = 8144;

        public static final int NavigationView_android_maxWidth = 8145;

        public static final int NavigationView_elevation = 8146;

        public static final int NavigationView_headerLayout = 8147;

        public static final int NavigationView_itemBackground = 8148;

        public static final int NavigationView_itemHorizontalPadding = 8149;

        public static final int NavigationView_itemIconPadding = 8150;

        public static final int NavigationView_itemIconSize = 8151;

        public static final int NavigationView_itemIconTint = 8152;

        public static final int NavigationView_itemMaxLines = 8153;

        public static final int NavigationView_itemShapeAppearance = 8154;

        public static final int NavigationView_itemShapeAppearanceOverlay = 8155;

        public static final int NavigationView_itemShapeFillColor = 8156;

        public static final int NavigationView_itemShapeInsetBottom = 8157;

        public static final int NavigationView_itemShapeInsetEnd = 8158;

        public static final int NavigationView_itemShapeInsetStart = 8159;

        public static final int NavigationView_itemShapeInsetTop = 8160;

        public static final int NavigationView_itemTextAppearance = 8161;

        public static final int NavigationView_itemTextColor = 8162;

        public static final int NavigationView_menu = 8163;

        public static final int NavigationView_shapeAppearance = 8164;

        public static final int NavigationView_shapeAppearanceOverlay = 8165;

        /**
         * OnClick_ holds 8166–8167 and OnSwipe_ covers 8168–8179, which is 12 fields.
         */
        public static final int OnClick_clickAction = 8166;

        public static final int OnClick_targetId = 8167;

        public static final int OnSwipe_dragDirection = 8168;

        public static final int OnSwipe_dragScale = 8169;

        public static final int OnSwipe_dragThreshold = 8170;

        public static final int OnSwipe_limitBoundsTo = 8171;

        public static final int OnSwipe_maxAcceleration = 8172;

        public static final int OnSwipe_maxVelocity = 8173;

        public static final int OnSwipe_moveWhenScrollAtTop = 8174;

        public static final int OnSwipe_nestedScrollFlags = 8175;

        public static final int OnSwipe_onTouchUp = 8176;

        public static final int OnSwipe_touchAnchorId = 8177;

        public static final int OnSwipe_touchAnchorSide = 8178;

        public static final int OnSwipe_touchRegionId = 8179;

        /**
         * PasswordEditText_ covers 8180–8187. Its password entries sit 7392 above their attr
         * twins: passwordColor is 8185 here and 793 in attr.
         */
        public static final int PasswordEditText_bgColor = 8180;

        public static final int PasswordEditText_bgCorner = 8181;

        public static final int PasswordEditText_bgSize = 8182;

        public static final int PasswordEditText_divisionLineColor = 8183;

        public static final int PasswordEditText_divisionLineSize = 8184;

        public static final int PasswordEditText_passwordColor = 8185;

        public static final int PasswordEditText_passwordNumber = 8186;

        public static final int PasswordEditText_passwordRadius = 8187;

        /**
         * PickerViewGroup_ (8197–8204) is written before PickerView_ (8188–8196). The gap between
         * same-suffix fields changes partway: autoFitSize differs by 9 (8188 to 8197) but
         * itemHeight by 8 (8191 to 8199), because PickerView_ has isCyclic and the Group does not.
         */
        public static final int PickerViewGroup_autoFitSize = 8197;

        public static final int PickerViewGroup_curved = 8198;

        public static final int PickerViewGroup_itemHeight = 8199;

        public static final int PickerViewGroup_preferredMaxOffsetItemCount = 8200;

        public static final int PickerViewGroup_textColor = 8201;

        public static final int PickerViewGroup_textColorCheck = 8202;

        public static final int PickerViewGroup_textSize = 8203;

        public static final int PickerViewGroup_textSizeChecked = 8204;

        /**
         * PickerView_ starts at 8188, lower than the 8204 just above it.
         */
        public static final int PickerView_autoFitSize = 8188;

        public static final int PickerView_curved = 8189;

        public static final int PickerView_isCyclic = 8190;

        public static final int PickerView_itemHeight = 8191;

        public static final int PickerView_preferredMaxOffsetItemCount = 8192;

        public static final int PickerView_textColor = 8193;

        public static final int PickerView_textColorCheck = 8194;

        public static final int PickerView_textSize = 8195;

        public static final int PickerView_textSizeChecked = 8196;

        /**
         * PopupWindow_ holds 8205–8207 and PopupWindowBackgroundState_ holds 8208.
         */
        public static final int PopupWindow_android_popupAnimationStyle = 8205;

        public static final int PopupWindow_android_popupBackground = 8206;

        public static final int PopupWindow_overlapAnchor = 8207;

        public static final int PopupWindowBackgroundState_state_above_anchor = 8208;

        /**
         * PropertySet_ covers 8209–8213. PropertySet_motionProgress (8212) and attr.motionProgress
         * (757) are separate fields.
         */
        public static final int PropertySet_android_alpha = 8209;

        public static final int PropertySet_android_visibility = 8210;

        public static final int PropertySet_layout_constraintTag = 8211;

        public static final int PropertySet_motionProgress = 8212;

        public static final int PropertySet_visibilityMode = 8213;

        /**
         * PullToRefresh_ covers 8214–8233, which is 20 fields. Each ptr entry here is 7390 above
         * the attr field of the same suffix; for example ptrMode is 8227 here and 837 in attr.
         */
        public static final int PullToRefresh_animation_type = 8214;

        public static final int PullToRefresh_ptrAdapterViewBackground = 8215;

        public static final int PullToRefresh_ptrAnimationStyle = 8216;

        public static final int PullToRefresh_ptrDrawable = 8217;

        public static final int PullToRefresh_ptrDrawableBottom = 8218;

        public static final int PullToRefresh_ptrDrawableEnd = 8219;

        public static final int PullToRefresh_ptrDrawableStart = 8220;

        public static final int PullToRefresh_ptrDrawableTop = 8221;

        public static final int PullToRefresh_ptrHeaderBackground = 8222;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 8223;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 8224;

        public static final int PullToRefresh_ptrHeaderTextColor = 8225;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 8226;

        public static final int PullToRefresh_ptrMode = 8227;

        public static final int PullToRefresh_ptrOverScroll = 8228;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 8229;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 8230;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 8231;

        public static final int PullToRefresh_ptrShowIndicator = 8232;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 8233;

        /**
         * QRCodeView_ covers 8234–8267, which is 34 fields. They match attr's 34 qrcv_ fields one
         * for one, each 7390 higher (8234 − 844), the same gap as PullToRefresh. TabLayout_ uses a
         * different gap (7423), so the number is a match between two runs and not a rule.
         */
        public static final int QRCodeView_qrcv_animTime = 8234;

        public static final int QRCodeView_qrcv_barCodeTipText = 8235;

        public static final int QRCodeView_qrcv_barcodeRectHeight = 8236;

        public static final int QRCodeView_qrcv_borderColor = 8237;

        public static final int QRCodeView_qrcv_borderSize = 8238;

        public static final int QRCodeView_qrcv_cornerColor = 8239;

        public static final int QRCodeView_qrcv_cornerDisplayType = 8240;

        public static final int QRCodeView_qrcv_cornerLength = 8241;

        public static final int QRCodeView_qrcv_cornerSize = 8242;

        public static final int QRCodeView_qrcv_customGridScanLineDrawable = 8243;

        public static final int QRCodeView_qrcv_customScanLineDrawable = 8244;

        public static final int QRCodeView_qrcv_isAutoZoom = 8245;

        public static final int QRCodeView_qrcv_isBarcode = 8246;

        public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 8247;

        public static final int QRCodeView_qrcv_isScanLineReverse = 8248;

        public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 8249;

        public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 8250;

        public static final int QRCodeView_qrcv_isShowLocationPoint = 8251;

        public static final int QRCodeView_qrcv_isShowTipBackground = 8252;

        public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 8253;

        public static final int QRCodeView_qrcv_isTipTextBelowRect = 8254;

        public static final int QRCodeView_qrcv_maskColor = 8255;

        public static final int QRCodeView_qrcv_qrCodeTipText = 8256;

        public static final int QRCodeView_qrcv_rectWidth = 8257;

        public static final int QRCodeView_qrcv_scanLineColor = 8258;

        public static final int QRCodeView_qrcv_scanLineMargin = 8259;

        public static final int QRCodeView_qrcv_scanLineSize = 8260;

        public static final int QRCodeView_qrcv_tipBackgroundColor = 8261;

        public static final int QRCodeView_qrcv_tipTextColor = 8262;

        public static final int QRCodeView_qrcv_tipTextMargin = 8263;

        public static final int QRCodeView_qrcv_tipTextSize = 8264;
        /**
         * The QRCodeView_ run ends with toolbarHeight 8265, topOffset 8266 and verticalBias 8267.
         * Missing blank lines from here on have no effect on the values.
         */
        public static final int QRCodeView_qrcv_toolbarHeight = 8265;
        public static final int QRCodeView_qrcv_topOffset = 8266;
        public static final int QRCodeView_qrcv_verticalBias = 8267;
        /**
         * RadialViewGroup_ holds 8268 and RangeSlider_ holds 8269–8270. RangeSlider_values (8270)
         * and attr.values (1112) are different fields.
         */
        public static final int RadialViewGroup_materialCircleRadius = 8268;
        public static final int RangeSlider_minSeparation = 8269;
        public static final int RangeSlider_values = 8270;
        /**
         * RecycleListView_ (8271–8272) and RecyclerView_ (8273–8284) differ in name only by "r",
         * and their numbers sit next to each other, so mixing up one for the other compiles
         * without complaint.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 8271;
        public static final int RecycleListView_paddingTopNoTitle = 8272;
        /**
         * RecyclerView_ covers 8273–8284, twelve fields. RecyclerView_android_orientation is 8275,
         * while ViewPager2_android_orientation is 0x21fd = 8701.
         */
        public static final int RecyclerView_android_clipToPadding = 8273;
        public static final int RecyclerView_android_descendantFocusability = 8274;
        public static final int RecyclerView_android_orientation = 8275;
        public static final int RecyclerView_fastScrollEnabled = 8276;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 8277;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 8278;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 8279;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8280;
        public static final int RecyclerView_layoutManager = 8281;
        public static final int RecyclerView_reverseLayout = 8282;
        public static final int RecyclerView_spanCount = 8283;
        public static final int RecyclerView_stackFromEnd = 8284;
        /**
         * ScrimInsetsFrameLayout_ holds 8285 and ScrollingViewBehavior_Layout_ holds 8286.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 8285;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 8286;
        /**
         * SearchView_ covers 8287–8303, which is 17 fields.
         */
        public static final int SearchView_android_focusable = 8287;
        public static final int SearchView_android_imeOptions = 8288;
        public static final int SearchView_android_inputType = 8289;
        public static final int SearchView_android_maxWidth = 8290;
        public static final int SearchView_closeIcon = 8291;
        public static final int SearchView_commitIcon = 8292;
        public static final int SearchView_defaultQueryHint = 8293;
        public static final int SearchView_goIcon = 8294;
        public static final int SearchView_iconifiedByDefault = 8295;
        public static final int SearchView_layout = 8296;
        public static final int SearchView_queryBackground = 8297;
        public static final int SearchView_queryHint = 8298;
        public static final int SearchView_searchHintIcon = 8299;
        public static final int SearchView_searchIcon = 8300;
        public static final int SearchView_submitBackground = 8301;
        public static final int SearchView_suggestionRowLayout = 8302;
        public static final int SearchView_voiceIcon = 8303;
        /**
         * ShapeAppearance_ covers 8304–8313, ten corner fields. In the style holder,
         * ShapeAppearance_MaterialComponents is 6416, so the same prefix appears in two holders.
         */
        public static final int ShapeAppearance_cornerFamily = 8304;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 8305;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 8306;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 8307;
        public static final int ShapeAppearance_cornerFamilyTopRight = 8308;
        public static final int ShapeAppearance_cornerSize = 8309;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 8310;
        public static final int ShapeAppearance_cornerSizeBottomRight = 8311;
        public static final int ShapeAppearance_cornerSizeTopLeft = 8312;
        public static final int ShapeAppearance_cornerSizeTopRight = 8313;
        /**
         * ShapeableImageView_ covers 8314–8324.
         */
        public static final int ShapeableImageView_contentPadding = 8314;
        public static final int ShapeableImageView_contentPaddingBottom = 8315;
        public static final int ShapeableImageView_contentPaddingEnd = 8316;
        public static final int ShapeableImageView_contentPaddingLeft = 8317;
        public static final int ShapeableImageView_contentPaddingRight = 8318;
        public static final int ShapeableImageView_contentPaddingStart = 8319;
        public static final int ShapeableImageView_contentPaddingTop = 8320;
        public static final int ShapeableImageView_shapeAppearance = 8321;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 8322;
        public static final int ShapeableImageView_strokeColor = 8323;
        public static final int ShapeableImageView_strokeWidth = 8324;
        /**
         * SlideView_ holds 8325–8327. SlideView_radius (8326) and attr.radius (881) are separate
         * fields, and SlideView_selectColor (8327) and attr.selectColor (904) are separate too.
         */
        public static final int SlideView_maxValue = 8325;
        public static final int SlideView_radius = 8326;
        public static final int SlideView_selectColor = 8327;
        /**
         * Slider_ covers 8328–8349, which is 22 fields. Slider_tickColor is 8342, which is 7284
         * above attr.tickColor at 1058.
         */
        public static final int Slider_android_enabled = 8328;
        public static final int Slider_android_stepSize = 8329;
        public static final int Slider_android_value = 8330;
        public static final int Slider_android_valueFrom = 8331;
        public static final int Slider_android_valueTo = 8332;
        public static final int Slider_haloColor = 8333;
        public static final int Slider_haloRadius = 8334;
        public static final int Slider_labelBehavior = 8335;
        public static final int Slider_labelStyle = 8336;
        public static final int Slider_thumbColor = 8337;
        public static final int Slider_thumbElevation = 8338;
        public static final int Slider_thumbRadius = 8339;
        public static final int Slider_thumbStrokeColor = 8340;
        public static final int Slider_thumbStrokeWidth = 8341;
        public static final int Slider_tickColor = 8342;
        public static final int Slider_tickColorActive = 8343;
        public static final int Slider_tickColorInactive = 8344;
        public static final int Slider_tickVisible = 8345;
        public static final int Slider_trackColor = 8346;
        public static final int Slider_trackColorActive = 8347;
        public static final int Slider_trackColorInactive = 8348;
        public static final int Slider_trackHeight = 8349;
        /**
         * Snackbar_ (8350–8352) comes before SnackbarLayout_ (8353–8360). The same pattern as
         * AppBarLayout_ and Theme_ holds here: the shorter group name takes the lower numbers.
         */
        public static final int Snackbar_snackbarButtonStyle = 8350;
        public static final int Snackbar_snackbarStyle = 8351;
        public static final int Snackbar_snackbarTextViewStyle = 8352;
        public static final int SnackbarLayout_actionTextColorAlpha = 8353;
        public static final int SnackbarLayout_android_maxWidth = 8354;
        public static final int SnackbarLayout_animationMode = 8355;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 8356;
        public static final int SnackbarLayout_backgroundTint = 8357;
        public static final int SnackbarLayout_backgroundTintMode = 8358;
        public static final int SnackbarLayout_elevation = 8359;
        public static final int SnackbarLayout_maxActionInlineWidth = 8360;
        /**
         * Spinner_ covers 8361–8365. Spinner_popupTheme is 8365, ActionBar_popupTheme is 6938 and
         * Toolbar_popupTheme is 0x21c6 = 8646.
         */
        public static final int Spinner_android_dropDownWidth = 8361;
        public static final int Spinner_android_entries = 8362;
        public static final int Spinner_android_popupBackground = 8363;
        public static final int Spinner_android_prompt = 8364;
        public static final int Spinner_popupTheme = 8365;
        /**
         * SpreadView_ covers 8366–8371. Each field is 7427 above attr's spread_ field of the same
         * suffix, for example 8366 − 939 for spread_center_color.
         */
        public static final int SpreadView_spread_center_color = 8366;
        public static final int SpreadView_spread_delay_milliseconds = 8367;
        public static final int SpreadView_spread_distance = 8368;
        public static final int SpreadView_spread_max_radius = 8369;
        public static final int SpreadView_spread_radius = 8370;
        public static final int SpreadView_spread_spread_color = 8371;
        /**
         * State_ holds 8372–8373, StateListDrawable_ 8374–8379, StateListDrawableItem_ 8380 and
         * StateSet_ 8381.
         */
        public static final int State_android_id = 8372;
        public static final int State_constraints = 8373;
        public static final int StateListDrawable_android_constantSize = 8374;
        public static final int StateListDrawable_android_dither = 8375;
        public static final int StateListDrawable_android_enterFadeDuration = 8376;
        public static final int StateListDrawable_android_exitFadeDuration = 8377;
        public static final int StateListDrawable_android_variablePadding = 8378;
        public static final int StateListDrawable_android_visible = 8379;
        public static final int StateListDrawableItem_android_drawable = 8380;
        public static final int StateSet_defaultState = 8381;
        /**
         * SwipeMenuLayout_ covers 8382–8384. SwipeMenuLayout_swipeEnable (8384) and
         * attr.swipeEnable (975) are different fields.
         */
        public static final int SwipeMenuLayout_ios = 8382;
        public static final int SwipeMenuLayout_leftSwipe = 8383;
        public static final int SwipeMenuLayout_swipeEnable = 8384;
        /**
         * SwitchCompat_ covers 8385–8398, which is 14 fields.
         * SwitchMaterial_useMaterialThemeColors at 8399 follows it.
         */
        public static final int SwitchCompat_android_textOff = 8385;
        public static final int SwitchCompat_android_textOn = 8386;
        public static final int SwitchCompat_android_thumb = 8387;
        public static final int SwitchCompat_showText = 8388;
        public static final int SwitchCompat_splitTrack = 8389;
        public static final int SwitchCompat_switchMinWidth = 8390;
        public static final int SwitchCompat_switchPadding = 8391;
        public static final int SwitchCompat_switchTextAppearance = 8392;
        public static final int SwitchCompat_thumbTextPadding = 8393;
        public static final int SwitchCompat_thumbTint = 8394;
        public static final int SwitchCompat_thumbTintMode = 8395;
        public static final int SwitchCompat_track = 8396;
        public static final int SwitchCompat_trackTint = 8397;
        public static final int SwitchCompat_trackTintMode = 8398;
        public static final int SwitchMaterial_useMaterialThemeColors = 8399;
        /**
         * TabItem_ holds 8400–8402. TabLayout_ covers 8403–8428, which is 26 fields.
         */
        public static final int TabItem_android_icon = 8400;
        public static final int TabItem_android_layout = 8401;
        public static final int TabItem_android_text = 8402;
        /**
         * TabLayout_ fields sit 7423 above attr's tab fields up to tabSelectedTextColor (8425 vs
         * 1002). From tabTextAppearance on the gap is 7422 (8426 vs 1004), because attr also has
         * tabStyle at 1003, which has no TabLayout_ twin.
         */
        public static final int TabLayout_tabBackground = 8403;
        public static final int TabLayout_tabContentStart = 8404;
        public static final int TabLayout_tabGravity = 8405;
        public static final int TabLayout_tabIconTint = 8406;
        public static final int TabLayout_tabIconTintMode = 8407;
        public static final int TabLayout_tabIndicator = 8408;
        public static final int TabLayout_tabIndicatorAnimationDuration = 8409;
        public static final int TabLayout_tabIndicatorAnimationMode = 8410;
        public static final int TabLayout_tabIndicatorColor = 8411;
        public static final int TabLayout_tabIndicatorFullWidth = 8412;
        public static final int TabLayout_tabIndicatorGravity = 8413;
        public static final int TabLayout_tabIndicatorHeight = 8414;
        public static final int TabLayout_tabInlineLabel = 8415;
        public static final int TabLayout_tabMaxWidth = 8416;
        public static final int TabLayout_tabMinWidth = 8417;
        public static final int TabLayout_tabMode = 8418;
        public static final int TabLayout_tabPadding = 8419;
        public static final int TabLayout_tabPaddingBottom = 8420;
        public static final int TabLayout_tabPaddingEnd = 8421;
        public static final int TabLayout_tabPaddingStart = 8422;
        public static final int TabLayout_tabPaddingTop = 8423;
        public static final int TabLayout_tabRippleColor = 8424;
        public static final int TabLayout_tabSelectedTextColor = 8425;
        public static final int TabLayout_tabTextAppearance = 8426;
        public static final int TabLayout_tabTextColor = 8427;
        public static final int TabLayout_tabUnboundedRipple = 8428;
        /**
         * TagFlowLayout_ holds 8429–8430. TagFlowLayout_tag_gravity (8430) and attr.tag_gravity
         * (1007) are different fields.
         */
        public static final int TagFlowLayout_max_select = 8429;
        public static final int TagFlowLayout_tag_gravity = 8430;
        /**
         * TemplateTitle_ covers 8431–8435. TemplateTitle_titleText (8435) and attr.titleText
         * (1077) are different fields.
         */
        public static final int TemplateTitle_backText = 8431;
        public static final int TemplateTitle_canBack = 8432;
        public static final int TemplateTitle_moreImg = 8433;
        public static final int TemplateTitle_moreText = 8434;
        public static final int TemplateTitle_titleText = 8435;
        /**
         * TextAppearance_ covers 8436–8451, which is 16 fields. The style holder also has
         * TextAppearance_ names starting at 6435, so the holder class must be given to tell the
         * two apart.
         */
        public static final int TextAppearance_android_fontFamily = 8436;
        public static final int TextAppearance_android_shadowColor = 8437;
        public static final int TextAppearance_android_shadowDx = 8438;
        public static final int TextAppearance_android_shadowDy = 8439;
        public static final int TextAppearance_android_shadowRadius = 8440;
        public static final int TextAppearance_android_textColor = 8441;
        public static final int TextAppearance_android_textColorHint = 8442;
        public static final int TextAppearance_android_textColorLink = 8443;
        public static final int TextAppearance_android_textFontWeight = 8444;
        public static final int TextAppearance_android_textSize = 8445;
        public static final int TextAppearance_android_textStyle = 8446;
        public static final int TextAppearance_android_typeface = 8447;
        public static final int TextAppearance_fontFamily = 8448;
        public static final int TextAppearance_fontVariationSettings = 8449;
        public static final int TextAppearance_textAllCaps = 8450;
        public static final int TextAppearance_textLocale = 8451;
        /**
         * TextInputEditText_ holds 8452. TextInputLayout_ fills 8453–8517, which is 65 fields.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8452;
        public static final int TextInputLayout_android_enabled = 8453;
        public static final int TextInputLayout_android_hint = 8454;
        public static final int TextInputLayout_android_maxWidth = 8455;
        public static final int TextInputLayout_android_minWidth = 8456;
        public static final int TextInputLayout_android_textColorHint = 8457;
        public static final int TextInputLayout_boxBackgroundColor = 8458;
        public static final int TextInputLayout_boxBackgroundMode = 8459;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 8460;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 8461;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 8462;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 8463;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 8464;
        public static final int TextInputLayout_boxStrokeColor = 8465;
        public static final int TextInputLayout_boxStrokeErrorColor = 8466;
        public static final int TextInputLayout_boxStrokeWidth = 8467;
        public static final int TextInputLayout_boxStrokeWidthFocused = 8468;
        public static final int TextInputLayout_counterEnabled = 8469;
        public static final int TextInputLayout_counterMaxLength = 8470;
        public static final int TextInputLayout_counterOverflowTextAppearance = 8471;
        public static final int TextInputLayout_counterOverflowTextColor = 8472;
        public static final int TextInputLayout_counterTextAppearance = 8473;
        public static final int TextInputLayout_counterTextColor = 8474;
        public static final int TextInputLayout_endIconCheckable = 8475;
        public static final int TextInputLayout_endIconContentDescription = 8476;
        public static final int TextInputLayout_endIconDrawable = 8477;
        public static final int TextInputLayout_endIconMode = 8478;
        public static final int TextInputLayout_endIconTint = 8479;
        public static final int TextInputLayout_endIconTintMode = 8480;
        public static final int TextInputLayout_errorContentDescription = 8481;
        public static final int TextInputLayout_errorEnabled = 8482;
        public static final int TextInputLayout_errorIconDrawable = 8483;
        public static final int TextInputLayout_errorIconTint = 8484;
        public static final int TextInputLayout_errorIconTintMode = 8485;
        public static final int TextInputLayout_errorTextAppearance = 8486;
        public static final int TextInputLayout_errorTextColor = 8487;
        public static final int TextInputLayout_expandedHintEnabled = 8488;
        public static final int TextInputLayout_helperText = 8489;
        public static final int TextInputLayout_helperTextEnabled = 8490;
        public static final int TextInputLayout_helperTextTextAppearance = 8491;
        public static final int TextInputLayout_helperTextTextColor = 8492;
        public static final int TextInputLayout_hintAnimationEnabled = 8493;
        public static final int TextInputLayout_hintEnabled = 8494;
        public static final int TextInputLayout_hintTextAppearance = 8495;
        public static final int TextInputLayout_hintTextColor = 8496;
        /**
         * The five passwordToggle entries, 8497–8501, sit 7701 above attr's passwordToggle fields
         * at 796–800.
         */
        public static final int TextInputLayout_passwordToggleContentDescription = 8497;
        public static final int TextInputLayout_passwordToggleDrawable = 8498;
        public static final int TextInputLayout_passwordToggleEnabled = 8499;
        public static final int TextInputLayout_passwordToggleTint = 8500;
        public static final int TextInputLayout_passwordToggleTintMode = 8501;
        public static final int TextInputLayout_placeholderText = 8502;
        public static final int TextInputLayout_placeholderTextAppearance = 8503;
        public static final int TextInputLayout_placeholderTextColor = 8504;
        public static final int TextInputLayout_prefixText = 8505;
        public static final int TextInputLayout_prefixTextAppearance = 8506;
        public static final int TextInputLayout_prefixTextColor = 8507;
        public static final int TextInputLayout_shapeAppearance = 8508;
        public static final int TextInputLayout_shapeAppearanceOverlay = 8509;
        public static final int TextInputLayout_startIconCheckable = 8510;
        public static final int TextInputLayout_startIconContentDescription = 8511;
        public static final int TextInputLayout_startIconDrawable = 8512;
        public static final int TextInputLayout_startIconTint = 8513;
        public static final int TextInputLayout_startIconTintMode = 8514;
        public static final int TextInputLayout_suffixText = 8515;
        public static final int TextInputLayout_suffixTextAppearance = 8516;
        public static final int TextInputLayout_suffixTextColor = 8517;
        /**
         * Theme_ covers 8518–8625, which is 108 fields. It is shorter than the 125-field
         * AppCompatTheme_ run, and that difference is why the gap between same-suffix fields in
         * the two runs shrinks.
         */
        public static final int Theme_actionBarDivider = 8518;
        public static final int Theme_actionBarItemBackground = 8519;
        public static final int Theme_actionBarPopupTheme = 8520;
        public static final int Theme_actionBarSize = 8521;
        public static final int Theme_actionBarSplitStyle = 8522;
        public static final int Theme_actionBarStyle = 8523;
        public static final int Theme_actionBarTabBarStyle = 8524;
        public static final int Theme_actionBarTabStyle = 8525;
        public static final int Theme_actionBarTabTextStyle = 8526;
        public static final int Theme_actionBarTheme = 8527;
        public static final int Theme_actionBarWidgetTheme = 8528;
        public static final int Theme_actionButtonStyle = 8529;
        public static final int Theme_actionDropDownStyle = 8530;
        public static final int Theme_actionMenuTextAppearance = 8531;
        public static final int Theme_actionMenuTextColor = 8532;
        public static final int Theme_actionModeBackground = 8533;
        public static final int Theme_actionModeCloseButtonStyle = 8534;
        public static final int Theme_actionModeCloseDrawable = 8535;
        public static final int Theme_actionModeCopyDrawable = 8536;
        public static final int Theme_actionModeCutDrawable = 8537;
        public static final int Theme_actionModeFindDrawable = 8538;
        public static final int Theme_actionModePasteDrawable = 8539;
        public static final int Theme_actionModePopupWindowStyle = 8540;
        public static final int Theme_actionModeSelectAllDrawable = 8541;
        public static final int Theme_actionModeShareDrawable = 8542;
        public static final int Theme_actionModeSplitBackground = 8543;
        public static final int Theme_actionModeStyle = 8544;
        public static final int Theme_actionModeWebSearchDrawable = 8545;
        public static final int Theme_actionOverflowButtonStyle = 8546;
        public static final int Theme_actionOverflowMenuStyle = 8547;
        public static final int Theme_activityChooserViewStyle = 8548;
        public static final int Theme_alertDialogButtonGroupStyle = 8549;
        public static final int Theme_alertDialogCenterButtons = 8550;
        public static final int Theme_alertDialogStyle = 8551;
        public static final int Theme_alertDialogTheme = 8552;
        /**
         * Theme_android_windowAnimationStyle is 8553. AppCompatTheme_android_windowAnimationStyle
         * is 7060 and MenuView_android_windowAnimationStyle is 8101.
         */
        public static final int Theme_android_windowAnimationStyle = 8553;
        public static final int Theme_android_windowIsFloating = 8554;
        public static final int Theme_autoCompleteTextViewStyle = 8555;
        public static final int Theme_borderlessButtonStyle = 8556;
        public static final int Theme_buttonBarButtonStyle = 8557;
        public static final int Theme_buttonBarNegativeButtonStyle = 8558;
        public static final int Theme_buttonBarNeutralButtonStyle = 8559;
        public static final int Theme_buttonBarPositiveButtonStyle = 8560;
        public static final int Theme_buttonBarStyle = 8561;
        public static final int Theme_buttonStyle = 8562;
        public static final int Theme_buttonStyleSmall = 8563;
        public static final int Theme_checkboxStyle = 8564;
        public static final int Theme_checkedTextViewStyle = 8565;
        public static final int Theme_colorAccent = 8566;
        public static final int Theme_colorButtonNormal = 8567;
        public static final int Theme_colorControlActivated = 8568;
        public static final int Theme_colorControlHighlight = 8569;
        public static final int Theme_colorControlNormal = 8570;
        public static final int Theme_colorPrimary = 8571;
        public static final int Theme_colorPrimaryDark = 8572;
        public static final int Theme_colorSwitchThumbNormal = 8573;
        public static final int Theme_controlBackground = 8574;
        public static final int Theme_dialogPreferredPadding = 8575;
        public static final int Theme_dialogTheme = 8576;
        public static final int Theme_dividerHorizontal = 8577;
        public static final int Theme_dividerVertical = 8578;
        public static final int Theme_dropDownListViewStyle = 8579;
        public static final int Theme_dropdownListPreferredItemHeight = 8580;
        public static final int Theme_editTextBackground = 8581;
        public static final int Theme_editTextColor = 8582;
        public static final int Theme_editTextStyle = 8583;
        public static final int Theme_homeAsUpIndicator = 8584;
        public static final int Theme_listChoiceBackgroundIndicator = 8585;
        public static final int Theme_listDividerAlertDialog = 8586;
        public static final int Theme_listPopupWindowStyle = 8587;
        public static final int Theme_listPreferredItemHeight = 8588;
        public static final int Theme_listPreferredItemHeightLarge = 8589;
        public static final int Theme_listPreferredItemHeightSmall = 8590;
        public static final int Theme_listPreferredItemPaddingLeft = 8591;
        public static final int Theme_listPreferredItemPaddingRight = 8592;
        public static final int Theme_panelBackground = 8593;
        public static final int Theme_panelMenuListTheme = 8594;
        public static final int Theme_panelMenuListWidth = 8595;
        public static final int Theme_popupMenuStyle = 8596;
        public static final int Theme_popupWindowStyle = 8597;
        public static final int Theme_radioButtonStyle = 8598;
        public static final int Theme_ratingBarStyle = 8599;
        public static final int Theme_searchViewStyle = 8600;
        public static final int Theme_selectableItemBackground = 8601;
        public static final int Theme_selectableItemBackgroundBorderless = 8602;
        public static final int Theme_spinnerDropDownItemStyle = 8603;
        public static final int Theme_spinnerStyle = 8604;
        public static final int Theme_switchStyle = 8605;
        public static final int Theme_textAppearanceLargePopupMenu = 8606;
        public static final int Theme_textAppearanceListItem = 8607;
        public static final int Theme_textAppearanceListItemSmall = 8608;
        public static final int Theme_textAppearanceSearchResultSubtitle = 8609;
        public static final int Theme_textAppearanceSearchResultTitle = 8610;
        public static final int Theme_textAppearanceSmallPopupMenu = 8611;
        public static final int Theme_textColorAlertDialogListItem = 8612;
        public static final int Theme_textColorSearchUrl = 8613;
        public static final int Theme_toolbarNavigationButtonStyle = 8614;
        public static final int Theme_toolbarStyle = 8615;
        public static final int Theme_windowActionBar = 8616;
        public static final int Theme_windowActionBarOverlay = 8617;
        public static final int Theme_windowActionModeOverlay = 8618;
        public static final int Theme_windowFixedHeightMajor = 8619;
        public static final int Theme_windowFixedHeightMinor = 8620;
        public static final int Theme_windowFixedWidthMajor = 8621;
        public static final int Theme_windowFixedWidthMinor = 8622;
        public static final int Theme_windowMinWidthMajor = 8623;
        public static final int Theme_windowMinWidthMinor = 8624;
        public static final int Theme_windowNoTitle = 8625;
        /**
         * ThemeEnforcement_ holds 8626–8628, after all of Theme_. As with Snackbar_, the shorter
         * group name takes the lower numbers.
         */
        public static final int ThemeEnforcement_android_textAppearance = 8626;
        public static final int ThemeEnforcement_enforceMaterialTheme = 8627;
        public static final int ThemeEnforcement_enforceTextAppearance = 8628;
        /**
         * Toolbar_ begins here in decimal at 8629 and continues in hex below. The whole run covers
         * 8629 to 0x21d2 = 8658, which makes 30 fields.
         */
        public static final int Toolbar_android_gravity = 8629;
        public static final int Toolbar_android_minHeight = 8630;
        public static final int Toolbar_buttonGravity = 8631;
        public static final int Toolbar_collapseContentDescription = 8632;
        public static final int Toolbar_collapseIcon = 8633;
        public static final int Toolbar_contentInsetEnd = 8634;
        public static final int Toolbar_contentInsetEndWithActions = 8635;
        public static final int Toolbar_contentInsetLeft = 8636;
        /**
         * The literals switch to hex at this line, but the sequence carries on without a gap:
         * 0x21bd = 8192 + 256 + 189 = 8637, exactly one above Toolbar_contentInsetLeft at 8636.
         */
        public static final int Toolbar_contentInsetRight=0x21bd;
        public static final int Toolbar_contentInsetStart=0x21be;
        public static final int Toolbar_contentInsetStartWithNavigation=0x21bf;
        public static final int Toolbar_logo=0x21c0;
        public static final int Toolbar_logoDescription=0x21c1;
        public static final int Toolbar_maxButtonHeight=0x21c2;
        public static final int Toolbar_menu=0x21c3;
        public static final int Toolbar_navigationContentDescription=0x21c4;
        public static final int Toolbar_navigationIcon=0x21c5;
        public static final int Toolbar_popupTheme=0x21c6;
        public static final int Toolbar_subtitle=0x21c7;
        public static final int Toolbar_subtitleTextAppearance=0x21c8;
        public static final int Toolbar_subtitleTextColor=0x21c9;
        /**
         * Toolbar_title is 0x21ca = 8650. attr.title is 1067 and id.title is 4912, so three fields
         * named title carry three different numbers.
         */
        public static final int Toolbar_title=0x21ca;
        public static final int Toolbar_titleMargin=0x21cb;
        public static final int Toolbar_titleMarginBottom=0x21cc;
        public static final int Toolbar_titleMarginEnd=0x21cd;
        public static final int Toolbar_titleMarginStart=0x21ce;
        public static final int Toolbar_titleMarginTop=0x21cf;
        public static final int Toolbar_titleMargins=0x21d0;
        public static final int Toolbar_titleTextAppearance=0x21d1;
        public static final int Toolbar_titleTextColor=0x21d2;
        /**
         * Tooltip_ covers 0x21d3 to 0x21d9, which is 8659 to 8665.
         */
        public static final int Tooltip_android_layout_margin=0x21d3;
        public static final int Tooltip_android_minHeight=0x21d4;
        public static final int Tooltip_android_minWidth=0x21d5;
        public static final int Tooltip_android_padding=0x21d6;
        public static final int Tooltip_android_text=0x21d7;
        public static final int Tooltip_android_textAppearance=0x21d8;
        public static final int Tooltip_backgroundTint=0x21d9;
        /**
         * Transform_ covers 0x21da to 0x21e4, which is 8666 to 8676 and makes eleven fields.
         */
        public static final int Transform_android_elevation=0x21da;
        public static final int Transform_android_rotation=0x21db;
        public static final int Transform_android_rotationX=0x21dc;
        public static final int Transform_android_rotationY=0x21dd;
        public static final int Transform_android_scaleX=0x21de;
        public static final int Transform_android_scaleY=0x21df;
        public static final int Transform_android_transformPivotX=0x21e0;
        public static final int Transform_android_transformPivotY=0x21e1;
        public static final int Transform_android_translationX=0x21e2;
        public static final int Transform_android_translationY=0x21e3;
        public static final int Transform_android_translationZ=0x21e4;
        /**
         * Transition_ covers 0x21e5 to 0x21ef, which is 8677 to 8687.
         * Transition_layoutDuringTransition is 0x21ea = 8682, and
         * MotionScene_layoutDuringTransition is 8126.
         */
        public static final int Transition_android_id=0x21e5;
        public static final int Transition_autoTransition=0x21e6;
        public static final int Transition_constraintSetEnd=0x21e7;
        public static final int Transition_constraintSetStart=0x21e8;
        public static final int Transition_duration=0x21e9;
        public static final int Transition_layoutDuringTransition=0x21ea;
        public static final int Transition_motionInterpolator=0x21eb;
        public static final int Transition_pathMotionArc=0x21ec;
        public static final int Transition_staggered=0x21ed;
        public static final int Transition_transitionDisable=0x21ee;
        public static final int Transition_transitionFlags=0x21ef;
        /**
         * Variant_ covers 0x21f0 to 0x21f4, which is 8688 to 8692. Variant_region_heightLessThan
         * is 0x21f1 = 8689, which is 7801 above attr.region_heightLessThan at 888.
         */
        public static final int Variant_constraints=0x21f0;
        public static final int Variant_region_heightLessThan=0x21f1;
        public static final int Variant_region_heightMoreThan=0x21f2;
        public static final int Variant_region_widthLessThan=0x21f3;
        public static final int Variant_region_widthMoreThan=0x21f4;
        /**
         * View_ covers 0x21f5 to 0x21f9, which is 8693 to 8697. View_paddingEnd is 0x21f7 = 8695
         * and attr.paddingEnd is 784.
         */
        public static final int View_android_focusable=0x21f5;
        public static final int View_android_theme=0x21f6;
        public static final int View_paddingEnd=0x21f7;
        public static final int View_paddingStart=0x21f8;
        public static final int View_theme=0x21f9;
        /**
         * ViewBackgroundHelper_ covers 8698–8700 (0x21fa to 0x21fc). ViewPager2_ holds 8701
         * (0x21fd) and ViewStubCompat_ covers 8702–8704 (0x21fe to 0x2200).
         */
        public static final int ViewBackgroundHelper_android_background=0x21fa;
        public static final int ViewBackgroundHelper_backgroundTint=0x21fb;
        public static final int ViewBackgroundHelper_backgroundTintMode=0x21fc;
        public static final int ViewPager2_android_orientation=0x21fd;
        public static final int ViewStubCompat_android_id=0x21fe;
        public static final int ViewStubCompat_android_inflatedId=0x21ff;
        public static final int ViewStubCompat_android_layout=0x2200;
        /**
         * The lowercase pickerview_wheelview_ names come after every uppercase name, since
         * lowercase letters sort after uppercase ones. They hold 0x2201 to 0x2207, which is 8705
         * to 8711. Each is 7582 above attr's wheelview_ field of the same suffix, for example 8705
         * − 1123 for dividerColor.
         */
        public static final int pickerview_wheelview_dividerColor=0x2201;
        public static final int pickerview_wheelview_dividerWidth=0x2202;
        public static final int pickerview_wheelview_gravity=0x2203;
        public static final int pickerview_wheelview_lineSpacingMultiplier=0x2204;
        public static final int pickerview_wheelview_textColorCenter=0x2205;
        public static final int pickerview_wheelview_textColorOut=0x2206;
        public static final int pickerview_wheelview_textSize=0x2207;
        /**
         * The zxing_ entries hold 0x2208 to 0x2210, which is 8712 to 8720, the highest numbers in
         * this holder. The second id run starts at 8721, directly after them.
         */
        public static final int zxing_camera_preview_zxing_framing_rect_height=0x2208;
        public static final int zxing_camera_preview_zxing_framing_rect_width=0x2209;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy=0x220a;
        public static final int zxing_camera_preview_zxing_use_texture_view=0x220b;
        /**
         * zxing_finder_zxing_possible_result_points is 0x220c = 8716.
         * id.zxing_possible_result_points is 5179 and attr.zxing_possible_result_points is 1145.
         */
        public static final int zxing_finder_zxing_possible_result_points=0x220c;
        public static final int zxing_finder_zxing_result_view=0x220d;
        public static final int zxing_finder_zxing_viewfinder_laser=0x220e;
        public static final int zxing_finder_zxing_viewfinder_mask=0x220f;
        public static final int zxing_view_zxing_scanner_layout=0x2210;
    }

    /**
     * The style holder uses hex literals from 0x17ba = 6074 up to 0x189b = 6299. After that it
     * switches to decimal 6300–6594, without skipping a number.
     */
    public static final class style {
        public static final int ActivityDialogStyle=0x17ba;
        public static final int AdvertDialog=0x17bb;
        public static final int AlertDialog_AppCompat=0x17bc;
        public static final int AlertDialog_AppCompat_Light=0x17bd;
        public static final int AndroidThemeColorAccentYellow=0x17be;
        public static final int AnimUpInDownOut=0x17bf;
        public static final int Animation_AppCompat_Dialog=0x17c0;
        public static final int Animation_AppCompat_DropDownUp=0x17c1;
        public static final int Animation_AppCompat_Tooltip=0x17c2;
        public static final int Animation_Design_BottomSheetDialog=0x17c3;
        public static final int Animation_MaterialComponents_BottomSheetDialog=0x17c4;
        public static final int AppSplash=0x17c5;
        public static final int AppTheme=0x17c6;
        public static final int AppTheme_AppBarOverlay=0x17c7;
        public static final int AppTheme_NoActionBar=0x17c8;
        public static final int AppTheme_PopupOverlay=0x17c9;
        public static final int BadgeText=0x17ca;
        /**
         * BaseTheme is 0x17cb = 6091, just before Base_AlertDialog_AppCompat at 0x17cc = 6092.
         * BaseTheme comes first because 'T' (0x54) sorts below '_' (0x5F).
         */
        public static final int BaseTheme=0x17cb;
        public static final int Base_AlertDialog_AppCompat=0x17cc;
        public static final int Base_AlertDialog_AppCompat_Light=0x17cd;
        public static final int Base_Animation_AppCompat_Dialog=0x17ce;
        public static final int Base_Animation_AppCompat_DropDownUp=0x17cf;
        public static final int Base_Animation_AppCompat_Tooltip=0x17d0;
        public static final int Base_CardView=0x17d1;
        public static final int Base_DialogWindowTitleBackground_AppCompat=0x17d2;
        public static final int Base_DialogWindowTitle_AppCompat=0x17d3;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon=0x17d4;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel=0x17d5;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text=0x17d6;
        public static final int Base_TextAppearance_AppCompat=0x17d7;
        public static final int Base_TextAppearance_AppCompat_Body1=0x17d8;
        public static final int Base_TextAppearance_AppCompat_Body2=0x17d9;
        public static final int Base_TextAppearance_AppCompat_Button=0x17da;
        public static final int Base_TextAppearance_AppCompat_Caption=0x17db;
        public static final int Base_TextAppearance_AppCompat_Display1=0x17dc;
        public static final int Base_TextAppearance_AppCompat_Display2=0x17dd;
        public static final int Base_TextAppearance_AppCompat_Display3=0x17de;
        public static final int Base_TextAppearance_AppCompat_Display4=0x17df;
        public static final int Base_TextAppearance_AppCompat_Headline=0x17e0;
        public static final int Base_TextAppearance_AppCompat_Inverse=0x17e1;
        public static final int Base_TextAppearance_AppCompat_Large=0x17e2;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse=0x17e3;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x17e4;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x17e5;
        public static final int Base_TextAppearance_AppCompat_Medium=0x17e6;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse=0x17e7;
        public static final int Base_TextAppearance_AppCompat_Menu=0x17e8;
        public static final int Base_TextAppearance_AppCompat_SearchResult=0x17e9;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=0x17ea;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title=0x17eb;
        public static final int Base_TextAppearance_AppCompat_Small=0x17ec;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse=0x17ed;
        public static final int Base_TextAppearance_AppCompat_Subhead=0x17ee;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=0x17ef;
        public static final int Base_TextAppearance_AppCompat_Title=0x17f0;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse=0x17f1;
        public static final int Base_TextAppearance_AppCompat_Tooltip=0x17f2;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=0x17f3;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x17f4;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x17f5;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=0x17f6;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x17f7;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x17f8;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=0x17f9;
        public static final int Base_TextAppearance_AppCompat_Widget_Button=0x17fa;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=0x17fb;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=0x17fc;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=0x17fd;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=0x17fe;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=0x17ff;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=0x1800;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=0x1801;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch=0x1802;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=0x1803;
        public static final int Base_TextAppearance_MaterialComponents_Badge=0x1804;
        public static final int Base_TextAppearance_MaterialComponents_Button=0x1805;
        public static final int Base_TextAppearance_MaterialComponents_Headline6=0x1806;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2=0x1807;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x1808;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=0x1809;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x180a;
        /**
         * Base_ThemeOverlay_ names come before Base_Theme_ names because 'O' sorts below '_'.
         * Base_Theme_AppCompat is 0x1817 = 6074 + 93 = 6167.
         */
        public static final int Base_ThemeOverlay_AppCompat=0x180b;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x180c;
        public static final int Base_ThemeOverlay_AppCompat_Dark=0x180d;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x180e;
        public static final int Base_ThemeOverlay_AppCompat_Dialog=0x180f;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x1810;
        public static final int Base_ThemeOverlay_AppCompat_Light=0x1811;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog=0x1812;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=0x1813;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0x1814;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0x1815;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x1816;
        public static final int Base_Theme_AppCompat=0x1817;
        public static final int Base_Theme_AppCompat_CompactMenu=0x1818;
        public static final int Base_Theme_AppCompat_Dialog=0x1819;
        public static final int Base_Theme_AppCompat_DialogWhenLarge=0x181a;
        public static final int Base_Theme_AppCompat_Dialog_Alert=0x181b;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x181c;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x181d;
        public static final int Base_Theme_AppCompat_Light=0x181e;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x181f;
        public static final int Base_Theme_AppCompat_Light_Dialog=0x1820;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x1821;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x1822;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x1823;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x1824;
        public static final int Base_Theme_MaterialComponents=0x1825;
        public static final int Base_Theme_MaterialComponents_Bridge=0x1826;
        public static final int Base_Theme_MaterialComponents_CompactMenu=0x1827;
        public static final int Base_Theme_MaterialComponents_Dialog=0x1828;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge=0x1829;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert=0x182a;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge=0x182b;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=0x182c;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=0x182d;
        public static final int Base_Theme_MaterialComponents_Light=0x182e;
        public static final int Base_Theme_MaterialComponents_Light_Bridge=0x182f;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=0x1830;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x1831;
        public static final int Base_Theme_MaterialComponents_Light_Dialog=0x1832;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=0x1833;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=0x1834;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge=0x1835;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=0x1836;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=0x1837;
        public static final int Base_Translucent=0x1838;
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog=0x1839;
        public static final int Base_V11_Theme_AppCompat_Dialog=0x183a;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog=0x183b;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=0x183c;
        public static final int Base_V12_Widget_AppCompat_EditText=0x183d;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog=0x183e;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=0x183f;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=0x1840;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x1841;
        public static final int Base_V14_Theme_MaterialComponents=0x1842;
        public static final int Base_V14_Theme_MaterialComponents_Bridge=0x1843;
        public static final int Base_V14_Theme_MaterialComponents_Dialog=0x1844;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge=0x1845;
        public static final int Base_V14_Theme_MaterialComponents_Light=0x1846;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=0x1847;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x1848;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=0x1849;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge=0x184a;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x184b;
        public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog=0x184c;
        public static final int Base_V21_Theme_AppCompat=0x184d;
        public static final int Base_V21_Theme_AppCompat_Dialog=0x184e;
        public static final int Base_V21_Theme_AppCompat_Light=0x184f;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x1850;
        public static final int Base_V21_Theme_MaterialComponents=0x1851;
        public static final int Base_V21_Theme_MaterialComponents_Dialog=0x1852;
        public static final int Base_V21_Theme_MaterialComponents_Light=0x1853;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog=0x1854;
        public static final int Base_V22_Theme_AppCompat=0x1855;
        public static final int Base_V22_Theme_AppCompat_Light=0x1856;
        public static final int Base_V23_Theme_AppCompat=0x1857;
        public static final int Base_V23_Theme_AppCompat_Light=0x1858;
        public static final int Base_V26_Theme_AppCompat=0x1859;
        public static final int Base_V26_Theme_AppCompat_Light=0x185a;
        public static final int Base_V26_Widget_AppCompat_Toolbar=0x185b;
        public static final int Base_V28_Theme_AppCompat=0x185c;
        public static final int Base_V28_Theme_AppCompat_Light=0x185d;
        /**
         * Base_V7_ names come after Base_V28_ names: Base_V28_Theme_AppCompat_Light is 0x185d =
         * 6237 and Base_V7_ThemeOverlay_AppCompat_Dialog is 0x185e = 6238. The digits are compared
         * as characters ('2' < '7'), not as numbers, so the value order does not follow the number
         * in the name.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x185e;
        public static final int Base_V7_Theme_AppCompat=0x185f;
        public static final int Base_V7_Theme_AppCompat_Dialog=0x1860;
        public static final int Base_V7_Theme_AppCompat_Light=0x1861;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x1862;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x1863;
        public static final int Base_V7_Widget_AppCompat_EditText=0x1864;
        public static final int Base_V7_Widget_AppCompat_Toolbar=0x1865;
        /**
         * Base_Widget_ begins at 0x1866 = 6246. It runs to
         * Base_Widget_AppCompat_Spinner_Underlined at 0x189b = 6299.
         */
        public static final int Base_Widget_AppCompat_ActionBar=0x1866;
        public static final int Base_Widget_AppCompat_ActionBar_Solid=0x1867;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x1868;
        public static final int Base_Widget_AppCompat_ActionBar_TabText=0x1869;
        public static final int Base_Widget_AppCompat_ActionBar_TabView=0x186a;
        public static final int Base_Widget_AppCompat_ActionButton=0x186b;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x186c;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x186d;
        public static final int Base_Widget_AppCompat_ActionMode=0x186e;
        public static final int Base_Widget_AppCompat_ActivityChooserView=0x186f;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x1870;
        public static final int Base_Widget_AppCompat_Button=0x1871;
        public static final int Base_Widget_AppCompat_ButtonBar=0x1872;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x1873;
        public static final int Base_Widget_AppCompat_Button_Borderless=0x1874;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x1875;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x1876;
        public static final int Base_Widget_AppCompat_Button_Colored=0x1877;
        public static final int Base_Widget_AppCompat_Button_Small=0x1878;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x1879;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x187a;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x187b;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x187c;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x187d;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x187e;
        public static final int Base_Widget_AppCompat_EditText=0x187f;
        public static final int Base_Widget_AppCompat_ImageButton=0x1880;
        public static final int Base_Widget_AppCompat_Light_ActionBar=0x1881;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x1882;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x1883;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x1884;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x1885;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=0x1886;
        public static final int Base_Widget_AppCompat_Light_PopupMenu=0x1887;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=0x1888;
        public static final int Base_Widget_AppCompat_ListMenuView=0x1889;
        public static final int Base_Widget_AppCompat_ListPopupWindow=0x188a;
        public static final int Base_Widget_AppCompat_ListView=0x188b;
        public static final int Base_Widget_AppCompat_ListView_DropDown=0x188c;
        public static final int Base_Widget_AppCompat_ListView_Menu=0x188d;
        public static final int Base_Widget_AppCompat_PopupMenu=0x188e;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow=0x188f;
        public static final int Base_Widget_AppCompat_PopupWindow=0x1890;
        public static final int Base_Widget_AppCompat_ProgressBar=0x1891;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=0x1892;
        public static final int Base_Widget_AppCompat_RatingBar=0x1893;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator=0x1894;
        public static final int Base_Widget_AppCompat_RatingBar_Small=0x1895;
        public static final int Base_Widget_AppCompat_SearchView=0x1896;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar=0x1897;
        public static final int Base_Widget_AppCompat_SeekBar=0x1898;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete=0x1899;
        public static final int Base_Widget_AppCompat_Spinner=0x189a;
        public static final int Base_Widget_AppCompat_Spinner_Underlined=0x189b;
		/**
		 * From here the literals are decimal and start at 6300, one above 0x189b = 6299. Writing
		 * "final static" instead of "static final" does not change the meaning in Java.
		 */
		public final static int Base_Widget_AppCompat_TextView = 6300;
		public final static int Base_Widget_AppCompat_TextView_SpinnerItem = 6301;
		public final static int Base_Widget_AppCompat_Toolbar = 6302;
		public final static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 6303;
		public final static int Base_Widget_Design_AppBarLayout = 6304;
		public final static int Base_Widget_Design_TabLayout = 6305;
		public final static int Base_Widget_MaterialComponents_AutoCompleteTextView = 6306;
		public final static int Base_Widget_MaterialComponents_CheckedTextView = 6307;
		public final static int Base_Widget_MaterialComponents_Chip = 6308;
		public final static int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 6309;
		public final static int Base_Widget_MaterialComponents_PopupMenu = 6310;
		public final static int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 6311;
		public final static int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 6312;
		public final static int Base_Widget_MaterialComponents_PopupMenu_Overflow = 6313;
		public final static int Base_Widget_MaterialComponents_Slider = 6314;
		public final static int Base_Widget_MaterialComponents_Snackbar = 6315;
		public final static int Base_Widget_MaterialComponents_TextInputEditText = 6316;
		public final static int Base_Widget_MaterialComponents_TextInputLayout = 6317;
		public final static int Base_Widget_MaterialComponents_TextView = 6318;
		/**
		 * BottomDialog (6319) through CustomProgressDialog (6325) are dialog style entries.
		 * style.CardView (6320) is separate from the styleable CardView_ fields.
		 */
		public final static int BottomDialog = 6319;
		public final static int CardView = 6320;
		public final static int CardView_Dark = 6321;
		public final static int CardView_Light = 6322;
		public final static int CenterDialog = 6323;
		public final static int CustomDialog = 6324;
		public final static int CustomProgressDialog = 6325;
		public final static int Custom_QuickScene_Progress = 6326;
		public final static int DialogTheme = 6327;
		public final static int EasyPermissions = 6328;
		public final static int EasyPermissions_Transparent = 6329;
		public final static int EmptyTheme = 6330;
		public final static int EvPrimaryButton = 6331;
		public final static int EvPrimarySolidButton = 6332;
		public final static int EvPrimaryStrokeButton = 6333;
		public final static int EvSecondaryButton = 6334;
		public final static int EvSecondarySolidButton = 6335;
		public final static int EvSecondaryStrokeButton = 6336;
		public final static int EvTertiaryButton = 6337;
		public final static int EvTertiarySolidButton = 6338;
		public final static int EvTertiaryStrokeButton = 6339;
		public final static int FullScreenTheme = 6340;
		/**
		 * ICBCLine (6341), JPushTheme (6342) and MIS_NO_ACTIONBAR (6343) come before
		 * MaterialAlertDialog_ (6344), because in "MIS" versus "Mat" the uppercase 'I' sorts below
		 * the lowercase 'a'.
		 */
		public final static int ICBCLine = 6341;
		public final static int JPushTheme = 6342;
		public final static int MIS_NO_ACTIONBAR = 6343;
		public final static int MaterialAlertDialog_MaterialComponents = 6344;
		public final static int MaterialAlertDialog_MaterialComponents_Body_Text = 6345;
		public final static int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 6346;
		public final static int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 6347;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Icon = 6348;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 6349;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Panel = 6350;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 6351;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Text = 6352;
		public final static int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 6353;
		/**
		 * MyCheckBox (6354), MyCheckBox0 (6355) and MyCheckBox_003 (6356) show the order: the
		 * shorter name first, then '0' (0x30), then '_'. The digits in the names play no part in
		 * the values.
		 */
		public final static int MyCheckBox = 6354;
		public final static int MyCheckBox0 = 6355;
		public final static int MyCheckBox_003 = 6356;
		public final static int MyCheckBox_004 = 6357;
		public final static int MyDialogStyle = 6358;
		public final static int NavBar = 6359;
		public final static int NavBarLeftBtn = 6360;
		public final static int NavBarTitle = 6361;
		public final static int NoTitleTranslucentTheme = 6362;
		/**
		 * Platform_ covers 6363–6380. Platform_V11 through Platform_V25 keep their digits in
		 * character order. That matches the numeric order here only because every version number
		 * has two digits.
		 */
		public final static int Platform_AppCompat = 6363;
		public final static int Platform_AppCompat_Light = 6364;
		public final static int Platform_MaterialComponents = 6365;
		public final static int Platform_MaterialComponents_Dialog = 6366;
		public final static int Platform_MaterialComponents_Light = 6367;
		public final static int Platform_MaterialComponents_Light_Dialog = 6368;
		public final static int Platform_ThemeOverlay_AppCompat = 6369;
		public final static int Platform_ThemeOverlay_AppCompat_Dark = 6370;
		public final static int Platform_ThemeOverlay_AppCompat_Light = 6371;
		public final static int Platform_V11_AppCompat = 6372;
		public final static int Platform_V11_AppCompat_Light = 6373;
		public final static int Platform_V14_AppCompat = 6374;
		public final static int Platform_V14_AppCompat_Light = 6375;
		public final static int Platform_V21_AppCompat = 6376;
		public final static int Platform_V21_AppCompat_Light = 6377;
		public final static int Platform_V25_AppCompat = 6378;
		public final static int Platform_V25_AppCompat_Light = 6379;
		public final static int Platform_Widget_AppCompat_Spinner = 6380;
		public final static int ProgressDialogStyle = 6381;
		/**
		 * RcpButton is 6382. RtlOverlay_ covers 6383–6398 and RtlUnderlay_ holds 6399–6400.
		 */
		public final static int RcpButton = 6382;
		public final static int RtlOverlay_DialogWindowTitle_AppCompat = 6383;
		public final static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 6384;
		public final static int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 6385;
		public final static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 6386;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem = 6387;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 6388;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 6389;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 6390;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 6391;
		public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 6392;
		public final static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 6393;
		public final static int RtlOverlay_Widget_AppCompat_Search_DropDown = 6394;
		public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 6395;
		public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 6396;
		public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 6397;
		public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 6398;
		public final static int RtlUnderlay_Widget_AppCompat_ActionButton = 6399;
		public final static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 6400;
		/**
		 * ShapeAppearanceOverlay names (6401–6415) come before ShapeAppearance_ names (6416–6421),
		 * because 'O' sorts below '_'.
		 */
		public final static int ShapeAppearanceOverlay = 6401;
		public final static int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 6402;
		public final static int ShapeAppearanceOverlay_BottomRightCut = 6403;
		public final static int ShapeAppearanceOverlay_Cut = 6404;
		public final static int ShapeAppearanceOverlay_DifferentCornerSize = 6405;
		public final static int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 6406;
		public final static int ShapeAppearanceOverlay_MaterialComponents_Chip = 6407;
		public final static int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 6408;
		public final static int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 6409;
		public final static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6410;
		public final static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 6411;
		public final static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 6412;
		public final static int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 6413;
		public final static int ShapeAppearanceOverlay_TopLeftCut = 6414;
		public final static int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 6415;
		/**
		 * ShapeAppearance_MaterialComponents starts at 6416. The styleable ShapeAppearance_ fields
		 * (8304–8313) are separate constants.
		 */
		public final static int ShapeAppearance_MaterialComponents = 6416;
		public final static int ShapeAppearance_MaterialComponents_LargeComponent = 6417;
		public final static int ShapeAppearance_MaterialComponents_MediumComponent = 6418;
		public final static int ShapeAppearance_MaterialComponents_SmallComponent = 6419;
		public final static int ShapeAppearance_MaterialComponents_Test = 6420;
		public final static int ShapeAppearance_MaterialComponents_Tooltip = 6421;
		/**
		 * SlideWindowAnimTheme is 6422 and TabLayoutTextStyle is 6423. TabLayoutTextStyle is a
		 * style entry, separate from the styleable TabLayout_ run.
		 */
		public final static int SlideWindowAnimTheme = 6422;
		public final static int TabLayoutTextStyle = 6423;
		/**
		 * TestStyle and TestTheme names (6424–6429) come before Test_ names (6430–6434), because
		 * 'S' and 'T' sort below '_'.
		 */
		public final static int TestStyleWithLineHeight = 6424;
		public final static int TestStyleWithLineHeightAppearance = 6425;
		public final static int TestStyleWithThemeLineHeightAttribute = 6426;
		public final static int TestStyleWithoutLineHeight = 6427;
		public final static int TestThemeWithLineHeight = 6428;
		public final static int TestThemeWithLineHeightDisabled = 6429;
		public final static int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6430;
		public final static int Test_Theme_MaterialComponents_MaterialCalendar = 6431;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar = 6432;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar_Day = 6433;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 6434;
		/**
		 * TextAppearance_AppCompat_ starts at 6435 and runs to 6492. TextAppearance_Compat_
		 * follows at 6493, since "Ap" sorts before "Co".
		 */
		public final static int TextAppearance_AppCompat = 6435;
		public final static int TextAppearance_AppCompat_Body1 = 6436;
		public final static int TextAppearance_AppCompat_Body2 = 6437;
		public final static int TextAppearance_AppCompat_Button = 6438;
		public final static int TextAppearance_AppCompat_Caption = 6439;
		public final static int TextAppearance_AppCompat_Display1 = 6440;
		public final static int TextAppearance_AppCompat_Display2 = 6441;
		public final static int TextAppearance_AppCompat_Display3 = 6442;
		public final static int TextAppearance_AppCompat_Display4 = 6443;
		public final static int TextAppearance_AppCompat_Headline = 6444;
		public final static int TextAppearance_AppCompat_Inverse = 6445;
		public final static int TextAppearance_AppCompat_Large = 6446;
		public final static int TextAppearance_AppCompat_Large_Inverse = 6447;
		public final static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 6448;
		public final static int TextAppearance_AppCompat_Light_SearchResult_Title = 6449;
		public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 6450;
		public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 6451;
		public final static int TextAppearance_AppCompat_Medium = 6452;
		public final static int TextAppearance_AppCompat_Medium_Inverse = 6453;
		public final static int TextAppearance_AppCompat_Menu = 6454;
		/**
		 * The Notification entries (6455–6464) and the Compat_Notification entries (6493–6502)
		 * pair up one for one, each 38 apart (6493 − 6455).
		 */
		public final static int TextAppearance_AppCompat_Notification = 6455;
		public final static int TextAppearance_AppCompat_Notification_Info = 6456;
		public final static int TextAppearance_AppCompat_Notification_Info_Media = 6457;
		public final static int TextAppearance_AppCompat_Notification_Line2 = 6458;
		public final static int TextAppearance_AppCompat_Notification_Line2_Media = 6459;
		public final static int TextAppearance_AppCompat_Notification_Media = 6460;
		public final static int TextAppearance_AppCompat_Notification_Time = 6461;
		public final static int TextAppearance_AppCompat_Notification_Time_Media = 6462;
		public final static int TextAppearance_AppCompat_Notification_Title = 6463;
		public final static int TextAppearance_AppCompat_Notification_Title_Media = 6464;
		public final static int TextAppearance_AppCompat_SearchResult_Subtitle = 6465;
		public final static int TextAppearance_AppCompat_SearchResult_Title = 6466;
		public final static int TextAppearance_AppCompat_Small = 6467;
		public final static int TextAppearance_AppCompat_Small_Inverse = 6468;
		public final static int TextAppearance_AppCompat_Subhead = 6469;
		public final static int TextAppearance_AppCompat_Subhead_Inverse = 6470;
		public final static int TextAppearance_AppCompat_Title = 6471;
		public final static int TextAppearance_AppCompat_Title_Inverse = 6472;
		public final static int TextAppearance_AppCompat_Tooltip = 6473;
		public final static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 6474;
		public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 6475;
		public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 6476;
		public final static int TextAppearance_AppCompat_Widget_ActionBar_Title = 6477;
		public final static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 6478;
		public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 6479;
		public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 6480;
		public final static int TextAppearance_AppCompat_Widget_ActionMode_Title = 6481;
		public final static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 6482;
		public final static int TextAppearance_AppCompat_Widget_Button = 6483;
		public final static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 6484;
		public final static int TextAppearance_AppCompat_Widget_Button_Colored = 6485;
		public final static int TextAppearance_AppCompat_Widget_Button_Inverse = 6486;
		public final static int TextAppearance_AppCompat_Widget_DropDownItem = 6487;
		public final static int TextAppearance_AppCompat_Widget_PopupMenu_Header = 6488;
		public final static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 6489;
		public final static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 6490;
		public final static int TextAppearance_AppCompat_Widget_Switch = 6491;
		public final static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 6492;
		public final static int TextAppearance_Compat_Notification = 6493;
		public final static int TextAppearance_Compat_Notification_Info = 6494;
		public final static int TextAppearance_Compat_Notification_Info_Media = 6495;
		public final static int TextAppearance_Compat_Notification_Line2 = 6496;
		public final static int TextAppearance_Compat_Notification_Line2_Media = 6497;
		public final static int TextAppearance_Compat_Notification_Media = 6498;
		public final static int TextAppearance_Compat_Notification_Time = 6499;
		public final static int TextAppearance_Compat_Notification_Time_Media = 6500;
		public final static int TextAppearance_Compat_Notification_Title = 6501;
		public final static int TextAppearance_Compat_Notification_Title_Media = 6502;
		/**
		 * TextAppearance_Design_ covers 6503–6513 and TextAppearance_MaterialCalendarWidget_ holds
		 * 6514–6516.
		 */
		public final static int TextAppearance_Design_CollapsingToolbar_Expanded = 6503;
		public final static int TextAppearance_Design_Counter = 6504;
		public final static int TextAppearance_Design_Counter_Overflow = 6505;
		public final static int TextAppearance_Design_Error = 6506;
		public final static int TextAppearance_Design_HelperText = 6507;
		public final static int TextAppearance_Design_Hint = 6508;
		public final static int TextAppearance_Design_Placeholder = 6509;
		public final static int TextAppearance_Design_Prefix = 6510;
		public final static int TextAppearance_Design_Snackbar_Message = 6511;
		public final static int TextAppearance_Design_Suffix = 6512;
		public final static int TextAppearance_Design_Tab = 6513;
		public final static int TextAppearance_MaterialCalendarWidget_Date = 6514;
		public final static int TextAppearance_MaterialCalendarWidget_Header = 6515;
		public final static int TextAppearance_MaterialCalendarWidget_WeekDay = 6516;
		/**
		 * TextAppearance_MaterialComponents_ covers 6517–6534. Headline1 to Headline6 are 6523 to
		 * 6528, so the digit in the name plus 6522 gives the value here.
		 */
		public final static int TextAppearance_MaterialComponents_Badge = 6517;
		public final static int TextAppearance_MaterialComponents_Body1 = 6518;
		public final static int TextAppearance_MaterialComponents_Body2 = 6519;
		public final static int TextAppearance_MaterialComponents_Button = 6520;
		public final static int TextAppearance_MaterialComponents_Caption = 6521;
		public final static int TextAppearance_MaterialComponents_Chip = 6522;
		public final static int TextAppearance_MaterialComponents_Headline1 = 6523;
		public final static int TextAppearance_MaterialComponents_Headline2 = 6524;
		public final static int TextAppearance_MaterialComponents_Headline3 = 6525;
		public final static int TextAppearance_MaterialComponents_Headline4 = 6526;
		public final static int TextAppearance_MaterialComponents_Headline5 = 6527;
		public final static int TextAppearance_MaterialComponents_Headline6 = 6528;
		public final static int TextAppearance_MaterialComponents_Overline = 6529;
		public final static int TextAppearance_MaterialComponents_Subtitle1 = 6530;
		public final static int TextAppearance_MaterialComponents_Subtitle2 = 6531;
		public final static int TextAppearance_MaterialComponents_Tab = 6532;
		public final static int TextAppearance_MaterialComponents_TimePicker_Title = 6533;
		public final static int TextAppearance_MaterialComponents_Tooltip = 6534;
		/**
		 * TextAppearance_StatusBar_ covers 6535–6539 and TextAppearance_Widget_ holds 6540–6542.
		 */
		public final static int TextAppearance_StatusBar_EventContent = 6535;
		public final static int TextAppearance_StatusBar_EventContent_Info = 6536;
		public final static int TextAppearance_StatusBar_EventContent_Line2 = 6537;
		public final static int TextAppearance_StatusBar_EventContent_Time = 6538;
		public final static int TextAppearance_StatusBar_EventContent_Title = 6539;
		public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 6540;
		public final static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 6541;
		public final static int TextAppearance_Widget_AppCompat_Toolbar_Title = 6542;
		/**
		 * ThemeOverlayColorAccentRed (6543) comes before ThemeOverlay_ (6544) because 'C' sorts
		 * below '_'.
		 */
		public final static int ThemeOverlayColorAccentRed = 6543;
		/**
		 * ThemeOverlay_ covers 6544–6591, which is 48 fields.
		 */
		public final static int ThemeOverlay_AppCompat = 6544;
		public final static int ThemeOverlay_AppCompat_ActionBar = 6545;
		public final static int ThemeOverlay_AppCompat_Dark = 6546;
		public final static int ThemeOverlay_AppCompat_Dark_ActionBar = 6547;
		public final static int ThemeOverlay_AppCompat_DayNight = 6548;
		public final static int ThemeOverlay_AppCompat_DayNight_ActionBar = 6549;
		public final static int ThemeOverlay_AppCompat_Dialog = 6550;
		public final static int ThemeOverlay_AppCompat_Dialog_Alert = 6551;
		public final static int ThemeOverlay_AppCompat_Light = 6552;
		public final static int ThemeOverlay_Design_TextInputEditText = 6553;
		public final static int ThemeOverlay_MaterialComponents = 6554;
		public final static int ThemeOverlay_MaterialComponents_ActionBar = 6555;
		public final static int ThemeOverlay_MaterialComponents_ActionBar_Primary = 6556;
		public final static int ThemeOverlay_MaterialComponents_ActionBar_Surface = 6557;
		public final static int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 6558;
		public final static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 6559;
		public final static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 6560;
		public final static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 6561;
		public final static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 6562;
		public final static int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 6563;
		public final static int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 6564;
		public final static int ThemeOverlay_MaterialComponents_BottomSheetDialog = 6565;
		public final static int ThemeOverlay_MaterialComponents_Dark = 6566;
		public final static int ThemeOverlay_MaterialComponents_Dark_ActionBar = 6567;
		public final static int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 6568;
		public final static int ThemeOverlay_MaterialComponents_Dialog = 6569;
		public final static int ThemeOverlay_MaterialComponents_Dialog_Alert = 6570;
		public final static int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 6571;
		public final static int ThemeOverlay_MaterialComponents_Light = 6572;
		public final static int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 6573;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 6574;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 6575;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 6576;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 6577;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 6578;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 6579;
		public final static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 6580;
		public final static int ThemeOverlay_MaterialComponents_MaterialCalendar = 6581;
		public final static int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 6582;
		public final static int ThemeOverlay_MaterialComponents_TextInputEditText = 6583;
		public final static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 6584;
		public final static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 6585;
		public final static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 6586;
		public final static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 6587;
		public final static int ThemeOverlay_MaterialComponents_TimePicker = 6588;
		public final static int ThemeOverlay_MaterialComponents_TimePicker_Display = 6589;
		public final static int ThemeOverlay_MaterialComponents_Toolbar_Primary = 6590;
		public final static int ThemeOverlay_MaterialComponents_Toolbar_Surface = 6591;
		/**
		 * Theme_AppCompat (6592) follows all ThemeOverlay_ names, because 'O' sorts below '_'.
		 * Theme_AppCompat_DayNight at 6594 is the highest style value.
		 */
		public final static int Theme_AppCompat = 6592;
		public final static int Theme_AppCompat_CompactMenu = 6593;
		public final static int Theme_AppCompat_DayNight = 6594;
    }

/**
 * Although this class starts at column zero, it still sits inside R2's braces. Code must refer to
 * it as R2.drawable, like the other holders. Its values run 2810–2894, beginning one above dimen's
 * last value, 2809.
 */
public static final class drawable {
		public static final int abc_ab_share_pack_mtrl_alpha=2810;
		public static final int abc_action_bar_item_background_material=2811;
		public static final int abc_btn_borderless_material=2812;
		public static final int abc_btn_check_material=2813;
		public static final int abc_btn_check_material_anim=2814;
		/**
		 * The digit groups in the names, such as 000 and 015, are only part of the names. The
		 * fields hold the plain consecutive numbers 2815 and 2816.
		 */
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
		/**
		 * abc_btn_switch_to_on_mtrl_00001 is 2825 and abc_btn_switch_to_on_mtrl_00012 is 2826. The
		 * name suffixes have no bearing on the values.
		 */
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
		/**
		 * The 16dp, 36dp and 48dp star entries hold 2852, 2853 and 2854. The sizes in the names
		 * are not stored anywhere in the fields.
		 */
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
		 * abc_text_cursor_material at 2894 is the highest drawable value.
		 */
		public static final int abc_text_cursor_material=2894;
    }

/**
 * Like drawable, this class starts at column zero but is still nested in R2. Its values form two
 * runs: 4781–5183, and then 8721–8744 at the end.
 */
public static final class id {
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
		public static final int second=4791;
		public static final int seekBar_tg1=4792;
		public static final int seekBar_tg2=4793;
		public static final int select_dialog_listview=4794;
		public static final int select_negative=4795;
		public static final int select_person=4796;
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
		/**
		 * The shifting_bottom_navigation_ ids cover 4809–4813. dimen has its own shifting_ fields
		 * at 2660–2677, which are separate constants.
		 */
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
		/**
		 * The weekday ids follow character order, not weekday order: sunday 4859, thursday 4909,
		 * tuesday 4935, wednesday 5147. Code must not rely on comparing these values to order
		 * days.
		 */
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
		/**
		 * ten is 4885, thirty 4908 and twenty 5094. The alphabetical order puts thirty before
		 * twenty, so the values do not rank the numbers that the names spell out.
		 */
		public static final int ten=4885;
		public static final int test_checkbox_android_button_tint=4886;
		public static final int test_checkbox_app_button_tint=4887;
		public static final int test_radiobutton_android_button_tint=4888;
		public static final int test_radiobutton_app_button_tint=4889;
		/**
		 * text (4890), text2 (4891), textSize (4892) and text_content (4895) follow character
		 * order: a shorter name first, then '2', then 'S', then '_'. id.textSize is 4892 and
		 * attr.textSize is 1044.
		 */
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
		/**
		 * id.title is 4912 and attr.title is 1067. toolbar (4920) and toolbar_title (4921) are two
		 * separate ids.
		 */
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
		/**
		 * tvHead through tvTitle (4936–4939) come before tv_2main (4940), because uppercase
		 * letters sort below '_'.
		 */
		public static final int tvHead=4936;
		public static final int tvPhone=4937;
		public static final int tvRichpushTitle=4938;
		public static final int tvTitle=4939;
		public static final int tv_2main=4940;
		public static final int tv_action_hint=4941;
		public static final int tv_action_subtitle=4942;
		public static final int tv_action_title=4943;
		public static final int tv_back=4944;
		public static final int tv_bind_mobile=4945;
		public static final int tv_blue_auth=4946;
		/**
		 * These tv_blue_ door ids (4949–4952) match the v_blue_ door ids (5127–5130) one for one,
		 * each 178 apart. The gap is a coincidence of sorting and not a rule.
		 */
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
		/**
		 * tv_car_authorized_state through state4 take 4963–4966, and state_title follows at 4967,
		 * because the digits sort below '_'.
		 */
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
		/**
		 * tv_pass1 to tv_pass6 hold 5031 + N, so tv_pass4 is 5035. tv_passText (5038) comes after
		 * them because 'T' sorts above '6'.
		 */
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
		/**
		 * In the tv_test_ rows, tv_test_k is 5053 + 5(k − 1) and tv_test_k_j adds j, for k from 1
		 * to 3. tv_test_4_1 follows tv_test_3_4 (5067) directly at 5068, so that pattern predicts
		 * the wrong number for the fourth row.
		 */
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
		/**
		 * tvbar (5093) comes after tv_word2 (5092), because 'b' (0x62) sorts above '_' (0x5F).
		 */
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
		/**
		 * The umeng_ ids cover 5104–5117.
		 */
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
		 * v (5124), v21 (5125) and v_all (5126) show that a shorter name sorts first, then a
		 * digit, then '_'.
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
		 * webView (5144) and webview (5145) differ only in letter case but are two different
		 * fields. Mistyping the case still compiles and picks the other number.
		 */
		public static final int webView=5144;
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
		/**
		 * year (5167), yearMonthDay (5168) and yearMonthDayHourMinute (5169) are three separate
		 * ids with consecutive numbers.
		 */
		public static final int year=5167;
		public static final int yearMonthDay=5168;
		public static final int yearMonthDayHourMinute=5169;
		public static final int zero_corner_chip=5170;
		/**
		 * The zxing_ ids cover 5171–5183. zxing_viewfinder_view at 5183 ends the first id run.
		 */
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
		public static final int zxing_prewiew_size_ready=5181;
		public static final int zxing_status_view=5182;
		public static final int zxing_viewfinder_view=5183;
		/**
		 * The second id run restarts its own alphabetical order at 8721, one above styleable's top
		 * value, 0x2210 = 8720. So btn_back (8721) is higher than zxing_viewfinder_view (5183),
		 * even though 'b' sorts before 'z'.
		 */
		public static final int btn_back=8721;
		public static final int btn_end_time=8722;
		public static final int btn_select_car=8723;
		public static final int btn_select_time_end=8724;
		public static final int btn_select_time_start=8725;
		public static final int btn_start_time=8726;
		public static final int btn_submit=8727;
		public static final int btn_sure_auth=8728;
		public static final int empty_layout=8729;
		public static final int et_end_time=8730;
		public static final int et_start_time=8731;
		public static final int fl_browser=8732;
		public static final int fl_container=8733;
		public static final int layout_car_vin=8734;
		public static final int ll_lyNavi=8735;
		/**
		 * The rb_ ids cover 8736–8740, rg_navi is 8742 and rl_back is 8743. view_actionbar at 8744
		 * is the highest id value.
		 */
		public static final int rb_discover=8736;
		public static final int rb_favorite_car=8737;
		public static final int rb_friend=8738;
		public static final int rb_my=8739;
		public static final int rb_surprise=8740;
		public static final int rel_content=8741;
		public static final int rg_navi=8742;
		public static final int rl_back=8743;
		public static final int view_actionbar=8744;
    }

  /**
   * dimen runs 2241–2809. As with the other holders, the fields hold plain int constants and not
   * sizes: mtrl_btn_text_size is 2383, not a text size.
   */
  public static final class dimen {
    /**
     * The item_preset_scene_ entries cover 2241–2254, and item_scene_ follows at 2255.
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
    /**
     * The three item_touch_helper_ entries hold 2280–2282. Words such as velocity in the names
     * describe nothing that is stored in the field.
     */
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
    /**
     * The material_ dimens cover 2297–2331. material_emphasis_disabled, for example, holds 2311
     * and not a fraction.
     */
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
     * The morp_ names sort as text: morp_10 is 2337, morp_15 2338, morp_2 2339, morp_20 2340 and
     * morp_5 2341. Value order therefore does not follow the number in the name.
     */
    public static final int morp_10=2337;
    public static final int morp_15=2338;
    public static final int morp_2=2339;
    public static final int morp_20=2340;
    public static final int morp_5=2341;
    /**
     * The mtrl_ dimens start at 2342 and run to mtrl_transition_shared_axis_slide_distance at
     * 2538.
     */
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
    /**
     * The ripple alpha names at 2460–2463 and 2465–2468 hold whole numbers, not alpha levels.
     */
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
    /**
     * music_type_tab_ holds 2539–2541. notification_ follows at 2543–2557.
     */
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
    /**
     * px45 is 2565. The 45 is part of the name and is not the stored value.
     */
    public static final int px45=2565;
    /**
     * The qs_ dimens cover 2566–2576.
     */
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
    /**
     * radius_large (2577), radius_medium (2578) and radius_small (2579) are in alphabetical order,
     * which is the reverse of their size order.
     */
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
    /**
     * The scene_ dimens start at 2591. The run carries on below at 2613 after the indentation
     * changes.
     */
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
    public static final int scene_share_close_marginTop=2612;
        /**
         * Indentation changes here from four to eight spaces. scene_share_close_width is 2613, one
         * above the 2612 on the line before, so the formatting has no effect on the sequence.
         */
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
         * The sp_ names sort as text: sp_10 is 2680 and sp_9 comes last at 2692, after sp_42
         * (2691). A field's value is never the size written in its name.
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
        public static final int sp_9 = 2692;
        public static final int sub_action_button_content_margin = 2693;
        public static final int sub_action_button_size = 2694;
        public static final int subtitle_corner_radius = 2695;
        public static final int subtitle_outline_width = 2696;
        public static final int subtitle_shadow_offset = 2697;
        public static final int subtitle_shadow_radius = 2698;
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
        /**
         * For text_size_10 to text_size_26, the value is 2702 + n, so text_size_18 is 2720. After
         * that the rule breaks: text_size_32 is 2729, not 2734.
         */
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
         * The tirgger_condition_ names must be used exactly as spelled; they cover 2737–2751.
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
        /**
         * The tooltip_ dimens cover 2753–2760.
         */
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
         * ttsDialog_Dimension (2765) comes before ttsDialog_marginEnd (2766), because 'D' sorts
         * below 'm'.
         */
        public static final int ttsDialog_Dimension = 2765;
        public static final int ttsDialog_marginEnd = 2766;
        public static final int ttsDialog_marginStart = 2767;
        public static final int txt_share_cancel_marginTop = 2768;
        public static final int txt_share_cancel_paddingBottom = 2769;
        public static final int txt_share_cancel_paddingTop = 2770;
        public static final int txt_share_cancel_textSize = 2771;
        /**
         * The dimen txt_wx_friend_ fields (2772–2776) are separate from id.txt_wx_friend, which is
         * 5102.
         */
        public static final int txt_wx_friend_height = 2772;
        public static final int txt_wx_friend_marginRight = 2773;
        public static final int txt_wx_friend_marginTop = 2774;
        public static final int txt_wx_friend_textSize = 2775;
        public static final int txt_wx_friend_width = 2776;
        public static final int txt_wx_moments_height = 2777;
        public static final int txt_wx_moments_marginTop = 2778;
        public static final int txt_wx_moments_textSize = 2779;
        public static final int txt_wx_moments_width = 2780;
        /**
         * The wheel_ dimens cover 2781–2797. id.wheel_cancel is 5149, unrelated to
         * dimen.wheel_cancel_marginStart at 2781.
         */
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
        /**
         * The window_exec_action_ dimens cover 2798–2808. window_wheel_selector_marginTop at 2809
         * is the last dimen, and drawable starts at 2810.
         */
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
        public static final int window_wheel_selector_marginTop = 2809;
    }

    /**
     * The color holder covers 1161–1419. Every field holds a plain sequence number; names such as
     * black_333333 (1236) carry no colour value.
     */
    public static final class color {
        /**
         * FontColorBlack through FontDarkRed (1161–1165) come before abc_ (1166), because
         * uppercase 'F' sorts below lowercase 'a'.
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
         * colorAccent (1268), colorAccentSelected (1269) and colorGray7 (1270) are in text order.
         * colorWhite (1277) is followed by color_0e0e0e (1278), because 'W' sorts below '_'.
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
        public static final int color_0e0e0e = 1278;
        public static final int color_1A1A1A = 1279;
        public static final int color_222222 = 1280;
        public static final int color_2f6300 = 1281;
        public static final int color_2fcdad = 1282;
        /**
         * The color_ names sort character by character, with uppercase hex letters below lowercase
         * ones. color_333333 is 1283, color_3fa 1284, color_49672f 1286, color_49BBFF 1287 and
         * color_4BD214 1288, because '6' < 'B' and '9' < 'B'.
         */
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
        /**
         * The common_ colors cover 1327–1333 and the design_ colors cover 1337–1377.
         */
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
        /**
         * emui_color_gray_1 (1387), gray_10 (1388) and gray_7 (1389) follow text order, not the
         * numeric order of their suffixes.
         */
        public static final int emui_color_gray_1 = 1387;
        public static final int emui_color_gray_10 = 1388;
        public static final int emui_color_gray_7 = 1389;
        public static final int error_color_material = 1390;
        public static final int error_color_material_dark = 1391;
        public static final int error_color_material_light = 1392;
        /**
         * The ev_ colors cover 1393–1401.
         */
        public static final int ev_brand_color = 1393;
        public static final int ev_neutral_assist = 1394;
        public static final int ev_neutral_assist_half = 1395;
        public static final int ev_neutral_highlight = 1396;
        public static final int ev_neutral_supplement = 1397;
        public static final int ev_neutral_weak = 1398;
        public static final int ev_selector_bg_button = 1399;
        public static final int ev_selector_txt = 1400;
        public static final int ev_warning = 1401;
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
         * gray (1418) and gray10 (1419) close the color run.
         */
        public static final int gray10 = 1419;
    }

    /**
     * anim holds the smallest numbers in R2, 1 to 74.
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
        public static final int anim_dialog_down_out = 13;
        public static final int anim_dialog_up_in = 14;
        /**
         * The btn_checkbox_ entries take 15–20 and the btn_radio_ entries take 21–26.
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
        public static final int pop_hidden = 51;
        public static final int pop_show = 52;
        public static final int progress_dialog_enter_anim = 53;
        public static final int progress_dialog_exit_anim = 54;
        public static final int slide_in_from_bottom = 55;
        public static final int slide_in_from_left = 56;
        public static final int slide_in_from_right = 57;
        public static final int slide_in_from_top = 58;
        /**
         * slide_in_right (59) is followed by slide_in_right_one (60) and then slide_in_up (61).
         * The shorter name sorts first, then '_', then 'u'.
         */
        public static final int slide_in_right = 59;
        public static final int slide_in_right_one = 60;
        public static final int slide_in_up = 61;
        public static final int slide_out_down = 62;
        public static final int slide_out_left = 63;
        public static final int slide_out_left_one = 64;
        public static final int slide_out_to_bottom = 65;
        public static final int slide_out_to_left = 66;
        public static final int slide_out_to_right = 67;
        public static final int slide_out_to_top = 68;
        public static final int tooltip_enter = 69;
        public static final int tooltip_exit = 70;
        /**
         * umcsdk_anim_loading is 71. The window_alpha_ entries end the anim run at 74.
         */
        public static final int umcsdk_anim_loading = 71;
        public static final int window_alpha_anim_in = 72;
        public static final int window_alpha_anim_out = 73;
        public static final int window_alpha_anim_out_no = 74;
    }

    /**
     * array has a single field, permissions, at 75, one above anim's last value.
     */
    public static final class array {
        public static final int permissions = 75;
    }

    /**
     * attr covers 750–1151. Several of its names also appear as suffixes in styleable, but the
     * numbers never match; the gap to styleable changes from run to run.
     */
    public static final class attr {
        /**
         * The motion names show text order: motionTarget (759) comes before
         * motion_postLayoutCollision (760), because 'T' sorts below '_'.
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
        public static final int paddingEnd = 784;
        public static final int paddingLeftSystemWindowInsets = 785;
        public static final int paddingRightSystemWindowInsets = 786;
        public static final int paddingStart = 787;
        public static final int paddingTopNoTitle = 788;
        public static final int paddingTopSystemWindowInsets = 789;
        public static final int panelBackground = 790;
        public static final int panelMenuListTheme = 791;
        public static final int panelMenuListWidth = 792;
        /**
         * passwordColor, passwordNumber and passwordRadius hold 793–795. PasswordEditText_'s
         * fields for the same names are 7392 higher.
         */
        public static final int passwordColor = 793;
        public static final int passwordNumber = 794;
        public static final int passwordRadius = 795;
        public static final int passwordToggleContentDescription = 796;
        public static final int passwordToggleDrawable = 797;
        public static final int passwordToggleEnabled = 798;
        public static final int passwordToggleTint = 799;
        public static final int passwordToggleTintMode = 800;
        public static final int pathMotionArc = 801;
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
        /**
         * The ptr entries cover 825–843, each 7390 below the PullToRefresh_ field of the same
         * suffix.
         */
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
         * The qrcv_ entries cover 844–877, which is 34 fields in the same order as styleable's
         * QRCodeView_ run.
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
         * radius (881) and radius_m (882) are separate fields. SlideView_radius is 8326.
         */
        public static final int radius = 881;
        public static final int radius_m = 882;
        public static final int rangeFillColor = 883;
        public static final int ratingBarStyle = 884;
        public static final int ratingBarStyleIndicator = 885;
        public static final int ratingBarStyleSmall = 886;
        public static final int recyclerViewStyle = 887;
        /**
         * The region_ entries cover 888–891. Variant_'s fields for the same names are 7801 higher.
         */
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
        /**
         * The spread_ entries cover 939–944, each 7427 below the SpreadView_ field of the same
         * suffix.
         */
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
        /**
         * The tab entries cover 980–1006. tabStyle (1003) has no TabLayout_ twin, so the gap to
         * TabLayout_ drops from 7423 to 7422 after it.
         */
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
        /**
         * attr.textColor is 1035, while PickerView_textColor is 8193 and PickerViewGroup_textColor
         * is 8201.
         */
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
        /**
         * attr.title is 1067, id.title is 4912 and Toolbar_title is 8650.
         */
        public static final int title = 1067;
        public static final int titleCentered = 1068;
        public static final int titleCollapseMode = 1069;
        public static final int titleEnabled = 1070;
        public static final int titleMargin = 1071;
        public static final int titleMarginBottom = 1072;
        public static final int titleMarginEnd = 1073;
        public static final int titleMarginStart = 1074;
        public static final int titleMarginTop = 1075;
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
         * The wheelview_ entries cover 1123–1129, each 7582 below the pickerview_wheelview_ field
         * of the same suffix.
         */
        public static final int wheelview_dividerColor = 1123;
        public static final int wheelview_dividerWidth = 1124;
        public static final int wheelview_gravity = 1125;
        public static final int wheelview_lineSpacingMultiplier = 1126;
        public static final int wheelview_textColorCenter = 1127;
        public static final int wheelview_textColorOut = 1128;
        public static final int wheelview_textSize = 1129;
        /**
         * The window entries cover 1130–1139. AppCompatTheme_ holds the same suffixes at 7140–7149
         * and Theme_ at 8616–8625.
         */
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
         * The zxing_ attr entries cover 1143–1151. styleable's
         * zxing_camera_preview_zxing_framing_rect_height is 0x2208 = 8712.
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
         * zxing_viewfinder_mask at 1151 is the highest attr value. color starts at 1161.
         */
        public static final int zxing_viewfinder_mask = 1151;
    }
}
