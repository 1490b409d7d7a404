/*
 * Callbacks for ShareOnceMgr.doTrans: the phone location once found, then completion.
 */
package com.bririrex.app.sdk.bz.sharemgr;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;

public abstract class AbsLocationTransListener{
	public abstract void onTransPhone(VLocationInfo loc);
	public abstract void onFinish();
}
