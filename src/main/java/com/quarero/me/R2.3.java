package com.quarero.me;

/**
 * Nested styleable holder with attribute index constants for layout and view styling.
 */
public final class R2 {
  /**
   * Every field below is a static final int set from a literal, so it is a compile-time constant.
   * The Java compiler copies the number into every class that reads it, and the constant may be
   * used as a switch case label or an annotation argument. A changed value therefore reaches other
   * classes only after they are recompiled. No two constants in this class share a value, so each
   * number maps back to exactly one name.
   */
  public static final class styleable {
    /**
     * Within one group the values rise in steps of one with no holes. Constraint covers 10447 to
     * 10521, which is 75 constants. Between groups the numbering can jump, for example from 10521
     * here to 10726 for CoordinatorLayout, so no offset arithmetic should cross a group boundary.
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
    public static final int Constraint_motionProgress = 10515;
    public static final int Constraint_motionStagger = 10516;
    public static final int Constraint_pathMotionArc = 10517;
    public static final int Constraint_pivotAnchor = 10518;
    public static final int Constraint_transitionEasing = 10519;
    public static final int Constraint_transitionPathRotate = 10520;
    public static final int Constraint_visibilityMode = 10521;
    /**
     * These seven Layout values, 10728 to 10734, are declared before CoordinatorLayout_keylines
     * and CoordinatorLayout_statusBarBackground, yet those two hold the lower values 10726 and
     * 10727. Taken together, the two groups still fill one unbroken run from 10726 to 10734.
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
    public static final int CustomAttribute_attributeName = 10735;
    public static final int CustomAttribute_customBoolean = 10736;
    public static final int CustomAttribute_customColorDrawableValue = 10737;
    public static final int CustomAttribute_customColorValue = 10738;
    public static final int CustomAttribute_customDimension = 10739;
    public static final int CustomAttribute_customFloatValue = 10740;
    public static final int CustomAttribute_customIntegerValue = 10741;
    public static final int CustomAttribute_customPixelDimension = 10742;
    public static final int CustomAttribute_customStringValue = 10743;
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
    public static final int DateTimePickerView_minutesInterval = 10754;
    public static final int DateTimePickerView_type = 10755;
    public static final int DesignTheme_bottomSheetDialogTheme = 10756;
    public static final int DesignTheme_bottomSheetStyle = 10757;
    public static final int DesignTheme_textColorError = 10758;
    /**
     * dsb_bg_thumbColor (10760) and dsb_thumbColor (10774) are distinct constants, as are
     * dsb_bg_thumbSize (10761) and dsb_thumbSize (10775). The bg_ prefix is part of the name and
     * cannot be dropped.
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
    public static final int DivisionPickerView_divisionPickerType = 10782;
    public static final int DrawerArrowToggle_arrowHeadLength = 10783;
    public static final int DrawerArrowToggle_arrowShaftLength = 10784;
    public static final int DrawerArrowToggle_barLength = 10785;
    public static final int DrawerArrowToggle_color = 10786;
    public static final int DrawerArrowToggle_drawableSize = 10787;
    public static final int DrawerArrowToggle_gapBetweenBars = 10788;
    public static final int DrawerArrowToggle_spinBars = 10789;
    public static final int DrawerArrowToggle_thickness = 10790;
    public static final int EditFaceRadio_checked = 10791;
    public static final int EditFaceRadio_drawable_checked = 10792;
    public static final int EditFaceRadio_drawable_normal = 10793;
    /**
     * The two Behavior_Layout values, 10800 and 10801, come after the six
     * ExtendedFloatingActionButton values 10794 to 10799 in numeric order, even though they are
     * declared first. Going by position in the source gives the wrong order here, as in the Layout
     * and CoordinatorLayout groups.
     */
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 10800;
    public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 10801;
    public static final int ExtendedFloatingActionButton_collapsedSize = 10794;
    /**
     * ExtendedFloatingActionButton_elevation is 10795 and FloatingActionButton_elevation is 10827.
     * showMotionSpec (10798 against 10838) and hideMotionSpec (10797 against 10831) also differ
     * between the two buttons. Code copied from one button to the other needs every prefix
     * changed, or it will read the other group's attribute.
     */
    public static final int ExtendedFloatingActionButton_elevation = 10795;
    public static final int ExtendedFloatingActionButton_extendMotionSpec = 10796;
    public static final int ExtendedFloatingActionButton_hideMotionSpec = 10797;
    public static final int ExtendedFloatingActionButton_showMotionSpec = 10798;
    public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 10799;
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
    /**
     * FlexboxLayout_Layout continues straight on from FlexboxLayout_showDividerVertical (10812),
     * covering 10813 to 10822 with no gap. The layout_ entries below are a separate group, even
     * though their numbers touch.
     */
    public static final int FlexboxLayout_Layout_layout_alignSelf = 10813;
    public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 10814;
    public static final int FlexboxLayout_Layout_layout_flexGrow = 10815;
    public static final int FlexboxLayout_Layout_layout_flexShrink = 10816;
    public static final int FlexboxLayout_Layout_layout_maxHeight = 10817;
    public static final int FlexboxLayout_Layout_layout_maxWidth = 10818;
    public static final int FlexboxLayout_Layout_layout_minHeight = 10819;
    public static final int FlexboxLayout_Layout_layout_minWidth = 10820;
    public static final int FlexboxLayout_Layout_layout_order = 10821;
    public static final int FlexboxLayout_Layout_layout_wrapBefore = 10822;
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
    /**
     * This autoHide is 10840, while ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide
     * is 10800, even though the suffixes are identical. This Behavior_Layout entry is declared
     * after its parent group's values (10823 to 10839) and is also numbered after them. The
     * extended variant is numbered after its parent group but declared before it.
     */
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 10840;
    public static final int FlowLayout_itemSpacing = 10841;
    public static final int FlowLayout_lineSpacing = 10842;
    public static final int FontFamily_fontProviderAuthority = 10843;
    public static final int FontFamily_fontProviderCerts = 10844;
    public static final int FontFamily_fontProviderFetchStrategy = 10845;
    public static final int FontFamily_fontProviderFetchTimeout = 10846;
    public static final int FontFamily_fontProviderPackage = 10847;
    public static final int FontFamily_fontProviderQuery = 10848;
    public static final int FontFamily_fontProviderSystemFontFamily = 10849;
    /**
     * The android_-prefixed entries (10850 to 10854) and the unprefixed entries (10855 to 10859)
     * share suffixes such as font, fontStyle and fontWeight, but they are separate constants.
     * Using one in place of the other refers to a different attribute.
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
    public static final int ForegroundLinearLayout_android_foreground = 10860;
    public static final int ForegroundLinearLayout_android_foregroundGravity = 10861;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 10862;
    public static final int GifTextureView_gifSource = 10863;
    public static final int GifTextureView_isOpaque = 10864;
    public static final int GifView_freezesAnimation = 10865;
    public static final int GifView_loopCount = 10866;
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
    public static final int ImageFilterView_altSrc = 10881;
    public static final int ImageFilterView_brightness = 10882;
    public static final int ImageFilterView_contrast = 10883;
    public static final int ImageFilterView_crossfade = 10884;
    public static final int ImageFilterView_overlay = 10885;
    public static final int ImageFilterView_round = 10886;
    public static final int ImageFilterView_roundPercent = 10887;
    public static final int ImageFilterView_saturation = 10888;
    public static final int ImageFilterView_warmth = 10889;
    public static final int Insets_paddingBottomSystemWindowInsets = 10890;
    public static final int Insets_paddingLeftSystemWindowInsets = 10891;
    public static final int Insets_paddingRightSystemWindowInsets = 10892;
    public static final int Insets_paddingTopSystemWindowInsets = 10893;
    /**
     * The Key groups reuse suffixes such as framePosition, motionTarget, curveFit and
     * transitionEasing, each with its own number. For example, framePosition is 10907 in
     * KeyAttribute, 10923 in KeyCycle, 10934 in KeyPosition, 10955 in KeyTimeCycle and 10964 in
     * KeyTrigger. The prefix decides which one applies.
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
    public static final int KeyTrigger_motion_postLayoutCollision = 10966;
    public static final int KeyTrigger_motion_triggerOnCollision = 10967;
    public static final int KeyTrigger_onCross = 10968;
    public static final int KeyTrigger_onNegativeCross = 10969;
    public static final int KeyTrigger_onPositiveCross = 10970;
    public static final int KeyTrigger_triggerId = 10971;
    public static final int KeyTrigger_triggerReceiver = 10972;
    public static final int KeyTrigger_triggerSlack = 10973;
    /**
     * Declaration order here does not match value order. The values 10974 to 10982 follow the
     * attribute names in alphabetical order, so layout_height gets 10974, the margins follow,
     * layout_width is 10981 and orientation is 10982. Code that assumes the next declared constant
     * holds the next number would read the wrong attribute, so look each constant up by its name.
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
     * From here on, the unprefixed Layout attributes continue the run at 10983 without a gap, up
     * to 11000, the highest value in this class.
     */
    public static final int Layout_barrierAllowsGoneWidgets = 10983;
    public static final int Layout_barrierDirection = 10984;
    public static final int Layout_barrierMargin = 10985;
    public static final int Layout_chainUseRtl = 10986;
    public static final int Layout_constraint_referenced_ids = 10987;
    /**
     * The same suffixes appear in more than one group with different numbers.
     * Layout_layout_constrainedHeight is 10988, while Constraint_layout_constrainedHeight is
     * 10465, and the same split holds for every layout_constraint name shared by the two groups.
     * Use the constant whose prefix matches the group being read, because the two are not
     * interchangeable.
     */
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
  }
}
