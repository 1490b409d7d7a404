package com.quarero.newRetail;

/**
 * Holds only compile-time int constants grouped by nested class. Every field is static final with
 * a literal value, so javac copies the number into each class that reads it. Changing a value here
 * has no effect on already-compiled callers until they are recompiled too.
 */
public final class R2 {

    /**
     * The values run without gaps from 0x21bd (8637) to 0x2210 (8720), which gives 8720 - 8637 + 1
     * = 84 entries, one per field. Each entry is the previous one plus 1.
     */
    public static final class styleable {
        /**
         * Because these are constant expressions, they can serve as switch case labels and
         * annotation arguments. Two fields with the same value in one switch would be rejected as
         * a duplicate case label, so values must stay distinct within a class.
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
         * A new prefix group starts here, and numbering continues from the Toolbar group without a
         * break: 0x21d2 + 1 = 0x21d3.
         */
        public static final int Tooltip_android_layout_margin=0x21d3;
        public static final int Tooltip_android_minHeight=0x21d4;
        public static final int Tooltip_android_minWidth=0x21d5;
        public static final int Tooltip_android_padding=0x21d6;
        public static final int Tooltip_android_text=0x21d7;
        public static final int Tooltip_android_textAppearance=0x21d8;
        public static final int Tooltip_backgroundTint=0x21d9;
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
        public static final int Variant_constraints=0x21f0;
        public static final int Variant_region_heightLessThan=0x21f1;
        public static final int Variant_region_heightMoreThan=0x21f2;
        public static final int Variant_region_widthLessThan=0x21f3;
        public static final int Variant_region_widthMoreThan=0x21f4;
        /**
         * The View group comes before ViewBackgroundHelper, even though '_' (0x5F) sorts after 'B'
         * (0x42) in plain character order. Entries are ordered by the part before the attribute
         * name first, then by the attribute.
         */
        public static final int View_android_focusable=0x21f5;
        public static final int View_android_theme=0x21f6;
        public static final int View_paddingEnd=0x21f7;
        public static final int View_paddingStart=0x21f8;
        public static final int View_theme=0x21f9;
        /**
         * Continues directly from View_theme (0x21f9 + 1 = 0x21fa). The whole View group stays
         * contiguous and comes ahead of this longer prefix.
         */
        public static final int ViewBackgroundHelper_android_background=0x21fa;
        public static final int ViewBackgroundHelper_backgroundTint=0x21fb;
        public static final int ViewBackgroundHelper_backgroundTintMode=0x21fc;
        public static final int ViewPager2_android_orientation=0x21fd;
        public static final int ViewStubCompat_android_id=0x21fe;
        public static final int ViewStubCompat_android_inflatedId=0x21ff;
        /**
         * The count here crosses from 0x21ff to 0x2200. The low byte wraps while the sequence
         * stays +1 per field.
         */
        public static final int ViewStubCompat_android_layout=0x2200;
        /**
         * Lower-case prefixes come after every capitalised one, matching character codes: 'Z' is
         * 0x5A and 'p' is 0x70.
         */
        public static final int pickerview_wheelview_dividerColor=0x2201;
        public static final int pickerview_wheelview_dividerWidth=0x2202;
        public static final int pickerview_wheelview_gravity=0x2203;
        public static final int pickerview_wheelview_lineSpacingMultiplier=0x2204;
        public static final int pickerview_wheelview_textColorCenter=0x2205;
        public static final int pickerview_wheelview_textColorOut=0x2206;
        public static final int pickerview_wheelview_textSize=0x2207;
        /**
         * The zxing group follows pickerview in the same character-code order, because 'z' (0x7A)
         * is greater than 'p' (0x70).
         */
        public static final int zxing_camera_preview_zxing_framing_rect_height=0x2208;
        public static final int zxing_camera_preview_zxing_framing_rect_width=0x2209;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy=0x220a;
        public static final int zxing_camera_preview_zxing_use_texture_view=0x220b;
        public static final int zxing_finder_zxing_possible_result_points=0x220c;
        public static final int zxing_finder_zxing_result_view=0x220d;
        public static final int zxing_finder_zxing_viewfinder_laser=0x220e;
        public static final int zxing_finder_zxing_viewfinder_mask=0x220f;
        /**
         * Last styleable value, 0x2210 (8720). It lies above every value in the style class, so no
         * shown style value equals a shown styleable value.
         */
        public static final int zxing_view_zxing_scanner_layout=0x2210;
    }
    /**
     * The values run without gaps from 0x17ba (6074) to 0x189b (6299), which gives 6299 - 6074 + 1
     * = 226 entries. This whole range sits below the styleable range, which starts at 8637.
     */
    public static final class style {
        /**
         * Names are ordered by character code, so every capitalised name beginning with 'A' comes
         * first. Within that, "ActivityDialogStyle" comes before "AdvertDialog" because 'c' (0x63)
         * is less than 'd' (0x64).
         */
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
        public static final int BaseTheme=0x17cb;
        public static final int Base_AlertDialog_AppCompat=0x17cc;
        public static final int Base_AlertDialog_AppCompat_Light=0x17cd;
        public static final int Base_Animation_AppCompat_Dialog=0x17ce;
        public static final int Base_Animation_AppCompat_DropDownUp=0x17cf;
        public static final int Base_Animation_AppCompat_Tooltip=0x17d0;
        public static final int Base_CardView=0x17d1;
        /**
         * "TitleBackground" sorts before "Title_" because 'B' (0x42) is less than '_' (0x5F). The
         * order is character-code order, not word order.
         */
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
        /**
         * The count crosses from 0x17ff to 0x1800 with the same +1 step. Nothing in the sequence
         * restarts at the boundary.
         */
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
         * Base_ThemeOverlay entries come before Base_Theme_ entries because 'O' (0x4F) is less
         * than '_' (0x5F).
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
        /**
         * The version-tagged names are ordered as text, not as numbers. V11, V12, V14, V21, V22,
         * V23, V26 and V28 come first, and V7 follows them all.
         */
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
         * V7 sorts after V28 because the first digit '7' (0x37) is greater than '2' (0x32). A
         * numeric ordering would have put V7 first.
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
         * Base_Widget follows Base_V entries because 'W' (0x57) is greater than 'V' (0x56).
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
        /**
         * "Button_Borderless" comes after "ButtonBar_AlertDialog" because '_' (0x5F) is greater
         * than 'B' (0x42). The underscore places these after both ButtonBar names.
         */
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
        /**
         * Last style value, 0x189b (6299). Any field added to this class must not reuse a value
         * already taken here, or switch statements over these constants will no longer compile.
         */
        public static final int Base_Widget_AppCompat_Spinner_Underlined=0x189b;
    }
}
