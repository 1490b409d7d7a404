/*
 * Ties an uploaded image to the user's account: progress and error callbacks go straight through
 * to an optional UI listener, while a finished upload stores the remote path in the user's
 * coverPath and pushes the user record to the server on a pool thread. Only after that update does
 * the UI listener get onFinish or onUpError.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

/**
 * 头像上传监听
 *
 */
public class IAvatarUploadListener implements ISvrUploadListener {
	/**
	 * May be null; every forward checks it first.
	 */
	private ISvrUploadListener uiListener;
	private User user;

	public IAvatarUploadListener(User user, ISvrUploadListener uiListener) {
		this.uiListener = uiListener;
		this.user = user;
	}

	@Override
	public void onStart(Object resObj) {
		if (uiListener != null) uiListener.onStart(resObj);
	}

	@Override
	public void onUploadSize(Object resObj) {
		if (uiListener != null) uiListener.onUploadSize(resObj);
	}

	@Override
	public void onUpError(Object resObj, Exception e) {
		if (uiListener != null) uiListener.onUpError(resObj, e);
	}

	@Override
	public void onFinish(final Object resObj) {
		// A result that is not an UploadInfo is dropped, so the UI listener gets neither onFinish
		// nor onUpError.
		if (!(resObj instanceof UploadInfo)) return;
		UploadInfo info = (UploadInfo) resObj;
		// The path stays set even if the server update below fails.
		user.coverPath = info.remotePath;
		// The UI listener sees onFinish only after the user record is updated on the server; on a
		// non-zero result it gets onUpError and a warning log.
		VThreadPool.start(new VRunnable("cover_finish") {
			@Override
			public void vrun() {
				if (AppLib.getInstance().userMgr.updateUser(user) != 0) {
					VLog.w("ISvrUploadListener", "update avatar to b server failed.");
					if (uiListener != null) uiListener.onUpError(resObj, new Exception("update avatar to b server failed."));
				} else {
					if (uiListener != null) uiListener.onFinish(resObj);
				}
			}
		});
	}
}
