/*
 * Runnable that completes a split-packet write with a result: it cancels and clears the owner's
 * cipher suite, then hands the data to the callback's onSuccess.
 */
package com.fennetix;

public class DataResultTask implements Runnable {
    public final SplitPacketWriter owner;
    public final ResultCallback callback;
    public final byte[] data;

    public DataResultTask(SplitPacketWriter splitPacketWriter, ResultCallback resultCallback, byte[] bArray) {
        this.owner = splitPacketWriter;
        this.callback = resultCallback;
        this.data = bArray;
    }

    @Override
    public void run() {
        if (owner.cipherSuite != null) {
            owner.cipherSuite.cancel();
        }
        // Clearing before the callback means code run from onSuccess already sees no cipher suite
        // on the owner.
        owner.cipherSuite = null;
        callback.onSuccess(data);
    }
}
