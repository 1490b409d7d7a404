package com.quarero.newRetail;

/**
 * Holds only compile-time int constants and has no instances or behaviour. Each field is static
 * final with a literal initializer, so javac copies the value into every class that reads it. A
 * changed number takes effect in a caller only after that caller is recompiled as well.
 */
public final class R2 {
    /**
     * Every field here is a constant expression, so it can be used where Java requires one, such
     * as a switch case label or an annotation element value. Values must stay distinct, because
     * two equal constants used as case labels in one switch fail to compile as a duplicate label.
     */
    public static final class styleable {

        /**
         * Numbering starts at 6916 and rises by exactly one per field in declaration order, with
         * no gaps until 7240. The ActionBar group alone covers 6916 to 6944, which is 29 fields.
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
         * Names take the form Group_attribute, and a group name can itself contain an underscore,
         * as in AppBarLayout_Layout or BottomSheetBehavior_Layout. The text before the first
         * underscore therefore does not always give the whole group name.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6945;

        public static final int ActionMenuItemView_android_minWidth = 6946;

        public static final int ActionMode_background = 6947;

        public static final int ActionMode_backgroundSplit = 6948;

        public static final int ActionMode_closeItemLayout = 6949;

        public static final int ActionMode_height = 6950;

        public static final int ActionMode_subtitleTextStyle = 6951;

        public static final int ActionMode_titleTextStyle = 6952;

        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6953;

        public static final int ActivityChooserView_initialActivityCount = 6954;

        public static final int AlertDialog_android_layout = 6955;

        public static final int AlertDialog_buttonIconDimen = 6956;

        public static final int AlertDialog_buttonPanelSideLayout = 6957;

        public static final int AlertDialog_listItemLayout = 6958;

        public static final int AlertDialog_listLayout = 6959;

        public static final int AlertDialog_multiChoiceItemLayout = 6960;

        public static final int AlertDialog_showTitle = 6961;

        public static final int AlertDialog_singleChoiceItemLayout = 6962;

        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6963;

        public static final int AnimatedStateListDrawableCompat_android_dither = 6964;

        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6965;

        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6966;

        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6967;

        public static final int AnimatedStateListDrawableCompat_android_visible = 6968;

        public static final int AnimatedStateListDrawableItem_android_drawable = 6969;

        public static final int AnimatedStateListDrawableItem_android_id = 6970;

        public static final int AnimatedStateListDrawableTransition_android_drawable = 6971;

        public static final int AnimatedStateListDrawableTransition_android_fromId = 6972;

        public static final int AnimatedStateListDrawableTransition_android_reversible = 6973;

        public static final int AnimatedStateListDrawableTransition_android_toId = 6974;

        public static final int AppBarLayout_android_background = 6975;

        public static final int AppBarLayout_android_keyboardNavigationCluster = 6976;

        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6977;

        public static final int AppBarLayout_elevation = 6978;

        public static final int AppBarLayout_expanded = 6979;

        public static final int AppBarLayout_liftOnScroll = 6980;

        public static final int AppBarLayout_liftOnScrollTargetViewId = 6981;

        public static final int AppBarLayout_statusBarForeground = 6982;

        public static final int AppBarLayoutStates_state_collapsed = 6983;

        public static final int AppBarLayoutStates_state_collapsible = 6984;

        public static final int AppBarLayoutStates_state_liftable = 6985;

        public static final int AppBarLayoutStates_state_lifted = 6986;

        public static final int AppBarLayout_Layout_layout_scrollFlags = 6987;

        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6988;

        public static final int AppCompatImageView_android_src = 6989;

        public static final int AppCompatImageView_srcCompat = 6990;

        public static final int AppCompatImageView_tint = 6991;

        public static final int AppCompatImageView_tintMode = 6992;

        public static final int AppCompatSeekBar_android_thumb = 6993;

        public static final int AppCompatSeekBar_tickMark = 6994;

        public static final int AppCompatSeekBar_tickMarkTint = 6995;

        public static final int AppCompatSeekBar_tickMarkTintMode = 6996;

        public static final int AppCompatTextHelper_android_drawableBottom = 6997;

        public static final int AppCompatTextHelper_android_drawableEnd = 6998;

        public static final int AppCompatTextHelper_android_drawableLeft = 6999;

        public static final int AppCompatTextHelper_android_drawableRight = 7000;

        public static final int AppCompatTextHelper_android_drawableStart = 7001;

        public static final int AppCompatTextHelper_android_drawableTop = 7002;

        public static final int AppCompatTextHelper_android_textAppearance = 7003;

        public static final int AppCompatTextView_android_textAppearance = 7004;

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
         * AppCompatTheme is the largest group here, running from 7025 to 7149: 7149 - 7025 + 1 =
         * 125 fields. Inserting a field inside this run would require renumbering every later
         * field to keep the one-step sequence.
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

        public static final int AppCompatTheme_colorAccent = 7073;

        public static final int AppCompatTheme_colorBackgroundFloating = 7074;

        public static final int AppCompatTheme_colorButtonNormal = 7075;

        public static final int AppCompatTheme_colorControlActivated = 7076;

        public static final int AppCompatTheme_colorControlHighlight = 7077;

        public static final int AppCompatTheme_colorControlNormal = 7078;

        public static final int AppCompatTheme_colorError = 7079;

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

        public static final int AutoLayout_Layout_layout_auto_baseheight = 7150;

        public static final int AutoLayout_Layout_layout_auto_basewidth = 7151;

        public static final int Badge_backgroundColor = 7152;

        public static final int Badge_badgeGravity = 7153;

        public static final int Badge_badgeTextColor = 7154;

        public static final int Badge_horizontalOffset = 7155;

        public static final int Badge_maxCharacterCount = 7156;

        public static final int Badge_number = 7157;

        public static final int Badge_verticalOffset = 7158;

        public static final int BaseProgressIndicator_android_indeterminate = 7159;

        public static final int BaseProgressIndicator_hideAnimationBehavior = 7160;

        public static final int BaseProgressIndicator_indicatorColor = 7161;

        public static final int BaseProgressIndicator_minHideDelay = 7162;

        public static final int BaseProgressIndicator_showAnimationBehavior = 7163;

        public static final int BaseProgressIndicator_showDelay = 7164;

        public static final int BaseProgressIndicator_trackColor = 7165;

        public static final int BaseProgressIndicator_trackCornerRadius = 7166;

        public static final int BaseProgressIndicator_trackThickness = 7167;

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

        public static final int BottomNavigationBar_bnbActiveColor = 7179;

        public static final int BottomNavigationBar_bnbAnimationDuration = 7180;

        public static final int BottomNavigationBar_bnbAutoHideEnabled = 7181;

        public static final int BottomNavigationBar_bnbBackgroundColor = 7182;

        public static final int BottomNavigationBar_bnbBackgroundStyle = 7183;

        public static final int BottomNavigationBar_bnbElevation = 7184;

        public static final int BottomNavigationBar_bnbInactiveColor = 7185;

        public static final int BottomNavigationBar_bnbMode = 7186;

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

        public static final int ButtonBarLayout_allowStacking = 7215;

        public static final int CardView_android_minHeight = 7216;

        public static final int CardView_android_minWidth = 7217;

        public static final int CardView_cardBackgroundColor = 7218;

        public static final int CardView_cardCornerRadius = 7219;

        public static final int CardView_cardElevation = 7220;

        public static final int CardView_cardMaxElevation = 7221;

        public static final int CardView_cardPreventCornerOverlap = 7222;

        public static final int CardView_cardUseCompatPadding = 7223;

        public static final int CardView_contentPadding = 7224;

        public static final int CardView_contentPaddingBottom = 7225;

        public static final int CardView_contentPaddingLeft = 7226;

        public static final int CardView_contentPaddingRight = 7227;

        public static final int CardView_contentPaddingTop = 7228;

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

        /**
         * 7240 ends the contiguous run that began at 6916: 7240 - 6916 + 1 = 325 fields, each one
         * higher than the field before it.
         */
        public static final int Chip_chipBackgroundColor = 7240;

        /**
         * Numbering resumes at 7271, so the 30 values from 7241 through 7270 are used by no field
         * in this class. A new field given one of those numbers would not clash with any constant
         * declared here.
         */
        public static final int ChipGroup_checkedChip = 7271;

        public static final int ChipGroup_chipSpacing = 7272;

        public static final int ChipGroup_chipSpacingHorizontal = 7273;

        public static final int ChipGroup_chipSpacingVertical = 7274;

        public static final int ChipGroup_selectionRequired = 7275;

        public static final int ChipGroup_singleLine = 7276;

        /**
         * This is the last field. ChipGroup runs from 7271 to 7277, seven values, so 7277 is the
         * highest number used in this class.
         */
        public static final int ChipGroup_singleSelection = 7277;
    }
}
