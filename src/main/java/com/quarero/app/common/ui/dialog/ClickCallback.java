package com.quarero.app.common.ui.dialog;

/**
 * The buttons of a prompt dialog.
 */
public abstract class ClickCallback {

    public abstract void clickPositiveBtn();

    /**
     * Optional: by default the negative button only closes the dialog.
     */
    public void clickNegativeBtn() {
    }
}
