/*
 * Hosts GroupExecActionSetFragment for one device's capabilities and passes the action the
 * fragment chooses back as the activity result. The fragment reports through selectExecAction, and
 * that bundle becomes the result extras.
 */
package com.ts.faerie.android.quickscene.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.base.BaseActivity;
import com.ts.faerie.android.quickscene.base.NormalViewModel;
import com.ts.faerie.android.quickscene.callbacks.IExecActionCallBack;
import com.ts.faerie.android.quickscene.fragments.GroupExecActionSetFragment;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 执行动作更多设置：列出一个设备的全部分组与功能，选中的功能及其参数作为结果返回添加场景页。
 */
public class QuickSceneActionSettingActivity extends BaseActivity<NormalViewModel> implements IExecActionCallBack {

    private ExecActionCapableBean mExecActionCapableBean;

    @Override
    public void initToolbar() {
        // The exec_action extra must be present: its name titles the toolbar, and processLogic
        // hands the same bean to the fragment.
        mExecActionCapableBean = (ExecActionCapableBean) getIntent().getSerializableExtra("exec_action");
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(mExecActionCapableBean.getFuncModelName());
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public int getContentViewId() {
        return R.layout.qs_activity_action_setting;
    }

    @Override
    public void processLogic() {
        SceneContentBean sceneContentBean = (SceneContentBean) getIntent().getSerializableExtra("scene_content");
        // A missing scene_id gives 0, and scene_content is null when it was not sent.
        int sceneId = getIntent().getIntExtra("scene_id", 0);
        // commitNow attaches the fragment synchronously, so it exists before this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_fragment_container,
                        new GroupExecActionSetFragment(mExecActionCapableBean, sceneContentBean, sceneId))
                .commitNow();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void selectExecAction(Bundle bundle) {
        // The bundle is copied into the result intent's extras, which the caller reads on
        // RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
