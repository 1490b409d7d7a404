/*
 * Marker view interface for Bluetooth screens, declaring nothing beyond what RxView provides.
 */
package com.quarero.newRetail.blue.interfaces;

import com.quarero.app.common.base.rx.RxView;

public interface BlueBaseView extends RxView {




}
