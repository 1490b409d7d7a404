package com.faceunity.pta_art.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in (FaceUnity's PTA avatar app): its message dialog with a positive and a negative button.
 */
public class NormalDialog extends DialogFragment {
    public static final String TAG = "NormalDialog";

    private int theme;
    private String messageStr;
    private String negativeStr;
    private String positiveStr;
    private OnSimpleClickListener listener;
    private boolean positive;

    public void setNormalDialogTheme(int theme) {
        this.theme = theme;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public void setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    public void setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    public void setOnClickListener(OnSimpleClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(messageStr)
                .setPositiveButton(positiveStr, (d, w) -> {
                    positive = true;
                    if (listener != null) listener.onPositiveListener();
                })
                .setNegativeButton(negativeStr, (d, w) -> {
                    if (listener != null) listener.onNegativeListener();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closed any way but the positive button (negative, back, outside).
        if (listener != null && !positive) listener.onDismissListener();
    }

    public abstract static class OnSimpleClickListener {
        public void onPositiveListener() {
        }

        public void onNegativeListener() {
        }

        public void onDismissListener() {
        }
    }
}
