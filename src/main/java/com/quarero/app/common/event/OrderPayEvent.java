package com.quarero.app.common.event;

/**
 * Posted (sticky) on EventBus when a payment ends.
 */
public class OrderPayEvent {

    /**
     * False for any payment that did not end in success.
     */
    private final boolean success;

    public OrderPayEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
