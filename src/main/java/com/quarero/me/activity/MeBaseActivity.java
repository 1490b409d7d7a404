/*
 * A single loading dialog is made on first use and reused, its message replaced on each
 * showLoading, and it is dismissed when the activity is destroyed.
 */
package com.quarero.me.activity;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarero.me.view.RecordHintDialog;

/**
 * Base of the voice screens: their loading dialog (RecordHintDialog) and short toasts, as
 * fragment/BaseFragment gives the fragments.
 */
public class MeBaseActivity extends AppCompatActivity {
    RecordHintDialog loadingDialog;

    void showLoading(String tips) {
        if (loadingDialog == null) {
            loadingDialog = new RecordHintDialog(this);
        }
        // A null or empty tip shows "..." instead of a blank message.
        loadingDialog.setMsg(TextUtils.isEmpty(tips) ? "..." : tips);
        loadingDialog.show();
    }

    void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes keeps its dialog window from being leaked with it.
        dismissLoading();
        super.onDestroy();
    }
}
