/*
 * Interface for a byte channel: close and readiness checks, mode and option settings, raw read,
 * write and receive, name-based authenticate, and framed sendData that reports through a
 * BleFrameCallback.
 */
package com.fennetix;

public interface SecureTransport {
    void close();

    boolean isReady();

    byte[] read();

    void setMode(int mode);

    void write(byte[] data);

    void sendData(int channel, byte[] payload, boolean secure, long timeout, boolean expectResponse, BleFrameRequest.BleFrameCallback writeCallback);

    void setOptions(Options options);

    void authenticate(String name);

    void receive(byte[] data);

    interface Options {
    }
}
