/*
 * Settles one pending request of the owning writer: removes its id from the shared
 * pendingCallbacks map, then resolves or rejects the promise.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class PendingRequestCallback implements ResultCallback<byte[]> {

    public final SplitPacketWriter owner;
    public final int requestId;
    public final Promise promise;

    public PendingRequestCallback(SplitPacketWriter owner, int requestId, Promise promise) {
        this.owner = owner;
        this.requestId = requestId;
        this.promise = promise;
    }

    @Override
    public void onSuccess(byte[] response) {
        // The entry is removed under the map's lock and before the promise settles, so code that
        // reacts to the promise no longer finds it.
        synchronized (this.owner.pendingCallbacks) {
            this.owner.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        promise.resolve(response);
    }

    @Override
    public void onFailure(Exception e) {
        synchronized (this.owner.pendingCallbacks) {
            this.owner.pendingCallbacks.remove(Integer.valueOf(this.requestId));
        }
        promise.reject(e);
    }
}
