package com.quarero.me;

/**
 * Integer identifiers for view attribute sets, held in the nested styleable class.
 */
public final class R2 {

    /**
     * Every field is a static final int set to a literal, so Java treats it as a compile-time
     * constant. Code that reads one gets the number copied into its own class file. After any
     * value here changes, every class that uses it must be recompiled, or it keeps the old number.
     * Because they are constants, these fields can also be used in case labels and annotation
     * values.
     */
    public static final class styleable {

        /**
         * No two fields in this class share a value. Comparing an identifier therefore picks out
         * exactly one attribute. Giving a new entry a number that is already taken would make two
         * attributes indistinguishable wherever they are compared.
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
         * Within one prefix group the values run without gaps, in the order the entries are
         * listed. The QRCodeView block spans 11360 to 11393, so it holds 11393 - 11360 + 1 = 34
         * entries, one per line. Adding or removing an entry in the middle shifts every later
         * value by one.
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
         * Single-entry groups such as RadialViewGroup still take their own number in the running
         * sequence. The next group starts one higher, at 11395.
         */
        public static final int RadialViewGroup_materialCircleRadius = 11394;
        public static final int RangeSlider_minSeparation = 11395;
        public static final int RangeSlider_values = 11396;
        public static final int RecycleListView_paddingBottomNoButtons = 11397;
        public static final int RecycleListView_paddingTopNoTitle = 11398;
        /**
         * Entries carrying an android_ segment sit in the same numbered run as the other
         * attributes of their group. They follow the same in-group order as every other entry, so
         * nothing marks them off by value.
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
         * RoundImageView and RoundedImageView are separate groups with separate numbers. The two
         * blocks are adjacent: 11411 to 11412, then 11413 to 11425. An entry from one must not
         * stand in for its look-alike in the other.
         */
        public static final int RoundImageView_round_border_overlay = 11411;
        public static final int RoundImageView_round_radius = 11412;
        public static final int RoundedImageView_android_scaleType = 11413;
        public static final int RoundedImageView_riv_border_color = 11414;
        public static final int RoundedImageView_riv_border_width = 11415;
        public static final int RoundedImageView_riv_corner_radius = 11416;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 11417;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 11418;
        public static final int RoundedImageView_riv_corner_radius_top_left = 11419;
        public static final int RoundedImageView_riv_corner_radius_top_right = 11420;
        public static final int RoundedImageView_riv_mutate_background = 11421;
        public static final int RoundedImageView_riv_oval = 11422;
        public static final int RoundedImageView_riv_tile_mode = 11423;
        public static final int RoundedImageView_riv_tile_mode_x = 11424;
        public static final int RoundedImageView_riv_tile_mode_y = 11425;
        public static final int ScrimInsetsFrameLayout_insetForeground = 11426;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 11427;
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
        public static final int ShapeableImageView_contentPadding = 11455;
        public static final int ShapeableImageView_contentPaddingBottom = 11456;
        public static final int ShapeableImageView_contentPaddingEnd = 11457;
        public static final int ShapeableImageView_contentPaddingLeft = 11458;
        public static final int ShapeableImageView_contentPaddingRight = 11459;
        public static final int ShapeableImageView_contentPaddingStart = 11460;
        public static final int ShapeableImageView_contentPaddingTop = 11461;
        /**
         * The same attribute suffix can appear under several prefixes with different values.
         * shapeAppearance is 11462 here and 11668 under TextInputLayout. strokeWidth is 11465 here
         * and 11590 under TasksCompletedView. The prefix is part of what identifies the attribute.
         */
        public static final int ShapeableImageView_shapeAppearance = 11462;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 11463;
        public static final int ShapeableImageView_strokeColor = 11464;
        public static final int ShapeableImageView_strokeWidth = 11465;
        public static final int SlideView_maxValue = 11466;
        /**
         * SlideView_radius (11467) and TasksCompletedView_radius (11587) are distinct identifiers
         * despite sharing a suffix.
         */
        public static final int SlideView_radius = 11467;
        public static final int SlideView_selectColor = 11468;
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
         * The three Snackbar entries (11491 to 11493) come before the SnackbarLayout block, which
         * starts at 11494. Listing order and numeric order agree for this pair.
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
        public static final int Spinner_android_dropDownWidth = 11502;
        public static final int Spinner_android_entries = 11503;
        public static final int Spinner_android_popupBackground = 11504;
        public static final int Spinner_android_prompt = 11505;
        public static final int Spinner_popupTheme = 11506;
        public static final int SpreadView_spread_center_color = 11507;
        public static final int SpreadView_spread_delay_milliseconds = 11508;
        public static final int SpreadView_spread_distance = 11509;
        public static final int SpreadView_spread_max_radius = 11510;
        public static final int SpreadView_spread_radius = 11511;
        public static final int SpreadView_spread_spread_color = 11512;
        /**
         * Listing order and numeric order disagree here. This entry is written first but has the
         * value 11521, above the StateListDrawable block (11515 to 11520) listed after it. Any
         * code that steps through values assuming the textual order would visit these out of
         * sequence.
         */
        public static final int StateListDrawableItem_android_drawable = 11521;
        public static final int StateListDrawable_android_constantSize = 11515;
        public static final int StateListDrawable_android_dither = 11516;
        public static final int StateListDrawable_android_enterFadeDuration = 11517;
        public static final int StateListDrawable_android_exitFadeDuration = 11518;
        public static final int StateListDrawable_android_variablePadding = 11519;
        public static final int StateListDrawable_android_visible = 11520;
        /**
         * StateSet_defaultState is 11522, one above StateListDrawableItem, even though three State
         * entries with lower values are listed after it.
         */
        public static final int StateSet_defaultState = 11522;
        /**
         * The State group holds the lowest values of this stretch, 11513 and 11514. It continues
         * straight on from SpreadView's last value, 11512, although it is listed after the
         * StateListDrawable and StateSet entries.
         */
        public static final int State_android_id = 11513;
        public static final int State_constraints = 11514;
        /**
         * SwipeMenuLayout resumes the running sequence at 11523, the value after StateSet's. From
         * here the numbers again match the listing order, up to the Theme entries.
         */
        public static final int SwipeMenuLayout_ios = 11523;
        public static final int SwipeMenuLayout_leftSwipe = 11524;
        public static final int SwipeMenuLayout_swipeEnable = 11525;
        public static final int SwitchButton_sb_background = 11526;
        public static final int SwitchButton_sb_border_width = 11527;
        public static final int SwitchButton_sb_button_color = 11528;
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
        public static final int TabItem_android_icon = 11555;
        public static final int TabItem_android_layout = 11556;
        public static final int TabItem_android_text = 11557;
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
         * TagFlowLayout has two entries and takes the values 11584 and 11585. TasksCompletedView
         * follows at 11586.
         */
        public static final int TagFlowLayout_max_select = 11584;
        public static final int TagFlowLayout_tag_gravity = 11585;
        public static final int TasksCompletedView_circleColor = 11586;
        public static final int TasksCompletedView_radius = 11587;
        public static final int TasksCompletedView_ringBgColor = 11588;
        public static final int TasksCompletedView_ringColor = 11589;
        public static final int TasksCompletedView_strokeWidth = 11590;
        /**
         * TemplateTitle occupies 11591 to 11595. Its five entries are numbered in listing order.
         */
        public static final int TemplateTitle_backText = 11591;
        public static final int TemplateTitle_canBack = 11592;
        public static final int TemplateTitle_moreImg = 11593;
        public static final int TemplateTitle_moreText = 11594;
        public static final int TemplateTitle_titleText = 11595;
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
         * A group with a single entry, such as TextInputEditText, uses one value (11612).
         * TextInputLayout then begins at 11613.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 11612;
        /**
         * The TextInputLayout block runs from 11613 to 11677, which is 65 entries. Its android_
         * entries take the first five values.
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
         * These three entries are listed before the Theme block but carry 11787 to 11789. Those
         * values are above every Theme value shown here (11678 to 11708). Sorting by value instead
         * of by position would place them after the Theme entries.
         */
        public static final int ThemeEnforcement_android_textAppearance = 11787;
        public static final int ThemeEnforcement_enforceMaterialTheme = 11788;
        public static final int ThemeEnforcement_enforceTextAppearance = 11789;
        /**
         * The Theme block starts at 11678, one past TextInputLayout's last value (11677). It
         * follows on from TextInputLayout, not from the ThemeEnforcement entries listed just above
         * it.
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
        /**
         * This is the highest Theme value in the class, 11708. Numbers from 11709 up to 11786 are
         * not used by any field here.
         */
        public static final int Theme_activityChooserViewStyle = 11708;
    }
}
