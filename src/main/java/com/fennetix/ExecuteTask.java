/*
 * Tree task that sends one command byte and its payload over the session's connected device
 * connection, then calls getValue on the BlockingResult handed to the ResultListener.
 */
package com.fennetix;

public class ExecuteTask extends TreeTask {
    public final byte command;
    public final byte[] payload;
    public final BindingSession session;

    public ExecuteTask(BindingSession bindingSession, byte command, byte[] payload) {
        this.session = bindingSession;
        this.command = command;
        this.payload = payload;
    }

    @Override
    public void execute() throws Exception {
        BlockingResult<byte[]> callback = new BlockingResult<>();
        ((BleAuthDataTask) this.session.connectedDevice.connection).sendCommand(this.command, this.payload, new ResultListener(this, callback));
        // The returned bytes are discarded; any exception thrown by getValue propagates out of
        // execute.
        callback.getValue();
    }
}
