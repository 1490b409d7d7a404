/*
 * Disconnects a vehicle: while the link is connected it asks the vehicle to disconnect through the
 * auth data task, and after ten such requests falls back to the Android disconnect call.
 */
package com.fennetix;

public class VehicleDisconnectTask implements Runnable {
    public final BindingSession owner;
    public final BleDeviceController connection;

    /**
     * 尝试Disconnect的次数，超过10次后改用Android API断开
     */
    public int attemptCount;

    public VehicleDisconnectTask(BindingSession transport, BleDeviceController connection) {
        this.owner = transport;
        this.connection = connection;
        this.attemptCount = 0;
    }

    @Override
    public void run() {
        try {
            // Stops without counting an attempt when the link is already down.
            if (!connection.isConnected()) {
                BindingSession.getService(owner).logger.logInfoMessage(BindingSession.TAG,
                        "Device is not connected"
                );
                return;
            }

            attemptCount++;
            // Runs 1 to 10 send the vehicle command; the 11th run and later call
            // connection.disconnect() instead.
            if (attemptCount <= 10) {
                BindingSession.getService(owner).logger.logInfoMessage(BindingSession.TAG,
                        "Disconnect by send 0x0a to vehicle"
                );
                CommandCallback mCallback = new CommandCallback(this, this);
                BleAuthDataTask task = ((BleAuthDataTask) this.connection.connection);
                task.disconnect(mCallback);
            } else {
                BindingSession.getService(owner).logger.logErrorMessage(BindingSession.TAG,
                        "Vehicle disconnect failed, use Android API");
                connection.disconnect();
            }
        } catch (Exception e) {
            BindingSession.getService(owner).logger.logErrorMessage(BindingSession.TAG,
                    "Vehicle disconnect exception" + e
            );
            // Any exception ends in a direct disconnect if the link is still up.
            if (connection.isConnected()) {
                connection.disconnect();
            }
        }
    }
}
