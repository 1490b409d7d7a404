package com.fennetix;

/**
 * Frame sink of a protocol manager: hears received messages, unreadable data and the fate of
 * sent frames and messages.
 */
public interface BleFrameDispatcher extends BleProtocolManager.FrameSink {
    void onFrame(BleMessage message, String address);

    void onInvalidData(byte[] data, String address);

    /**
     * Called once for each frame; the frame is only written through this call.
     */
    void onFrameSend(BleFrame frame, String address);

    /**
     * These two settle a whole message, unlike onFrameSend, which handles one frame.
     */
    void onMessageSuccess(BleMessage message, String address);

    void onMessageFail(BleMessage message, String address);
}
