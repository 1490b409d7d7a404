/*
 * Base for a LinearLayout sub-view of a screen, such as the album map panel beside the file list.
 * Each constructor stores the context and takes the network manager from the AppLib singleton.
 * setContainer receives the activity, fragment and arguments but does nothing here, so subclasses
 * override it to pick them up. Subclasses must implement refresh, low-memory, state-saving and
 * destroy hooks, while resume and pause default to doing nothing.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.AbsFragment;

/**
 * 抽象handlerView，app界面可能存在多个handlerView，比如相册功能界面存在相册文件列表handlerView和此处的地图handlerView等。
 * <p>
 */
public abstract class AbsHandlerView extends LinearLayout {

	protected Context context;
	/**网络管理**/
	protected NetworkMgr netMgr;
	
    public AbsHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // In the layout editor's preview isInEditMode is true, and returning here skips the AppLib
        // lookup, so netMgr stays null. Only this constructor has the guard.
        if(isInEditMode()){
        	return;
        }
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }
    
    public AbsHandlerView(Context context) {
        super(context);
        this.context = context;
        // No edit-mode check here, so this constructor always reads AppLib.
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }
    
	public AbsHandlerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }
    
    public String getString(int id){
    	return context.getString(id);
    }
    
    public Drawable getDrawable(int id){
    	return context.getResources().getDrawable(id);
    }
    
	public void runOnUi(Runnable task) {
		if (task == null) {
			return;
		}
		// Posts to the application's global UI handler instead of running the task directly, so it
		// runs later even when called on the UI thread. A null task is dropped.
		VApplication.getApplication().globalUiHanlder.post(task);
	}
    
    /**
     * 设置容器和参数
     * @param activity 容器activity
     * @param fragment 容器fragment
     * @param params 参数
     */
    public void setContainer(AbsActionbarActivity activity, AbsFragment fragment, Bundle params) {
    }
    
    /**
     * 刷新UI
     */
	public abstract void refreshUI();
	
	/**
	 * Abstract, so subclasses must implement it even when they have nothing to do.
	 */
	public abstract void onLowMemory();
	
	public abstract void onSaveInstanceState(Bundle outState);
	
	/**
	 * 恢复
	 */
	public void onResume(){}
	
	/**
	 *暂停
	 */
	public void onPause(){}
	
	/**
	 * 销毁
	 */
	public abstract void onDestroy();
}
