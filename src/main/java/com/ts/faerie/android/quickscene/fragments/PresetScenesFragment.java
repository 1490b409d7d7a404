/*
 * Shows preset scenes from the network in a pull-to-refresh list, opens a scene's detail in the
 * add screen, copies scenes into the user's own list and runs a two-step on-screen guide on the
 * first row. Pull gestures call getPresetScenes, which asks the view model for page mCurtPageNum +
 * 1 and passes each non-empty page to DataUtil.initData together with mPresetScenesBeans, the list
 * the adapter was given. Adding a scene is a chain of requests: count check, detail fetch, name
 * check, then add. Each step starts from the previous step's success callback. The guide starts on
 * an EventBus message and ends by posting messages of its own.
 */
package com.ts.faerie.android.quickscene.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.activitys.QuickSceneAddActivity;
import com.ts.faerie.android.quickscene.adapters.PresetScenesAdapter;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.BaseFragment;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.DisplayUtil;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.PreferenceUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.viewmodel.QuickSceneListViewModel;
import com.ts.faerie.android.quickscene.widget.CustomProgress;
import com.ts.faerie.android.quickscene.widget.PullToRefreshRecyclerView;
import com.ts.faerie.android.quickscene.widget.guide.Component;
import com.ts.faerie.android.quickscene.widget.guide.Guide;
import com.ts.faerie.android.quickscene.widget.guide.OnVisibilityChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic argument types the inherited mViewModel, through which every network request here is
 * made and observed with this fragment as lifecycle owner.
 */
public class PresetScenesFragment extends BaseFragment<QuickSceneListViewModel> {
    private static final String TAG = "PresetScenesFragment";

    /**
     * Sent as the page size with every list request, next to a page number that starts at 1.
     */
    private static final int PAGE_SIZE = 20;

    private static final String DEFAULT_EXIST = "true";

    private SceneDetailBean mTestSceneDetailBean = new SceneDetailBean();

    private PullToRefreshRecyclerView mPresetRecyclerView;

    private RecyclerView mRecyclerView;

    /**
     * Passed to the adapter in processLogic and to DataUtil.initData with every loaded page, so
     * the pages collect in this list.
     */
    private ArrayList<SceneDetailBean> mPresetScenesBeans = new ArrayList<>();

    private PresetScenesAdapter mPresetScenesAdapter;

    private CardView mCardViewAdd;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * record get data from net pages
     */
    private int mCurtPageNum = 0;

    private boolean mIsNeedUserGuide = false;

    private boolean mIsLoadMore = true;

    private int mIndex;

