/*
 * Collects a short voice command phrase of at most eight characters and reports it through
 * IVoiceUpCallBack. A TextWatcher cleans every edit: it removes characters matched by the reg_cn
 * resource pattern, trims the text, drops all spaces, and rewrites the field when that changes it.
 * Confirm rejects empty or over-long text and skips the callback when the text equals what
 * show(String) loaded; otherwise it hands the text on. The context must be an Activity, because
 * both buttons cast it to hide the keyboard.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VoiceUpDialog extends CommonAlertDialog {
    private static final String TAG = "VoiceUpDialog";
    public interface IVoiceUpCallBack {
        void dismiss(String st);
    }

    private IVoiceUpCallBack mVoiceUpCallBack;

    private EditText mEditContent;

    private String mOriginTtsContent = "";

    /**
     * This limit is checked only on confirm, not while typing. A nine-character entry shows a
     * toast and stays in the field, with the dialog still open.
     */
    private static final int MAX_LENGTH = 8;

    public VoiceUpDialog(Context context, IVoiceUpCallBack voiceUpCallBack) {
        super(context);
        mVoiceUpCallBack = voiceUpCallBack;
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
        String hint = mContext.getString(R.string.dialog_Hint_input_voice_up);
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new RelativeSizeSpan(1), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditContent.setHint(ss);
        mEditContent.setMaxLines(4);
        mEditContent.setTextSize(14);
        mEditContent.setTextColor(mContext.getResources().getColor(R.color.black));
        mEditContent.setBackground(mContext.getDrawable(R.drawable.shape_dialog_vioce));
        // The watcher is attached before any text is set, so text prefilled by show(String) is
        // cleaned as well.
        mEditContent.addTextChangedListener(mTextWatcher);

        this.setCancelable(true);
        this.setTitle(mContext.getString(R.string.voice_up));
        this.setNegativeButton(mContext.getString(R.string.cancel), v ->
                DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent));
        // The checks run in order: emptiness first, then length, then whether the text changed.
        // The dialog is dismissed only in the callback branch.
        this.setPositiveButton(mContext.getResources().getString(R.string.confirm_tts),
                false, v -> {
                    String vu = mEditContent.getText().toString().trim();
                    DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
                    if (TextUtils.isEmpty(vu)) {
                        QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.check_voice_up_content));
                        mEditContent.setText("");
                    } else if (vu.length() > MAX_LENGTH) {
                        QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.voice_up_length_morethan_eight));
                    } else if (mVoiceUpCallBack != null) {
                        if (!mOriginTtsContent.equals(vu)) {
                            mVoiceUpCallBack.dismiss(vu);
                            mEditContent.setText("");
                        } else {
                            LogUtils.debug("tts content no changes have been made.");
                        }
                        dismiss();
                    }
                });
        this.setContentView(mEditContent);
    }
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            handleVoiceUpChanged(s);
        }
    };

    /**
     * Runs on each edit. The cleaned string goes to resetInputText, whose setText fires the
     * watcher again. The second pass produces the same string, so nothing more changes. The method
     * always returns an empty string.
     */
    public String handleVoiceUpChanged(Editable s) {
        String afterIllegalRemove = checkValidString(s.toString());
        String afterBlankSpaceRemove = afterIllegalRemove.replaceAll(" ", "");
        resetInputText(afterBlankSpaceRemove);
        LogUtils.debug(TAG + "handleVoiceUpChanged");
        return "";
    }

    /**
     * Removes every match of the resource pattern and trims what remains. If the pattern fails to
     * compile, the exception is printed and an empty string is returned, which clears the field.
     */
    private String checkValidString(String str) {
        String trimStr = "";
        try {
            String regEx = mContext.getString(R.string.reg_cn);
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            trimStr = m.replaceAll("").trim();
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return trimStr;
    }

    /**
     * Rewrites the field only when cleaning changed it, then puts the cursor at the end. This
     * equality check keeps the watcher from looping.
     */
    public void resetInputText(String afterBlankSpaceRemove) {
        if (!mEditContent.getText().toString().equals(afterBlankSpaceRemove)) {
            mEditContent.setText(afterBlankSpaceRemove);
            mEditContent.setSelection(mEditContent.getText().toString().length());
        }
    }

    /**
     * A null originTtsContent is stored as an empty string.
     */
    public void show(String originTtsContent) {
        // The stored original is the raw argument, but the field shows the version the watcher
        // cleaned. Change detection on confirm therefore compares against the raw value.
        mOriginTtsContent = originTtsContent == null ? "" : originTtsContent;
        if (mEditContent != null && originTtsContent != null) {
            mEditContent.setText(originTtsContent);
            mEditContent.setSelection(mEditContent.getText().length());
        }
        show();
    }
}
