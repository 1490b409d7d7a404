package com.bririrex.app.sdk.jni.model.input;

/**
 * Input of the sport-recording (SR) analysis: the recording's data file and video, where to
 * save the result and its sample rate; the analysis leaves the sensor data it read here.
 */
public class SR_S_INPUT_INFO {
    public String srFilePath;
    public String videoName;
    public String dataSavePath;
    public int dataRate;
    /**
     * The analysis fills these two, not the caller, so read them after it returns.
     */
    public String accData;
    public String gyroData;
}