    public static PresetScenesFragment newFragment(int index) {
        PresetScenesFragment fragment = new PresetScenesFragment();
        fragment.mIndex = index;
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qs_fragment_preset_scene;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter and the layout manager built here are used later by setListener, by the
        // paging callbacks and by both guide steps, which look up row 0 through
        // mLinearLayoutManager.
        mPresetScenesAdapter = new PresetScenesAdapter();

        mPresetScenesAdapter.setDataList(mPresetScenesBeans);
        mPresetRecyclerView = mContentView.findViewById(R.id.preset_recyclerView);
        // BOTH turns on the pull-down callback, which restarts at the first page, and the pull-up
        // callback, which loads the next one.
        mPresetRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView = mPresetRecyclerView.getRefreshableView();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mPresetScenesAdapter);


    }

    @Override
    protected void setListener() {
        mPresetRecyclerView.getRefreshableView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        mPresetRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnPullScrollListener<RecyclerView>() {
            @Override
            public void onScrollFinished() {
            }

            @Override
            public void onMove() {

            }
        });

        // Both callbacks show a progress dialog and pass it to getPresetScenes, whose OnCallback
        // receives it.
        mPresetRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresetRecyclerView.refresh();
                mIsLoadMore = true;
                // The counter is reset before the request, so the server is asked for page 1 and
                // the first successful page moves the counter back to 1.
                mCurtPageNum = 0;
                CustomProgress progress = CustomProgress.show(getActivity(), getActivity().getResources()
                        .getString(R.string.loading_progress_down_refresh)
                        , true, null);
                getPresetScenes(mCurtPageNum, ParamsBuilder.build().isShowDialog(true), progress);
                mPresetRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                CustomProgress progress = CustomProgress.show(getActivity(), getActivity().getResources()
                        .getString(R.string.loading_progress_up_refresh), true, null);
                // The counter is not reset here. For example, after two loaded pages mCurtPageNum
                // is 2 and the request asks for page 3.
                getPresetScenes(mCurtPageNum, ParamsBuilder.build().isShowDialog(true), progress);

                mPresetRecyclerView.onRefreshComplete();
            }
        });

        // A row tap fetches that scene's full detail by id. On success the detail is put under
        // "key_scene_data" and QuickSceneAddActivity is opened. A failure is logged after the
        // default handling.
        mPresetScenesAdapter.setOnItemClickListener(new CustomBaseAdapter.OnItemClickListener<SceneDetailBean>() {
            @Override
            public void onItemClick(SceneDetailBean item, int position) {
                CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
                mViewModel.getPresetSceneDetail(QuickSceneRequestParams.getPresetSceneDetailParams(String.valueOf(item.getSceneId())),
                        ParamsBuilder.build().isShowDialog(true)).observe(PresetScenesFragment.this, resource -> {
                            resource.handler(new OnCallback<SceneDetailBean>(progress) {
                                @Override
                                public void onSuccess(SceneDetailBean data) {
                                    Intent intent=new Intent(getContext(), QuickSceneAddActivity.class);

                                    intent.putExtra("key_scene_data", data);
                                    SwitchActivityUtil.gotoPage(getActivity(),  intent);
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    LogUtils.error(message);
                                }
                            });
                        });

            }
        });


        // The add button on a row starts the add chain at the count check. The chain runs with
        // isUserGuide false, so success ends in a toast.
        mPresetScenesAdapter.setOnAddToMineClickListener((item, position) -> {
            checkMineScenesCounts(item);

        });
    }

    /**
     * The add goes ahead only while the user has fewer than 100 scenes. For example, 99 existing
     * scenes continue to the detail fetch, and 100 show the limit dialog.
     */
    private void checkMineScenesCounts(SceneDetailBean item) {
        mViewModel.queryMyScenesCount(QuickSceneRequestParams.queryMyScenesCountParams()
                , ParamsBuilder.build().isShowDialog(true)).observe(PresetScenesFragment.this, resource -> {
                    resource.handler(new OnCallback<List<SceneDetailBean>>() {
                        @Override
                        public void onSuccess(List<SceneDetailBean> data) {
                            if (data.size() < 100) {
                                getPresetSceneDetail(item, false);
                            } else {
                                showOutOfCountDialog();
                            }
                        }
                    });
                });
    }

    /**
     * The dialog cannot be cancelled, and the positive button's handler runs no further code.
     */
    private void showOutOfCountDialog() {
        mAlertDialog.setMsg(getContext().getResources().getString(R.string.dialog_out_of_count_scene))
                .setCancelable(false)
                .setPositiveButton(getContext().getResources().getString(R.string.guide_end),
                        v -> {
                        });
        mAlertDialog.show();
    }

    /**
     * The page index is converted to 1-based before sending. An empty result marks the list as
     * having no more to load and leaves the counter unchanged. A non-empty result increments the
     * counter first, so DataUtil.initData receives the number of the page just loaded, for example
     * 1 for the first page.
     */
    private void getPresetScenes(int page, ParamsBuilder paramsBuilder, CustomProgress progress) {
        mViewModel.getPresetScenesByCondition(QuickSceneRequestParams.getPresetScenesByConditionParams(page + 1, PAGE_SIZE), paramsBuilder)
                .observe(PresetScenesFragment.this, resource -> {
                    // The progress dialog goes to OnCallback and the list view goes to the
                    // handler, so the handler can act on both when the request ends.
                    resource.handler(new OnCallback<List<SceneDetailBean>>(progress) {
                        @Override
                        public void onNoData(int code, String msg) {
                            super.onNoData(code, msg);
                        }

                        @Override
                        public void onSuccess(List<SceneDetailBean> data) {
                            LogUtils.debug(TAG + " getPresetScenes success");
                            if (data.size() == 0) {
                                mPresetRecyclerView.onRefreshComplete();
                                mPresetRecyclerView.noLoadMore();
                                mIsLoadMore = false;
                            } else {
                                mCurtPageNum++;
                                LogUtils.debug("mCurtPageNum : " + mCurtPageNum);
                                mIsLoadMore = true;
                                LogUtils.debug("PresetScenesFragment get getPresetScenesWithForm data from net ok!! data.size()="
                                        + data.size());
                                DataUtil.initData(mCurtPageNum, mPresetScenesBeans,
                                        data, mPresetScenesAdapter, mPresetRecyclerView);
                                LogUtils.debug(TAG + mPresetScenesBeans);
                            }
                        }
                    }, mPresetRecyclerView);
                });
    }

    @Override
    public void lazyLoadData() {
        // The first load is started through the list's refreshing state, not by calling
        // getPresetScenes directly.
        mPresetRecyclerView.setRefreshing();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.mCode == MessageEvent.MESSAGE_GUIDE_PRESET_SCENE) {
            guideCollect();
        }
    }

    private void guideCollect() {
        // Guide step one points at the add button of row 0. If row 0 has no view yet, for example
        // while the list is empty, the step is skipped and mIsNeedUserGuide records that the guide
        // is still pending.
        View view = mLinearLayoutManager.findViewByPosition(0);
        if (view == null) {
            mIsNeedUserGuide = true;
            return;
        }
        Guide guide = new Guide();
        Component carIcon = new Component(R.mipmap.ic_hand,
                Constants.Number.PRESET_SCENE_COMPONENT_WIDTH, Constants.Number.PRESET_SCENE_COMPONENT_HEIGHT,
                Collections.singletonList(getString(R.string.guide_collect)), Constants.Number.PRESET_SCENE_COMPONENT_PADDING,
                view.findViewById(R.id.item_scene_add_btn));
        // A shape code of 1 and a tip offset of 0 dp are handed to the Guide component as they
        // are.
        carIcon.mShape = 1;
        carIcon.mTipXOffset = DisplayUtil.dip2px(0);
        // The decor view supplies layout parameters for inflation only. With attachToRoot false,
        // the view is not added to the window here; the Guide shows it through setCustomView.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.qs_guide_first, (ViewGroup) Objects.requireNonNull(getActivity()).getWindow().getDecorView(), false);

        TextView skipTv = customView.findViewById(R.id.tv_button);
        skipTv.setText(R.string.guide_skip);

        guide.setCustomView(customView, v -> {
            skipGuide(guide);
        })
                .setOnVisibilityChangedListener(new OnVisibilityChangedListener() {

                    @Override
                    public void onDismiss() {
                        // Closing step one moves on to step two, which again checks that row 0
                        // exists.
                        guidePresetSceneItem();
                    }
                })
                .show(getActivity(), carIcon);
    }

    /**
     * Skipping ends the guide from either step. It dismisses the overlay, posts MESSAGE_GUIDE_DONE
     * for other screens and stores true under "guide_tip_key".
     */
    private void skipGuide(Guide guide) {
        guide.dismiss(false);
        MessageEvent messageEvent=MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_DONE);
        EventBus.getDefault().post(messageEvent);
        PreferenceUtil.put("guide_tip_key", true);
    }

    private void guidePresetSceneItem() {
        // Step two highlights the whole layout of row 0. It clears mIsNeedUserGuide only once that
        // row is found and the step is about to be shown.
        View view = mLinearLayoutManager.findViewByPosition(0);
        if (view == null) {
            mIsNeedUserGuide = true;
            return;
        }
        mIsNeedUserGuide = false;
        Guide guide = new Guide();
        Component carIcon = new Component(R.mipmap.ic_hand,
                Constants.Number.PRESET_SCENE_COMPONENT_WIDTH, Constants.Number.PRESET_SCENE_COMPONENT_HEIGHT,
                Collections.singletonList(getString(R.string.guide_glance)),
                view.findViewById(R.id.item_constraint_layout));

        View customView = LayoutInflater.from(getContext()).inflate(R.layout.qs_guide_first,
                (ViewGroup) Objects.requireNonNull(getActivity()).getWindow().getDecorView(), false);

        TextView skipTv = customView.findViewById(R.id.tv_button);
        skipTv.setText(R.string.guide_skip);

        guide.setCustomView(customView, v -> {
            skipGuide(guide);
        })
                .setOnVisibilityChangedListener(new OnVisibilityChangedListener() {

                    @Override
                    public void onDismiss() {
                        // When step two closes, the user's scene count is queried with no
                        // ParamsBuilder. With zero scenes, the first preset is added as part of
                        // the guide; otherwise the guide moves straight to the mine-scene screen.
                        mViewModel.queryMyScenesCount(QuickSceneRequestParams.queryMyScenesCountParams()
                                , null).observe(PresetScenesFragment.this, resource -> {
                            resource.handler(new OnCallback<List<SceneDetailBean>>() {
                                @Override
                                public void onSuccess(List<SceneDetailBean> data) {
                                    if (data.size() < 1) {
                                        // add scene to me guide
                                        getPresetSceneDetail(mPresetScenesAdapter.getDataList().get(0), true);


                                    } else {
                                        MessageEvent messageEvent = MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_TO_MINE_SCENE);
                                        EventBus.getDefault().post(messageEvent);
                                    }
                                }
                            });
                        });
                    }
                })
                .show(getActivity(), carIcon);
    }


    private void getPresetSceneDetail(SceneDetailBean item, boolean isUserGuide) {
        // This fetch passes a null ParamsBuilder, unlike the row-tap fetch. A null detail shows a
        // toast and stops the chain before the name check.
        mViewModel.getPresetSceneDetail(QuickSceneRequestParams.getPresetSceneDetailParams(String.valueOf(item.getSceneId())), null)
                .observe(PresetScenesFragment.this, resource -> {
                    resource.handler(new OnCallback<SceneDetailBean>() {
                        @Override
                        public void onSuccess(SceneDetailBean data) {
                            if (data == null) {
                                QuickSceneToast.showQuickSceneToast(getActivity().getResources().getString(R.string.scene_content_null));
                                return;
                            }
                            getMineScenesByName(data, isUserGuide);
                        }
                    });
                });
    }

    /**
     * get scene and add scene to me if scene does not exist
     * @param item scene
     */
    private void getMineScenesByName(SceneDetailBean item, boolean isUserGuide) {
        mViewModel.getMineScenesByName(QuickSceneRequestParams.getMineScenesByNameParams(item.getSceneName()), null)
                .observe(PresetScenesFragment.this, resource -> {
                    resource.handler(new OnCallback<Map<String, Boolean>>() {
                        @Override
                        public void onSuccess(Map<String, Boolean> data) {
                            // Only an explicit TRUE under "isExist" blocks the add. A missing key
                            // or a null value counts as "not existing" and the add goes ahead.
                            if (Boolean.TRUE.equals(data.get("isExist"))) {
                                QuickSceneToast.showQuickSceneToast(getActivity().getString(R.string.already_exist_same_name));
                            } else {
                                addSceneToMe(item, isUserGuide);
                            }
                        }
                    });
                });
    }

    private void addSceneToMe(SceneDetailBean item, boolean isUserGuide) {
        // The view model decides whether the scene's content is supported. Unsupported scenes are
        // not sent to the server; a toast with the scene name is shown instead.
        if (mViewModel.handleUnSupportedSceneContent(item)) {
            Log.d(TAG , "addSceneToMe guide");
            mViewModel.addSceneToMineWithBody(QuickSceneRequestParams.addSceneToMineBodyParams(item)
                    , null).observe(PresetScenesFragment.this, resource -> {
                resource.handler(new OnCallback<String>() {
                    @Override
                    public void onNoData(int code, String msg) {
                        // Success of the add arrives through onNoData with code 0, and its message
                        // is treated as the new scene's id. Any other code gets the default
                        // no-data handling.
                        if (code == 0) {
                            handleAddToMeResult(msg, isUserGuide);
                        }else {
                            super.onNoData(code, msg);
                        }
                    }
                });
            });
        } else {
            QuickSceneToast.showQuickSceneToast(item.getSceneName()
                    + getContext().getString(R.string.not_support_scene));
        }
    }

    private void handleAddToMeResult(String id, boolean isUserGuide) {
        // The list-update event with the new id is posted in both modes. The mode only decides
        // between continuing the guide and showing the "already added" toast.
        EventBus.getDefault().post(MessageEvent.getInstance(id, MessageEvent.MESSAGE_UPDATE_MINE_SCENE_LIST));
        if (isUserGuide) {
            MessageEvent messageEvent = MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_TO_MINE_SCENE);
            EventBus.getDefault().post(messageEvent);
        } else {
            QuickSceneToast.showQuickSceneToast(getActivity().getString(R.string.already_add));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        // The switch has no cases, so the double-click check is the only step in this handler.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for REQUEST_MODIFY_USER_INFO with a non-null intent. The VIN and
        // the account id are logged before and after the update.
        if (Activity.RESULT_OK == resultCode && Constants.REQUEST_MODIFY_USER_INFO == requestCode && null != data) {
            String modifyVin = data.getStringExtra("modify_user_vin");
            String modifyAccountId = data.getStringExtra("modify_user_accountid");
            LogUtils.debug("modify:" + modifyVin + " " + modifyAccountId);
            LogUtils.debug("before modify vin:" + QuickSceneOptionSdk.getInstance().getVin());
            LogUtils.debug("before modify account id:" + QuickSceneOptionSdk.getInstance().getQuickSceneLoginInfo().getAccountId());
            // An empty string leaves the stored VIN as it is. Any other value overwrites it in the
            // SDK singleton.
            if (!modifyVin.equals("")) {
                QuickSceneOptionSdk.getInstance().setVin(modifyVin);
                LogUtils.debug("modifyVin != null");

            }
            // The account id follows the same rule as the VIN, and each is checked on its own, so
            // one can change while the other stays the same.
            if (!modifyAccountId.equals("")) {
                QuickSceneOptionSdk.getInstance().setAccountId(modifyAccountId);
                LogUtils.debug("modifyAccountId != null");
            }
            LogUtils.debug("after modify vin:" + QuickSceneOptionSdk.getInstance().getVin());
            LogUtils.debug("after modify account id:" + QuickSceneOptionSdk.getInstance().getAccountId());
        }
    }

}
