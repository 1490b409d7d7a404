/*
 * Timeout task for a pre-instruction request: it takes the manager's current request and fails it
 * through cancelAndFailTimeout. With no request pending, a new unused promise is passed instead,
 * so the call never receives null.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * The vehicle did not answer a pre-instruction in time.
 */
public class ResponseHandler implements Runnable {
    public final InstructionManager manager;

    public ResponseHandler(InstructionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Debouncer request = InstructionManager.getRequestTask(manager);
        InstructionManager.cancelAndFailTimeout(manager, request == null ? new Promise<>() : request.promise);
    }
}
