/*
 * Callback the presenter uses once vehicles are stored in Config.
 */
package com.quarero.newRetail.blue.blue_auth_selectcar;

import com.quarero.app.common.base.rx.RxView;

public interface BluetoothSelectCarView extends RxView {
	void initData();
}
