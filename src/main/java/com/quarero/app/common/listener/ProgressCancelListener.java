package com.quarero.app.common.listener;

/**
 * Told when the user cancels a loading dialog.
 */
public interface ProgressCancelListener {

    /**
     * Implementations stop whatever the dialog was waiting on.
     */
    void onCancelProgress();
}
