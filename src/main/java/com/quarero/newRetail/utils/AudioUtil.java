/*
 * Process-wide microphone recorder. startRecord opens an AudioRecord and a background thread that
 * writes PCM into a cache file until stopRecord clears isRecording. stopRecord then joins that
 * thread and releases the recorder. convertWaveFile is meant to run after stopRecord: it copies
 * the raw file behind a WAV header to the path that getWavFilePath returns. Each recording
 * truncates the raw file, and each conversion rewrites the WAV file.
 */
package com.quarero.newRetail.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.quarero.newRetail.application.TimaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Voice note for the H5 pages: records the microphone as 16 kHz mono 16-bit PCM into a raw file,
 * then wraps it into a WAV file for upload.
 */
public class AudioUtil {
    private static final String TAG = "AudioUtil";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one recorder and its
     * two file paths.
     */
    private static AudioUtil instance;

    /**
     * At least 2048 bytes. getMinBufferSize can return a negative error code, and the max replaces
     * that with 2048 as well.
     */
    private final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
    private final String rawFilePath;
    private final String wavFilePath;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * volatile because the writer thread polls it in its loop while another thread clears it in
     * stopRecord.
     */
    private volatile boolean isRecording;

    private AudioUtil() {
        File dir = TimaApplication.getInstance().getCacheDir();
        rawFilePath = new File(dir, "voice.raw").getAbsolutePath();
        wavFilePath = new File(dir, "voice.wav").getAbsolutePath();
    }

    public static synchronized AudioUtil getInstance() {
        if (instance == null) {
            instance = new AudioUtil();
        }
        return instance;
    }

    public String getWavFilePath() {
        return wavFilePath;
    }

    /**
     * Starts a new recording, replacing the last one; does nothing while one is running.
     */
    public synchronized void startRecord() {
        if (isRecording) {
            return;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        // The thread reads through its own final reference, independent of the field that
        // stopRecord later sets to null.
        final AudioRecord record = audioRecord;
        recordThread = new Thread(() -> writeRaw(record), "AudioUtil");
        recordThread.start();
    }

    private void writeRaw(AudioRecord record) {
        byte[] buffer = new byte[bufferSize];
        // Opening the stream truncates the raw file, so each recording replaces the previous one.
        try (OutputStream out = new FileOutputStream(rawFilePath)) {
            while (isRecording) {
                int read = record.read(buffer, 0, buffer.length);
                // read returns 0 or a negative error code when nothing was read; only positive
                // counts are written.
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "record failed: " + e.getMessage());
        }
    }

    /**
     * Stops the recording and waits until its data is on disk.
     */
    public synchronized void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            // Joining first lets the writer finish its last read and close the file before the
            // recorder is stopped and released.
            recordThread.join();
        } catch (InterruptedException e) {
            // This restores the interrupt flag; the recorder is still stopped and released after
            // an interrupted wait.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * Leaves the recorder: stops a recording still running (the voice screens call it on close).
     */
    public void release() {
        // This does nothing when no recording is running, because stopRecord returns early.
        stopRecord();
    }

    /**
     * Writes the last recording as a WAV file (44-byte RIFF header, then the PCM data).
     */
    public void convertWaveFile() {
        File raw = new File(rawFilePath);
        // The length is 0 when no raw file exists; opening it below then throws, and the error is
        // only logged.
        long dataLength = raw.length();
        // Mono 16-bit audio: 16000 samples × 2 bytes = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * 2;
        try (InputStream in = new FileInputStream(raw); OutputStream out = new FileOutputStream(wavFilePath)) {
            out.write(wavHeader(dataLength, byteRate));
            byte[] buffer = new byte[bufferSize];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "convert failed: " + e.getMessage());
        }
    }

    private static byte[] wavHeader(long dataLength, int byteRate) {
        // The RIFF size leaves out the first 8 bytes: the 36 remaining header bytes plus the data.
        // E.g. 2 s of audio is 64000 bytes, which gives 64036. Every multi-byte field is
        // little-endian, lowest byte first.
        long riffLength = dataLength + 36;
        return new byte[]{'R', 'I', 'F', 'F',
                (byte) riffLength, (byte) (riffLength >> 8), (byte) (riffLength >> 16), (byte) (riffLength >> 24),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
                16, 0, 0, 0, 1, 0, 1, 0,
                (byte) SAMPLE_RATE, (byte) (SAMPLE_RATE >> 8), (byte) (SAMPLE_RATE >> 16), (byte) (SAMPLE_RATE >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                2, 0, 16, 0, 'd', 'a', 't', 'a',
                (byte) dataLength, (byte) (dataLength >> 8), (byte) (dataLength >> 16), (byte) (dataLength >> 24)};
    }
}
