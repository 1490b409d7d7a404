package com.fennetix.tam.agent.message;

import android.os.RemoteException;

/**
 * Thrown when a message handed to the agent is invalid.
 */
public class TamAgentException extends RemoteException {

    public TamAgentException() {
        super();
    }

    public TamAgentException(String message) {
        super(message);
    }
}
