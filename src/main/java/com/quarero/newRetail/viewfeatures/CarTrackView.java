package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.model.TrackResponse;

/** The track screen as its presenter sees it. */
public interface CarTrackView extends RxView {

    void showContent(int code, String msg);

    void onTrackResponse(TrackResponse response);

    void onTrackSwitch(String vin, int status, boolean userAction);
}
