package com.fennetix;

/**
 * Only keeps the write callback; the service argument is dropped.
 */
public class CallbackHolder2 extends BaseSoterCore {
    public final ProtocolConfig.WriteCallback callback;

    public CallbackHolder2(ProtocolConfig service, ProtocolConfig.WriteCallback callback) {
        this.callback = callback;
    }
}
