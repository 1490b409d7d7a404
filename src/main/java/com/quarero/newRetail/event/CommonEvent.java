package com.quarero.newRetail.event;

/**
 * A typed EventBus message between screens; type 1000 asks the home screen to sync the vehicle
 * list.
 */
public class CommonEvent {

    private final int type;
    private final Object value;

    public CommonEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Receivers branch on this code; 1000 is described on the class.
     */
    public int getType() {
        return type;
    }
}
