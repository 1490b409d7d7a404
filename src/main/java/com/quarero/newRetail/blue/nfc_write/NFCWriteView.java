/*
 * Marker view interface for the NFC write screen, adding nothing to RxView.
 */
package com.quarero.newRetail.blue.nfc_write;

import com.quarero.app.common.base.rx.RxView;

public interface NFCWriteView extends RxView {

}
