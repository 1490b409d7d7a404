package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.model.TruckInfoResponse;

/** The truck fleet map as its presenter sees it. */
public interface MapLightTruckView extends RxView {

    void showContent(int code, String msg);

    void showVehicleCondition(TruckInfoResponse response);
}
