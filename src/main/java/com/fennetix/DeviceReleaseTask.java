/*
 * Runnable that disconnects the given controller when it is still connected.
 */
package com.fennetix;

/**
 * Drops a device the binding session no longer uses.
 */
public class DeviceReleaseTask implements Runnable {
    public final BindingSession session;
    public final BleDeviceController controller;

    public DeviceReleaseTask(BindingSession session, BleDeviceController controller) {
        this.session = session;
        this.controller = controller;
    }

    @Override
    public void run() {
        // A null or already disconnected controller is skipped, so whoever posts the task needs no
        // check of its own.
        if (controller != null && controller.isConnected()) {
            controller.disconnect(true);
        }
    }
}
