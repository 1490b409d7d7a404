package com.bririrex.app.sdk.framework;

/**
 * Observer of a service's messages; returning true stops delivery to the observers after it.
 */
public interface IMsgObserver {

    /**
     * Return false to pass the message on to the next observer.
     */
    boolean msgArrival(int msgID, Object msgData);
}
