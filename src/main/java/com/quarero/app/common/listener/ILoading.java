package com.quarero.app.common.listener;

/**
 * A screen that shows a loading dialog with an image (0 for the default) and a message.
 */
public interface ILoading {

    /**
     * state is an image resource id; 0 keeps the default image.
     */
    void showProgressDialog(int state, String message);
}
