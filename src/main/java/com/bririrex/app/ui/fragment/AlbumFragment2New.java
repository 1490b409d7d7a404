/*
 * Shows the album as a three-page ViewPager of video, photo and urgent list views, paired with a
 * sliding tab bar in the action bar and a second action bar used while files are being selected.
 * The tab bar and select bar are built in onCreateView. The pager and its views come from a
 * ViewStub, inflated at once when the is_delay_init argument is false, or otherwise on the first
 * tabFragmentAppear. Tab taps and page swipes both end in doVideoClick, doPhotoClick or
 * doUrgentClick, which share customTagIndex to move the pager and refresh the chosen list.
 * Selection state flows up from the list views through a callback and down through selectMode, and
 * resource and language messages refresh every list.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumMapModeActivity;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView2New;
import com.bririrex.app.ui.handlerview.AlbumUrgentModeView2New;
import com.bririrex.app.ui.handlerview.AlbumVideoModeView2New;
import com.bririrex.app.ui.widget.MyViewPager;

import ddp.com.flyco.tablayout.SlidingTabLayout;
import ddp.com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 相册fragment
 * 
 */
public class AlbumFragment2New extends AbsTabFragment implements View.OnClickListener, IMsgObserver {
    /** 当前模式 */
    private int curMode = 0;// 无用

    private AlbumPhotosModeView2New albumPhotosModeView2New;
    private AlbumVideoModeView2New albumVideoModeView2New;
    private AlbumUrgentModeView2New albumUrgentModeView2New;

    /**
     * These indexes must match the order of handlerViewList and tablist, since page position, tab
     * position and list index are used interchangeably.
     */
    private final int VIEW_VIDEO = 0;
    private final int VIEW_PHOTO = 1;
    private final int VIEW_URGENT = 2;

    private boolean isFirstShow = true;
    private boolean isManualAllowSlide = true;

    private FrameLayout rootView;
    private int customTagIndex = 0;
    private View customTabView;
    private TextView customPhoto;
    private TextView customVideo;
    private TextView customUrgent;
    private ImageView customMap;
    private SlidingTabLayout customTab;

    private TextView customEdit;
    private View customSelectView;
    private TextView customCancel;
    private TextView customAll;
    private TextView customSelectNum;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Empty until initContentView runs inside initViewStub, so loops over it do nothing before the
     * stub is inflated.
     */
    private ArrayList<AlbumListDisplay> handlerViewList = new ArrayList<AlbumListDisplay>();

    /**
     * Public flags set both by selectMode and by the list views' callback; isSelectMode picks
     * which action bar getCustomView returns.
     */
    public boolean isSelectMode = false;
    public boolean isSelectAll = false;

    private MyViewPager contentViewPager;
    private ContentPagerAdapter pagerAdapter;
    private ContentPageListener pagerLitener;
    private ArrayList<Integer> tablist = new ArrayList<Integer>();
    /**
     * Guards the one-time ViewStub inflation; it also gates the menu update in selectMode and the
     * list refreshes in msgArrival.
     */
    private boolean isInitViewStub = false;

    public static final String TAG = "AlbumFragment2New";
    public static final String CURRENT_INDEX = "current_index";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VLog.d(TAG, "---------------onCreateView-----------------");
        super.onCreateView(inflater, container, savedInstanceState);
        titleName = getStrings(R.string.main_fragment_album);
        this.inflater = inflater;

        rootView = (FrameLayout) inflater.inflate(R.layout.album_fragment_modes_layout_2new, null);
        setVisibility(false);
        setRootView(rootView);

