/*
 * Gives each audio progress stage a fixed integer code; speech synthesis queries expressions with
 * AUDIO_SINGLE (0).
 */
package com.faceunity;

public enum FUAudioProgressType {

    AUDIO_SINGLE(0),
    AUDIO_START(1),
    AUDIO_MIDDLE(2),
    AUDIO_END(3),
    ;

    private int type = 0;

    FUAudioProgressType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
