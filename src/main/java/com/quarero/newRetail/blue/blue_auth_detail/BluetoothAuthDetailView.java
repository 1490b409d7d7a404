/*
 * Callbacks the auth-detail presenter uses to report messages, loading state, finishing and revoke
 * results.
 */
package com.quarero.newRetail.blue.blue_auth_detail;

import com.quarero.app.common.base.rx.RxView;

public interface BluetoothAuthDetailView extends RxView {

    void show(String message);

    void onFinish();

    void showLoading();

    void hideLoading();

    void revokeSuccess(String body);

}
