package com.faceunity.data;

/**
 * Stand-in (FaceUnity's TTS SDK): a synthesis reply with the audio as bytes and the characters'
 * timestamps.
 */
public class TtsResposeBuffer {
    private byte[] audio;
    private String timestamp;

    public byte[] getAudio() {
        return audio;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
