/*
 * View contract for the control screen; it adds nothing to RxView.
 */
package com.quarero.newRetail.blue.control;

import com.quarero.app.common.base.rx.RxView;

public interface BlueControlView extends RxView {
}
