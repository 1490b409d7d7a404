package com.quarero.newRetail;

// This file is one fragment of a larger generated class. It holds a nested class of integer
// constants for the style attribute indexes of various views and components.
public final class R2 {
    /**
     * Every field here is a static final int set to a literal, so it is a compile-time constant.
     * Java copies the number into each class that reads it when that class is compiled, so
     * changing a value here has no effect on classes compiled earlier until they are rebuilt. No
     * two constants in this class share a value, which is required if several of them are used as
     * case labels in one switch.
     */
    public static final class styleable {
        /**
         * LinearLayoutCompat holds eight consecutive values, 7917 to 7924, in declaration order.
         */
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 7917;

        public static final int LinearLayoutCompat_android_gravity = 7918;

        public static final int LinearLayoutCompat_android_orientation = 7919;

        public static final int LinearLayoutCompat_android_weightSum = 7920;

        public static final int LinearLayoutCompat_divider = 7921;

        public static final int LinearLayoutCompat_dividerPadding = 7922;

        public static final int LinearLayoutCompat_measureWithLargestChild = 7923;

        public static final int LinearLayoutCompat_showDividers = 7924;

        public static final int LinearProgressIndicator_indeterminateAnimationType = 7929;

        public static final int LinearProgressIndicator_indicatorDirectionLinear = 7930;

        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 7931;

        public static final int ListPopupWindow_android_dropDownVerticalOffset = 7932;

        /**
         * This group comes before MaterialAlertDialog_ in the text but is numbered after it: 7937
         * to 7941 here, against 7933 to 7936 for the shorter prefix. Declaration order follows the
         * names, not the values, so a field's position never tells you which number it has.
         */
        public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 7937;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 7938;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 7939;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 7940;

        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 7941;

        /**
         * These continue the numbering from ListPopupWindow_android_dropDownVerticalOffset (7932).
         * The Theme group above then continues from this group's last value, 7936.
         */
        public static final int MaterialAlertDialog_backgroundInsetBottom = 7933;

        public static final int MaterialAlertDialog_backgroundInsetEnd = 7934;

        public static final int MaterialAlertDialog_backgroundInsetStart = 7935;

        public static final int MaterialAlertDialog_backgroundInsetTop = 7936;

        public static final int MaterialAutoCompleteTextView_android_inputType = 7942;

        /**
         * These numbers (7964 to 7966) follow MaterialButton_strokeWidth (7963), which is declared
         * further down.
         */
        public static final int MaterialButtonToggleGroup_checkedButton = 7964;

        public static final int MaterialButtonToggleGroup_selectionRequired = 7965;

        public static final int MaterialButtonToggleGroup_singleSelection = 7966;

        /**
         * MaterialButton runs from 7943 to 7963, one value per attribute, so it has 21 entries. It
         * starts right after MaterialAutoCompleteTextView_android_inputType (7942).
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
         * Ten values, 7977 to 7986. They continue from MaterialCalendar_yearTodayStyle (7976),
         * which is declared below.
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
         * Eighteen values, 7987 to 8004. MaterialCardView then resumes at 8005.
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
         * MaterialCalendar sits between the toggle group (ending at 7966) and MaterialCalendarItem
         * (starting at 7977), even though it is declared after both MaterialCalendarItem and
         * MaterialCalendarView.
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

        public static final int MaterialCardView_android_checkable = 8005;

        public static final int MaterialCardView_cardForegroundColor = 8006;

        public static final int MaterialCardView_checkedIcon = 8007;

        public static final int MaterialCardView_checkedIconMargin = 8008;

        public static final int MaterialCardView_checkedIconSize = 8009;

        public static final int MaterialCardView_checkedIconTint = 8010;

        /**
         * The same suffix under different prefixes gives different constants. For example,
         * MaterialButton_rippleColor is 7959 and this one is 8011, so the two cannot be swapped.
         */
        public static final int MaterialCardView_rippleColor = 8011;

        public static final int MaterialCardView_shapeAppearance = 8012;

        public static final int MaterialCardView_shapeAppearanceOverlay = 8013;

        public static final int MaterialCardView_state_dragged = 8014;

        public static final int MaterialCardView_strokeColor = 8015;

        public static final int MaterialCardView_strokeWidth = 8016;

        public static final int MaterialCheckBox_buttonTint = 8017;

        public static final int MaterialCheckBox_useMaterialThemeColors = 8018;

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

        public static final int MaterialRadioButton_buttonTint = 8051;

        public static final int MaterialRadioButton_useMaterialThemeColors = 8052;

        public static final int MaterialShape_shapeAppearance = 8053;

        public static final int MaterialShape_shapeAppearanceOverlay = 8054;

