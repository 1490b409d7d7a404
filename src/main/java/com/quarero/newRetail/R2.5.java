package com.quarero.newRetail;

// Resource ids used by the app.
public final class R2 {

    /**
     * Style ids take the contiguous range 6300 to 6594, one per name, rising with the name's
     * order. Each field is a static final int set from a literal, so it is a compile-time
     * constant. The compiler copies the number into every class that reads it. Changing a value
     * here has no effect on already-compiled callers until they are rebuilt too. Callers use these
     * as R2.style.Name.
     */
    public final static class style {
		/**
		 * 6300 opens the range. Counting through 6594 gives 6594 - 6300 + 1 = 295 entries.
		 * Inserting a name in sorted position moves every later value up by one, so any stored or
		 * serialized number goes stale.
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
		 * Because these are constants, they can be used as switch case labels and annotation
		 * arguments. Two fields with the same number would make such a switch fail to compile with
		 * a duplicate label, so every value must stay distinct.
		 */
		public final static int BottomDialog = 6319;
		public final static int CardView = 6320;
		public final static int CardView_Dark = 6321;
		public final static int CardView_Light = 6322;
		public final static int CenterDialog = 6323;
		public final static int CustomDialog = 6324;
		public final static int CustomProgressDialog = 6325;
		/**
		 * Names sort by character code, not alphabetically, ignoring case. 'P' (0x50) sorts below
		 * '_' (0x5F), so CustomProgressDialog (6325) comes before Custom_QuickScene_Progress
		 * (6326).
		 */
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
		 * ICBCLine and JPushTheme keep their mixed case as written. The ordering compares the
		 * exact characters.
		 */
		public final static int ICBCLine = 6341;
		public final static int JPushTheme = 6342;
		/**
		 * Uppercase letters sort below lowercase. 'I' (0x49) is lower than 'a' (0x61), so
		 * MIS_NO_ACTIONBAR (6343) comes before every MaterialAlertDialog entry.
		 */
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
		public final static int MyCheckBox = 6354;
		/**
		 * Digits sort below the underscore. '0' (0x30) is lower than '_' (0x5F), so MyCheckBox0
		 * gets 6355 and MyCheckBox_003 gets 6356.
		 */
		public final static int MyCheckBox0 = 6355;
		public final static int MyCheckBox_003 = 6356;
		public final static int MyCheckBox_004 = 6357;
		public final static int MyDialogStyle = 6358;
		public final static int NavBar = 6359;
		public final static int NavBarLeftBtn = 6360;
		public final static int NavBarTitle = 6361;
		public final static int NoTitleTranslucentTheme = 6362;
		public final static int Platform_AppCompat = 6363;
		public final static int Platform_AppCompat_Light = 6364;
		public final static int Platform_MaterialComponents = 6365;
		public final static int Platform_MaterialComponents_Dialog = 6366;
		public final static int Platform_MaterialComponents_Light = 6367;
		public final static int Platform_MaterialComponents_Light_Dialog = 6368;
		public final static int Platform_ThemeOverlay_AppCompat = 6369;
		public final static int Platform_ThemeOverlay_AppCompat_Dark = 6370;
		public final static int Platform_ThemeOverlay_AppCompat_Light = 6371;
		/**
		 * The V11, V14, V21 and V25 entries follow digit order only because each has two digits. A
		 * single-digit name such as V7 would land after V25, since '7' sorts above '2'.
		 */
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
		 * ShapeAppearanceOverlay and its variants come before the ShapeAppearance_ group that
		 * starts at 6416. This is because 'O' (0x4F) sorts below '_' (0x5F).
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
		 * The ShapeAppearance_ group starts here, after all 15 ShapeAppearanceOverlay entries
		 * (6401 to 6415).
		 */
		public final static int ShapeAppearance_MaterialComponents = 6416;
		public final static int ShapeAppearance_MaterialComponents_LargeComponent = 6417;
		public final static int ShapeAppearance_MaterialComponents_MediumComponent = 6418;
		public final static int ShapeAppearance_MaterialComponents_SmallComponent = 6419;
		public final static int ShapeAppearance_MaterialComponents_Test = 6420;
		public final static int ShapeAppearance_MaterialComponents_Tooltip = 6421;
		public final static int SlideWindowAnimTheme = 6422;
		public final static int TabLayoutTextStyle = 6423;
		/**
		 * The TestStyle and TestTheme names come before the Test_ names at 6430, since 'S' and 'T'
		 * both sort below '_'.
		 */
		public final static int TestStyleWithLineHeight = 6424;
		public final static int TestStyleWithLineHeightAppearance = 6425;
		public final static int TestStyleWithThemeLineHeightAttribute = 6426;
		public final static int TestStyleWithoutLineHeight = 6427;
		public final static int TestThemeWithLineHeight = 6428;
		public final static int TestThemeWithLineHeightDisabled = 6429;
		/**
		 * Test_ entries take 6430 to 6434. They are followed by TextAppearance_ because 's' sorts
		 * below 'x'.
		 */
		public final static int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 6430;
		public final static int Test_Theme_MaterialComponents_MaterialCalendar = 6431;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar = 6432;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar_Day = 6433;
		public final static int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 6434;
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
		/**
		 * TextAppearance_Compat_ comes after every TextAppearance_AppCompat_ entry, since 'A'
		 * sorts below 'C'. The two groups are separate names with separate ids, even where their
		 * suffixes match.
		 */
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
		public final static int TextAppearance_StatusBar_EventContent = 6535;
		public final static int TextAppearance_StatusBar_EventContent_Info = 6536;
		public final static int TextAppearance_StatusBar_EventContent_Line2 = 6537;
		public final static int TextAppearance_StatusBar_EventContent_Time = 6538;
		public final static int TextAppearance_StatusBar_EventContent_Title = 6539;
		public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 6540;
		public final static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 6541;
		public final static int TextAppearance_Widget_AppCompat_Toolbar_Title = 6542;
		/**
		 * ThemeOverlayColorAccentRed sorts before ThemeOverlay_AppCompat because 'C' (0x43) is
		 * lower than '_' (0x5F). Renaming it with an underscore would change its value and shift
		 * its neighbours.
		 */
		public final static int ThemeOverlayColorAccentRed = 6543;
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
		 * Theme_ entries come after the whole ThemeOverlay group, since 'O' sorts below '_'.
		 * Theme_AppCompat therefore gets 6592 rather than a number near the start of the T names.
		 */
		public final static int Theme_AppCompat = 6592;
		public final static int Theme_AppCompat_CompactMenu = 6593;
		/**
		 * 6594 is the highest style id here. A name sorting after Theme_AppCompat_DayNight would
		 * take 6595 without moving any existing value.
		 */
		public final static int Theme_AppCompat_DayNight = 6594;
    }
}
