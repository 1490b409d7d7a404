/*
 * Base Resource result handler with default UI behaviour, so subclasses override only what they
 * need, such as onSuccess. An optional progress dialog is shown by onLoading and closed by
 * onCompleted. Errors become toasts built from the SDK context's string resources, while progress
 * and success do nothing.
 */
package com.ts.faerie.android.quickscene.callbacks;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.NetUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.widget.CustomProgress;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class OnCallback<T> implements Resource.OnHandleCallback<T> {

    /**
     * Optional; it stays null with the no-arg constructor, which makes onLoading and onCompleted
     * do nothing.
     */
    private CustomProgress mDialog;

    public OnCallback(CustomProgress progressDialog) {
        mDialog = progressDialog;
    }

    public OnCallback() {
    }

    @Override
    public void onLoading(String msg) {
        if (mDialog == null) {
            return;
        }
        // An empty or null message keeps the dialog's current text instead of clearing it.
        if (!TextUtils.isEmpty(msg)) {
            mDialog.setMessage(msg);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onProgress(int progress, long total) {
    }

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked first, so with no network the network-error toast wins whatever
        // the exception type.
        if (!NetUtil.isNetworkAvalible(QuickSceneOptionSdk.getInstance().getContext())) {
            QuickSceneToast.showQuickSceneToast(QuickSceneOptionSdk.getInstance().getContext().getResources().getString(R.string.result_network_error));
        } else if (e instanceof ConnectException) {
            QuickSceneToast.showQuickSceneToast(QuickSceneOptionSdk.getInstance().getContext().getResources().getString(R.string.result_server_error));
        } else if (e instanceof SocketTimeoutException) {
            QuickSceneToast.showQuickSceneToast(QuickSceneOptionSdk.getInstance().getContext().getResources().getString(R.string.result_server_timeout));
        } else if (e instanceof JsonSyntaxException) {
            QuickSceneToast.showQuickSceneToast(QuickSceneOptionSdk.getInstance().getContext().getString(R.string.data_parse_error));
        } else if (e instanceof IllegalArgumentException) {
            // IllegalArgumentException messages are shown to the user directly, so their text must
            // be user-facing.
            QuickSceneToast.showQuickSceneToast(e.getMessage());
        } else {
            // Any other throwable is logged and then reported with the generic empty-result
            // message.
            LogUtils.error(e.getMessage());
            QuickSceneToast.showQuickSceneToast(QuickSceneOptionSdk.getInstance().getContext().getResources().getString(R.string.result_empty_error));
        }
    }

    @Override
    public void onFailure(String msg) {
        QuickSceneToast.showQuickSceneToast(msg);
    }

    @Override
    public void onCompleted() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onNoData(int code, String msg) {
        // A toast appears only for a positive code with a non-empty message; code 0 or below stays
        // silent.
        if (code > 0 && !TextUtils.isEmpty(msg)) {
            QuickSceneToast.showQuickSceneToast(msg);
        }
    }
}
