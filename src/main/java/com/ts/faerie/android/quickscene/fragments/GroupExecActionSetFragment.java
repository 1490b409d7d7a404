/*
 * Builds a scrollable list of one action capability's groups, each shown as a title row followed
 * by its function rows, and turns a tap on a function row into a selection passed to the host
 * activity's IExecActionCallBack. processLogic first flattens the capability into
 * mSettingsBaseList and records each group's start index in mPositions, then hands both to the
 * adapter. onExecActionItemClick picks, by function id or show type, a wheel window, a text input,
 * a TTS or voice dialog, or an immediate empty selection. Each path that produces a selection
 * builds a Bundle through ActionCapabilityCache and passes it to selectExecAction. moveToPosition
 * scrolls a tapped group to the top edge, first adding a blank footer once so short trailing
 * groups can still get there.
 */
package com.ts.faerie.android.quickscene.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.GroupExecActionSetAdapter;
import com.ts.faerie.android.quickscene.base.BaseFragment;
import com.ts.faerie.android.quickscene.base.NormalViewModel;
import com.ts.faerie.android.quickscene.callbacks.IExecActionCallBack;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.widget.dialog.ContentInputDialog;
import com.ts.faerie.android.quickscene.widget.dialog.TtsDialog;
import com.ts.faerie.android.quickscene.widget.dialog.VoiceUpDialog;
import com.ts.faerie.android.quickscene.widget.wheelwindow.ExecuteWheelSelectWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.MusicSettingSelectWindow;
import com.ts.faerie.android.quickscene.widget.wheelwindow.MusicTypeWheelSelectWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单个组执行动作功能设置
 * <p>
 * 每个组由一个组名标题Item和组内的功能Item组成。
 * </p>
 */
