package com.bririrex.app.ui;

/**
 * A screen that takes messages of the UI (message id and its data).
 */
public interface UiMsgId {

    void onMsg(int msgID, Object data);
}
