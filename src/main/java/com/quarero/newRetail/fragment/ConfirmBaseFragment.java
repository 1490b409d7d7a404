/*
 * Name and ID-number form shown inside ConfirmActivity. init pre-fills both fields from
 * ConfirmInfo. Tapping the next view calls save, which writes the trimmed text back into
 * ConfirmInfo, and the activity switches to fragment 1 only when both fields are non-empty.
 */
package com.quarero.newRetail.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.ConfirmActivity;

public class ConfirmBaseFragment extends BaseFragment implements View.OnClickListener {


    private EditText mEt_name;
    private EditText mEt_id;
    private String mId_content;
    private String mName_content;
    private ConfirmActivity mActivity;
    /**
     * Holds the result of the last save call; onClick reads it straight after save to decide
     * whether to move on.
     */
    private boolean hasContent;

    @Override
    protected int getLayout() {
        return R.layout.fragment_base;
    }

    @Override
    protected void init() {
        mActivity = (ConfirmActivity) getActivity();
        mLayout.findViewById(R.id.tv_next).setOnClickListener(this);
        mEt_name = mLayout.findViewById(R.id.et_name);
        mEt_id = mLayout.findViewById(R.id.et_id);

        if (mConfirmInfo != null) {
            mEt_name.setText(mConfirmInfo.getReal_name());
            mEt_id.setText(mConfirmInfo.getId_num());
        }

    }

    @Override
    public void save(String noticeStr) {
        mId_content = mEt_id.getText().toString().trim();
        mName_content = mEt_name.getText().toString().trim();
        // Because of the trim above, input made only of spaces counts as empty; for example "  "
        // becomes "".
        if (TextUtils.isEmpty(mId_content) || TextUtils.isEmpty(mName_content)) {
            hasContent = false;
            // A caller that passes an empty noticeStr gets the check without any toast.
            if (!TextUtils.isEmpty(noticeStr)) {
                showToast(noticeStr);
            }
            return;
        }
        hasContent = true;
        mConfirmInfo.setReal_name(mName_content);
        mConfirmInfo.setId_num(mId_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_next:
                save("请输入正确内容");
                // hasContent reflects the save call just made, so an incomplete form stays on this
                // page.
                if (mActivity != null && hasContent) {
                    mActivity.switchFragment(1);
                }
                break;
        }

    }
}
