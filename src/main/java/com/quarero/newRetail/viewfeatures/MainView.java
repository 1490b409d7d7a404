/*
 * Callbacks through which the home screen's presenter reports results back to the screen, mostly
 * as a code and message, some with a userAction or isManual flag, others carrying response beans
 * or raw JSON.
 */
package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.model.LiveActivityResponse;
import com.quarero.newRetail.model.VersionInfoResponse;

/** The home screen as its presenter sees it. */
public interface MainView extends RxView {

    void showContent(int code, String msg, boolean userAction);

    void onVehicleResult(int code, String msg, boolean userAction);

    void onUpgradeVersion(VersionInfoResponse.DataBean dataBean, boolean isManual);

    void onLiveActivity(LiveActivityResponse.DataBean response);

    void on2DDP(int code, String msg);

    void onTboxSuccess();

    void onTboxFailure(int code, String msg);

    void getCarListData(String json);
}
