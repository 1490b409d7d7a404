package com.fennetix.tam.agent.app.API;

/**
 * Callback for a client: progress may fire many times, and result reports the outcome.
 */
public interface ClientProgress {

    /* This method is called with the current state of the client. */
    void progress(ClientState station);

    /* This method is called with the final result and an error message, if any. */
    void result(StatusResult result, String errorMessage);
}
