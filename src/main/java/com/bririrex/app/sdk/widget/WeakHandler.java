/*
 * Handler that holds its owner only through a WeakReference, so queued messages don't keep the
 * owner reachable; getOwner returns null once the owner is collected. Each message's what is
 * recorded under a lock when it is sent or dispatched, and destroy removes pending messages of
 * every recorded type.
 */
package com.bririrex.app.sdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> owner;
    /**
     * Only grows, and is guarded by its own monitor because messages can be sent from any thread.
     */
    HashSet<Integer> messageTypes;

    public WeakHandler(T owner) {
        super();
        messageTypes = new HashSet<Integer>();
        this.owner = new WeakReference<T>(owner);
    }

    /** Runs its messages on the looper given, whichever thread makes it */
    public WeakHandler(T owner, Looper looper) {
        super(looper);
        messageTypes = new HashSet<Integer>();
        this.owner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return owner.get();
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        synchronized (messageTypes) {
            messageTypes.add(msg.what);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (messageTypes) {
            messageTypes.add(msg.what);
        }
        super.dispatchMessage(msg);
    }

    /**
     * Clear all message
     */
    public void destroy(){
        // Type 0 is removed even if it was never recorded.
        removeMessages(0);
        synchronized (messageTypes) {
            for (int type : messageTypes) {
                removeMessages(type);
            }
        }
    }
}
