/*
 * Default callback: errors show their message as a centered toast when the application instance
 * exists, and onComplete does nothing unless overridden.
 */
package com.quarero.me.http;

import com.faceunity.pta_art.utils.ToastUtil;
import com.quarero.me.FUApplication;

public abstract class HttpCallback<T extends HttpBaseRes> implements ICallback<T> {
    @Override
    public void onError(int code, String msg) {
        if (FUApplication.getInstance() != null) {
            ToastUtil.showCenterToast(FUApplication.getInstance(), msg);
        }
    }

    public void onComplete() {
    }
}