public  class GroupExecActionSetFragment extends BaseFragment<NormalViewModel> implements GroupExecActionSetAdapter.OnExecActionItemClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private GroupExecActionSetAdapter mGroupExecActionSetAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Flattened rows: for each group, one title bean carrying only title, group id and group name,
     * followed by one bean per function; the adapter displays this list directly.
     */
    private ArrayList<FunctionExecBean> mSettingsBaseList; // 执行动作设置集合
    /**
     * Start index of each group in mSettingsBaseList, plus a final entry equal to the list size,
     * so group i spans from mPositions[i] up to but not including mPositions[i+1]. For groups of 3
     * and 2 functions it holds 0, 4, 7.
     */
    private ArrayList<Integer> mPositions;            //每个组的起始位置集合
    /**
     * Running start index while building; after initData it equals the total row count, the index
     * just past the last row.
     */
    private int mPointerPosition;

    private int mGroupCount;        //功能分组数
    /**
     * Reassigned for every group in initData, so afterwards it holds the function count of the
     * last group; whitePadding uses it as the current group's size.
     */
    private int mGroupListSize; //单个组内功能个数
    /**
     * Reset to false by message 1 in UpdateTabHandler.
     */
    private boolean mIsClickTab = false;

    private ContentInputDialog mContentInputDialog;
    /**
     * Bean of the latest input request; the input dialog is created once, so its callback reads
     * this field instead of a bean captured at creation.
     */
    private FunctionExecBean mInputBean;

    /**
     * Delay in milliseconds between a navigation wheel selection and showing the explanation
     * dialog.
     */
    private static final int TIME_DELAY = 200;

    private static final int ITEM_INTERVAL = 2;

    /**
     * Created in onAttach and holds the host activity only weakly.
     */
    private UpdateTabHandler mUpdateTabHandler;

    private ExecuteWheelSelectWindow mWheelSelectWindow;        // 枚举类型滚轮选择框
    private MusicSettingSelectWindow mMusicSettingSelectWindow;
    private MusicTypeWheelSelectWindow mMusicTypeWheelSelectWindow;// 音源选择滚轮框

    private ExecActionCapableBean mExecActionCapableBean;
    private SceneContentBean mSceneContentBean;

    /**
     * Assigned only when the attached context implements the interface; the selection paths call
     * it without a null check, so the host must implement it.
     */
    private IExecActionCallBack mIExecActionCallBack;//获取执行动作里功能点的选中数据接口回调

    /**
     * True until the first moveToPosition adds the blank footer; makes whitePadding run its work
     * once.
     */
    private boolean mWhitePadding;
    /**
     * Latest state reported by the scroll listener registered in setListener.
     */
    private int mRecyclerViewScrollState = 0;


    private static final int TIME_OUT = 10;

    private TtsDialog mTtsDialog;
    private VoiceUpDialog mVoiceUpDialog;
    private int mSceneId;

    /**
     * The capability, scene content and scene id are only stored here; initData reads them later
     * in processLogic, so the capability list and scene values must be non-null by then.
     */
    public GroupExecActionSetFragment(ExecActionCapableBean mExecActionCapableBean,
                                      SceneContentBean mSceneContentBean, int mSceneId) {
        this.mExecActionCapableBean = mExecActionCapableBean;
        this.mSceneContentBean = mSceneContentBean;
        this.mSceneId = mSceneId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is later cast to Activity to show popup windows, and the handler below casts it
        // too, so this fragment must be attached to an Activity.
        mContext = context;
        if (context instanceof IExecActionCallBack) {
            mIExecActionCallBack = (IExecActionCallBack) context;
        }
        mUpdateTabHandler = new UpdateTabHandler((Activity) context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qs_fragment_settings_base;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Arms the one-time footer so the first moveToPosition adds it.
        mWhitePadding = true;
        // initData must run first because initRecycler passes the built list and positions to the
        // adapter.
        initData();
        initRecycler();
    }

    private void initData() {

        /*
          用于初始化集合的数值
          记录每个组的起始位置
          第0项item为第一个组的起始位置
         */
        mPositions = new ArrayList<>();
        mPointerPosition = 0;
        mPositions.add(mPointerPosition);

        mSettingsBaseList = new ArrayList<>();
        // Example: groups of 3 and 2 functions give title0 at 0, its functions at 1 to 3, title1
        // at 4, its functions at 5 to 6, and mPositions 0, 4, 7.
        mGroupCount = mExecActionCapableBean.getCapabilityList().size();
        for (int groupId = 0; groupId < mGroupCount; groupId++) {
            ExecActionCapableBean.Capability group = mExecActionCapableBean.getCapabilityList().get(groupId);
            String groupName = group.getGroupName();

            //组名标题初始化
            FunctionExecBean settingBaseBean = new FunctionExecBean();
            settingBaseBean.setTitle(groupName);
            settingBaseBean.setGroupId(groupId);
            settingBaseBean.setGroupName(groupName);
            mSettingsBaseList.add(settingBaseBean);

            //组内功能初始化
            List<ExecActionCapableBean.Capability.Function> groupList = group.getGroupList();

            //用于每个组起始位置的判定
            mPointerPosition = mPointerPosition + groupList.size() + 1;
            // The next group starts after this group's title row plus all of its functions.
            mPositions.add(mPointerPosition);

            //组内功能个数
            mGroupListSize = groupList.size();
            for (int itemId = 0; itemId < mGroupListSize; itemId++) {
                settingBaseBean = new FunctionExecBean();
                ExecActionCapableBean.Capability.Function function = groupList.get(itemId);
                settingBaseBean.setTitle(function.getFunName());
                settingBaseBean.setGroupId(groupId);
                settingBaseBean.setItemId(itemId);

                /*
                 * 功能ID，用于区分功能
                 */
                settingBaseBean.setFunctionId(function.getFunctionId());
                settingBaseBean.setGroupName(groupName);
                settingBaseBean.setOptionList(function.getFunOption());
                settingBaseBean.setShowType(function.getShowType());
                settingBaseBean.setFuncSignalParameter(function.getFuncSignalParameter());
                // Function rows also carry the model-level name and type, so a selected bean
                // identifies its model without the group.
                settingBaseBean.setFuncModelName(mExecActionCapableBean.getFuncModelName());
                settingBaseBean.setFuncModelType(mExecActionCapableBean.getFuncModelType());
                settingBaseBean.setDefaultSelectPos(function.getDefaultSelectPos());
                // Only for the model named by this literal do existing scene values decide which
                // conflicting functions stay enabled; for other models setEnabled is never called
                // and each bean keeps its default. The scene is rescanned for every function row.
                if ("\u7a7a\u8c03".equals(mExecActionCapableBean.getFuncModelName())) {
                    int value = judgeHvacSelectedCapability();
                    // Auto mode is disabled when the scene already holds front volume mode, rear
                    // volume mode or volume; those three are disabled when it already holds auto
                    // mode; all other functions are enabled.
                    if (function.getFunctionId() == Constants.Scene.FUNC_ID_HVAC_AUTO_MODE && value == Constants.Scene.VALUE_CONTAINS_VOLUME_AND_VOLUME_MODE) {
                        settingBaseBean.setEnabled(false);
                    } else if (function.getFunctionId() == Constants.Scene.FUNC_ID_HVAC_FRONT_VOLUME_MODE
                            || function.getFunctionId() == Constants.Scene.FUNC_ID_HVAC_REAR_VOLUME_MODE
                            || function.getFunctionId() == Constants.Scene.FUNC_ID_HVAC_VOLUME) {
                        if (value == Constants.Scene.VALUE_CONTAINS_AUTO_MODE) {
                            settingBaseBean.setEnabled(false);
                        } else {
                            settingBaseBean.setEnabled(true);
                        }
                    } else {
                        settingBaseBean.setEnabled(true);
                    }
                }
                mSettingsBaseList.add(settingBaseBean);
            }
        }
    }

    /**
     * Walks the scene values in order and returns at the first one on either side of the conflict,
     * so if both kinds were present the earlier entry decides; returns VALUE_DEFAULT when none
     * match or the model name differs.
     */
    private int judgeHvacSelectedCapability() {
        /*
         仅用于【空调】界面，判断场景中已配置的互斥功能：
         已配置1006/1007/1008时返回1，已配置1009时返回2，否则返回0。
         */
        if ("\u7a7a\u8c03".equals(mExecActionCapableBean.getFuncModelName())) {
            // getSceneValues must not return null here, or the loop throws.
            for (SceneContentBean.SceneValues sceneValues : mSceneContentBean.getSceneValues()) {
                int id = sceneValues.getFuncId();
                if (id == Constants.Scene.FUNC_ID_HVAC_FRONT_VOLUME_MODE
                        || id == Constants.Scene.FUNC_ID_HVAC_REAR_VOLUME_MODE
                        || id == Constants.Scene.FUNC_ID_HVAC_VOLUME) {
                    LogUtils.debug("GroupExecActionSetFragment: id = " + id + ", value = " + Constants.Scene.VALUE_CONTAINS_VOLUME_AND_VOLUME_MODE);
                    return Constants.Scene.VALUE_CONTAINS_VOLUME_AND_VOLUME_MODE;
                } else if (sceneValues.getFuncId() == Constants.Scene.FUNC_ID_HVAC_AUTO_MODE) {
                    LogUtils.debug("GroupExecActionSetFragment: id = " + id + ", value = " + Constants.Scene.VALUE_CONTAINS_AUTO_MODE);
                    return Constants.Scene.VALUE_CONTAINS_AUTO_MODE;
                }
            }
        }
        return Constants.Scene.VALUE_DEFAULT;
    }

    private void initRecycler() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView = mContentView.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mGroupExecActionSetAdapter = new GroupExecActionSetAdapter();

        // The adapter receives these same list and position objects; the pointer position passed
        // is the total row count.
        mGroupExecActionSetAdapter.setDataList(mSettingsBaseList);
        mGroupExecActionSetAdapter.setPointerPosition(mPointerPosition);
        mGroupExecActionSetAdapter.setPositions(mPositions);
        // Row taps come back to onExecActionItemClick.
        mGroupExecActionSetAdapter.setOnExecActionItemClickListener(this);
        mRecyclerView.setAdapter(mGroupExecActionSetAdapter);
    }

    @Override
    protected void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the state is recorded here; onScrolled adds nothing beyond the superclass
                // call.
                mRecyclerViewScrollState = newState;
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 功能设置点击事件回调
     *
     * @param bean     功能设置的构造类
     * @param position 点击功能的position
     */
    @Override
    public void onExecActionItemClick(FunctionExecBean bean, int position) {
        bean.getFuncSignalParameter();
        // Dispatch order: sound type ids open the music type wheel, sound setting opens its own
        // window, four text-content ids open the input dialog, TTS and voice-up open their
        // dialogs, and every other id is handled by show type.
        if (bean.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE || bean.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE_CUSTOM) {
            // 音源选择
            if (mMusicTypeWheelSelectWindow == null) {
                // Popup windows are built on first use and reused, so each tap resets title, data
                // and listener before showing.
                mMusicTypeWheelSelectWindow = new MusicTypeWheelSelectWindow(mContext);
            }
            List<LinkedHashMap<String, String>> data = bean.getOptionList();
            mMusicTypeWheelSelectWindow.setTitle(bean.getTitle());
            mMusicTypeWheelSelectWindow.setWheelData(data, bean);
            // Initial wheel position comes from the bean's stored default, converted by DataUtil;
            // the second argument is passed as -1.
            mMusicTypeWheelSelectWindow.setWheelPosition(DataUtil.convertToIntPos(bean.getDefaultSelectPos()), -1);
            mMusicTypeWheelSelectWindow.setWheelListener(ret -> {
                // 回调选择值
                mIExecActionCallBack.selectExecAction(ret);
            });
            // Anchored at the bottom of the activity's decor view with no offset.
            mMusicTypeWheelSelectWindow.showLocation((Activity) mContext, ((Activity) mContext).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        } else if (bean.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_SETTING) {
            if (mMusicSettingSelectWindow == null) {
                mMusicSettingSelectWindow = new MusicSettingSelectWindow(mContext);
            }
            mMusicSettingSelectWindow.setTitle(bean.getTitle());
            mMusicSettingSelectWindow.setFuncBean(bean);
            mMusicSettingSelectWindow.setWheelListener(ret -> {
                mIExecActionCallBack.selectExecAction(ret);
            });
            mMusicSettingSelectWindow.showLocation((Activity) mContext, ((Activity) mContext).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        } else if (bean.getFunctionId() == Constants.Scene.FUNC_ID_MUSIC_ON_DEMAND
                || bean.getFunctionId() == Constants.Scene.FUNC_ID_SINGER_ON_DEMAND
                || bean.getFunctionId() == Constants.Scene.FUNC_ID_SEARCH_DESTINATION
                || bean.getFunctionId() == Constants.Scene.FUNC_ID_PLAY_MUSIC_MEDITATION) {
            //编辑框录入内容
            showContentInputDialog(bean);
        } else if (bean.getFunctionId() == Constants.Scene.FUNC_ID_TTS) {
            showTtsDialog(bean);
        } else if (bean.getFunctionId() == Constants.Scene.FUNC_ID_VOICE_UP) {
            showVoiceUpDialog(bean);
        } else {
            if (mWheelSelectWindow == null) {
                mWheelSelectWindow = new ExecuteWheelSelectWindow(mContext);
            }
            List<LinkedHashMap<String, String>> data = bean.getOptionList();
            // An option list of one empty map with the unknown show type counts as not yet
            // available; the toast ends the tap with no callback.
            if (data.size() == 1 && data.get(0).size() == 0
                    && bean.getShowType() == Constants.Scene.SHOW_TYPE_UNKNOWN) {
                //滚轮选项只有一组且为空、并且展示类型为6时，弹出开发中Toast提示。
                QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.ability_developing));
                return;
            }
            // No-value functions skip any picker: the three-slot data from handleNullData becomes
            // a selection at once.
            if (bean.getShowType() == Constants.Scene.SHOW_TYPE_NO_VALUE) {//直接回调空选项数据
                Bundle bundle = ActionCapabilityCache.getInstance()
                        .handleSelectData(handleNullData(), bean, -1);
                mIExecActionCallBack.selectExecAction(bundle);
            } else if (bean.getShowType() == Constants.Scene.SHOW_TYPE_CUSTOM) { //开发中
                QuickSceneToast.showQuickSceneToast(mContext.getResources().getString(R.string.developing));
            } else {
                // The window is shared across functions, so the previous function's rows are
                // cleared before this one's options load.
                mWheelSelectWindow.clearDataList();
                mWheelSelectWindow.setTitle(bean.getTitle());
                mWheelSelectWindow.setWheelData(data, bean);
                mWheelSelectWindow.setPosition(DataUtil.convertToIntPos(bean.getDefaultSelectPos()), -1);

                //回调选择的值
                mWheelSelectWindow.setWheelListener(ret -> {
                    // For these two navigation ids the selection is held back; after TIME_DELAY
                    // the explanation dialog appears and only its confirm button forwards it.
                    if (bean.getFunctionId() == Constants.Scene.FUNC_ID_SEARCH_ON_THE_WAY || bean.getFunctionId() == Constants.Scene.FUNC_ID_NAVIGATION_PREFERENCES) {
                        mHandler.postDelayed(() -> {
                            showNavExplainDialog(ret);
                        }, TIME_DELAY);
                    } else {
                        // 回调选择值
                        mIExecActionCallBack.selectExecAction(ret);
                    }
                });
                mWheelSelectWindow.showLocation((Activity) mContext, ((Activity) mContext).getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 显示导航说明弹窗
     */
    private void showNavExplainDialog(Bundle data) {
        // The cancel handler is empty, so choosing cancel drops the wheel selection without
        // notifying the host.
        mAlertDialog.setMsg(getContext().getResources().getString(R.string.dialog_Nav_Explain_scene))
                .setCancelable(false)
                .setNegativeButton(getContext().getResources().getString(R.string.cancel), (v) -> {
                })
                .setPositiveButton(getContext().getResources().getString(R.string.confirm), (v) -> {
                    mIExecActionCallBack.selectExecAction(data);
                });
        mAlertDialog.show();
    }

    /**
     * 显示Tts播放内容选择弹窗
     */
    public void showTtsDialog(FunctionExecBean bean) {
        // The dialog and its callback are created on the first call only and reused by later
        // calls.
        if (mTtsDialog == null) {
            mTtsDialog = new TtsDialog(mContext, (contentStr) -> {
                // The entered text goes under key 0 of the first map; two empty maps pad the list
                // to three entries, the same length handleNullData builds.
                List<LinkedHashMap<Integer, String>> list = new ArrayList<>();
                LinkedHashMap<Integer, String> dataStr = new LinkedHashMap<>();
                dataStr.put(0, contentStr);
                list.add(dataStr);
                list.add(new LinkedHashMap<>());
                list.add(new LinkedHashMap<>());
                Bundle selectData = ActionCapabilityCache.getInstance().handleSelectData(list, bean, -1);
                // returnTtsDialogData forwards the selection and closes the dialog.
                returnTtsDialogData(selectData);
            });
        }
        mTtsDialog.show();
    }

    /**
     * 显示上传语音反馈内容选择弹窗
     */
    public void showVoiceUpDialog(FunctionExecBean bean) {
        if (mVoiceUpDialog == null) {
            // Same three-entry shape as the TTS dialog, with the result routed to
            // returnVoiceUpDialogData.
            mVoiceUpDialog = new VoiceUpDialog(mContext, (contentStr) -> {
                List<LinkedHashMap<Integer, String>> list = new ArrayList<>();
                LinkedHashMap<Integer, String> dataStr = new LinkedHashMap<>();
                dataStr.put(0, contentStr);
                list.add(dataStr);
                list.add(new LinkedHashMap<>());
                list.add(new LinkedHashMap<>());
                Bundle selectData = ActionCapabilityCache.getInstance().handleSelectData(list, bean, -1);
                returnVoiceUpDialogData(selectData);
            });
        }
        mVoiceUpDialog.show();
    }

    /**
     * 显示输入框
     */
    public void showContentInputDialog(FunctionExecBean bean) {
        // Set before the null check so a reused dialog builds its selection from this tap's bean.
        mInputBean = bean;
        if (mContentInputDialog == null) {
            mContentInputDialog = new ContentInputDialog(mContext, (contentStr) -> {
                // Unlike the TTS and voice dialogs, this list has a single entry holding the text
                // under key 0.
                List<LinkedHashMap<Integer, String>> list = new ArrayList<>();
                LinkedHashMap<Integer, String> dataStr = new LinkedHashMap<>();
                dataStr.put(0, contentStr);
                list.add(dataStr);
                Bundle selectData = ActionCapabilityCache.getInstance().handleSelectData(list, mInputBean, -1);
                returnInputDialogData(selectData);
            });
        }
        // The tapped function's title is passed at each show, so the reused dialog reflects the
        // current row.
        mContentInputDialog.show(bean.getTitle());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回联系人数据
     *
     * @param contactsDialogData 已选联系人数据
     */
    private void returnContactData(Bundle contactsDialogData) {
        // A null bundle is ignored; otherwise it goes straight to the host.
        if (contactsDialogData != null) {
            mIExecActionCallBack.selectExecAction(contactsDialogData);
        }
    }

    /**
     * 返回编辑框内容
     *
     * @param data 输入内容
     */
    private void returnInputDialogData(Bundle data) {
        // The selection is forwarded only when present, but the dialog is dismissed in either
        // case.
        if (data != null && mContentInputDialog != null) {
            mIExecActionCallBack.selectExecAction(data);
        }
        mContentInputDialog.dismiss();
    }

    /**
     * 返回Tts留言内容
     *
     * @param data 留言内容
     */
    private void returnTtsDialogData(Bundle data) {
        // Forwards only a non-null selection; the dismiss below runs regardless.
        if (data != null && mTtsDialog != null) {
            mIExecActionCallBack.selectExecAction(data);
        }
        mTtsDialog.dismiss();
    }

    /**
     * 返回上传语音反馈内容
     *
     * @param data 反馈内容
     */
    private void returnVoiceUpDialogData(Bundle data) {
        // Forwards only a non-null selection; the dismiss below runs regardless.
        if (data != null && mVoiceUpDialog != null) {
            mIExecActionCallBack.selectExecAction(data);
        }
        mVoiceUpDialog.dismiss();
    }

    /**
     * 返回语音录入内容
     *
     * @param recordDialog 已选语音录入数据
     */
    private void returnRecordDialogData(Bundle recordDialog) {
        // A null bundle is ignored; otherwise it goes straight to the host.
        if (recordDialog != null) {
            mIExecActionCallBack.selectExecAction(recordDialog);
        }
    }

    /**
     * 返回兴趣点数据
     */
    private void returnNavPoiData(Bundle searchModel) {
        // A null bundle is ignored; otherwise it goes straight to the host.
        if (searchModel != null) {
            mIExecActionCallBack.selectExecAction(searchModel);
        }
    }

    /**
     * 构造空选项数据
     *
     * @return 空数据
     */
    private List<LinkedHashMap<Integer, String>> handleNullData() {
        // Builds three slots that all refer to one map with the single key -1, for functions that
        // have no value to choose.
        List<LinkedHashMap<Integer, String>> dataList = new ArrayList<>();
        LinkedHashMap<Integer, String> data = new LinkedHashMap<>();
        data.put(-1, "");
        dataList.add(data);
        dataList.add(data);
        dataList.add(data);
        return dataList;
    }

    /**
     * 在列表末尾添加一个空白尾部View，使组内功能较少时，点击Tab后列表仍能滚动到该组的顶端。
     * <p>
     * 计算公式：
     * 单个屏幕所占item数（pageMaxItem = recyclerView高度 / item高度）
     * <p>
     * 当前组占屏Item数（currentItem = 组内子项数 + 组名标题1项）
     * <p>
     * 空白高度（padding = (pageMaxItem - currentItem + 1) * item高度）
     * </p>
     */
    private void whitePadding() {
        // The footer is added once; later calls return immediately.
        if (!mWhitePadding) {
            return;
        }
        //底部空白高度
        int padding = 0;
        //childItem : 第一个子项
        if (mLinearLayoutManager.getItemCount() > 0) {
            // Heights come from the first attached child, taken as the height of every row; with
            // no rows, padding stays 0 and a zero-height footer is still added.
            View childItem = mLinearLayoutManager.getChildAt(0);
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(childItem);
            if (holder != null) {
                int heightTopItem = ((GroupExecActionSetAdapter.Holder) holder).itemView.getHeight();        //Item子项的高度
                int recylerViewMaxHight = mRecyclerView.getMeasuredHeight();         //recyclerView的高度
                //单个屏幕所占的Item数
                int pageMaxItem = recylerViewMaxHight / heightTopItem;
                int currentItem = mGroupListSize + 1;   //当前组占屏Item数
                // Example: 7 rows with a last group of 2 functions gives currentItem 3, and 7 is
                // not above 8, so padding = (8 - 3 + 1) * 100 = 600 px.
                if (mSettingsBaseList.size() > pageMaxItem) {   //数据集List大于一屏幕展示数
                    // Example for zero padding: 20 rows, pageMaxItem 8, currentItem 9: 20 % 8 = 4
                    // is at most 9 and 9 is at least 8, so padding is 0.
                    if (mSettingsBaseList.size() % pageMaxItem <= currentItem
                            && currentItem >= pageMaxItem) {            //单个组的子项不少于一屏幕显示数（防止设置负数）
                        padding = 0;
                    } else {
                        padding = (pageMaxItem - currentItem + 1) * heightTopItem;
                    }
                } else {    //数据集List不大于一屏幕展示数
                    padding = (pageMaxItem - currentItem + 1) * heightTopItem;
                }

            }
        }
        View view = new View(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
        mGroupExecActionSetAdapter.addFootView(view);
        // Full refresh so the adapter shows the new footer.
        mGroupExecActionSetAdapter.notifyDataSetChanged();
        mWhitePadding = false;
    }

    /**
     * 点击Tab后滚动列表到指定位置
     *
     * @param position 滚动到的位置
     */
    public void moveToPosition(int position) {
        LogUtils.debug("click tab,scroll recyclerView real position= " + position);
        // The footer is added before visible positions are read, giving the list room to bring the
        // target to the top.
        whitePadding();
        //第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // Targets above the viewport scroll directly into view. Visible targets are moved to the
        // top edge by their offset, and targets below the viewport are placed at the top edge.
        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Example: first visible 5, last visible 12, target 8: child index 3 is row 8, and
            // scrolling by its top offset lifts it to the top edge.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Message 0 finds the group that contains the first visible row; message 1 clears the
     * tab-click flag.
     */
    class UpdateTabHandler extends Handler {
        private WeakReference<Activity> reference;

        public UpdateTabHandler(Activity activity) {
            // A weak reference keeps a pending message from holding the activity; handleMessage
            // drops messages once it is gone.
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            if (reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Example: positions 0, 4, 7 with first visible row 5: 4 is at most 5 and 7 is
                    // above 5, so selectGroup becomes 1.
                    int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int selectGroup = 0;
                    for (int i = 0; i <= mGroupCount; i++) {
                        if (mPositions.get(i) <= firstItem) {
                            if (mPositions.get(i + 1) > firstItem) {
                                selectGroup = i;
                            }
                        }
                    }
                    break;
                case 1:
                    mIsClickTab = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 消息通知接收
     *
     * @param event 接收内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open wheel windows recompute their height for the new configuration; windows that are
        // not showing are left alone.
        if (mWheelSelectWindow != null && mWheelSelectWindow.isShowing()) {
            LogUtils.debug("mExecWheelSelectWindow onConfigurationChanged>>>>>>>>>>>>>>>>>>>>>>");
            mWheelSelectWindow.updatePopWindowHeight(getContext());
        }
        if (mMusicTypeWheelSelectWindow != null && mMusicTypeWheelSelectWindow.isShowing()) {
            LogUtils.debug("mTemperatureWheelSelectWindow onConfigurationChanged>>>>>>>>>>>>>>>>>>>>>>");
            mMusicTypeWheelSelectWindow.updatePopWindowHeight(getContext());
        }
    }
}
