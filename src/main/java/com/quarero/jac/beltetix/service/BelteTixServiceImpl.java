/*
 * Adapts the BelteTixService interface to BelteTixSDK. Each method passes its arguments straight
 * to a static BelteTixSDK call, with two exceptions: init keeps the context, and
 * setSelectRemotePlayCallBack wraps the caller's callback in the SDK's callback type.
 */
package com.quarero.jac.beltetix.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarero.app.common.route.impl.beltetix.BelteTixService;
import com.quarero.app.common.route.impl.beltetix.RemotePlayCallBack;
import com.bririrex.app.sdk.bz.vod.service.BelteTixSDKSelectRemotePlayCallBack;
import com.bririrex.app.ui.util.BelteTixSDK;

/**
 * Registers this implementation with ARouter under this path. Lookups by the BelteTixService
 * interface must use the same string.
 */
@Route(path = "/dd_pai/service/BelteTixService",
        name = "盯盯拍")
public class BelteTixServiceImpl implements BelteTixService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void setLogEnable(boolean enable) {
        BelteTixSDK.setLogEnable(enable);
    }

    @Override
    public void gotoBelteTixMainActivity(Application application) {
        // Starts the camera module with the given Application rather than the stored context.
        BelteTixSDK.startCameraMoudule(application);
    }

    @Override
    public void setCarNumber(String carNumber) {
        BelteTixSDK.setCarNumber(carNumber);
    }

    @Override
    public void setSelectRemotePlayCallBack(final RemotePlayCallBack remotePlayCallBack) {
        // The adapter holds the caller's callback and forwards each SDK callback to
        // onRemotePlayCallBack; a null remotePlayCallBack fails only when the SDK fires.
        BelteTixSDK.setSelectRemotePlayCallBack(new BelteTixSDKSelectRemotePlayCallBack() {
            @Override
            public void callback() {
                remotePlayCallBack.onRemotePlayCallBack();
            }
        });
    }

    @Override
    public void didSendRemoteAwakeRequest(boolean success) {
        BelteTixSDK.didSendRemoteAwakeRequest(success);
    }

    @Override
    public void displayCollisionMessageDetail(Application application, String alarmId) {
        BelteTixSDK.displayCollisionMessageDetail(application, alarmId);
    }

}
