package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * BLE events of the SDK; exception is null unless the state reports a failure. The state crosses
 * the binder as its ordinal, so both sides use this one enum.
 */
public interface BleEventInterface {

    enum State {
        /**
         * The ordinal crosses the binder, so new states go at the end and existing ones are never
         * reordered.
         */
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        CONNECT_FAIL,
        NOT_FOUND,
        BLE_NOT_OPEN,
        TIMEOUT_DISCONNECT,
        BLE_ON,
        BLE_OFF,
        BUILDING_SECURE_SESSION,
        BUILD_SECURE_SESSION_SUCCESS,
        BUILD_SECURE_SESSION_FAILURE,
        SYNC_DKV_BEGIN,
        SYNC_DKV_END
    }

    void onBleEvent(String mac, State state, KPPException exception);
}
