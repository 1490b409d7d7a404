package com.quarero.newRetail;

/**
 * The class holds no state and no methods. Its only content is the nested class below, and because
 * it is final it cannot be subclassed to add or shadow constants.
 */
public final class R2 {
    /**
     * Every field here is a public static final int with a literal initializer, so each is a
     * compile-time constant. javac copies the number into every class that reads it, and those
     * classes keep the old number until they are recompiled as well. The same property lets these
     * names appear as switch case labels and annotation arguments, which a non-constant field
     * could not do.
     */
    public static final class styleable {
        /**
         * Values rise by exactly one per line, from 8265 here to 8636 at the last field. That
         * gives 372 distinct numbers for 372 names. Inserting a name in the middle means
         * renumbering every field after it. Otherwise two names share a value, and a switch that
         * uses both as case labels fails to compile with a duplicate label.
         */
        public static final int QRCodeView_qrcv_toolbarHeight = 8265;
        public static final int QRCodeView_qrcv_topOffset = 8266;
        public static final int QRCodeView_qrcv_verticalBias = 8267;
        public static final int RadialViewGroup_materialCircleRadius = 8268;
        public static final int RangeSlider_minSeparation = 8269;
        public static final int RangeSlider_values = 8270;
        /**
         * RecycleListView sorts before RecyclerView because uppercase L has a lower code than
         * lowercase r. That is why the smaller values 8271 and 8272 belong here.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 8271;
        public static final int RecycleListView_paddingTopNoTitle = 8272;
        /**
         * The RecyclerView group runs from 8273 to 8284, which is twelve values. A field's offset
         * inside its group is its value minus the group's first value, for example
         * RecyclerView_spanCount is 8283 - 8273 = 10.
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
        public static final int ScrimInsetsFrameLayout_insetForeground = 8285;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 8286;
        /**
         * Inside a prefix, the android_ names sort by the letters that follow, like any other
         * name. Here they come first only because "android" sorts before "closeIcon".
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
         * ShapeAppearance precedes ShapeableImageView because uppercase A sorts before lowercase
         * a. The two groups therefore hold 8304 to 8313 and 8314 to 8324, not the reverse.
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
         * SlideView sits before Slider for the same case reason: uppercase V sorts before
         * lowercase r. SlideView keeps 8325 to 8327 and Slider starts at 8328.
         */
        public static final int SlideView_maxValue = 8325;
        public static final int SlideView_radius = 8326;
        public static final int SlideView_selectColor = 8327;
        /**
         * The Slider group spans 8328 to 8349, which is 22 names. Adding one here shifts every
         * later value by one, starting with Snackbar_snackbarButtonStyle at 8350.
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
         * Snackbar (8350 to 8352) and SnackbarLayout (8353 to 8360) are separate groups. The
         * shorter prefix sorts first because "Snackbar_" compares underscore against "L", and
         * underscore has the higher code. So the ordering is decided by the full name, not by the
         * group name alone.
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
        public static final int Spinner_android_dropDownWidth = 8361;
        public static final int Spinner_android_entries = 8362;
        public static final int Spinner_android_popupBackground = 8363;
        public static final int Spinner_android_prompt = 8364;
        public static final int Spinner_popupTheme = 8365;
        public static final int SpreadView_spread_center_color = 8366;
        public static final int SpreadView_spread_delay_milliseconds = 8367;
        public static final int SpreadView_spread_distance = 8368;
        public static final int SpreadView_spread_max_radius = 8369;
        public static final int SpreadView_spread_radius = 8370;
        public static final int SpreadView_spread_spread_color = 8371;
        /**
         * State, StateListDrawable, StateListDrawableItem and StateSet are four separate groups
         * that happen to share a leading word. Their values stay contiguous: 8372 to 8381.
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
        public static final int SwipeMenuLayout_ios = 8382;
        public static final int SwipeMenuLayout_leftSwipe = 8383;
        public static final int SwipeMenuLayout_swipeEnable = 8384;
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
        public static final int TabItem_android_icon = 8400;
        public static final int TabItem_android_layout = 8401;
        public static final int TabItem_android_text = 8402;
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
        public static final int TagFlowLayout_max_select = 8429;
        public static final int TagFlowLayout_tag_gravity = 8430;
        public static final int TemplateTitle_backText = 8431;
        public static final int TemplateTitle_canBack = 8432;
        public static final int TemplateTitle_moreImg = 8433;
        public static final int TemplateTitle_moreText = 8434;
        public static final int TemplateTitle_titleText = 8435;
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
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 8452;
        /**
         * The TextInputLayout group spans 8453 to 8517, which is 65 names. It is the second
         * largest group in this class.
         */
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
         * The Theme group spans 8518 to 8625, which is 108 names and the largest group here. Any
         * name inserted in it moves ThemeEnforcement and Toolbar up by one as well.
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
         * Theme_android_windowAnimationStyle falls between alertDialogTheme and
         * autoCompleteTextViewStyle, since "al" < "an" < "au". The android_ names are therefore
         * not collected at the start of this group.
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
         * ThemeEnforcement follows the whole Theme group because "Theme_" compares underscore
         * against "E", and underscore has the higher code. That places its first value at 8626,
         * right after Theme_windowNoTitle at 8625.
         */
        public static final int ThemeEnforcement_android_textAppearance = 8626;
        public static final int ThemeEnforcement_enforceMaterialTheme = 8627;
        public static final int ThemeEnforcement_enforceTextAppearance = 8628;
        public static final int Toolbar_android_gravity = 8629;
        public static final int Toolbar_android_minHeight = 8630;
        public static final int Toolbar_buttonGravity = 8631;
        public static final int Toolbar_collapseContentDescription = 8632;
        public static final int Toolbar_collapseIcon = 8633;
        public static final int Toolbar_contentInsetEnd = 8634;
        public static final int Toolbar_contentInsetEndWithActions = 8635;
        /**
         * This is the highest value in the class, 8636. A name that sorts after
         * Toolbar_contentInsetLeft can take 8637 without changing any existing value. Every other
         * insertion shifts the fields that follow it.
         */
        public static final int Toolbar_contentInsetLeft = 8636;
    }
}
