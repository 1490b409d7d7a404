package com.quarero.newRetail.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog form of the user-services and privacy agreements; the splash screen keeps one and
 * dismisses it when it closes, while consent itself is asked on PrivacyProtocolActivity.
 */
public class UserServicesAndPrivacyAgreementsDialog extends Dialog {

    /**
     * Adds no content or behaviour of its own to Dialog.
     */
    public UserServicesAndPrivacyAgreementsDialog(Context context) {
        super(context);
    }
}
