/*
 * Ties an uploaded background image to the user's account: start, progress and error callbacks go
 * unchanged to an optional UI listener. A finished upload swaps the remote path into the user's
 * backgroundPath and pushes the user record to the server on a pool thread. Only then does the UI
 * listener hear the outcome. Unlike the avatar listener, a failed update puts the old path back,
 * so the in-memory user matches the server again.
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
 * 用户背景上传监听
 * 
 */
public class IUserBgUploadListener implements ISvrUploadListener {
    /**
     * Optional; every forward to it is guarded by a null check.
     */
    private ISvrUploadListener uiListener;
    /**
     * Shared with the caller and written from the pool thread in onFinish, so other holders of
     * this User see the new path before the server confirms it.
     */
    private User               user;
    
    public IUserBgUploadListener(User user , ISvrUploadListener uiListener) {
        this.uiListener = uiListener;
        this.user = user;
    }

    @Override
    public void onStart(Object resObj) {
        if (uiListener != null) {
            uiListener.onStart(resObj);
        }
    }

    @Override
    public void onUploadSize(Object resObj) {
        if (uiListener != null) {
            uiListener.onUploadSize(resObj);
        }
    }

    @Override
    public void onUpError(Object resObj, Exception e) {
        if (uiListener != null) {
            uiListener.onUpError(resObj, e);
        }
    }

    @Override
    public void onFinish(final Object resObj) {
        // Any other result type ends the call here, and the UI listener never gets a final
        // callback.
        if (!(resObj instanceof UploadInfo)) {
            return;
        }
        UploadInfo info = (UploadInfo) resObj;
        
        // The field is set before the server update; on a failed update the previous path is
        // restored.
        final String oldPath = user.backgroundPath;
        user.backgroundPath = info.remotePath;
        // The update runs off the calling thread; onFinish reaches the UI listener only when
        // updateUser returns 0, otherwise a warning is logged and onUpError is reported.
        VThreadPool.start(new VRunnable("cover_finish") {
            @Override
            public void vrun() {
                if (AppLib.getInstance().userMgr.updateUser(user) != 0) {
                    VLog.w("ISvrUploadListener", "update avatar to b server failed.");
                    user.backgroundPath = oldPath;
                    if (uiListener != null) {
                        uiListener.onUpError(resObj, new Exception("update background to server failed."));
                    }
                } else {
                    if (uiListener != null) {
                        uiListener.onFinish(resObj);
                    }
                }
            }
        });
    }

}
