package com.bririrex.app.sdk.utils.decoder;

/**
 * Runs a decoder's decode loop until stopDecode.
 */
public class DecoderThread extends Thread {
    private final AbsH264Decoder decoder;
    private volatile boolean isStop = false;

    public DecoderThread(String name, AbsH264Decoder decoder) {
        super(name);
        this.decoder = decoder;
    }

    @Override
    public void run() {
        while (!isStop) {
            if (!decoder.decode()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void stopDecode() {
        isStop = true;
        interrupt();
    }
}
