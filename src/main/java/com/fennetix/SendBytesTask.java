/*
 * When run, writes the captured bytes through the owner's writer transport; the array is held by
 * reference.
 */
package com.fennetix;

public class SendBytesTask implements Runnable {

    public final IndicateCallback owner;
    public final byte[] value;

    public SendBytesTask(IndicateCallback owner, byte[] value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        this.owner.writer.transport.write(this.value);
    }
}
