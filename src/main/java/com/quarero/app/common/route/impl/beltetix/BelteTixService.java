package com.quarero.app.common.route.impl.beltetix;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The dash-cam module as the app sees it, found through ARouter at "/dd_pai/service/BelteTixService".
 */
public interface BelteTixService extends IProvider {

    void setLogEnable(boolean enable);

    void gotoBelteTixMainActivity(Application application);

    void setCarNumber(String carNumber);

    void setSelectRemotePlayCallBack(RemotePlayCallBack remotePlayCallBack);

    /**
     * Answer to a RemotePlayCallBack request: whether the wake request was sent.
     */
    void didSendRemoteAwakeRequest(boolean success);

    /**
     * alarmId names the collision alarm whose details are shown.
     */
    void displayCollisionMessageDetail(Application application, String alarmId);
}
