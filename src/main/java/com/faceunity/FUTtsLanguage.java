/*
 * Gives each engine language a fixed integer code; the builder stores it, defaulting to CHINESE
 * (0).
 */
package com.faceunity;

public enum FUTtsLanguage {

    CHINESE(0),
    ENGLISH(1),
    ;

    private int mValue;

    FUTtsLanguage(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
