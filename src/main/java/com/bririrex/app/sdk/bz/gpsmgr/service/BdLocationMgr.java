/*
 * Location manager whose methods do nothing or return a new, empty VLocationInfo; getLocation
 * ignores its second argument and returns getLastLocation().
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;

public class BdLocationMgr {
	private static final String TAG = "BdLocationMgr";
	public BdLocationMgr(Context ctx) {
	}
	public void init() {
	}
	public void initLocation() {}
	public VLocationInfo getLocation(int second) {
		return getLastLocation();
	}
	
	public VLocationInfo getLastLocation() {
		return new VLocationInfo();
	}
	
}
