/*
 * Presenter for the NFC write view; it adds no behavior and passes the view and activity to
 * BaseRxPresenter.
 */
package com.quarero.newRetail.blue.nfc_write;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;

public class NFCWritePresenter extends BaseRxPresenter<NFCWriteView> {

    public NFCWritePresenter(NFCWriteView view, BaseRxActivity context) {
        super(view, context);
    }
}
