/*
 * Controls one screen area through a root view that it wraps rather than extends, so several
 * independent controllers can share one screen. Subclasses get the context, the network manager
 * read from the AppLib singleton at construction, and helpers that forward to the root view or the
 * context's resources. The constructor assigns netMgr before calling setRootView, so an override
 * of setRootView already sees netMgr. Each subclass must implement the refresh, resume, pause and
 * destroy hooks.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;

/**
 * 抽象handler，app界面可能存在多个handler，各自的handler 独立负责自己的功能。
 * 如：进入app的导航控制是一个handler、顶部定位信息显示、行车录像状态、信息网络状态和其他悬浮按钮等，
 *       及视图的状态蒙板，都可以设计为各自独立的handler 控制。
 */
public abstract class AbsHandler {
	protected Context context;
	/**网络管理**/
	protected NetworkMgr netMgr;
	protected View rootView;
	
	public AbsHandler(Context context, View rootView){
		this.context = context;
		// Reads the shared AppLib instance, so AppLib must be set up before any handler is
		// constructed.
		netMgr = AppLib.getInstance().phoneMgr.netMgr;
		// Calls an overridable method from the constructor, so a subclass override runs before
		// that subclass's own field initializers.
		setRootView(rootView);
	}
	
	protected void setRootView(View rootView){
		this.rootView = rootView;
	}
	
	public View findViewById(int id){
		// Has no null check, unlike the setters below, so a null rootView throws
		// NullPointerException here.
		return rootView.findViewById(id);
	}
	
	public String getString(int id){
		return context.getString(id);
	}
	
	public String getString(int id, Object... formatArgs) {
		return context.getString(id, formatArgs);
	}
	
	public int getColor(int  id){
		return context.getResources().getColor(id);
	}
	
	public Drawable getDrawable(int id){
		return context.getResources().getDrawable(id);
	}
	
	public View getRootView(){
		return rootView;
	}

	public void setVisibility(int visibility){
		// With a null rootView the call does nothing.
		if(rootView != null){
			rootView.setVisibility(visibility);
		}
	}
	
	public void setOnClickListener(View.OnClickListener listener){
		if(rootView != null){
			rootView.setOnClickListener(listener);
		}
	}
	
	public void setBackgroundResource(int resid){
		if(rootView != null){
			rootView.setBackgroundResource(resid);
		}
	}
	
	/**
	 * 刷新UI
	 */
	public abstract void refreshUI();
	
	/**
	 * 恢复时调用
	 */
	public abstract void onResume();
	
	/**
	 * 暂停时调用
	 */
	public abstract void onPause();
	
	/**
	 * 销毁
	 */
	public abstract void onDestroy();
}
