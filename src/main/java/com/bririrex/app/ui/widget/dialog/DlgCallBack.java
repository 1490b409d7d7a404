package com.bririrex.app.ui.widget.dialog;

/**
 * The answer of a dialog or of a connection it waits for: data carries the result (for the
 * network activation, 0 on success, else the failure code), isCheck whether to tell the user.
 * Returns whether the answer was taken.
 */
public interface DlgCallBack {
    /**
     * The receiver reads data as the type its own dialog sends.
     */
    boolean numCallBack(Object data, boolean isCheck);
}
