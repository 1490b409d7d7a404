package com.faceunity.futtsexp;

import java.util.List;

/**
 * Stand-in (FaceUnity's TTS + expression SDK, not served by any registry): what a speak request
 * reports: its start, then the audio with one list of expression weights per frame, or an error.
 */
public interface TtsCallback {
    void onStart(String identity);

    void onComplete(String identity, byte[] audio, List<List<Float>> expressions);

    void onError(String identity, String error);
}
