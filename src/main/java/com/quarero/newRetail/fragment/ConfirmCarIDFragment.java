/*
 * Collects two photos, the driving_license front and back, as one step of ConfirmActivity's
 * multi-step flow. init binds the buttons and redraws any paths already stored in the shared
 * mConfirmInfo. Each select button starts a one-image picker with its own request code, and
 * onActivityResult uses that code to pick which preview and which mConfirmInfo field get the
 * chosen path. Moving forward needs both paths to be set; moving back needs no check.
 */
package com.quarero.newRetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.ConfirmActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ConfirmCarIDFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIv_postive;
    private ImageView mIv_negative;
    /**
     * Cast from getActivity in init so that switchFragment can be called; this fragment assumes
     * ConfirmActivity is its host.
     */
    private ConfirmActivity mActivity;

    @Override
    protected int getLayout() {
        return R.layout.fragment_confirm_car_id;
    }

    @Override
    protected void init() {
        mActivity = (ConfirmActivity) getActivity();

        mLayout.findViewById(R.id.tv_next).setOnClickListener(this);
        mLayout.findViewById(R.id.tv_last).setOnClickListener(this);
        mLayout.findViewById(R.id.select_postive).setOnClickListener(this);
        mLayout.findViewById(R.id.select_negative).setOnClickListener(this);
        mIv_postive = (ImageView) mLayout.findViewById(R.id.iv_postive);
        mIv_negative = (ImageView) mLayout.findViewById(R.id.iv_negative);

        // Restores the previews when this step is shown again, because the chosen paths are kept
        // in mConfirmInfo, not in this fragment.
        if (mConfirmInfo != null) {
            loadLocalImage(mConfirmInfo.getDriving_license_front(),mIv_postive);
            loadLocalImage(mConfirmInfo.getDriving_license_back(),mIv_negative);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_next:
                // TextUtils.isEmpty treats null and "" alike, so the step stays blocked and the
                // toast shows until both photos have been chosen.
                if (TextUtils.isEmpty(mConfirmInfo.getDriving_license_front()) || TextUtils.isEmpty(mConfirmInfo.getDriving_license_back())) {
                    showToast("请输入正确内容");
                    return;
                }
                mActivity.switchFragment(3);
                break;

            case R.id.tv_last:
                mActivity.switchFragment(1);
                break;

            case R.id.select_postive:
                // count(1) limits the picker to one image; 123 routes the result to the front slot
                // in onActivityResult, and 122 below routes it to the back slot.
                MultiImageSelector.create().count(1).start(this, 123);
                break;

            case R.id.select_negative:
                MultiImageSelector.create().count(1).start(this, 122);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, so the earlier image and
        // stored path stay unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Only the first entry is read, which matches the count(1) given when the picker was
            // started.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            String path = paths.get(0);

            if (requestCode == 123) {
                loadLocalImage(path,mIv_postive);
                mConfirmInfo.setDriving_license_front(path);
            } else if (requestCode == 122) {

                loadLocalImage(path,mIv_negative);
                mConfirmInfo.setDriving_license_back(path);
            }
        }

    }
}
