/*
 * Shows a review screen of identity details gathered earlier: a name, an ID number and five
 * locally stored photos, all read from the shared mConfirmInfo. Tapping commit copies that object
 * on a worker thread, replaces each photo path in the copy with the file's Base64 content,
 * serialises the copy to JSON and posts it to an upload endpoint. The server's errcode decides the
 * outcome: zero clears the cached confirm data keyed by the stored UUID, and any other value
 * toasts errmsg. save writes the edited name and ID back into mConfirmInfo, so edits reach the
 * upload only if save runs before commit.
 */
package com.quarero.newRetail.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.newRetail.R;
import com.quarero.newRetail.mananger.CacheMananger;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.ConfirmInfo;
import com.quarero.newRetail.utils.FileUtil;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIv_postive_id;
    private ImageView mIv_negative_id;
    private ImageView mIv_person;
    private ImageView mIv_postive_car;
    private ImageView mIv_negative_car;
    private TextView mEt_name;
    private TextView mEt_id;
    private String mName_content;
    private String mId_content;

    @Override
    protected int getLayout() {
        return R.layout.fragment_confirm;
    }

    @Override
    protected void init() {
        mLayout.findViewById(R.id.tv_commit).setOnClickListener(this);
        mEt_name = (TextView) mLayout.findViewById(R.id.et_name);
        mEt_id = (TextView) mLayout.findViewById(R.id.et_id);
        mIv_postive_id = (ImageView) mLayout.findViewById(R.id.iv_postive_id);
        mIv_negative_id = (ImageView) mLayout.findViewById(R.id.iv_negative_id);
        mIv_person = (ImageView) mLayout.findViewById(R.id.iv_person);
        mIv_postive_car = (ImageView) mLayout.findViewById(R.id.iv_postive_car);
        mIv_negative_car = (ImageView) mLayout.findViewById(R.id.iv_negative_car);

        // mConfirmInfo is inherited and read here without a null check, so it must already be
        // populated when init runs.
        mEt_name.setText(mConfirmInfo.getReal_name());
        mEt_id.setText(mConfirmInfo.getId_num());
        // Each image getter holds a local file path; the same paths are read again at commit time
        // for Base64 encoding.
        loadLocalImage(mConfirmInfo.getId_front(),mIv_postive_id);
        loadLocalImage(mConfirmInfo.getId_back(),mIv_negative_id);
        loadLocalImage(mConfirmInfo.getId_body(),mIv_person);
        loadLocalImage(mConfirmInfo.getDriving_license_front(),mIv_postive_car);
        loadLocalImage(mConfirmInfo.getDriving_license_back(),mIv_negative_car);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                showLoading();
                // File reading and Base64 encoding of five images run off the UI thread, with the
                // loading indicator shown first.
                ThreadUtil.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The copy receives the Base64 strings, while mConfirmInfo keeps its
                            // file paths, so the screen and any repeated commit still encode from
                            // the original files.
                            ConfirmInfo clone = (ConfirmInfo) mConfirmInfo.clone();
                            //转化为base64
                            clone.setId_front(FileUtil.encodeBase64File(mConfirmInfo.getId_front()));
                            clone.setId_back(FileUtil.encodeBase64File(mConfirmInfo.getId_back()));
                            clone.setId_body(FileUtil.encodeBase64File(mConfirmInfo.getId_body()));
                            clone.setDriving_license_front(FileUtil.encodeBase64File(mConfirmInfo.getDriving_license_front()));
                            clone.setDriving_license_back(FileUtil.encodeBase64File(mConfirmInfo.getDriving_license_back()));
                            String json = GsonUtil.toJson(clone);
                            LogUtil.i("BaseFragment", json);
                            // The base address comes from the system property jac.card.url when it
                            // is set and otherwise from the default; /account/uploadCard is
                            // appended in both cases.
                            OkhttpMananger.getInstance().postJson(System.getProperty("jac.card.url", "http://203.0.113.10:8089") + "/account/uploadCard", json, new OkhttpMananger.MyCallBack() {
                                @Override
                                public void onFailure(String e) {
                                    hideLoading();
                                    showToast(e);
                                }

                                @Override
                                public void onSuccess(String response) {
                                    hideLoading();

                                    try {
                                        JSONObject obj = new JSONObject(response);

                                        // A response without errcode leaves the cache untouched
                                        // and shows no message.
                                        if (obj.has("errcode")) {
                                            int errcode = obj.getInt("errcode");
                                            if (errcode == 0) {
                                                // The cache key is the stored UUID plus ".confirm";
                                                // for a UUID of "abc" the key is "abc.confirm", and
                                                // with no stored UUID it is just ".confirm".
                                                CacheMananger.clearData(SPUtil.getString("UUID", "") + ".confirm");
                                            } else {
                                                showToast(obj.getString("errmsg"));
                                            }
                                        }
                                    } catch (JSONException e1) {
                                        // This is reached when the response body is not JSON, or
                                        // when errmsg is absent on a nonzero errcode.
                                        showToast("上传失败,请重试!");
                                    }

                                }
                            });


                        } catch (CloneNotSupportedException e) {
                            // If cloning fails, no request is sent and only the stack trace is
                            // printed.
                            e.printStackTrace();
                        }

                    }
                });
                break;
        }
    }

    @Override
    public void save(String hint) {
        // Trimming means input made only of spaces counts as empty in the check below.
        mId_content = mEt_id.getText().toString().trim();
        mName_content = mEt_name.getText().toString().trim();

        // Both fields are required; if either is empty, mConfirmInfo keeps its previous values,
        // and an empty hint makes the return silent.
        if (TextUtils.isEmpty(mId_content) || TextUtils.isEmpty(mName_content)) {
            if (!TextUtils.isEmpty(hint)) {
                showToast(hint);
            }
            return;
        }
        mConfirmInfo.setReal_name(mName_content);
        mConfirmInfo.setId_num(mId_content);
    }
}
