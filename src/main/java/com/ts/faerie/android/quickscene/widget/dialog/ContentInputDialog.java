/*
 * Single-line text entry built on CommonAlertDialog: the constructor runs builder(), puts a styled
 * EditText into the content container and wires cancel and confirm. Cancel clears the field, hides
 * the keyboard and closes the dialog. Confirm stays open on blank input. Otherwise it reports the
 * trimmed text to the callback only when it differs from the text passed to show(content, title),
 * then closes. The context must be an Activity, because both button handlers cast it to hide the
 * keyboard.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;

/**
 * Content input component
 */
public class ContentInputDialog extends CommonAlertDialog {

    /**
     * Receives the trimmed, non-empty text, and only when it differs from the original content.
     */
    public interface IContentCallBack {
        /**
         * Return input content
         * @param content the entered text
         */
        void dismiss(String content);
    }
    private IContentCallBack mIContentCallBack;
    private EditText mEditContent;

    /**
     * The text last passed to show(content, title). It starts empty, so any non-blank entry counts
     * as changed until that overload is used.
     */
    private String mOriginContent = "";

    public ContentInputDialog(Context context, IContentCallBack callBack) {
        super(context);
        mIContentCallBack = callBack;
        initView();
    }

    private void initView() {
        // Must come before setContentView and the button setters, which use the views builder()
        // creates.
        builder();
        mEditContent = new EditText(mContext);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMarginStart((int) mContext.getResources().getDimension(R.dimen.content_input_dialog_marginstart));
        linearParams.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.content_input_dialog_marginend));
        mEditContent.setPadding((int) mContext.getResources().getDimension(R.dimen.content_input_dialog_dimension),
                (int) mContext.getResources().getDimension(R.dimen.content_input_dialog_dimension),
                (int) mContext.getResources().getDimension(R.dimen.content_input_dialog_dimension),
                (int) mContext.getResources().getDimension(R.dimen.content_input_dialog_dimension));
        mEditContent.setLayoutParams(linearParams);
        mEditContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        String hintText = mContext.getString(R.string.dialog_Hint_input_content);
        SpannableString ss = new SpannableString(hintText);
        // Scale 1f leaves the hint at the field's own text size.
        ss.setSpan(new RelativeSizeSpan(1f), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditContent.setHint(ss);
        mEditContent.setMaxLines(Constants.Number.MAX_LINES);
        mEditContent.setBackground(mContext.getDrawable(R.drawable.shape_dialog_vioce));
        setCancelable(true);
        // The base negative handler runs this and then always dismisses the dialog.
        setNegativeButton(mContext.getString(R.string.cancel), v -> {
            mEditContent.setText("");
            DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
        });
        setPositiveButton(mContext.getResources().getString(
                R.string.confirm), false, v -> {
            String content = mEditContent.getText().toString().trim();
            DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
            // Whitespace-only input trims to empty: a toast is shown, the field is cleared and the
            // dialog stays open.
            if (TextUtils.isEmpty(content)) {
                QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.check_content));
                mEditContent.setText("");
            } else {
                if (mIContentCallBack != null) {
                    if (!content.equals(mOriginContent)) {
                        mIContentCallBack.dismiss(content);
                        mEditContent.setText("");
                    } else {
                        LogUtils.debug("Content no changes have been made.");
                    }
                    // This is inside the callback check, so with a null callback a non-blank
                    // confirm leaves the dialog open.
                    dismiss();
                }
            }
        });
        setContentView(mEditContent);
    }

    public void show(String content, String title) {
        // Stored before the text is set, so confirming without edits compares equal; a null
        // content here counts as changed on confirm.
        mOriginContent = content;
        setTitle(title);
        if (mEditContent != null && content != null) {
            mEditContent.setText(content);
            // Puts the cursor after the prefilled text.
            mEditContent.setSelection(content.length());
        }
        show();
    }

    /**
     * Leaves the field text and mOriginContent as the last call left them.
     */
    public void show(String title) {
        setTitle(title);
        show();
    }
}
