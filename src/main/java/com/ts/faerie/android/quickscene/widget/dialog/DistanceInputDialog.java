/*
 * Shows a numeric input dialog for a distance in meters, built on CommonAlertDialog. The
 * constructor builds the layout once, and show(int, String) can prefill an earlier value. A
 * TextWatcher keeps the typed number at or below MAX_DISTANCE. Confirming a non-empty value parses
 * it and hands it, with the unit "m", to the IContentCallBack; the dialog then clears the field,
 * hides the keyboard and dismisses. The context passed in must be an Activity, since both buttons
 * cast it to hide the keyboard.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;

public class DistanceInputDialog extends CommonAlertDialog {
    public interface IContentCallBack {
        void dismiss(int mInputDistance, String unit);
    }

    private IContentCallBack mIContentCallBack;

    /**
     * -1 means there is no earlier distance. show(int, String) prefills the field only for other
     * values, and show(String) leaves this field as it was.
     */
    private int mOriginDistance = -1;

    private EditText mEditContent;

    private static final String UNIT_METER = "m";

    private static final int MAX_DISTANCE = 10000;

    public DistanceInputDialog(Context context, IContentCallBack callBack) {
        super(context);
        mIContentCallBack = callBack;
        initView();
    }

    private void initView() {
        builder();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.qs_distance_input_dialog, null, false);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.distance_input_layout_marginend));
        params.setMarginStart((int) mContext.getResources().getDimension(R.dimen.distance_input_layout_marginstart));
        contentView.setLayoutParams(params);
        mEditContent = contentView.findViewById(R.id.distance_input);
        int dimension = (int) mContext.getResources().getDimension(R.dimen.distance_input_layout_dimension);
        mEditContent.setPadding(dimension, dimension, dimension, dimension);
        mEditContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        String hint = mContext.getString(R.string.dialog_Hint_input_distance);
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new RelativeSizeSpan(1), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditContent.setHint(ss);
        mEditContent.setMaxLines(Constants.Number.DISTANCE_MAX_LINES);
        // Digits-only input keeps the soft keyboard numeric, so the text can normally be parsed by
        // Integer.parseInt here and in handleDistance.
        mEditContent.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.setCancelable(true);
        this.setNegativeButton(mContext.getString(R.string.cancel), v -> {
            DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
        });
        // The listener calls dismiss() itself, and only after a value has been handed to a
        // non-null callback. An empty entry shows a toast, clears the field and keeps the dialog
        // open.
        this.setPositiveButton(mContext.getResources().getString(R.string.confirm), false, v -> {
            String distanceStr = mEditContent.getText().toString().trim();
            if (TextUtils.isEmpty(distanceStr)) {
                QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.check_content));
                mEditContent.setText("");
            } else {
                if (mIContentCallBack != null) {
                    // The parsed value goes out with UNIT_METER. The field is then cleared, so the
                    // next show starts empty unless a distance is prefilled.
                    int inputValue = Integer.parseInt(distanceStr);
                    mIContentCallBack.dismiss(inputValue, UNIT_METER);
                    mEditContent.setText("");
                    DisplayUtil.hideInputKeyboard((Activity) mContext, mEditContent);
                    dismiss();
                }
            }
        });
        mEditContent.addTextChangedListener(mTextWatcher);
        this.setContentView(contentView);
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
            if (s == null) {
                return;
            }
            handleDistance(s);
        }
    };

    /**
     * Runs after each edit. If the trimmed number is above MAX_DISTANCE, or is too long to parse
     * as an int, one trailing character is dropped. For example, typing 100005 gives 100005 >
     * 10000, so the text becomes 10000. setText re-enters this method through the watcher, and the
     * equality check ends the loop once the text stops changing.
     */
    public void handleDistance(Editable s) {
        String distanceStr = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(distanceStr)) {
            return;
        }
        // Drop the last typed digit once the value exceeds the limit
        boolean overLimit;
        try {
            overLimit = Integer.parseInt(distanceStr) > MAX_DISTANCE;
        } catch (NumberFormatException e) {
            // Too many digits for an int, so certainly above the limit
            overLimit = true;
        }
        if (overLimit) {
            distanceStr = distanceStr.subSequence(0, s.length() - 1).toString();
        }
        if (!mEditContent.getText().toString().equals(distanceStr)) {
            mEditContent.setText(distanceStr);
            // setText would otherwise reset the cursor, so it is moved to the end and further
            // typing appends.
            mEditContent.setSelection(mEditContent.getText().toString().length());
        }
    }

    /**
     * Stores the earlier distance and prefills it, with the cursor at the end, before showing.
     * With -1 the field keeps whatever text it already holds.
     */
    public void show(int originDistance, String distanceContent) {
        mOriginDistance = originDistance;
        setTitle(distanceContent);
        if (mEditContent != null && mOriginDistance != -1) {
            mEditContent.setText(String.valueOf(mOriginDistance));
            mEditContent.setSelection(mEditContent.getText().length());
        }
        show();
    }

    public void show(String distanceContent) {
        setTitle(distanceContent);
        show();
    }
}
