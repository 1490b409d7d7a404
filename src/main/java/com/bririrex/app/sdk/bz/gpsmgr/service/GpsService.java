/*
 * Gives the app location lookups through a BdLocationMgr that preInit creates, so preInit must run
 * before init or getLocation, which both use that field. preInit also registers the service with
 * LanguageMgr for LANGUAGE_CHANGE, and msgArrival answers that message by calling initLocation on
 * the manager.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;
import android.location.LocationManager;

import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;

/**
 * gps服务
 */
public class GpsService extends AbsService implements IMsgObserver {
	public    BdLocationMgr bdLocMgr;
	public static final int      MAX_SECOND = 20;
	
	public GpsService(Context application){
		super(application);
	}
	
	@Override
	public void preInit() {
		bdLocMgr = new BdLocationMgr(mContext);
		// 监听语言切换消息
		LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_CHANGE, this);
	}

	@Override
	public void initData() {
		
	}

	@Override
    public void init() {
		bdLocMgr.init();
	}
	
	/**
	 * 获取位置
	 * second:可以传一个范围，最大不超过MAX_SECOND
	 */
	public VLocationInfo getLocation(int second){
		// Requests above MAX_SECOND are clamped to 20; smaller values, including zero or negative
		// ones, pass through unchanged.
		if(second>MAX_SECOND){
			second = MAX_SECOND;
		}
		return bdLocMgr.getLocation(second);
	}
	
	@Override
    public boolean  msgArrival(int messageId,Object msgData) {
		switch(messageId){
		
		case GlobalMsgID.LANGUAGE_CHANGE:
			//切换地址提取解析库
			bdLocMgr.initLocation();
			break;
		
		}
		
		// Returns false for every message, including LANGUAGE_CHANGE.
		return false;
	}
	
	/**
	 * gps是否可用
	 */
	public static boolean isLocServiceEnable(Context ctx) {  
	    // True when either the GPS or the network provider is enabled.
	    LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);  
	    boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
	    boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);  
	    return (gps || network);  
	}
	

	
}
