/*
 * Shows a four-column grid of executable actions and routes each tapped action by the shape of its
 * capability groups. A TTS action opens a text-input dialog. An action with exactly one function
 * opens a reusable wheel popup on top of this window. Any other action opens a settings activity
 * for result. The dialog result and the wheel result both pass through returnData, which hands the
 * Bundle to the registered IDataCallBack and closes this window. While the wheel is up, the
 * first-page view is hidden; it returns through setWindowVisible or initData. The grid adapter is
 * created inside the base constructor, so initData can be called on a constructed instance.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.activitys.QuickSceneActionSettingActivity;
import com.ts.faerie.android.quickscene.adapters.ExecActionAdapter;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.callbacks.IDataCallBack;
import com.ts.faerie.android.quickscene.callbacks.IWindowShowCallBack;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.widget.dialog.TtsDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 执行动作pop窗口
 *
 **/
public class ExecActionWindow extends CommonPopWindow
        implements View.OnClickListener, CustomBaseAdapter.OnItemClickListener, IWindowShowCallBack {
    private static final String TAG = "ExecActionWindow";

    private static final int GRID_MAX_COL = 4;

    private static final int GRID_DIVIDE = 25;

    private static final float HEIGHT_RATIO = 0.55f;

    /**
     * 弹窗宽度的占比
     */
    private static final float WIDTH_RATIO = 0.95f;

    /**
     * Created in initActionView during the base constructor and fed later by initData.
     */
    private ExecActionAdapter mGridAdapter; // 功能适配器

    private IDataCallBack mIDataCallBack;

    /**
     * Created on the first wheel selection and reused afterwards.
     */
    private ExecuteWheelSelectWindow mWheelSelectWindow;

    private View mRootView;

    private TtsDialog mTtsDialog;

    /**
     * Overwritten by each showTtsDialog call, and read by the dialog callback when the text is
     * confirmed.
     */
    private FunctionExecBean mTtsFuncExecBean;

    /**
     * The grid item tapped last. moreSettingsPage sends it as an extra.
     */
    private ExecActionCapableBean mCurExecAction;

    /**
     * When true, taps at grid position 5 are ignored by this window.
     */
    private boolean mHasNaviFunc = false;

    private SceneContentBean mSceneContentBean;

    private int mSceneId;

    /*
     * 控制显示的参数
     */
    private static final int TEXT_X_OFFSET = 1;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ExecActionWindow(Context context, SceneContentBean sceneContentBean, int sceneId) {
        // The base constructor already inflates the view and creates the adapter, while the two
        // fields below are still unset. They are first read in moreSettingsPage.
        super(context);
        mSceneId = sceneId;
        mSceneContentBean = sceneContentBean;
    }

    @Override
    public View getContentView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_exec_action, null);
        // Also creates mGridAdapter, which initData relies on.
        initActionView(mRootView.findViewById(R.id.grid_actions));
        mRootView.findViewById(R.id.click_close).setOnClickListener(this);
        return mRootView;
    }

    /**
     * 设置单项选择的回调
     *
     * @param iDataCallBack 数据回调
     */
    public void setDataCallBack(IDataCallBack iDataCallBack) {
        mIDataCallBack = iDataCallBack;
    }

    /**
     * 初始化弹窗数据
     *
     * @param datalist 数据集合
     */
    public void initData(List<ExecActionCapableBean> datalist, boolean hasNavi) {
        // A null or empty list leaves the adapter data unchanged, which at first is the null set
        // in initActionView. The navigation flag is still updated.
        if (datalist != null && !datalist.isEmpty()) {
            mGridAdapter.setDataList(datalist);
            mGridAdapter.notifyDataSetChanged();
        }
        mGridAdapter.setHasNaviFunc(hasNavi);
        mHasNaviFunc = hasNavi;
        // Undoes the hiding done by dismiss and showWheelSelect.
        mRootView.findViewById(R.id.first_page).setVisibility(View.VISIBLE);
    }

    private void initActionView(RecyclerView recyclerView) {
        // 可滑动的GridView
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(
                mContext, GRID_MAX_COL);
        recyclerView.setLayoutManager(mGridLayoutManager);

        mGridAdapter = new ExecActionAdapter(mContext);
        mGridAdapter.setDataList(null);
        mGridAdapter.setOnItemClickListener(this);
        mGridAdapter.setGridDivide(mRootView.findViewById(R.id.grid_actions), GRID_DIVIDE);

        recyclerView.setAdapter(mGridAdapter);
    }

    /**
     * Empty because this window's grid does not depend on the base class's height changes.
     */
    @Override
    public void updateWheelViewHeight() {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The double-click guard runs before the id check, so a close tap that comes too quickly
        // is dropped.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }

        if (viewId == R.id.click_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // INVISIBLE keeps the layout space, while showWheelSelect uses GONE.
        mRootView.findViewById(R.id.first_page).setVisibility(View.INVISIBLE);
        super.dismiss();
    }

    @Override
    public void onItemClick(Object object, int position) {
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }

        // The check applies only after initData has passed hasNavi as true.
        if (position == 5 && mHasNaviFunc) {
            // 此时是导航逻辑，属于防重点击
            // 导航逻辑已经跳转了，不需要后续处理
            return;
        }

        mCurExecAction = (ExecActionCapableBean) object;
        // 进入第二层级，可能是一个选择弹窗，也可能是一个弹窗列表
        // 处理的掉间的逻辑是：这里需要判断对应的分组内容，只有一组就直接弹窗，有多组就跳转二层级页面
        List<ExecActionCapableBean.Capability> groupList = mCurExecAction.getCapabilityList();
        // An action with no capability groups does nothing.
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        // Example: groups [[f1]] go to the direct path. Both [[f1, f2]] and [[f1], [f2]] go to the
        // settings page.
        if (groupList.size() == 1 && groupList.get(0).getGroupList().size() == 1) {
            // 确认有一个非常标准的一个，只有一个分组，一个分组列表里只有一个功能
            ExecActionCapableBean.Capability.Function function = groupList.get(0).getGroupList().get(0);
            // The result is dereferenced on the next line, so the cache must have an entry for
            // this model type and function id.
            FunctionExecBean funcExecBean = ActionCapabilityCache.getInstance().getFunctionAbility(mCurExecAction.getFuncModelType(), function.getFunctionId());
            List<Integer> pList = funcExecBean.getFuncSignalParameter();
            if (Constants.Scene.MODEL_TYPE_TTS == mCurExecAction.getFuncModelType()) {
                // 未读消息播报需要语音灌装内容，需要输入框
                showTtsDialog(funcExecBean);
            } else if (mCurExecAction.getFuncModelType() == Constants.Scene.MODEL_TYPE_PHONE_CALL && pList != null && pList.size() == 1 && pList.get(0) == Constants.Scene.FUNC_CHOOSE_PHONE_NUMBER) {
                // A phone call whose only signal parameter is the phone-number choice needs the
                // settings page, even though it has only one function.
                moreSettingsPage();
            } else {
                // 一个选项的时候，就不跳转更多设置页面；直接弹对应选项的列表
                LogUtils.debug("showwheelselect");
                showWheelSelect(funcExecBean);
            }
        } else {
            // 有多个选项的情况，就跳转到“更多设置页面”进行选择
            moreSettingsPage();
        }
    }

    private void moreSettingsPage() {
        LogUtils.debug("moreSettingPage");
        // 更多设置界面
        Intent intent = new Intent(mContext, QuickSceneActionSettingActivity.class);
        intent.putExtra("exec_action", mCurExecAction);
        intent.putExtra("scene_content", mSceneContentBean);
        intent.putExtra("scene_id", mSceneId);
        // Request code 1000, so the activity result returns to the hosting activity.
        SwitchActivityUtil.gotoPage((Activity) mContext, intent, 1000);
    }

    private void showWheelSelect(FunctionExecBean funcExecBean) {
        // 隐藏第一层级的列表
        mRootView.findViewById(R.id.first_page).setVisibility(View.GONE);

        if (mWheelSelectWindow == null) {
            mWheelSelectWindow = new ExecuteWheelSelectWindow(mContext);
        }

        List<LinkedHashMap<String, String>> infoList = funcExecBean.getOptionList();
        // Cleared before every use, because the wheel instance is shared across actions.
        mWheelSelectWindow.clearDataList();
        mWheelSelectWindow.setTitle(funcExecBean.getTitle());
        mWheelSelectWindow.setWheelData(infoList, funcExecBean);
        // The default position is converted from the bean's stored form. The second position
        // argument is passed as -1.
        mWheelSelectWindow.setPosition(DataUtil.convertToIntPos(funcExecBean.getDefaultSelectPos()), -1);
        // The wheel's Bundle goes through returnData, which also dismisses this window.
        mWheelSelectWindow.setWheelListener(this::returnData);
        mWheelSelectWindow.setWindowShowCallBack(this);
        // Turned off so that the wheel does not dim or restore the background again while this
        // window still owns that alpha change.
        mWheelSelectWindow.setSupportTranslucent(false);

        // Anchored at the bottom of the decor view with no offset, unlike the 5% lift of the
        // two-argument showLocation.
        mWheelSelectWindow.showLocation((Activity) mContext, ((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showTtsDialog(FunctionExecBean funcExecBean) {
        // Stored before the lazy creation so that the callback built once always uses the latest
        // bean.
        mTtsFuncExecBean = funcExecBean;
        if (mTtsDialog == null) {
            // The dialog and its callback are built once; the callback reads the function bean
            // stored by the latest call.
            mTtsDialog = new TtsDialog(mContext, (content) -> {
                List<LinkedHashMap<Integer, String>> datas = new ArrayList<>();
                LinkedHashMap<Integer, String> infoMap = new LinkedHashMap<>();
                infoMap.put(0, content);
                datas.add(infoMap);
                datas.add(new LinkedHashMap<>());
                datas.add(new LinkedHashMap<>());
                // The three-entry list holds the typed text under key 0 in the first map, followed
                // by two empty maps. It is passed to handleSelectData with -1.
                returnData(ActionCapabilityCache.getInstance().handleSelectData(datas, mTtsFuncExecBean, -1));
            });
        }
        mTtsDialog.show();
    }

    private void returnData(Bundle data) {
        LogUtils.debug("returnData");
        // With a null Bundle or no callback, nothing is forwarded, but the window is still
        // dismissed.
        if (data != null && mIDataCallBack != null) {
            LogUtils.debug("returnData + bundle != null && mIDataCallBack != null");
            mIDataCallBack.actionData(data);
        }
        dismiss();
    }

    /**
     * 横竖屏切换后，更新弹窗的宽高
     *
     * @param context 上下文
     */
    public void updateWheelWindowHeight(Context context) {
        // Only a wheel window that is currently showing is resized; the call forwards to update
        // with isInitial false.
        if (mWheelSelectWindow != null && mWheelSelectWindow.isShowing()) {
            mWheelSelectWindow.updatePopWindowHeight(context);
        }
    }

    @Override
    public void setWindowVisible() {
        // Called by the wheel window through IWindowShowCallBack to bring the first-level grid
        // back.
        mRootView.findViewById(R.id.first_page).setVisibility(View.VISIBLE);
    }
}
