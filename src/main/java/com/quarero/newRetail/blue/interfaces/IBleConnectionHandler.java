package com.quarero.newRetail.blue.interfaces;

/**
 * Both check methods return the state; only the second may start a connection as a side effect.
 */
public interface IBleConnectionHandler {
    // Checks the current BLE connection state and returns whether it is connected
    boolean checkBleConnectionState();

    // Checks the current BLE connection state and returns whether it is connected; if not, tries to connect
    boolean checkBleConnectionStateAndTryConnect();

    // Starts the BLE connection process
    void tryBleConnectionProcess();
}
