package com.faceunity.data;

/**
 * Stand-in (FaceUnity's TTS SDK): a synthesis reply with the audio as Base64 text and the
 * characters' timestamps.
 */
public class TtsResponseBase64 {
    private String audio;
    private String timestamp;

    public String getAudio() {
        return audio;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
