package com.bririrex.app.ui.util;

import android.content.Context;
import android.util.SparseArray;

import com.bririrex.app.sdk.bz.usermgr.SErrCode;
import com.cam.jac_sh_xny_app.R;

/**
 * The texts of the SDK's error codes (SErrCode) in the app's current language; loaded at the
 * module's start and again when the language changes.
 */
public class ErrCodeStr {
    private static final SparseArray<String> ERR_INFO = new SparseArray<String>();

    public static synchronized void loadErrorInfo(Context context) {
        // Cleared first, so a reload in another language leaves no old text behind.
        ERR_INFO.clear();
        ERR_INFO.put(SErrCode.UNKNOWN_ERR, context.getString(R.string.err_unknown));
        ERR_INFO.put(SErrCode.SESSION_OUT_ERR, context.getString(R.string.err_session_out));
        // A failed session shows the same text as a timed-out one.
        ERR_INFO.put(SErrCode.ACCOUNT_SESSION_FAILED, context.getString(R.string.err_session_out));
        ERR_INFO.put(SErrCode.ACCOUNT_ERR_LOGON_AUTH, context.getString(R.string.err_logon_auth));
        ERR_INFO.put(SErrCode.FRAGMENT_ERR_NO_EXIST, context.getString(R.string.event_no_exist));
    }
}
