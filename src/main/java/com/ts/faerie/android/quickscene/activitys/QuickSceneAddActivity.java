/*
 * Creates or edits a scene made of a name and background, trigger conditions and execution
 * actions. The view model owns the scene beans mSceneDetailBean and mSceneContentBean. This
 * activity keeps two row lists that mirror them on screen and shows the pop-up windows and dialogs
 * the view model asks for through SceneAddViewModelCallBack. Capability data comes from caches or,
 * when any cache is empty, from five requests, and rows are built only after that. Name and
 * background are edited in EditSceneNameActivity. Saving uploads a local custom background before
 * the view model submits the scene and calls addOrUpdateScene to send it.
 */
package com.ts.faerie.android.quickscene.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.AddSceneAdapter;
import com.ts.faerie.android.quickscene.base.BaseActivity;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.IDataCallBack;
import com.ts.faerie.android.quickscene.callbacks.ITriggerSelectCallBack;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.callbacks.SceneAddViewModelCallBack;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AddSceneRowBean;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.UploadPicBean;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.utils.GlideHelper;
import com.ts.faerie.android.quickscene.utils.PreferenceUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.viewmodel.QuickSceneAddViewModel;
import com.ts.faerie.android.quickscene.widget.CustomProgress;
import com.ts.faerie.android.quickscene.widget.dialog.ContentInputDialog;
import com.ts.faerie.android.quickscene.widget.dialog.DistanceInputDialog;
import com.ts.faerie.android.quickscene.widget.dialog.TtsDialog;
import com.ts.faerie.android.quickscene.widget.dialog.VoiceUpDialog;
import com.ts.faerie.android.quickscene.widget.guide.Component;
import com.ts.faerie.android.quickscene.widget.guide.Guide;
import com.ts.faerie.android.quickscene.widget.wheelwindow.CommonPopWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.ExecActionWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.ExecuteWheelSelectWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.MusicSettingSelectWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.MusicTypeWheelSelectWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.TriggerConditionWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.TriggerWheelSelectWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建/编辑场景：名称与背景、触发条件（手动或自动）、执行动作及其参数，保存到我的场景。
 */
