package com.quarero.app.common.event;

/**
 * Posted (sticky) on EventBus when the login state changes; false means the login is no longer
 * valid and the app logs out.
 */
public class LoginEvent {

    /**
     * The event is sticky, so a screen that subscribes later still reads this value.
     */
    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
