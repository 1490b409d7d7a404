/*
 * A lazily created, process-wide singleton that holds the host's callback objects in public
 * fields. actionEventCallBack forwards an event only if SDKConstant currently lists it as
 * supported. SDKConstant.initEvents must therefore run first, or every event is dropped.
 */
package com.bririrex.app.sdk.bz.vod.service;

public class RemotePlayCall {
    public BelteTixSDKActionEventCallBack belteTixSDKActionEventCallBack;
    private static volatile RemotePlayCall instance;
    public BelteTixSDKSelectRemotePlayCallBack mBelteTixSDKSelectRemotePlayCallBack;

    private RemotePlayCall() {
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see a fully built
     * instance, and the lock is taken only on the first calls.
     */
    public static RemotePlayCall getInstance() {
        if (instance == null) {
            synchronized (RemotePlayCall.class) {
                if (instance == null) {
                    instance = new RemotePlayCall();
                }
            }
        }
        return instance;
    }

    public DidSendRemoteAwakeRequestCallBack mDidSendRemoteAwakeRequestCallBack;
    public void setDidSendRemoteAwakeRequestCallBack(DidSendRemoteAwakeRequestCallBack didSendRemoteAwakeRequestCallBack){
        mDidSendRemoteAwakeRequestCallBack = didSendRemoteAwakeRequestCallBack;
    }
    public interface DidSendRemoteAwakeRequestCallBack{
        void callback(boolean status);
    }

    public void actionEventCallBack(int actionId, String msg) {
        // Events are dropped silently when no host callback is set or the actionId is not enabled
        // for the current app mode.
        if (belteTixSDKActionEventCallBack != null && (SDKConstant.isSuportEvent(actionId))) {
            belteTixSDKActionEventCallBack.actionEventCallBack(actionId, msg);
        }
    }
}
