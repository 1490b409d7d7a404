package com.quarero.newRetail.blue.interfaces;

/**
 * 蓝牙接口回调
 */
public interface BlueCallBackListener {
	/**
	 * 接口请求成功
	 */
	public void onSuccess(String result);
	/**
	 * 接口请求失败
	 */
	public void onFailure(String errorMessage);
}
