package com.quarero.me;

/**
 * Every field below is a static final int set from a literal, so each one is a compile-time
 * constant. Java copies the number into each class that reads it instead of loading it from R2 at
 * run time. A changed number here has no effect on callers that are already compiled until they
 * are compiled again. Because they are constants, these fields can also be used as switch case
 * labels and as annotation arguments.
 */
public final class R2 {
    /**
     * Values here rise by exactly one from line to line, and the entries are grouped by the prefix
     * before the attribute name. The only break is the skip after 11786. 170 constants cover 11709
     * to 11881, which is 173 slots minus the 3 unused ones.
     */
    public static final class styleable {
        public static final int Theme_alertDialogButtonGroupStyle = 11709;
        public static final int Theme_alertDialogCenterButtons = 11710;
        public static final int Theme_alertDialogStyle = 11711;
        public static final int Theme_alertDialogTheme = 11712;
        /**
         * Names with the android_ segment are not grouped together at the top of Theme_. They sit
         * at their alphabetical place: this one falls between the alertDialog entries and
         * autoCompleteTextViewStyle.
         */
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
         * The numbers jump here from 11786 to 11790, so 11787 through 11789 belong to no constant
         * in this class. An entry added between Theme_windowNoTitle and Toolbar_android_gravity
         * could take one of those three without renumbering anything. An entry added anywhere else
         * in the list would break the one-step run that follows.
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
        public static final int Toolbar_titleMargin = 11812;
        public static final int Toolbar_titleMarginBottom = 11813;
        public static final int Toolbar_titleMarginEnd = 11814;
        public static final int Toolbar_titleMarginStart = 11815;
        public static final int Toolbar_titleMarginTop = 11816;
        public static final int Toolbar_titleMargins = 11817;
        public static final int Toolbar_titleTextAppearance = 11818;
        public static final int Toolbar_titleTextColor = 11819;
        public static final int Tooltip_android_layout_margin = 11820;
        public static final int Tooltip_android_minHeight = 11821;
        public static final int Tooltip_android_minWidth = 11822;
        public static final int Tooltip_android_padding = 11823;
        public static final int Tooltip_android_text = 11824;
        public static final int Tooltip_android_textAppearance = 11825;
        public static final int Tooltip_backgroundTint = 11826;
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
        public static final int Variant_constraints = 11849;
        public static final int Variant_region_heightLessThan = 11850;
        public static final int Variant_region_heightMoreThan = 11851;
        public static final int Variant_region_widthLessThan = 11852;
        public static final int Variant_region_widthMoreThan = 11853;
        public static final int View_android_focusable = 11854;
        public static final int View_android_theme = 11855;
        public static final int View_paddingEnd = 11856;
        public static final int View_paddingStart = 11857;
        public static final int View_theme = 11858;
        /**
         * ViewBackgroundHelper comes after all View_ entries, not before them. The ordering is by
         * the full group prefix first and only then by the attribute name. If the order were by
         * raw characters, '_' would place View_ entries after ViewBackgroundHelper.
         */
        public static final int ViewBackgroundHelper_android_background = 11859;
        public static final int ViewBackgroundHelper_backgroundTint = 11860;
        public static final int ViewBackgroundHelper_backgroundTintMode = 11861;
        /**
         * ViewPager2 has a single entry, so this value stands alone between the
         * ViewBackgroundHelper run that ends at 11861 and the ViewStubCompat run that starts at
         * 11863.
         */
        public static final int ViewPager2_android_orientation = 11862;
        public static final int ViewStubCompat_android_id = 11863;
        public static final int ViewStubCompat_android_inflatedId = 11864;
        public static final int ViewStubCompat_android_layout = 11865;
        /**
         * Groups with lowercase prefixes come after every group with a capitalised prefix. This
         * matches uppercase letters sorting before lowercase ones. An entry with a lowercase
         * prefix therefore belongs in this tail section, not next to a capitalised group with a
         * similar name.
         */
        public static final int pickerview_wheelview_dividerColor = 11866;
        public static final int pickerview_wheelview_dividerWidth = 11867;
        public static final int pickerview_wheelview_gravity = 11868;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 11869;
        public static final int pickerview_wheelview_textColorCenter = 11870;
        public static final int pickerview_wheelview_textColorOut = 11871;
        public static final int pickerview_wheelview_textSize = 11872;
        /**
         * The zxing_ groups are ordered as camera_preview, then finder, then view. The attribute
         * names inside each group repeat the zxing_ prefix, and that repeat is part of the
         * constant name as written.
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
         * This is the highest value in styleable. Anything appended after it would continue at
         * 11882, which is still below nothing else in this file.
         */
        public static final int zxing_view_zxing_scanner_layout = 11881;
    }

    /**
     * The values in this class run from 9145 to 9305. The values in styleable run from 11709 to
     * 11881. The two ranges do not overlap, so no number in one nested class also appears in the
     * other.
     */
    public static final class style {
        /**
         * From here on, each value is one more than the value above it. The names follow plain
         * character order, with uppercase letters and '_' compared by code point. For example,
         * "BaseTheme" comes before "Base_AlertDialog_AppCompat" because 'T' sorts before '_'.
         * Likewise "Base_ThemeOverlay_AppCompat" comes before "Base_Theme_AppCompat".
         */
        public static final int ActivityBaseTheme = 9145;
        public static final int ActivityDialogStyle = 9146;
        public static final int AdvertDialog = 9147;
        /**
         * AlertDialog_AppCompat and its _Light variant are next to each other, 9148 and 9149. The
         * same pairing of a name and its _Light variant shows up throughout the Base_ entries
         * below.
         */
        public static final int AlertDialog_AppCompat = 9148;
        public static final int AlertDialog_AppCompat_Light = 9149;
        public static final int AndroidThemeColorAccentYellow = 9150;
        public static final int AnimUpInDownOut = 9151;
        public static final int Animation_AppCompat_Dialog = 9152;
        public static final int Animation_AppCompat_DropDownUp = 9153;
        public static final int Animation_AppCompat_Tooltip = 9154;
        public static final int Animation_Design_BottomSheetDialog = 9155;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 9156;
        public static final int AppSplash = 9157;
        public static final int AppTheme = 9158;
        public static final int AppTheme_AppBarOverlay = 9159;
        public static final int AppTheme_NoActionBar = 9160;
        public static final int AppTheme_PopupOverlay = 9161;
        public static final int AudioDialogTheme = 9162;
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
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 9225;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 9226;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 9227;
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
         * All Base_ThemeOverlay entries (9228 to 9239) come before the Base_Theme entries. This is
         * because 'O' sorts before '_' at the character where "ThemeOverlay" and "Theme_" first
         * differ.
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
        public static final int Base_Translucent = 9273;
        /**
         * The Base_V11 to Base_V23 entries are ordered by the text of their names, which works out
         * the same as ordering by their numbers here. Each version's entries form one unbroken
         * run, from 9274 for V11 through 9305 for V23.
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
         * This is the highest value in style. 161 constants fill 9145 to 9305 with no gaps, so a
         * new entry cannot be added without moving the values after it or going past this end.
         */
        public static final int Base_V23_Theme_AppCompat_Light = 9305;
    }
}
