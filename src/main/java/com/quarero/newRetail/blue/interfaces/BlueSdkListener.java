package com.quarero.newRetail.blue.interfaces;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * KPPSDK 接口回调
 */
public interface BlueSdkListener {
	/**
	 * 接口请求成功
	 */
	public void onSuccess();
	/**
	 * 接口请求失败
	 */
	public void onFailure(KPPException exception);
}
