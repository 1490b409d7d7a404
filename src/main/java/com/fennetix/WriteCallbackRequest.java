/*
 * Holds one write callback. BleBluetooth's write-complete handler casts the stored request to this
 * type to reach that callback.
 */
package com.fennetix;

/**
 * Only keeps the write callback; the service argument is dropped.
 */
public class WriteCallbackRequest extends BaseSoterCore {
    public final ProtocolConfig.WriteCallback callback;

    public WriteCallbackRequest(ProtocolConfig service, ProtocolConfig.WriteCallback callback) {
        this.callback = callback;
    }
}
