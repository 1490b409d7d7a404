/*
 * A mutable alarm state, set at construction and changeable afterwards.
 */
package com.bririrex.app.sdk.bz.alarmmgr.model;

/**
 * 告警：state 1 产生告警，2 解除告警
 */
public class Alarm {
    public int state;

    public Alarm(int state) {
        this.state = state;
    }
}
