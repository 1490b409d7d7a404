/*
 * Shows a text field for the words to be read aloud and reports confirmed text through
 * ITtsCallBack. The EditText is built in code and becomes the whole content view. show(String)
 * records the current text, so confirming unchanged text closes the dialog without calling back.
 * The context must be an Activity, since both buttons cast it to hide the keyboard.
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

public class TtsDialog extends CommonAlertDialog {
    private EditText mEditContent;

    private ITtsCallBack mTtsCallBack;

    /**
     * The text the dialog was opened with. It is compared against the trimmed input to decide
     * whether the callback runs.
     */
    private String mOriginTtsContent = "";


    public interface ITtsCallBack {
        void dismiss(String bld);
    }

    public TtsDialog(Context context, ITtsCallBack ttsCallBack) {
        super(context);
        mTtsCallBack = ttsCallBack;
        initView();
    }

    private void initView() {
        builder();
        mEditContent = new EditText(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart((int) mContext.getResources().getDimension(R.dimen.ttsDialog_marginStart));
        params.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.ttsDialog_marginEnd));
        int dimension = (int) mContext.getResources().getDimension(R.dimen.ttsDialog_Dimension);
        mEditContent.setPadding(dimension, dimension, dimension, dimension);
        mEditContent.setLayoutParams(params);
        mEditContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        String hint = mContext.getString(R.string.dialog_Hint_input_voice);
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new RelativeSizeSpan(1), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditContent.setHint(ss);
        mEditContent.setMaxLines(Constants.Number.TTS_MAX_LINES);
        mEditContent.setTextColor(mContext.getResources().getColor(R.color.black));
        mEditContent.setBackground(mContext.getDrawable(R.drawable.shape_dialog_vioce));
        this.setCancelable(true);
        this.setTitle(mContext.getString(R.string.voice_broadcast));
        this.setNegativeButton(mContext.getString(R.string.cancel), v -> {
            DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
        });
        // Confirm hides the keyboard first. Blank input shows a toast, clears the field and keeps
        // the dialog open. Otherwise, when a callback is set, changed text is passed on and the
        // field cleared, and the dialog is dismissed whether or not the text changed. For example,
        // opening with "hello" and confirming " hello " trims to "hello", logs that nothing
        // changed and just closes.
        this.setPositiveButton(mContext.getResources().getString(R.string.confirm_tts)
                , false, v -> {
                    String tts = mEditContent.getText().toString().trim();
                    DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
                    if (TextUtils.isEmpty(tts)) {
                        QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.check_tts_content));
                        mEditContent.setText("");
                    } else if (mTtsCallBack != null) {
                        if (!mOriginTtsContent.equals(tts)) {
                            mTtsCallBack.dismiss(tts);
                            mEditContent.setText("");
                        } else {
                            LogUtils.debug("tts content no changes have been made.");
                        }
                        dismiss();
                    }
                });
        this.setContentView(mEditContent);
    }

    /**
     * A null originTtsContent is stored as an empty string, so any non-empty
     * confirmed text counts as a change.
     */
    public void show(String originTtsContent) {
        mOriginTtsContent = originTtsContent == null ? "" : originTtsContent;
        // The field is prefilled only for non-null content, with the cursor moved to the end of
        // it.
        if (mEditContent != null && originTtsContent != null) {
            mEditContent.setText(originTtsContent);
            mEditContent.setSelection(originTtsContent.length());
        }
        show();
    }
}
