/*
 * Immutable event holding either a plain integer type or a state from the SDK's BleEventInterface.
 * Instances come only from the two newEvent factories, because both constructors are private.
 */
package com.quarero.newRetail.event;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

public class BleEvent {
    private final int type;
    private final BleEventInterface.State state;

    private BleEvent(int type) {
        this.type = type;
        // Events built from an integer carry no state, so getState returns null for them.
        this.state = null;
    }

    private BleEvent(BleEventInterface.State state) {
        this.state = state;
        // The type mirrors the enum ordinal, so it follows the declaration order of State, with 0
        // for its first constant; a null state gives -1.
        this.type = state != null ? state.ordinal() : -1;
    }

    public static BleEvent newEvent(int type) {
        return new BleEvent(type);
    }

    public static BleEvent newEvent(BleEventInterface.State state) {
        return new BleEvent(state);
    }

    public int getType() {
        return type;
    }

    public BleEventInterface.State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "BleEvent{" +
            "type=" + type +
            ", state=" + state +
            '}';
    }
}
