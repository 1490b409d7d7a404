/*
 * Hosts a set of album handler views stacked in one FrameLayout and shows one of them at a time,
 * chosen by index. onCreateView adds a photo view at index 0, collects every child of the root
 * into handlerViewList, and hands each child the activity, the fragment and the saved state.
 * setMode makes the chosen index visible and hides the rest. Lifecycle calls reach the children
 * only after the tab has first appeared, and a delayed runnable on uihandler reapplies the current
 * mode each time the tab shows or resumes. Two text buttons in the action bar custom view switch
 * between mode 0 and mode 1.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView;

import java.util.ArrayList;

/**
 * 相册fragment
 * 
 */
public class AlbumFragment extends AbsTabFragment implements View.OnClickListener {
    /** 当前模式 */
    private int curMode      = 0;
    /**
     * Stays true until tabFragmentAppear first sees the tab shown. Until then, pause, resume and
     * save-state calls are not passed to the child views, and the children get their first resume
     * there.
     */
    private boolean isFirstShow = true;
    /**
     * Set through setManualAllowSlide; when false, isAllowSlide returns false whatever the mode.
     */
    private boolean isManualAllowSlide = true;
    
    private ArrayList<AbsHandlerView> handlerViewList = new ArrayList<AbsHandlerView>();
    private FrameLayout rootView;
    /**
     * Index of the selected mode button, 0 for photo and 1 for map; onClick uses it to ignore a
     * tap on the button already chosen.
     */
    private int customTagIndex = 0;
    private View customView;
    private TextView customPhoto;
    private TextView customMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleName = getStrings(R.string.main_fragment_album);
        
        rootView = (FrameLayout) inflater.inflate(R.layout.album_fragment_modes_layout, null);
        setVisibility(false);
        setRootView(rootView);
        
        AbsHandlerView absHandlerView = new AlbumPhotosModeView(activity);
        // Index 0 places this view before any children from the layout, so it becomes mode 0 in
        // handlerViewList.
        rootView.addView(absHandlerView, 0);
        
        //模式选择控件
        customView = inflater.inflate(R.layout.album_custom_layout, null);
        customPhoto = (TextView)customView.findViewById(R.id.custom_photo_text);
        customMap = (TextView)customView.findViewById(R.id.custom_map_text);
        customPhoto.setOnClickListener(this);
        customMap.setOnClickListener(this);
        
        // Each child of the root is cast to AbsHandlerView, so the layout may hold only such
        // views; list order follows child order and gives the mode index.
        int viewCount = rootView.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            AbsHandlerView child = (AbsHandlerView)rootView.getChildAt(i);
            handlerViewList.add(child);
            child.setContainer((AbsActionbarActivity)activity, this, savedInstanceState);
        }
        
        return rootView;
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    @Override
    public View getCustomView() {
        // The mode switcher is offered only when GPS is supported and the version check is false;
        // otherwise there is no custom view.
        return GlobalConfig.IS_SUPPORT_GPS && !GlobalConfig.isVolvoVersion() ? customView : null;
    }

    /**
     * 设置当前显示模式
     */
    public void setMode(int mode) {
        curMode = mode;
        int viewCount = handlerViewList.size();
        if (curMode > viewCount) {
            curMode = 0;
        }
        // Example: with two children and mode 1, child 1 is shown and refreshed while child 0 is
        // set GONE.
        for (int i = 0; i < viewCount; i++) {
            AbsHandlerView child = handlerViewList.get(i);
            if (curMode == i) {
                child.setVisibility(View.VISIBLE);
                child.refreshUI();
            }
            else {
                child.setVisibility(View.GONE);
            }
        }
        //每次切换模式的时候更新menu
        ((AbsActionbarActivity)activity).onMsg(16908801, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AbsHandlerView child : handlerViewList) {
            child.onDestroy();
        }
        
        // Destroyed after the children; this handler is the one that posts refreshUiRunnable.
        uihandler.destroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AbsHandlerView child : handlerViewList) {
            child.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the first appearance the children have not been resumed, so their state is not
        // saved either.
        if (!isFirstShow) {
            for (AbsHandlerView child : handlerViewList) {
                child.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public String getTitle() {
        return titleName;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isFirstShow) {
            for (AbsHandlerView child : handlerViewList) {
                child.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        VLog.v("AlbumFragment", "onResume");
        super.onResume();
        if (!isFirstShow) {
            for (AbsHandlerView child : handlerViewList) {
                child.onResume();
            }
            uihandler.removeCallbacks(refreshUiRunnable);
            // Removing any pending post first means repeated resumes leave only one refresh
            // queued, which runs 300 ms later.
            uihandler.postDelayed(refreshUiRunnable, 300);
        }
    }

    @Override
    public void tabFragmentAppear(boolean isShow) {
        if (isShow && isFirstShow) {
            isFirstShow = false;
            for (AbsHandlerView child : handlerViewList) {
                child.onResume();
            }
        }
        if (isShow) {
            // Runs on every appearance, including the first, so a newly shown tab reapplies
            // curMode after 300 ms.
            uihandler.removeCallbacks(refreshUiRunnable);
            uihandler.postDelayed(refreshUiRunnable, 300);
        }
    }
    
    private Runnable refreshUiRunnable = new Runnable() {
        @Override
        public void run() {
            VLog.v("AlbumFragment", "refreshUiRunnable updateAlbumMode");
            // isShowing is checked when the runnable runs, not when it was posted, so a tab hidden
            // within the delay is not refreshed.
            if(isShowing) {
                setMode(curMode);
            }
        }
    };
    
    @Override
    public boolean isAllowSlide() {
        // Sliding is allowed only when the manual switch is on and the fragment is not showing
        // mode 1; e.g. showing with curMode 1 gives false, and hidden with curMode 1 gives true.
        return isManualAllowSlide && (!isShowing || curMode != 1);
    }
    
    /**
     * 设置手动滑动开关
     */
    public void setManualAllowSlide(boolean isAllow) {
        isManualAllowSlide = isAllow;
        //更新菜单
        ((AbsActionbarActivity)activity).onMsg(16908801, null);
    }
    
    @Override
    public void onClick(View v) {
        // A tap on the button already selected returns early. Otherwise the chosen button gets the
        // highlight background and white text, the other gets gray text and no background, and
        // then the matching mode is shown.
        if(v.getId() == R.id.custom_photo_text) {
            if (customTagIndex == 0) {
                return;
            }
            customTagIndex = 0;
            customPhoto.setBackgroundDrawable(null);
            customPhoto.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
            customPhoto.setTextColor(activity.getResources().getColor(R.color.comm_text_color_white));
            
            customMap.setBackgroundDrawable(null);
            customMap.setTextColor(activity.getResources().getColor(R.color.gray_ffc9c4));
            
            setMode(customTagIndex);
        }
        else if(v.getId() == R.id.custom_map_text) {
            if (customTagIndex == 1) {
                return;
            }
            customTagIndex = 1;
            customPhoto.setBackgroundDrawable(null);
            customPhoto.setTextColor(activity.getResources().getColor(R.color.gray_ffc9c4));
            
            customMap.setBackgroundDrawable(null);
            customMap.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
            customMap.setTextColor(activity.getResources().getColor(R.color.comm_text_color_white));
            
            setMode(customTagIndex);
        }
    }
    
    
    /**
     * Its handleMessage ignores every message; the handler is used only to post refreshUiRunnable
     * with a delay.
     */
    private WeakHandler<AlbumFragment> uihandler = new WeakHandler<AlbumFragment>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
}
