/*
 * Base for bottom-bar tab fragments. It adds a flag set once onCreateView has run, a root view
 * whose visibility follows isShowing, a user field, and default hooks for the custom view,
 * sliding, the menu and warnings.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**底部栏主fragment界面类*/
public abstract class AbsTabFragment extends AbsFragment {
	/**是否已经初始化过*/
    private boolean isInitOk = false;
    /**根视图*/
    private View rootView;
    protected boolean isShowing = true;
    protected User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the base class has bound the activity and managers; nothing resets it
        // afterward.
        isInitOk = true;
        return view;
    }

    public boolean isInitOk() {
        return isInitOk;
    }
    /**
     * 设置界面是否可见
     * @param isShow
     */
    public abstract void tabFragmentAppear(boolean isShow);

    protected void setRootView(View rootView){
    	this.rootView = rootView;
    	// Applies any visibility set before the root view existed, so an early
    	// setVisibility(false) still hides it.
    	setVisibility(isShowing);
    }
    
    public View getRootView(){
    	return rootView;
    }
    
    /**
     * Stores the state even without a root view; it is applied when setRootView is called.
     */
    public void setVisibility(boolean isShow){
    	isShowing = isShow;
    	if(rootView != null)
    		rootView.setVisibility(isShowing?View.VISIBLE:View.GONE);
    }

    public void setUser(User user){
        this.user = user;
    }

    /** 获取自定义视图*/
    public View getCustomView() {
        return null;
    }
    /**是否允许侧滑*/
    public boolean isAllowSlide(){
    	return true;
    }
    /**menu 监听*/
    public void onOptionsMenuShow(Menu menu, boolean isReverse){};
    /**自定义actionbar获取menu资源*/
    public  int getOptionsMenu(){
    	return 0;
    }

    /**获取指示警戒*/
    public boolean isHasWarn(){
    	return false;
    }
}
