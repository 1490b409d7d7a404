/*
 * Base fragment giving same-package subclasses one lazily created loading dialog and short toasts.
 * onDestroy dismisses the dialog so it does not stay on screen after the fragment ends.
 */
package com.quarero.me.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quarero.me.view.RecordHintDialog;

public class BaseFragment extends Fragment {
    RecordHintDialog loadingDialog;

    /**
     * Reuses one dialog for every call. Null or empty tips show "..." instead.
     */
    void showLoading(String tips) {
        if (loadingDialog == null) {
            loadingDialog = new RecordHintDialog(getActivity());
        }
        if (TextUtils.isEmpty(tips)) {
            loadingDialog.setMsg("...");
        } else {
            loadingDialog.setMsg(tips);
        }

        loadingDialog.show();
    }

    /**
     * Safe to call before showLoading has ever run, since the dialog may still be null.
     */
    void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    void toast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }
}
