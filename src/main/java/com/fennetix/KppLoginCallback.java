package com.fennetix;

/**
 * The last recovery step: BLE is initialised again, so the service goes to the waiting callback.
 */
public class KppLoginCallback implements ResultCallback<Void> {
    public final KppAutoLoginCallback owner;

    public KppLoginCallback(KppAutoLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void payload) {
        // The Void payload carries nothing, so success reports the device held two owner levels up
        // instead.
        owner.owner.session.callback.onSuccess(owner.owner.device);
    }

    @Override
    public void onFailure(Exception e) {
        owner.owner.session.callback.onFailure(e);
    }
}
