/*
 * Records microphone audio to a file as mono AMR narrowband in a 3GPP container at 16 kHz, and
 * asks for the recording permission. startRecording opens a new recorder and stopRecording stops
 * and frees it; release does the same as stopping.
 */
package com.quarero.me.media;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

public class AudioRecorder {
    private static final String LOG_TAG = "AudioRecorder";
    public static final int REQUEST_PERMISSION_CODE = 1001;

    private MediaRecorder mediaRecorder;

    public void startRecording(String outputFile) {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setAudioEncodingBitRate(16);
        // The output file and encoder are set after the format, because MediaRecorder requires
        // setOutputFormat before them.
        mediaRecorder.setOutputFile(outputFile);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A prepare failure is logged and the recorder is released without starting.
            Log.e(LOG_TAG, "prepare() failed! " + e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }

        // start runs only after a successful prepare; on failure the field is already null, so a
        // later stopRecording does nothing.
        mediaRecorder.start();
    }

    public void stopRecording() {
        if (mediaRecorder != null) {
            // stop() throws a RuntimeException when no valid audio was captured, so release() is
            // done in a finally block.
            try {
                mediaRecorder.stop();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    public void release() {
        stopRecording();
    }

    /**
     * The result arrives in the activity's permission callback tagged with
     * REQUEST_PERMISSION_CODE; nothing is requested if the permission is already granted.
     */
    public static void requestPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_PERMISSION_CODE);
        }
    }
}
