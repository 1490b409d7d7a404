/*
 * Lists the callbacks its presenter calls: status code and message, vehicle location, the queried
 * fence, and the results of creating, deleting and switching a fence.
 */
package com.quarero.newRetail.viewfeatures;

import com.quarero.app.common.base.rx.RxView;
import com.quarero.newRetail.model.EFenceResponse;
import com.quarero.newRetail.model.LocationResponse;

/** The electronic-fence screens as their presenter sees them. */
public interface EFenceView extends RxView {

    void showContent(int code, String msg);

    void onVehicleLocation(LocationResponse response);

    void onQueryEFence(EFenceResponse response);

    void onNewEFence();

    void onDeleteEFence();

    void onEFenceSwitch(int enabled);
}
