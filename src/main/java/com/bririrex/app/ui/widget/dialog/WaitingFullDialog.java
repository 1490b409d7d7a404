/*
 * Shows a full-screen waiting layout. Each constructor passes the current dlgID to the superclass,
 * then replaces it with a fresh timestamp-based name for the next instance.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.cam.jac_sh_xny_app.R;

public class WaitingFullDialog extends VDialog {

    private static String dlgID = "WaitingFullDialog_" + System.currentTimeMillis();

    public WaitingFullDialog(Context context) {
        super(context, dlgID);
        setContentView(R.layout.common_wait_layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dlgID = "WaitingFullDialog_" + System.currentTimeMillis();
    }
}
