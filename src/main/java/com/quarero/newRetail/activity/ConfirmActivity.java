/*
 * Hosts a four-step verification form whose step fragments share one ConfirmInfo. initData loads a
 * draft cached under the user's UUID plus ".confirm", or starts a new draft with the stored user
 * id. Fragments reach it through getConfirmInfo and move between steps with switchFragment. The
 * title-bar save button works on a worker thread: it asks the first fragment to save, then writes
 * the draft back to the same cache key unless every field is empty.
 */
package com.quarero.newRetail.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarero.newRetail.R;
import com.quarero.newRetail.fragment.BaseFragment;
import com.quarero.newRetail.fragment.ConfirmBaseFragment;
import com.quarero.newRetail.fragment.ConfirmCarIDFragment;
import com.quarero.newRetail.fragment.ConfirmFragment;
import com.quarero.newRetail.fragment.ConfirmIDFragment;
import com.quarero.newRetail.mananger.CacheMananger;
import com.quarero.newRetail.model.ConfirmInfo;
import com.quarero.newRetail.utils.FileUtil;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.view.ConfirmHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Confirm Activity
 */
public class ConfirmActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayout() {
        return R.layout.activity_confirm;
    }

    /**
     * The list order is the step index used by switchFragment and by the header view.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private ConfirmInfo mConfirmInfo;
    private ConfirmHeadView mHead_view;
    /**
     * The visible step; switchFragment hides it before replacing it.
     */
    private BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("认证填写");
        mTv_right.setText("保存");
        mTv_right.setVisibility(View.VISIBLE);

        mTv_right.setOnClickListener(this);

        mHead_view = findViewById(R.id.head_view);
        // initData runs first so that mConfirmInfo is ready before any step fragment is added.
        initData();
        initFragment();
    }

    private void initData() {
        // The key joins the stored UUID (empty if missing) with ".confirm", which keeps each
        // user's draft apart; onClick saves under the same key.
        String data = CacheMananger.getData(SPUtil.getString("UUID", "")+".confirm");
        if (!TextUtils.isEmpty(data)) {
            try {
                mConfirmInfo = GsonUtil.gsonToBean(data, ConfirmInfo.class);
            } catch (Exception e) {
                // If parsing throws, the exception is printed and mConfirmInfo stays null.
                e.printStackTrace();
            }
        } else {
            mConfirmInfo = new ConfirmInfo();
            mConfirmInfo.setUser_id(SPUtil.getString("APP_USER_ID", ""));
        }
    }

    private void initFragment() {
        mFragments.add(new ConfirmBaseFragment());
        mFragments.add(new ConfirmIDFragment());
        mFragments.add(new ConfirmCarIDFragment());
        mFragments.add(new ConfirmFragment());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Only the first step is added now; the others are added on their first switchFragment
        // call.
        currentFragment = mFragments.get(0);
        fragmentTransaction.add(R.id.framelayout, currentFragment).commit();
    }

    @Override
    public void showProgressDialogNoCharacter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            showProgressDialog();
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first fragment's save is called, with a null argument, before the
                    // draft is checked.
                    mFragments.get(0).save(null);
                    try {
                        // The draft is written only when FileUtil.isAllFieldNull reports at least
                        // one field set; otherwise the user is asked to fill in data first.
                        if (!FileUtil.isAllFieldNull(mConfirmInfo)) {
                            CacheMananger.loadData(mConfirmInfo,
                                SPUtil.getString("UUID", "")+".confirm");
                            // Keeps the progress dialog up for 400 ms after the write before
                            // dismissing it.
                            SystemClock.sleep(400);
                            dismissProgressDialog();
                            showToast("保存成功");
                        } else {
                            dismissProgressDialog();
                            showToast("请先填写信息后再保存");
                        }
                    } catch (Exception e) {
                        // Any exception from the check or the write ends in a retry toast and a
                        // dismissed dialog.
                        showToast("保存本地失败,请重试!");
                        dismissProgressDialog();
                    }
                }
            });
        }
    }

    public ConfirmInfo getConfirmInfo() {
        return mConfirmInfo;
    }

    /**
     * index must be 0 to 3, within mFragments, or get throws. An added fragment is shown, a new
     * one is added, and in both cases the old one is hidden in the same transaction, so each step
     * keeps its state.
     */
    public void switchFragment(int index) {
        mHead_view.switchItem(index);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (mFragments.get(index).isAdded()) {
            fragmentTransaction.show(mFragments.get(index)).hide(currentFragment);
        } else {
            fragmentTransaction.add(R.id.framelayout, mFragments.get(index)).hide(currentFragment);
        }
        currentFragment = mFragments.get(index);
        fragmentTransaction.commit();
    }
}