public class QuickSceneAddActivity extends BaseActivity<QuickSceneAddViewModel>
        implements SceneAddViewModelCallBack, ITriggerSelectCallBack, IDataCallBack {

    /**
     * Request codes: 104 for the name and background editor, and 1000 for an action-setting result
     * whose extras go to addOrUpdateExecAction.
     */
    private static final int REQUEST_EDIT_NAME = 104;
    private static final int REQUEST_ACTION_SETTING = 1000;
    /**
     * Number of capability lists loadCapabilities waits for: triggers and actions, each in a plain
     * and a Us variant.
     */
    private static final int ABILITY_LISTS = 4;

    private TextView mSceneNameTv;
    private ImageView mSceneBgImg;
    /**
     * Row lists handed to the adapters in initList, then changed in place with a notify call after
     * each change. In automatic mode, trigger row i stands for scene condition i, and action row i
     * stands for scene value i.
     */
    private final List<AddSceneRowBean> mTriggerRows = new ArrayList<>();
    private final List<AddSceneRowBean> mActionRows = new ArrayList<>();
    private final AddSceneAdapter mTriggerAdapter = new AddSceneAdapter();
    private final AddSceneAdapter mActionAdapter = new AddSceneAdapter();
    /**
     * True when creating; it picks the title and whether addOrUpdateScene adds a scene or edits
     * one.
     */
    private boolean mIsCreate;
    /**
     * Counts finished capability lists; reaching ABILITY_LISTS builds the rows once.
     */
    private int mAbilityListsLoaded;
    /**
     * Created on first use and reused, but refreshed with current data on every show.
     */
    private TriggerConditionWindow mTriggerConditionWindow;
    private ExecActionWindow mExecActionWindow;

    @Override
    public void initToolbar() {
        mIsCreate = getIntent().getBooleanExtra(Constants.Scene.KEY_IS_CREATE, false);
        Toolbar toolbar = findViewById(R.id.add_toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(mIsCreate ? R.string.add_scene_title : R.string.edit_scene_title);
        mSceneNameTv = findViewById(R.id.scene_name_tv);
        mSceneBgImg = findViewById(R.id.scene_bg_img);
    }

    @Override
    public int getContentViewId() {
        return R.layout.qs_activity_add_scene;
    }

    @Override
    public void processLogic() {
        mViewModel.setSceneAddViewModelCallBack(this);
        // Must come before updateSceneNameView and initRows, which read the view model's beans.
        mViewModel.initSceneData(getIntent());
        initList(R.id.trigger_recycler, mTriggerAdapter, mTriggerRows);
        initList(R.id.action_recycler, mActionAdapter, mActionRows);
        updateSceneNameView();
        // If any of the four capability caches is still empty, everything is reloaded; otherwise
        // the rows come straight from the caches.
        if (TriggerCapabilityCache.getInstance().getData() == null || TriggerCapabilityCache.getInstance().getDataUs() == null
                || ActionCapabilityCache.getInstance().getSceneAbilityData() == null
                || ActionCapabilityCache.getInstance().getSceneAbilityDataUs() == null) {
            loadCapabilities();
        } else {
            initRows();
        }
        // Only when opened from the guide; post runs guideSave later on the main thread, after
        // this setup has finished.
        if (Constants.GUIDE_TO_ADD_PAGE_VALUE.equals(getIntent().getStringExtra(Constants.GUIDE_TO_ADD_PAGE_KEY))) {
            findViewById(R.id.save_scene_btn).post(this::guideSave);
        }
    }

    private void initList(int recyclerId, AddSceneAdapter adapter, List<AddSceneRowBean> rows) {
        RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setDataList(rows);
        recyclerView.setAdapter(adapter);
    }

    private void initRows() {
        mTriggerRows.clear();
        // A manual scene shows one fixed row with no condition behind it; an automatic scene gets
        // its rows from initHasAddAutoTriggerData.
        if (mViewModel.mSceneDetailBean.getControlType() == Constants.Scene.CONTROL_TYPE_MANUAL) {
            mTriggerRows.add(manualRow());
        } else {
            mTriggerRows.addAll(mViewModel.initHasAddAutoTriggerData(this));
        }
        mActionRows.clear();
        mActionRows.addAll(mViewModel.initHasAddExecActionData());
        mTriggerAdapter.notifyDataSetChanged();
        mActionAdapter.notifyDataSetChanged();
    }

    private AddSceneRowBean manualRow() {
        // Title only; the empty subtitles and null icon set it apart from automatic rows.
        return new AddSceneRowBean(getString(R.string.manual_trigger), "", "", null);
    }

    /**
     * Opened with the capability caches empty: the vehicle's supported codes first, then the four
     * trigger and action lists; the rows are built once all four have answered.
     */
    private void loadCapabilities() {
        mViewModel.getSupportTriggerAndAbility(QuickSceneRequestParams.getSupportTriggerAndAbilityParams(), null)
                .observe(this, resource -> resource.handler(new OnCallback<SupportTriggerAbilityBean>() {
                    @Override
                    public void onSuccess(SupportTriggerAbilityBean data) {
                        // The four list requests start only inside this success callback; if this
                        // first call does not succeed, none are sent and initRows is not reached
                        // from here.
                        mViewModel.setConditionsAbilities(data.getAbilities(), data.getConditions());
                        loadTriggers(mViewModel.getAllTriggerAbility(QuickSceneRequestParams.getAllTriggerAbilityParams(), null), false);
                        loadTriggers(mViewModel.getAllTriggerAbilityUs(QuickSceneRequestParams.getAllTriggerAbilityParams(), null), true);
                        loadActions(mViewModel.getAllExecuteAbility(QuickSceneRequestParams.getAllExecuteAbilityParams(), null), false);
                        loadActions(mViewModel.getAllExecuteAbilityUs(QuickSceneRequestParams.getAllExecuteAbilityParams(), null), true);
                    }
                }));
    }

    private void loadTriggers(LiveData<Resource<AllTriggerAbilityBean>> call, boolean isUs) {
        call.observe(this, resource -> resource.handler(new OnCallback<AllTriggerAbilityBean>() {
            @Override
            public void onSuccess(AllTriggerAbilityBean data) {
                // isUs picks which of the two view-model stores receives the list; the same
                // callback shape serves both.
                if (isUs) {
                    mViewModel.saveAllTriggerAbilityUs(data.getVehicleTrigger());
                } else {
                    mViewModel.saveAllTriggerAbility(data.getVehicleTrigger());
                }
            }

            @Override
            public void onCompleted() {
                // Counted in onCompleted, not onSuccess, so each call adds one whenever OnCallback
                // reports completion.
                onAbilityListLoaded();
            }
        }));
    }

    private void loadActions(LiveData<Resource<AllExecuteAbilityBean>> call, boolean isUs) {
        call.observe(this, resource -> resource.handler(new OnCallback<AllExecuteAbilityBean>() {
            @Override
            public void onSuccess(AllExecuteAbilityBean data) {
                if (isUs) {
                    mViewModel.saveAllExecuteAbilityUs(data.getVehicleAbility());
                } else {
                    mViewModel.saveAllExecuteAbility(data.getVehicleAbility());
                }
            }

            @Override
            public void onCompleted() {
                onAbilityListLoaded();
            }
        }));
    }

    private void onAbilityListLoaded() {
        // Pre-increment: the fourth completion makes 4 == ABILITY_LISTS and builds the rows, and
        // any later completion passes 4 and builds nothing.
        if (++mAbilityListsLoaded == ABILITY_LISTS) {
            initRows();
        }
    }

    private void updateSceneNameView() {
        SceneDetailBean bean = mViewModel.mSceneDetailBean;
        // An empty name shows the hint text instead.
        if (TextUtils.isEmpty(bean.getSceneName())) {
            mSceneNameTv.setText(R.string.scene_name_hint);
        } else {
            mSceneNameTv.setText(bean.getSceneName());
        }
        GlideHelper.loadBigImageView(this, bean.getBgValue(), mSceneBgImg, R.mipmap.ic_scene_default);
    }

    /**
     * Last step of the first-use guide: points at save, and the guide does not start again.
     */
    private void guideSave() {
        // Inflated against the decor view for its layout params but not attached; Guide takes care
        // of showing it.
        View customView = LayoutInflater.from(this).inflate(R.layout.qs_guide_first, (ViewGroup) getWindow().getDecorView(), false);
        ((TextView) customView.findViewById(R.id.tv_button)).setText(R.string.guide_end);
        Guide guide = new Guide();
        guide.setCustomView(customView, v -> guide.dismiss(true));
        guide.show(this, new Component(R.mipmap.ic_hand, Constants.Number.ADD_ACTIVITY_COMPONENT_WIDTH,
                Constants.Number.ADD_ACTIVITY_COMPONENT_HEIGHT, Collections.singletonList(getString(R.string.guide_save)),
                Constants.Number.ADD_ACTIVITY_VERTICAL_PADDING, findViewById(R.id.save_scene_btn)));
        // Stored at once, when the guide appears, not when it is dismissed.
        PreferenceUtil.put(Constants.GUIDE_TIP_KEY, true);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.scene_name_layout).setOnClickListener(this);
        findViewById(R.id.add_trigger_btn).setOnClickListener(this);
        findViewById(R.id.add_action_btn).setOnClickListener(this);
        findViewById(R.id.save_scene_btn).setOnClickListener(this);
        mTriggerAdapter.setOnItemClickListener((item, position) -> {
            // In automatic mode a tap edits that condition through the view model; the manual row
            // opens the trigger window instead, so a kind can be picked.
            if (mViewModel.mSceneDetailBean.getControlType() == Constants.Scene.CONTROL_TYPE_AUTO) {
                mViewModel.handleTriggerItemData(position);
            } else {
                showTriggerWindow();
            }
        });
        mTriggerAdapter.setOnItemDeleteListener((item, position) -> {
            // The manual row has no condition behind it, so the index is checked first; deleting
            // it while conditions are empty removes only the row.
            List<SceneContentBean.SceneConditions> conditions = mViewModel.mSceneContentBean.getSceneConditionContent().getSceneConditions();
            if (position < conditions.size()) {
                conditions.remove(position);
            }
            mTriggerRows.remove(position);
            mTriggerAdapter.notifyDataSetChanged();
        });
        mActionAdapter.setOnItemClickListener((item, position) -> mViewModel.handleExecActionItem(position));
        mActionAdapter.setOnItemDeleteListener((item, position) -> {
            // Actions map one to one with rows, so the same index is removed from both lists.
            mViewModel.mSceneContentBean.getSceneValues().remove(position);
            mActionRows.remove(position);
            mActionAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scene_name_layout) {
            gotoEditName();
        } else if (id == R.id.add_trigger_btn) {
            showTriggerWindow();
        } else if (id == R.id.add_action_btn) {
            showExecActionWindow();
        } else if (id == R.id.save_scene_btn) {
            saveScene();
        }
    }

    private void showAtBottom(CommonPopWindow window) {
        window.showLocation(this, getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showTriggerWindow() {
        if (mTriggerConditionWindow == null) {
            mTriggerConditionWindow = new TriggerConditionWindow(this);
            mTriggerConditionWindow.setSelectCallBack(this);
        }
        // Given the current conditions on every show, so the window reflects deletions made since
        // the last time.
        mTriggerConditionWindow.initTriggerData(mViewModel.mSceneContentBean.getSceneConditionContent());
        showAtBottom(mTriggerConditionWindow);
    }

    private void showExecActionWindow() {
        if (mExecActionWindow == null) {
            // The scene bean and id are bound only when the window is first built; later shows
            // reuse them.
            mExecActionWindow = new ExecActionWindow(this, mViewModel.mSceneContentBean, mViewModel.mSceneDetailBean.getSceneId());
            mExecActionWindow.setDataCallBack(this);
        }
        // Capabilities and the navigation flag are read again on every show.
        mExecActionWindow.initData(ActionCapabilityCache.getInstance().getSceneAbilityData(), QuickSceneAddViewModel.isHasNaviFunc());
        showAtBottom(mExecActionWindow);
    }

    private void gotoEditName() {
        // Sends the current name, background type, value, file id and crop path;
        // EditSceneNameActivity reads them and returns the EDIT_ keys handled in onActivityResult.
        SceneDetailBean bean = mViewModel.mSceneDetailBean;
        Intent intent = new Intent(this, EditSceneNameActivity.class);
        intent.putExtra(Constants.IS_CREATE_KEY, mIsCreate);
        intent.putExtra(Constants.ORIGIN_SCENE_NAME_KEY, mViewModel.mOriginSceneName);
        intent.putExtra(Constants.SCENE_NAME_KEY, bean.getSceneName());
        intent.putExtra(Constants.BG_VALUE_KEY, bean.getBgValue());
        intent.putExtra(Constants.BG_TYPE_KEY, bean.getBgType());
        intent.putExtra(Constants.BG_FILEID_KEY, bean.getBgFileId());
        intent.putExtra(Constants.CROP_IMAGE_KEY, mViewModel.mCropImagePath);
        SwitchActivityUtil.gotoEditNamePage(this, intent, REQUEST_EDIT_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ACTION_SETTING) {
            mViewModel.addOrUpdateExecAction(data.getExtras());
        } else if (requestCode == REQUEST_EDIT_NAME) {
            SceneDetailBean bean = mViewModel.mSceneDetailBean;
            bean.setSceneName(data.getStringExtra(Constants.EDIT_SCENE_NAME_KEY));
            // Missing extras fall back to an image background with file id 0.
            bean.setBgType(data.getIntExtra(Constants.EDIT_BG_TYPE_KEY, Constants.Scene.SCENE_BG_TYPE_IMAGE));
            bean.setBgValue(data.getStringExtra(Constants.EDIT_BG_VALUE_KEY));
            bean.setBgFileId(data.getIntExtra(Constants.EDIT_BG_FILEID_KEY, 0));
            // Replaced even when null, which the editor returns once its custom picture has been
            // deleted.
            mViewModel.mCropImagePath = data.getStringExtra(Constants.CROP_IMAGE_KEY);
            updateSceneNameView();
        }
    }

    /**
     * A custom background still on the phone is uploaded first; the scene then carries its address.
     */
    private void saveScene() {
        SceneDetailBean bean = mViewModel.mSceneDetailBean;
        // A name and at least one action are required; triggers are not checked here.
        if (TextUtils.isEmpty(bean.getSceneName())) {
            QuickSceneToast.showQuickSceneToast(getString(R.string.scene_name_empty));
            return;
        }
        if (mViewModel.mSceneContentBean.getSceneValues().isEmpty()) {
            QuickSceneToast.showQuickSceneToast(getString(R.string.scene_action_empty));
            return;
        }
        String cropPath = mViewModel.mCropImagePath;
        // Uploads only when the background is custom and the path names a file on the phone. After
        // a successful upload the path becomes the returned url, so saving again goes straight to
        // submitScene.
        if (bean.getBgType() == Constants.Scene.SCENE_BG_TYPE_CUSTOM && cropPath != null && new File(cropPath).exists()) {
            CustomProgress progress = CustomProgress.show(this, "", true, null);
            mViewModel.uploadPicture(new File(cropPath), QuickSceneRequestParams.uploadPictureParams(), ParamsBuilder.build().isShowDialog(true))
                    .observe(this, resource -> resource.handler(new OnCallback<UploadPicBean>(progress) {
                        @Override
                        public void onSuccess(UploadPicBean data) {
                            // The uploaded address and file id replace the local values before
                            // submitting, so the scene is saved with the server copy.
                            bean.setBgValue(data.getUrl());
                            bean.setBgFileId(data.getFileId());
                            mViewModel.mCropImagePath = data.getUrl();
                            submitScene();
                        }
                    }));
        } else {
            submitScene();
        }
    }

    private void submitScene() {
        // The Us action list is emptied between adding the Us triggers and adding the Us
        // abilities, so addUsAbilityData starts from an empty list before submitSceneData.
        mViewModel.addUsTriggerData();
        mViewModel.mSceneContentBeanUs.getSceneValues().clear();
        mViewModel.addUsAbilityData();
        mViewModel.submitSceneData();
    }

    @Override
    public void addOrUpdateScene(String backupScene) {
        SceneDetailBean bean = mViewModel.mSceneDetailBean;
        ParamsBuilder builder = ParamsBuilder.build().isShowDialog(true);
        // The request body is built from mSceneDetailBean, and mIsCreate chooses between adding
        // and editing.
        LiveData<Resource<String>> call = mIsCreate
                ? mViewModel.addNewSceneWithBody(QuickSceneRequestParams.addNewSceneBodyParams(bean), builder)
                : mViewModel.editSceneWithBody(QuickSceneRequestParams.editSceneBodyParams(bean), builder);
        CustomProgress progress = CustomProgress.show(this, "", true, null);
        call.observe(this, resource -> resource.handler(new OnCallback<String>(progress) {
            @Override
            public void onNoData(int code, String msg) {
                // success comes as code 0 without data
                if (code == 0) {
                    QuickSceneToast.showQuickSceneToast(getString(R.string.save_success));
                    // Posts MESSAGE_JUMP_AND_UPDATE_MINE_SCENE on EventBus for its subscribers,
                    // then closes this screen.
                    EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_JUMP_AND_UPDATE_MINE_SCENE));
                    finish();
                } else {
                    super.onNoData(code, msg);
                }
            }
        }));
    }

    @Override
    public void manualTrigger() {
        // Switching to manual drops every automatic condition and leaves a single manual row.
        mViewModel.mSceneDetailBean.setControlType(Constants.Scene.CONTROL_TYPE_MANUAL);
        mViewModel.mSceneContentBean.getSceneConditionContent().getSceneConditions().clear();
        mTriggerRows.clear();
        mTriggerRows.add(manualRow());
        mTriggerAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoTriggerAdd(AutoTriggerCapableBean bean, List<LinkedHashMap<Integer, String>> triggerList, boolean isTimeOrWeather, int position) {
        // Time or weather triggers replace the condition at position; other kinds are added.
        if (isTimeOrWeather) {
            mViewModel.triggerModifyUpdateData(bean, triggerList, position);
        } else {
            mViewModel.autoTriggerAddUpdateData(bean, triggerList);
        }
    }

    @Override
    public void triggerAddUpdateView(String backupTriggerSn, String backupTriggerState) {
        // the manual row gives way to the first automatic trigger
        if (mTriggerRows.size() != mViewModel.mSceneContentBean.getSceneConditionContent().getSceneConditions().size() - 1) {
            // For example, coming from manual there is one row and, after the add, one condition,
            // so 1 != 0 clears the manual row; with two automatic rows and a third condition, 2 ==
            // 2 keeps them and appends.
            mTriggerRows.clear();
        }
        mTriggerRows.add(new AddSceneRowBean(backupTriggerSn, backupTriggerState, getString(R.string.auto_trigger),
                getDrawable(R.mipmap.ic_trigger_automatic)));
        mTriggerAdapter.notifyDataSetChanged();
    }

    @Override
    public void triggerModifyUpdateView(String backupTriggerMac, int position) {
        // Only the subtitle changes; position must name an existing row.
        mTriggerRows.get(position).setSubTitle(backupTriggerMac);
        mTriggerAdapter.notifyItemChanged(position);
    }

    /**
     * The entered distance becomes both key and label, so 5 with unit km gives {5: 5km}. It
     * replaces the condition at the given position, not at mTriggerItemPosition.
     */
    @Override
    public void showDistanceInputDialog(AutoTriggerCapableBean capableBean, SceneContentBean.SceneConditions otherConditions,
                                        int position, int positionOfOperation) {
        // the wheel's shape: no symbol, the distance, no second value
        new DistanceInputDialog(this, (distance, unit) -> mViewModel.triggerModifyUpdateData(capableBean, new ArrayList<>(Arrays.asList(
                noValue(), new LinkedHashMap<>(Collections.singletonMap(distance, distance + unit)), noValue())), position))
                .show(positionOfOperation, capableBean.getConditionName());
    }

    @Override
    public void showTriggerModifyWheel(AutoTriggerCapableBean functionListBean, String exitTime, int type, List<String> stateMod,
                                       int[] triggerArrSelect, List<LinkedHashMap<String, String>> stateModList) {
        TriggerWheelSelectWindow window = new TriggerWheelSelectWindow(this);
        window.setTitle(exitTime);
        window.setWheelData(stateMod, stateModList);
        window.setPosition(type, triggerArrSelect);
        // mTriggerItemPosition is read when a choice is made, so at that moment it must still
        // point at the tapped trigger.
        window.setWheelListener(data -> mViewModel.triggerModifyUpdateData(functionListBean, data, mViewModel.mTriggerItemPosition));
        showAtBottom(window);
    }

    @Override
    public void showWheelSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position) {
        ExecuteWheelSelectWindow window = new ExecuteWheelSelectWindow(this);
        window.setTitle(restoreDevicesBean.getTitle());
        window.setWheelData(restoreDevicesBean.getOptionList(), restoreDevicesBean);
        window.setPosition(sceneCapableType, position);
        // Wheel results come back as a bundle and go through modifyExecAction, as the music
        // windows and text dialogs below also do.
        window.setWheelListener(this::modifyExecAction);
        showAtBottom(window);
    }

    @Override
    public void showMusicSettingSelect(FunctionExecBean restoreDevicesBean, List<Object> arrPositionList, int playType) {
        MusicSettingSelectWindow window = new MusicSettingSelectWindow(this);
        window.setTitle(restoreDevicesBean.getTitle());
        window.setFuncBean(restoreDevicesBean);
        window.setSelectData(arrPositionList);
        window.setPosition(playType);
        window.setWheelListener(this::modifyExecAction);
        showAtBottom(window);
    }

    @Override
    public void showMusicTypeWheelSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position) {
        MusicTypeWheelSelectWindow window = new MusicTypeWheelSelectWindow(this);
        window.setTitle(restoreDevicesBean.getTitle());
        window.setWheelData(restoreDevicesBean.getOptionList(), restoreDevicesBean);
        window.setPosition(sceneCapableType, position);
        window.setWheelListener(this::modifyExecAction);
        showAtBottom(window);
    }

    @Override
    public void showVoiceUpDialog(FunctionExecBean restoreDevicesBean, String backupTriggerSn, int sceneTypeSelected) {
        // Voice and TTS text is wrapped in three selections and the content input in one before
        // handleSelectData builds the bundle.
        new VoiceUpDialog(this, text -> modifyExecAction(ActionCapabilityCache.getInstance()
                .handleSelectData(textData(text, 3), restoreDevicesBean, sceneTypeSelected))).show(backupTriggerSn);
    }

    @Override
    public void showTtsDialog(FunctionExecBean restoreDevicesBean, String backupTriggerSn, int sceneTypeSelected) {
        new TtsDialog(this, text -> modifyExecAction(ActionCapabilityCache.getInstance()
                .handleSelectData(textData(text, 3), restoreDevicesBean, sceneTypeSelected))).show(backupTriggerSn);
    }

    @Override
    public void showContentInputDialog(FunctionExecBean restoreDevicesBean, String sceneCapable, int sceneTypeSelected) {
        new ContentInputDialog(this, text -> modifyExecAction(ActionCapabilityCache.getInstance()
                .handleSelectData(textData(text, 1), restoreDevicesBean, sceneTypeSelected))).show(sceneCapable, restoreDevicesBean.getTitle());
    }

    @Override
    public void showTemperatureSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position) {
        // Temperature reuses the plain wheel, and contact choice reuses the text input dialog.
        showWheelSelect(restoreDevicesBean, sceneCapableType, position);
    }

    @Override
    public void showContactChoose(FunctionExecBean restoreDevicesBean, String sceneCapable, int sceneTypeSelected) {
        showContentInputDialog(restoreDevicesBean, sceneCapable, sceneTypeSelected);
    }

    /**
     * Entered text as the first of the given number of selections, the others empty.
     */
    private List<LinkedHashMap<Integer, String>> textData(String text, int size) {
        // textData("hi", 3) gives [{0: hi}, {}, {}]; a size of 1 or less gives only the first map.
        List<LinkedHashMap<Integer, String>> list = new ArrayList<>();
        list.add(new LinkedHashMap<>(Collections.singletonMap(0, text)));
        while (list.size() < size) {
            list.add(new LinkedHashMap<>());
        }
        return list;
    }

    private LinkedHashMap<Integer, String> noValue() {
        // One entry with key -1 and empty text, filling the slots the distance dialog leaves
        // without a value.
        return new LinkedHashMap<>(Collections.singletonMap(-1, ""));
    }

    private void modifyExecAction(Bundle bundle) {
        // The flag is the only difference from actionData and the action-setting result, which
        // pass their bundles to addOrUpdateExecAction unmarked.
        bundle.putBoolean(Constants.Scene.IS_MODIFY_EXEC_ACTION, true);
        mViewModel.addOrUpdateExecAction(bundle);
    }

    @Override
    public void actionData(Bundle device) {
        mViewModel.addOrUpdateExecAction(device);
    }

    @Override
    public void addExecActionUpdate(AddSceneRowBean addSceneRowBean) {
        // Appended at the end; the delete listener relies on row i matching scene value i.
        mActionRows.add(addSceneRowBean);
        mActionAdapter.notifyDataSetChanged();
    }

    @Override
    public void modifyExecActionUpdate(int currentOptionPosition, String exitTime) {
        // Only the subtitle of the edited row changes.
        mActionRows.get(currentOptionPosition).setSubTitle(exitTime);
        mActionAdapter.notifyItemChanged(currentOptionPosition);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