        /**
         * The android_ infix makes a separate constant. MaterialTextAppearance_android_lineHeight
         * is 8056 and MaterialTextAppearance_lineHeight is 8057.
         */
        public static final int MaterialTextAppearance_android_letterSpacing = 8055;

        public static final int MaterialTextAppearance_android_lineHeight = 8056;

        public static final int MaterialTextAppearance_lineHeight = 8057;

        /**
         * MaterialTextView has the same pair of lineHeight names, but with its own values: 8058
         * and 8060.
         */
        public static final int MaterialTextView_android_lineHeight = 8058;

        public static final int MaterialTextView_android_textAppearance = 8059;

        public static final int MaterialTextView_lineHeight = 8060;

        public static final int MaterialTimePicker_clockIcon = 8061;

        public static final int MaterialTimePicker_keyboardIcon = 8062;

        public static final int MaterialToolbar_navigationIconTint = 8063;

        public static final int MaterialToolbar_subtitleCentered = 8064;

        public static final int MaterialToolbar_titleCentered = 8065;

        public static final int MenuGroup_android_checkableBehavior = 8066;

        public static final int MenuGroup_android_enabled = 8067;

        public static final int MenuGroup_android_id = 8068;

        public static final int MenuGroup_android_menuCategory = 8069;

        public static final int MenuGroup_android_orderInCategory = 8070;

        public static final int MenuGroup_android_visible = 8071;

        public static final int MenuItem_actionLayout = 8072;

        public static final int MenuItem_actionProviderClass = 8073;

        public static final int MenuItem_actionViewClass = 8074;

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

        public static final int MenuView_android_headerBackground = 8095;

        public static final int MenuView_android_horizontalDivider = 8096;

        public static final int MenuView_android_itemBackground = 8097;

        public static final int MenuView_android_itemIconDisabledAlpha = 8098;

        public static final int MenuView_android_itemTextAppearance = 8099;

        public static final int MenuView_android_verticalDivider = 8100;

        public static final int MenuView_android_windowAnimationStyle = 8101;

        public static final int MenuView_preserveIconSpacing = 8102;

        public static final int MenuView_subMenuArrow = 8103;

        public static final int MetroLayout_metro_divider = 8104;

        public static final int MockView_mock_diagonalsColor = 8105;

        public static final int MockView_mock_label = 8106;

        public static final int MockView_mock_labelBackgroundColor = 8107;

        public static final int MockView_mock_labelColor = 8108;

        public static final int MockView_mock_showDiagonals = 8109;

        public static final int MockView_mock_showLabel = 8110;

        /**
         * MotionHelper starts at 8117, right after Motion_transitionEasing (8116), which is
         * declared further down.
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
         * The Motion_ group (8111 to 8116) is declared after MotionTelltales but numbered before
         * MotionHelper. It continues from MockView_mock_showLabel (8110).
         */
        public static final int Motion_animate_relativeTo = 8111;

        public static final int Motion_drawPath = 8112;

        public static final int Motion_motionPathRotate = 8113;

        public static final int Motion_motionStagger = 8114;

        public static final int Motion_pathMotionArc = 8115;

        public static final int Motion_transitionEasing = 8116;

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

        public static final int PasswordEditText_bgColor = 8180;

        public static final int PasswordEditText_bgCorner = 8181;

        public static final int PasswordEditText_bgSize = 8182;

        public static final int PasswordEditText_divisionLineColor = 8183;

        public static final int PasswordEditText_divisionLineSize = 8184;

        public static final int PasswordEditText_passwordColor = 8185;

        public static final int PasswordEditText_passwordNumber = 8186;

        public static final int PasswordEditText_passwordRadius = 8187;

        /**
         * PickerViewGroup (8197 to 8204) is numbered after PickerView (ending at 8196), though
         * declared first. Because only PickerView has isCyclic, the gap between matching names
         * changes across the group. autoFitSize is 8188 against 8197, a difference of 9. textColor
         * is 8193 against 8201, a difference of 8.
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
         * PickerView runs from 8188 to 8196, nine entries. This includes isCyclic, which
         * PickerViewGroup does not have.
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

        public static final int PopupWindow_android_popupAnimationStyle = 8205;

        public static final int PopupWindow_android_popupBackground = 8206;

        public static final int PopupWindow_overlapAnchor = 8207;

        /**
         * Here declaration and numbering agree: 8208 directly follows PopupWindow_overlapAnchor
         * (8207).
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 8208;

        public static final int PropertySet_android_alpha = 8209;

        public static final int PropertySet_android_visibility = 8210;

        public static final int PropertySet_layout_constraintTag = 8211;

        public static final int PropertySet_motionProgress = 8212;

        public static final int PropertySet_visibilityMode = 8213;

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
         * QRCodeView runs from 8234 to 8264, 31 entries, and ends with the largest value in this
         * class.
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
    }
}
