package com.quarero.me;

/**
 * Every field below is a static final int set from a literal, so Java treats each one as a
 * compile-time constant. Callers copy the number into their own class files instead of reading
 * this field at run time. After changing any value, every class that uses it must be recompiled,
 * or it keeps the old number.
 */
final public class R2 {

    /**
     * This nested class only holds int constants and has no other members. Because the values are
     * compile-time constants, they can be used in switch case labels and annotation arguments. A
     * switch needs every case value to be different, and all values in this class are currently
     * distinct. Giving two names the same number would break compilation of any switch that uses
     * both.
     */
    static final public class styleable {
        /**
         * Within each name prefix, the values go up in the same order as the names sort. The Chip
         * entries run from 10324 to 10355, which is 32 consecutive values for 32 names with no
         * holes. To keep that pattern, a new name added among them would need the following
         * numbers shifted, not just a number added at the end.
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
         * The values 10356 to 10362 (seven numbers) are not assigned in this class, so the Chip
         * run and the CircleImageView run are not adjacent. From here through Constraint_drawPath,
         * the values run without a gap. That covers 10363 to 10446: 84 numbers for 84 names,
         * across the CircleImageView, CircularProgressIndicator, ClipImageView, ClockFaceView,
         * ClockHandView, CollapsingToolbarLayout, ColorStateListItem, CompoundButton and
         * Constraint groups.
         */
        static final public int CircleImageView_civ_border_color = 10363;
        static final public int CircleImageView_civ_border_overlay = 10364;
        static final public int CircleImageView_civ_border_width = 10365;
        static final public int CircleImageView_civ_circle_background_color = 10366;
        static final public int CircleImageView_civ_fill_color = 10367;
        static final public int CircleImageView_radius_m = 10368;
        static final public int CircularProgressIndicator_indicatorDirectionCircular = 10369;
        static final public int CircularProgressIndicator_indicatorInset = 10370;
        static final public int CircularProgressIndicator_indicatorSize = 10371;


        /**
         * The blank lines between groups do not affect the numbering. ClipImageView continues at
         * 10372, directly after CircularProgressIndicator ends at 10371.
         */
        static final public int ClipImageView_civAspectRatio = 10372;
        static final public int ClipImageView_civClipCircle = 10373;
        static final public int ClipImageView_civClipPadding = 10374;
        static final public int ClipImageView_civClipRoundCorner = 10375;
        static final public int ClipImageView_civMaskColor = 10376;
        static final public int ClipImageView_civTipText = 10377;
        static final public int ClipImageView_civTipTextSize = 10378;


        static final public int ClockFaceView_clockFaceBackgroundColor = 10379;
        static final public int ClockFaceView_clockNumberTextColor = 10380;


        static final public int ClockHandView_clockHandColor = 10381;
        static final public int ClockHandView_materialCircleRadius = 10382;
        static final public int ClockHandView_selectorSize = 10383;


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
         * These two names have the prefix CollapsingToolbarLayout_Layout_. They still sort after
         * CollapsingToolbarLayout_toolbarId, so they take the next values, 10404 and 10405, rather
         * than starting a separate block.
         */
        static final public int CollapsingToolbarLayout_Layout_layout_collapseMode = 10404;
        static final public int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 10405;
        /**
         * Ordering is by the full name. ColorStateListItem_alpha (10406) therefore comes before
         * ColorStateListItem_android_alpha (10407), because "alpha" sorts before "android_alpha".
         */
        static final public int ColorStateListItem_alpha = 10406;
        static final public int ColorStateListItem_android_alpha = 10407;
        static final public int ColorStateListItem_android_color = 10408;
        static final public int CompoundButton_android_button = 10409;
        static final public int CompoundButton_buttonCompat = 10410;
        static final public int CompoundButton_buttonTint = 10411;
        static final public int CompoundButton_buttonTintMode = 10412;
        /**
         * The Constraint names take 10413 to 10446, which is 34 consecutive values.
         * Constraint_drawPath is the last name shown in this group.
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
        static final public int Constraint_animate_relativeTo = 10440;
        static final public int Constraint_barrierAllowsGoneWidgets = 10441;
        static final public int Constraint_barrierDirection = 10442;
        static final public int Constraint_barrierMargin = 10443;
        static final public int Constraint_chainUseRtl = 10444;
        static final public int Constraint_constraint_referenced_ids = 10445;
        static final public int Constraint_drawPath = 10446;
        /**
         * The values 10447 to 10521 (75 numbers) are not assigned in this class, so
         * ConstraintLayout_Layout does not continue straight on from Constraint_drawPath. From
         * 10522 to the last entry, 10725, the values are contiguous again. That run covers
         * ConstraintLayout_Layout, the ConstraintLayout_placeholder entries and ConstraintSet.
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
        /**
         * The flow_ names sort after constraint_referenced_ids and before layoutDescription, so
         * they sit in the middle of this group. A new attribute must be placed by its name, not by
         * topic, to keep the ascending order.
         */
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
        static final public int ConstraintLayout_Layout_layoutDescription = 10560;
        static final public int ConstraintLayout_Layout_layout_constrainedHeight = 10561;
        static final public int ConstraintLayout_Layout_layout_constrainedWidth = 10562;
        /**
         * The layout_constraint names follow the sort order of their full suffix, so each side's
         * _creator entry comes before its _to... entries. For example, Bottom_creator is 10565,
         * Bottom_toBottomOf is 10566 and Bottom_toTopOf is 10567.
         */
        static final public int ConstraintLayout_Layout_layout_constraintBaseline_creator = 10563;
        static final public int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 10564;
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
        /**
         * ConstraintLayout_Layout ends here at 10611. That makes 90 names from 10522 to 10611.
         */
        static final public int ConstraintLayout_Layout_layout_optimizationLevel = 10611;
        /**
         * These three placeholder names follow straight on as 10612 to 10614. ConstraintSet then
         * starts at 10615 with no gap between them.
         */
        static final public int ConstraintLayout_placeholder_content = 10612;
        static final public int ConstraintLayout_placeholder_emptyVisibility = 10613;
        /**
         * The name is used exactly as written. Its value, 10614, is different from the one just
         * above it, 10613.
         */
        static final public int ConstraintLayout_placeholder_placeholder_emptyVisibility = 10614;
        /**
         * ConstraintSet repeats many attribute names from Constraint and ConstraintLayout_Layout,
         * but each prefixed name has its own number. For example, Constraint_android_alpha is
         * 10413 and ConstraintSet_android_alpha is 10615. Names with the same suffix are not
         * interchangeable.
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
         * ConstraintSet has pivotX and pivotY entries that the Constraint group does not. Because
         * of that, its android_ values do not sit at a fixed offset from the Constraint ones.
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
         * The final ConstraintSet names take 10720 to 10725. The group spans 10615 to 10725, which
         * is 111 names, and 10725 is the highest value in this class.
         */
        static final public int ConstraintSet_motionProgress = 10720;
        static final public int ConstraintSet_motionStagger = 10721;
        static final public int ConstraintSet_pathMotionArc = 10722;
        static final public int ConstraintSet_pivotAnchor = 10723;
        static final public int ConstraintSet_transitionEasing = 10724;
        static final public int ConstraintSet_transitionPathRotate = 10725;
    }

}
