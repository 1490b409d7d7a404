/*
 * Gives each timestamp kind a fixed integer code; synthesis queries expressions with CHARACTER
 * (1).
 */
package com.faceunity;

public enum FUTimestampType {
    PHONE(0),
    CHARACTER(1),
    SPEECH(2);

    private int mValue;

    FUTimestampType(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