        initCustomTabView(inflater);
        initCustomSelectView(inflater);
        Bundle argBundle = getArguments();
        // getBoolean defaults to true, so a missing argument bundle or a missing key both take the
        // delayed path and leave inflation to tabFragmentAppear.
        if (argBundle != null && !argBundle.getBoolean("is_delay_init", true)) {
            setVisibility(true);
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.viewstub_album_layout_new);
            viewStub.inflate();
            initViewStub(inflater, rootView);
            isInitViewStub = true;
            updateActionBarMenu();
        }

        // Registered here and paired with the unregister calls in onDestroy; msgArrival handles
        // all three message types.
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE, this);
        LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE, this);
        return rootView;
    }

    private void initViewStub(LayoutInflater inflater, FrameLayout f) {

        // Order matters: the list views must exist before the pager adapter returns them, and the
        // pager must exist before the tab bar is bound to it.
        initContentView();
        initTabList();
        initContentPager(inflater, f);
        customTab.setViewPager(contentViewPager);
        Intent intent = getActivity().getIntent();
        // The starting tab comes from an int extra on the host activity's intent, defaulting to 0,
        // the video page.
        customTab.setCurrentTab(intent.getIntExtra("jac_show_album_index", 0));
    }

    private void initCustomTabView(LayoutInflater inflater) {
        // 模式选择控件
        customTabView = inflater.inflate(R.layout.album_custom_layout_2new, null);

        customTab = (SlidingTabLayout) customTabView.findViewById(R.id.album_custom_tab);
        customTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only a tab change reaches doTabSelected; onTabReselect is empty, so tapping the
                // current tab does nothing.
                doTabSelected(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        ResourceService res = AppLib.getInstance().resMgr;
        // The custom background applies only in BelteTix mode, only when an update is flagged and
        // only when the cached resource folder exists.
        if (res.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            String imgPath = StorageMgr.CACHE_TEMP_RESOURCE + "old_resource/" + res.getResDirName() + "/";
            File file = new File(imgPath);
            if (file.exists()) {
                Drawable drawable = res.getDrawable(getActivity(),
                        imgPath + "navBar_background.png", 180, 48);
                customTab.setBackgroundDrawable(drawable);
            }
        }
        customMap = (ImageView) customTabView.findViewById(R.id.custom_map_img);
        customEdit = (TextView) customTabView.findViewById(R.id.custom_select_text);

        customMap.setOnClickListener(this);
        customEdit.setOnClickListener(this);
    }

    /** 选择文件时候的actionBar */
    private void initCustomSelectView(LayoutInflater inflater) {
        customSelectView = inflater.inflate(R.layout.album_custom_select_layout, null);

        customCancel = (TextView) customSelectView.findViewById(R.id.custom_select_cancel);
        customAll = (TextView) customSelectView.findViewById(R.id.custom_select_all);
        customSelectNum = (TextView) customSelectView.findViewById(R.id.custom_select_num);

        customCancel.setOnClickListener(this);
        customAll.setOnClickListener(this);
    }

    private void initContentView() {
        albumPhotosModeView2New = new AlbumPhotosModeView2New(getContext());
        albumVideoModeView2New = new AlbumVideoModeView2New(getContext());
        albumUrgentModeView2New = new AlbumUrgentModeView2New(getContext());

        handlerViewList.add(albumVideoModeView2New);
        handlerViewList.add(albumPhotosModeView2New);
        handlerViewList.add(albumUrgentModeView2New);

        // One listener is set per list view; whichever list reports a change updates the shared
        // flags, so the fragment follows the latest callback.
        for (int i = 0; i < handlerViewList.size(); i++) {
            handlerViewList.get(i).setOnFileSelectListener(new AlbumListDisplay.IFileSelectListener() {
                @Override
                public void selectNumCallBack(int num, boolean isSelectMode, boolean isSelectAll) {
                    AlbumFragment2New.this.isSelectMode = isSelectMode;
                    AlbumFragment2New.this.isSelectAll = isSelectAll;
                    // Paging is disabled while selecting, so the pager cannot leave the list being
                    // selected. The count text is formatted with MessageFormat, e.g. num 3 fills
                    // the first placeholder of album_select_num with 3.
                    contentViewPager.setScrollEenable(!AlbumFragment2New.this.isSelectMode);
                    customSelectNum.setText(MessageFormat.format(getString(R.string.album_select_num), num));
                    updateSelectAllView();
                }
            });
        }
    }

    private void initTabList() {
        // Entry order gives the page order and must follow VIEW_VIDEO, VIEW_PHOTO, VIEW_URGENT;
        // getCount returns the size of this list.
        tablist.add(Integer.valueOf(R.string.main_fragment_video));
        tablist.add(Integer.valueOf(R.string.image_lable_descr_text));
        tablist.add(Integer.valueOf(R.string.main_fragment_urgent2));
    }

    private void initContentPager(LayoutInflater inflater, View view) {
        contentViewPager = (MyViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new ContentPagerAdapter(inflater);
        contentViewPager.setAdapter(pagerAdapter);
        pagerLitener = new ContentPageListener();
        // ContentPageListener makes a swipe go through the same per-mode handlers as a tab tap.
        contentViewPager.setOnPageChangeListener(pagerLitener);
    }

    @Override
    public void tabFragmentAppear(boolean isShow) {
        if (!isShow) {
            return;
        }
        // The first appearance on the delayed path inflates the stub and builds the pager.
        if (!isInitViewStub) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.viewstub_album_layout_new);
            viewStub.inflate();
            initViewStub(inflater, rootView);
            isInitViewStub = true;
        }
        // Every appearance leaves select mode, so returning to the tab shows the tab bar.
        if (isSelectMode) {
            selectMode(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AlbumListDisplay child : handlerViewList) {
            child.onDestroy();
        }
        // Pairs with the three registrations made in onCreateView.
        AppLib.getInstance().localResMgr.unRegister(this);
        LanguageMgr.getInstance().unRegister(this);
    }

    @Override
    public View getCustomView() {
        // Both bars are built in onCreateView, so this returns null only if called before it.
        if (customSelectView == null && customTabView == null) {
            return null;
        }
        if (null != customMap) {
            if (GlobalConfig.IS_SUPPORT_GPS && !GlobalConfig.isVolvoVersion()) {
                customMap.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the map icon's space in the tab bar layout.
                customMap.setVisibility(View.INVISIBLE);
            }
        }
        updateSelectAllView();
        return isSelectMode ? customSelectView : customTabView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_map_img) {
            Intent intent = new Intent(getActivity(), AlbumMapModeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v.getId() == R.id.custom_select_all) {
            AlbumListDisplay handlerView = getCurHandlerView();
            // The button toggles: when everything is already selected it clears the selection,
            // otherwise it selects all in the current list.
            if (isSelectAll) {
                handlerView.selectCancel();
            } else {
                handlerView.selectAll();
            }
        } else if (v.getId() == R.id.custom_select_text) {
            selectMode(true);
        } else if (v.getId() == R.id.custom_select_cancel) {
            selectMode(false);
        }

    }

    private void doTabSelected(int position) {
        // Position 0 is video, 1 is photo and 2 is urgent; any other position does nothing.
        if (AlbumFragment2New.this.VIEW_PHOTO == position) {
            doPhotoClick();
        } else if (AlbumFragment2New.this.VIEW_VIDEO == position) {
            doVideoClick();
        } else if (AlbumFragment2New.this.VIEW_URGENT == position) {
            doUrgentClick();
        }
    }

    private void doPhotoClick() {
        // customTagIndex starts at 0, so selecting the video page before any other page returns
        // here without refreshing.
        if (customTagIndex == AlbumFragment2New.this.VIEW_PHOTO) {
            return;
        }
        customTagIndex = AlbumFragment2New.this.VIEW_PHOTO;
        // selectView moves the pager before setMode refreshes the list. The pager's page-change
        // callback then reaches this method again and returns early, because customTagIndex is
        // already set.
        selectView(customTagIndex);
        setMode(customTagIndex);
    }

    private void doVideoClick() {
        VLog.d(TAG, "doVideoClick() customTagIndex:" + customTagIndex);
        if (customTagIndex == AlbumFragment2New.this.VIEW_VIDEO) {
            return;
        }
        customTagIndex = AlbumFragment2New.this.VIEW_VIDEO;
        selectView(customTagIndex);
        setMode(customTagIndex);
    }

    private void doUrgentClick() {
        if (customTagIndex == AlbumFragment2New.this.VIEW_URGENT) {
            return;
        }
        customTagIndex = AlbumFragment2New.this.VIEW_URGENT;
        selectView(customTagIndex);
        setMode(customTagIndex);
    }

    private void selectView(int position) {
        VLog.d(TAG, "selectView() itemPosition:" + position);
        // The equality check skips setCurrentItem when a swipe has already moved the pager; the
        // null check covers calls made before the stub is inflated.
        if (contentViewPager != null && contentViewPager.getCurrentItem() != position) {
            contentViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 设置当前显示模式
     */
    private void setMode(int mode) {
        // Only the list at the chosen index is refreshed; which page is visible is left to the
        // pager. E.g. mode 2 refreshes the urgent list.
        curMode = mode; // position
        int viewCount = handlerViewList.size();
        if (curMode > viewCount) {
            curMode = 0;
        }
        for (int i = 0; i < viewCount; i++) {
            AlbumListDisplay child = handlerViewList.get(i);
            if (curMode == i) {
                child.refreshUI();
            }
        }
        // 每次切换模式的时候更新menu
        ((AbsActionbarActivity) activity).onMsg(16908801, null);
    }

    public void selectMode(boolean isSel) {
        isSelectMode = isSel;
        // Entering or leaving select mode clears the select-all flag. The current list is told to
        // switch, and getCurHandlerView returns null only when customTagIndex is out of range.
        isSelectAll = false;

        AlbumListDisplay handlerView = getCurHandlerView();
        if (handlerView != null)
            handlerView.selectMode(isSelectMode);

        Bundle argBundle = getArguments();
        // The menu is refreshed here when the fragment was built at once, or once the delayed
        // path has inflated its content.
        if (isInitViewStub || (argBundle != null && !argBundle.getBoolean("is_delay_init", true))) {
            updateActionBarMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike tab appearance, this forwards resume to every list view on each call, once those
        // views exist.
        for (AbsHandlerView child : handlerViewList) {
            child.onResume();
        }
    }

    private AlbumListDisplay getCurHandlerView() {
        VLog.v(TAG, "getCurHandlerView index = " + customTagIndex);
        // Returns the list for customTagIndex, so the current list follows the last handled tab or
        // page rather than the pager's item directly.
        if (customTagIndex >= 0 && customTagIndex < handlerViewList.size()) {
            return handlerViewList.get(customTagIndex);
        }
        return null;
    }

    private void updateSelectAllView() {
        // Only the select bar has this button, so outside select mode the label is left unchanged.
        // It shows the unselect text when all files are selected and the select-all text
        // otherwise.
        if (!isSelectMode) {
            return;
        }
        if (null == customAll) {
            return;
        }
        if (isSelectAll) {
            customAll.setText(R.string.album_fragment_select_file_un_select);
        } else {
            customAll.setText(R.string.comm_btn_check_all);
        }
    }

    @Override
    public boolean msgArrival(int msgType, Object obj) {
        VLog.v(TAG, "msgArrival " + msgType);
        if (msgType == GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE || msgType == GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE
                || msgType == GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED) {
            // Before the stub is inflated the list is empty and nothing exists to refresh;
            // afterwards every list is refreshed, not only the visible one.
            if (isInitViewStub) {
                for (int i = 0; i < handlerViewList.size(); i++) {
                    handlerViewList.get(i).refreshUI();
                }
            }
        }
        // Returns false for every message type.
        return false;
    }

    @Override
    public boolean onBack() {
        // Back first leaves select mode and reports the press as handled; a second back is left to
        // the caller.
        if (isSelectMode) {
            selectMode(false);
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private class ContentPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ContentPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getItemPosition(Object object) {
            // Looks for an entry of tablist equal to the object and returns its index; anything
            // unmatched maps to position 0.
            for (int i = 0; i < tablist.size(); ++i) {
                if (tablist.get(i).equals(object)) {
                    return i;
                }
            }

            return 0;
        }

        private View getLayoutViewByPosition(int position) {
            View contentView;
            // Any position other than video or urgent, including one out of range, yields the
            // photo view.
            switch (position) {
            case VIEW_VIDEO:
                contentView = albumVideoModeView2New;
                break;
            case VIEW_URGENT:
                contentView = albumUrgentModeView2New;
                break;
            default:
                contentView = albumPhotosModeView2New;
                break;
            }

            return contentView;
        }

        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VLog.v(TAG, "position=" + position);
            View contentView = getLayoutViewByPosition(position);
            // The adapter returns the view itself as the page key, which isViewFromObject compares
            // by equals.
            container.addView(contentView);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {

        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 1 and any unknown position share the photo title.
            String descr = " ";
            switch (position) {
            case VIEW_VIDEO:
                descr = getString(R.string.main_fragment_video);
                break;
            case VIEW_URGENT:
                descr = getString(R.string.main_fragment_urgent2);
                break;
            case VIEW_PHOTO:
            default:
                descr = getString(R.string.image_lable_descr_text);
                break;
            }
            return descr;
        }
    }

    private class ContentPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            VLog.v(TAG, "onPageSelected=" + position);
            // A swipe cancels select mode before switching lists, so a selection never carries
            // from one list to another.
            if (AlbumFragment2New.this.isSelectMode) {
                AlbumFragment2New.this.selectMode(false);
            }
            switch (position) {
            case VIEW_VIDEO:
                AlbumFragment2New.this.doVideoClick();
                break;
            case VIEW_URGENT:
                AlbumFragment2New.this.doUrgentClick();
                break;
            default:
                AlbumFragment2New.this.doPhotoClick();
                break;
            }
        }
    }

    public void setCurrentIndex(int position) {
        // Needs the pager, which exists only after the stub is inflated; this call scrolls
        // smoothly, unlike selectView.
        contentViewPager.setCurrentItem(position);
    }
}
