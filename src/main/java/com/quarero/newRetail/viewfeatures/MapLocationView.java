package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.model.LocationResponse;

/** The car-location maps as their presenter sees them. */
public interface MapLocationView extends RxView {

    void showContent(int code, String msg);

    void onVehicleLocation(LocationResponse response);
}
