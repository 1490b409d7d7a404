/*
 * Shows the user's own quick scenes as a paged list with pull-down refresh and pull-up load more,
 * and lets each row be opened, enabled or disabled, deleted or shared. Pages come from the view
 * model's getMineScenes and are merged into mMineScenesBeansList, which the adapter displays. A
 * "create scene" card sits at the end of the list as a footer while the scene count stays under
 * 100. Delete and enable both first ask for the vehicle's current scene state and refuse to act on
 * the scene that is running. EventBus messages can force a silent refresh or start a step-by-step
 * guide over the first row.
 */
package com.ts.faerie.android.quickscene.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.activitys.QuickSceneAddActivity;
import com.ts.faerie.android.quickscene.adapters.MineScenesAdapter;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.BaseFragment;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.VehicleSceneState;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.PreferenceUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.viewmodel.QuickSceneListViewModel;
import com.ts.faerie.android.quickscene.widget.CustomProgress;
import com.ts.faerie.android.quickscene.widget.PullToRefreshRecyclerView;
import com.ts.faerie.android.quickscene.widget.SwipeMenuLayout;
import com.ts.faerie.android.quickscene.widget.dialog.CommonAlertDialog;
import com.ts.faerie.android.quickscene.widget.dialog.ShareSceneDialog;
import com.ts.faerie.android.quickscene.widget.guide.Component;
import com.ts.faerie.android.quickscene.widget.guide.Guide;
import com.ts.faerie.android.quickscene.widget.guide.OnVisibilityChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The list, its adapter, the layout manager and the footer card are shared by every callback, and
 * all of them run on the main thread through LiveData observers, Handler posts or the MAIN
 * EventBus thread mode.
 */
public class MineScenesFragment extends BaseFragment<QuickSceneListViewModel> {
    private static final String TAG = "MineScenesFragment";
    /**
     * Items asked for in each page request; the page number sent to the server is separate and
     * 1-based.
     */
    private static final int PAGE_SIZE = 20;
    private PullToRefreshRecyclerView mMineRecyclerView;
    /**
     * The one list instance the adapter displays; each network callback edits it in place and then
     * passes it back to the adapter.
     */
    private ArrayList<SceneDetailBean> mMineScenesBeansList = new ArrayList<>();
    private MineScenesAdapter mMinesScenesAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Tab position given by newFragment; it is set straight on the instance and not through an
     * arguments bundle.
     */
    private int mIndex;
    /**
     * Number of pages loaded so far, and so also the 0-based index of the next page to ask for: 0
     * after a pull-down reset, then 1, 2 and so on after each non-empty page.
     */
    private int mCurtPageNum = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private IWXAPI mIwxApi;
    private BroadcastReceiver mWxShareReceiver;

    /**
     * Set when the guide was asked for but row 0 was not yet a scene row; the next finished pull
     * scroll then tries the guide again.
     */
    private boolean mIsNeedUserGuide = false;

    /**
     * The "create scene" footer card, or null while no footer is attached; a null value is what
     * lets addCreateButtonToRecycleView add it again.
     */
    private CardView mCardViewAdd;

    private boolean mIsLoadMore = true;

    /**
     * Controls whether page loads show a progress dialog; a list-update event sets it to false,
     * and no code here sets it back to true.
     */
    private boolean mNeedShowProgress = true;
    private static final int TIME_OUT = 100;

    public static MineScenesFragment newFragment(int position) {
        MineScenesFragment fragment = new MineScenesFragment();
        fragment.mIndex = position;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        regToWx();
    }

    /**
     * Creates the WeChat API handle used by the share dialog, and listens for the refresh action
     * so the app id can be registered with WeChat again. The receiver is registered in onAttach
     * and removed in onDestroy, so the two calls must stay paired.
     */
    private void regToWx() {
        //app注册到微信
        mIwxApi = WXAPIFactory.createWXAPI(getContext(), QuickSceneOptionSdk.getInstance().getAppId(), true);
        mWxShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                mIwxApi.registerApp(QuickSceneOptionSdk.getInstance().getAppId());
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mWxShareReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep this from unregistering twice if onDestroy runs again on
        // the same instance.
        if (mWxShareReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mWxShareReceiver);
            mWxShareReceiver = null;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.qs_fragment_mine_scene;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mMinesScenesAdapter = new MineScenesAdapter();
        mMinesScenesAdapter.setDataList(mMineScenesBeansList);
        // This runs before mMineRecyclerView is looked up, so the card's layout params are built
        // by hand in addCreateButtonToRecycleView rather than taken from a parent.
        addCreateButtonToRecycleView();
        mMineRecyclerView = mContentView.findViewById(R.id.mine_recyclerView);

        //下拉刷新上拉加载
        mMineRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        mRecyclerView = mMineRecyclerView.getRefreshableView();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMinesScenesAdapter);
    }

    @Override
    protected void setListener() {

        mMineRecyclerView.getRefreshableView().addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        });

        mMineRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnPullScrollListener<RecyclerView>() {
            @Override
            public void onMove() {

            }

            @Override
            public void onScrollFinished() {
                // The guide needs a real scene row at position 0, so a request that was deferred
                // is retried 100 ms after the list settles.
                if (mIsNeedUserGuide) {
                    mHandler.postDelayed(() -> guideManage(), 100);
                }

            }
        });
        // This second setOnRefreshListener call is kept apart from the OnPullScrollListener above.
        // OnPullScrollListener drives the delayed guide, and this one drives the page loads.
        mMineRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mMineRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                mMineRecyclerView.refresh();
                mIsLoadMore = true;
                mCurtPageNum = 0;
                CustomProgress customProgress = null;
                if (mNeedShowProgress) {
                    customProgress = CustomProgress.show(getActivity(), getActivity().getResources().getString(R.string.loading_progress_down_refresh)
                            , true, null);
                }
                getMineScenes(mCurtPageNum, ParamsBuilder.build().isShowDialog(true), customProgress);
                // This is called right after the request is started, not when the response
                // arrives, so the pull indicator closes without waiting for the network.
                mMineRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                CustomProgress customProgress = null;
                if (mNeedShowProgress) {
                    customProgress = CustomProgress.show(getActivity(), getActivity().getResources().getString(R.string.loading_progress_up_refresh)
                            , true, null);
                }
                getMineScenes(mCurtPageNum, ParamsBuilder.build().isShowDialog(true), customProgress);
                mMineRecyclerView.onRefreshComplete();
            }
        });

        mMinesScenesAdapter.setOnItemClickListener((item, position) -> {
            // A tap only closes an open swipe menu and does not open a scene; rows whose state is
            // STATE_DISABLE cannot be opened either.
            if (checkSwipeMenuOpened()) {
                return;
            }
            if (item.getSceneState() == Constants.Scene.STATE_DISABLE) {
                return;
            }
            getMineSceneDetail(item);
        });

        mMinesScenesAdapter.setOnMineSceneMangeClickListener(new MineScenesAdapter.OnMineSceneMangeClickListener() {
            @Override
            public void deleteScene(SceneDetailBean item, SwipeMenuLayout swipeMenuLayout, int position) {
                checkVehicleSceneState(item, swipeMenuLayout, position);
            }

            @Override
            public void activeScene(SceneDetailBean item, int position, int enable) {

            }

            @Override
            public void enableScene(SceneDetailBean item, int position, int enable) {
                checkEnableScene(item, position, enable);
            }

            @Override
            public void sceneShare(SceneDetailBean item, View view, int position) {
                ShareSceneDialog shareSceneDialog = new ShareSceneDialog(getContext(), mIwxApi, view, item.getSceneId());
                shareSceneDialog.show();
            }
        });
    }

    /**
     * Asks the server which scene the vehicle is running before deleting. If the running scene has
     * the same id it only shows a toast; in every other case, including a no-data reply, it opens
     * the confirm dialog. A scene id that is not numeric makes Integer.parseInt throw inside
     * onSuccess.
     */
    private void checkVehicleSceneState(SceneDetailBean item, SwipeMenuLayout swipeMenuLayout, int position){
        mViewModel.getVehicleSceneState(QuickSceneRequestParams.getVehicleSceneStateParams()
                , ParamsBuilder.build().isShowDialog(true)).observe(MineScenesFragment.this, new Observer<Resource<VehicleSceneState>>() {
            @Override
            public void onChanged(Resource<VehicleSceneState> vehicleSceneStateResource) {
                vehicleSceneStateResource.handler(new OnCallback<VehicleSceneState>() {

                    @Override
                    public void onSuccess(VehicleSceneState data) {
                        //forbid to delete the executing scene
                        if((data != null) && (data.getSceneState() != null) && data.getSceneState().equals("3")
                                && (data.getSceneId() != null) && (Integer.parseInt(data.getSceneId()) == item.getSceneId())){
                            String sceneName = data.getSceneName();
                            // A null scene name is replaced by an empty string so String.format
                            // does not print "null" in the toast.
                            if(TextUtils.isEmpty(sceneName)){
                                sceneName = "";
                            }
                            QuickSceneToast.showQuickSceneToast(String.format(getContext().getString(R.string.executing_scene), sceneName));
                        }else{
                            showSceneDeleteDialog(item, swipeMenuLayout, position);
                        }
                        mMineRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNoData(int code, String message) {
                        super.onNoData(code, message);
                        showSceneDeleteDialog(item, swipeMenuLayout, position);
                        mMineRecyclerView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * Reuses the base class's alert dialog. Cancel does nothing but close it, and confirm sends
     * the delete request for this scene id and VIN.
     */
    private void showSceneDeleteDialog(SceneDetailBean item, SwipeMenuLayout swipeMenuLayout, int position){
        mAlertDialog.setTwoLineMsg().setCancelable(false).setNegativeButton(getContext().getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton(getContext().getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.deleteMineScene(QuickSceneRequestParams.deleteMineSceneParams(item.getSceneId() + ""
                        , item.getVin()), null)
                        .observe(MineScenesFragment.this, new Observer<Resource<String>>() {
                            @Override
                            public void onChanged(Resource<String> stringResource) {
                                stringResource.handler(new OnCallback<String>() {

                                    @Override
                                    public void onNoData(int code, String message) {
                                        // A no-data reply with code 0 means the delete succeeded;
                                        // any other code falls back to the default handling in
                                        // OnCallback.
                                        if (code == 0) {
                                            QuickSceneToast.showQuickSceneToast(getActivity().getString(R.string.already_delete));
                                            swipeMenuLayout.quickClose();
                                            // The swipe menu is closed first and the row removed
                                            // 100 ms later. The position is the one captured when
                                            // the delete was tapped, so removal assumes the list
                                            // has not changed in between.
                                            mHandler.postDelayed(() -> {
                                                mMineScenesBeansList.remove(position);
                                                mMinesScenesAdapter.setDataList(mMineScenesBeansList);
                                                mMinesScenesAdapter.notifyDataSetChanged();
                                                // Passing true means the count check only puts the
                                                // create footer back when the count drops below 100,
                                                // and opens no editor.
                                                checkMineScenesCounts(true);
                                            }, 100);

                                        } else {
                                            super.onNoData(code, message);
                                        }
                                        mMineRecyclerView.onRefreshComplete();
                                    }
                                });
                            }
                        });
            }
        });
        mAlertDialog.show();
    }

    /**
     * Same running-scene check as delete, but for the enable switch. The progress dialog is handed
     * to the callback, and both a clear state and a no-data reply go on to enableScene.
     */
    private void checkEnableScene(SceneDetailBean item, int position, int enable){
        CustomProgress customProgress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getVehicleSceneState(QuickSceneRequestParams.getVehicleSceneStateParams()
                , ParamsBuilder.build().isShowDialog(true)).observe(MineScenesFragment.this, new Observer<Resource<VehicleSceneState>>() {
            @Override
            public void onChanged(Resource<VehicleSceneState> vehicleSceneStateResource) {
                vehicleSceneStateResource.handler(new OnCallback<VehicleSceneState>(customProgress) {

                    @Override
                    public void onSuccess(VehicleSceneState data) {
                        LogUtils.debug(TAG + ":getVehicleSceneState onSuccess");
                        //forbid to disable the executing scene
                        if((data != null) && (data.getSceneState() != null) && data.getSceneState().equals("3")
                                && (data.getSceneId() != null) && (Integer.parseInt(data.getSceneId()) == item.getSceneId())){
                            String sceneName = data.getSceneName();
                            if(TextUtils.isEmpty(sceneName)){
                                sceneName = "";
                            }
                            QuickSceneToast.showQuickSceneToast(String.format(getContext().getString(R.string.executing_scene), sceneName));
                        }else{
                            enableScene(item, position, enable);
                            LogUtils.debug(TAG + "enter enableScene");
                        }
                        mMineRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNoData(int code, String message) {
                        super.onNoData(code, message);
                        enableScene(item, position, enable);
                        mMineRecyclerView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends the new enable value (0 disables, anything else enables) for one scene. Only a code-0
     * reply updates the bean's state and redraws that single row, so on failure the row keeps its
     * old state.
     */
    private void enableScene(SceneDetailBean item, int position, int enable){
        mViewModel.controlMineScene(QuickSceneRequestParams.controlMineSceneParams(item.getSceneId(), enable)
                , null)
                .observe(MineScenesFragment.this, new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(Resource<String> stringResource) {
                        stringResource.handler(new OnCallback<String>() {

                            @Override
                            public void onNoData(int code, String message) {
                                if (code == 0) {
                                    if (enable == 0) {
                                        QuickSceneToast.showQuickSceneToast(getActivity().getString(R.string.scene_already_disabled));
                                    } else {
                                        QuickSceneToast.showQuickSceneToast(getActivity().getString(R.string.scene_already_enabled));
                                    }
                                    mMineScenesBeansList.get(position).setSceneState(enable);
                                    mMinesScenesAdapter.setDataList(mMineScenesBeansList);
                                    mMinesScenesAdapter.notifyItemChanged(position);
                                } else {
                                    super.onNoData(code, message);
                                }
                                mMineRecyclerView.onRefreshComplete();
                            }
                        });
                    }
                });
    }

    /**
     * Loads the full scene before opening the editor, because the list item is not passed on as it
     * is; the fetched bean goes to QuickSceneAddActivity under "key_scene_data".
     */
    private void getMineSceneDetail(SceneDetailBean item) {
        CustomProgress customProgress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getMineSceneDetail(QuickSceneRequestParams.getMineSceneDetailParams(String.valueOf(item.getSceneId()))
                , ParamsBuilder.build().isShowDialog(true)).observe(MineScenesFragment.this,
                body -> body.handler(new OnCallback<SceneDetailBean>(customProgress) {
                    @Override
                    public void onSuccess(SceneDetailBean data) {
                        Intent intent = new Intent(getContext(), QuickSceneAddActivity.class);
                        intent.putExtra("key_scene_data", data);
                        SwitchActivityUtil.gotoPage(getActivity(), intent);
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        LogUtils.error(error);
                    }
                }));
    }


    /**
     * Requests page curtPageNum + 1 of PAGE_SIZE items. The callback receives mMineRecyclerView
     * and the progress dialog along with the data, and success hands the merge to
     * DataUtil.initData with the new page count.
     */
    private void getMineScenes(int curtPageNum, ParamsBuilder params, CustomProgress customProgress) {
        mViewModel.getMineScenes(QuickSceneRequestParams.getMineScenesParams(curtPageNum + 1, PAGE_SIZE)
                , params).observe(MineScenesFragment.this, new Observer<Resource<List<SceneDetailBean>>>() {
            @Override
            public void onChanged(Resource<List<SceneDetailBean>> listResource) {
                listResource.handler(new OnCallback<List<SceneDetailBean>>(customProgress) {
                    @Override
                    public void onNoData(int code, String message) {
                        // The error text is shown only for a first-page load with a positive code
                        // and a non-empty message; later pages that fail keep the rows already
                        // loaded.
                        if (code > 0 && !TextUtils.isEmpty(message) && curtPageNum == 0) {
                            requestDataSuccess(false);
                            TextView netErrorTxt = mContentView.findViewById(R.id.net_error);
                            netErrorTxt.setText(message);
                        }
                    }

                    @Override
                    public void onSuccess(List<SceneDetailBean> data) {
                        requestDataSuccess(true);
                        // An empty page ends paging: load-more is turned off, the widget is told
                        // there is no more, and the create footer is made sure to be present.
                        if (data.size() == 0) {
                            mMineRecyclerView.onRefreshComplete();
                            mMineRecyclerView.noLoadMore();
                            mIsLoadMore = false;
                            addCreateButtonToRecycleView();

                        } else {
                            // The count goes up before DataUtil.initData, so the first page
                            // arrives as page 1 and the third as page 3.
                            mCurtPageNum++;
                            mIsLoadMore = true;
                            DataUtil.initData(mCurtPageNum, mMineScenesBeansList, data, mMinesScenesAdapter, mMineRecyclerView);
                            // A page of 100 or more items removes the create footer and clears
                            // mCardViewAdd, so a later call can add it back.
                            if (data.size() >= 100) {
                                if (mCardViewAdd != null) {
                                    mMinesScenesAdapter.removeFootView(mCardViewAdd);
                                    mCardViewAdd = null;
                                }
                            } else {
                                addCreateButtonToRecycleView();
                            }
                        }

                    }
                }, mMineRecyclerView);
            }
        });
    }

    /**
     * Adds the footer at most once, because a non-null mCardViewAdd means it is already attached.
     * Its height and start and end margins come from dimension resources, and its tap goes to this
     * fragment's onClick.
     */
    private void addCreateButtonToRecycleView() {
        if (mCardViewAdd != null) {
            return;
        }
        mCardViewAdd = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.qs_scene_add_button_layout, mMineRecyclerView, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd((int) getActivity().getResources().getDimension(R.dimen.add_button_marginend));
        layoutParams.setMarginStart((int) getActivity().getResources().getDimension(R.dimen.add_button_marginstart));
        layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen.add_button_height);
        mCardViewAdd.setLayoutParams(layoutParams);
        mCardViewAdd.findViewById(R.id.create_quick_scene_ll).setOnClickListener(this);
        mMinesScenesAdapter.addFootView(mCardViewAdd);
    }

    /**
     * Walks every adapter position and returns true at the first row whose swipe menu is open.
     * findViewByPosition gives null for rows without an attached view, so only rows on screen are
     * checked, and an empty list returns false.
     */
    private boolean checkSwipeMenuOpened() {
        boolean isOpened = false;
        if (mLinearLayoutManager.getItemCount() <= 0) {
            return false;
        }
        for (int i = 0; i < mLinearLayoutManager.getItemCount(); i++) {
            View view = mLinearLayoutManager.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            SwipeMenuLayout swipeMenuLayout = view.findViewById(com.ts.faerie.android.quickscene.R.id.swipe_menu);
            if (swipeMenuLayout != null && swipeMenuLayout.isExpand()) {
                isOpened = true;
                return isOpened;
            }
        }
        return isOpened;
    }


    @Override
    public void lazyLoadData() {
        mMineRecyclerView.setRefreshing();
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // A list-update event refreshes without a progress dialog. It scrolls to the top and
        // limits the mode to pull-from-start; the next pull-down restores BOTH.
        if (event.mCode == MessageEvent.MESSAGE_UPDATE_MINE_SCENE_LIST) {
            //not show the progress when refresh from the server
            mNeedShowProgress = false;
            mMineRecyclerView.getRefreshableView().scrollToPosition(0);
            mMineRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mMineRecyclerView.setRefreshing();
        } else if (event.mCode == MessageEvent.MESSAGE_GUIDE_MINE_SCENE_MANAGE) {
            guideManage();
        }

    }

    /**
     * Builds the guide on the first row. If that row has no view yet, or is the create card (the
     * list is empty), it sets mIsNeedUserGuide and waits for a later scroll. Otherwise it opens
     * the row's swipe menu so the enable and delete buttons are visible, and highlights the row,
     * the switch and the delete button.
     */
    private void guideManage() {
        View view = mLinearLayoutManager.findViewByPosition(0);
        if (view == null || (view instanceof CardView)) {
            mIsNeedUserGuide = true;
            return;
        }
        mIsNeedUserGuide = false;
        SwipeMenuLayout swipeMenuLayout = view.findViewById(com.ts.faerie.android.quickscene.R.id.swipe_menu);
        if (swipeMenuLayout != null) {
            swipeMenuLayout.smoothExpand();
        }

        Guide guide = new Guide();
        //删除设置
        Component componentSwipe = new Component(R.mipmap.ic_swipe_left
                , Constants.Number.MINE_SCENE_COMPONENT_WIDTH
                , Constants.Number.MINE_SCENE_COMPONENT_HEIGHT
                , Collections.singletonList(getString(R.string.guide_manage))
                , view.findViewById(R.id.item_layout));
        // Centres the swipe hint's indicator on the row rather than placing it at an edge.
        componentSwipe.mIndicatorCenter = true;
        //开关
        Component componentEnable = new Component(view.findViewById(R.id.item_scene_enable_btn));
        //删除
        Component componentDelete = new Component(view.findViewById(R.id.item_scene_delete_btn));
        View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.qs_guide_first, (ViewGroup) Objects.requireNonNull(getActivity()).getWindow().getDecorView(), false);
        ((TextView) customView.findViewById(R.id.tv_button)).setText(R.string.guide_skip);
        // The custom "skip" view ends the whole guide sequence, while a normal dismiss goes on to
        // the add-scene guide step through the MESSAGE_GUIDE_ADD_SCENE event.
        guide.setCustomView(customView, v -> skipGuide(guide))
                .setOnVisibilityChangedListener(new OnVisibilityChangedListener() {
                    @Override
                    public void onDismiss() {
                        // The swipe menu opened for the guide is closed again when the guide goes
                        // away.
                        if (swipeMenuLayout != null) {
                            swipeMenuLayout.smoothClose();
                        }
                        EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_ADD_SCENE));
                    }
                }).show(getActivity(), Arrays.asList(componentSwipe, componentEnable, componentDelete));
    }

    /**
     * Dismisses the guide, tells other listeners the guide is done, and stores true under
     * "guide_tip_key".
     */
    private void skipGuide(Guide guide) {
        guide.dismiss(false);
        EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_DONE));
        PreferenceUtil.put("guide_tip_key", true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The double-click check comes before the id check, so a quick second tap anywhere is
        // dropped.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }

        if (id == R.id.create_quick_scene_ll) {
            // Passing false means a count under 100 opens the editor in create mode, and a count
            // of 100 or more shows the limit dialog.
            checkMineScenesCounts(false);
        }
    }

    /**
     * when create or delete a scene, check the counts of scene
     */
    private void checkMineScenesCounts(boolean update) {
        // The count is the size of the returned list. With update true and fewer than 100 scenes,
        // only the footer is restored; with 100 or more, the limit dialog shows whatever the
        // update flag is.
        mViewModel.queryMyScenesCount(QuickSceneRequestParams.queryMyScenesCountParams()
                , ParamsBuilder.build().isShowDialog(true)).observe(MineScenesFragment.this, new Observer<Resource<List<SceneDetailBean>>>() {
            @Override
            public void onChanged(Resource<List<SceneDetailBean>> listResource) {
                listResource.handler(new OnCallback<List<SceneDetailBean>>() {
                    @Override
                    public void onSuccess(List<SceneDetailBean> data) {
                        if (data.size() < 100) {
                            if (update) {
                                addCreateButtonToRecycleView();
                                return;
                            }
                            Intent intent = new Intent(getActivity(), QuickSceneAddActivity.class);
                            intent.putExtra("key_is_create", true);
                            SwitchActivityUtil.gotoPage(getActivity(), intent);

                        } else {
                            //show out of count dialog
                            showOutOfCountDialog();
                        }
                    }
                });
            }
        });

    }

    /**
     * show the dialog when scene is out of count
     */
    private void showOutOfCountDialog() {
        // A one-button dialog that cannot be cancelled; its button only closes it.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getActivity()).builder();
        commonAlertDialog.setMsg(getContext().getResources().getString(R.string.dialog_out_of_count_scene)).setCancelable(false)
                .setPositiveButton(getContext().getResources().getString(R.string.guide_end), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        commonAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * show the Tips of the remote
     */
    private static final int SHOW_REMOTE_EXECUTE_TIPS_COUNT = 3;
    /**
     * Shows the remote-execution tip while the stored count is below 3. The count rises only when
     * the button is pressed, so stored values 0, 1 and 2 each show it once more, and 3 stops it.
     */
    private void showRemoteExecuteTips(){
        int showRemoteExecuteTipsCount = (Integer) PreferenceUtil.get("show_remote_execute_tips_KEY", 0);
        if(showRemoteExecuteTipsCount < SHOW_REMOTE_EXECUTE_TIPS_COUNT){
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getActivity()).builder();
            commonAlertDialog.setMsg(getContext().getResources().getString(R.string.dialog_remote_execute_tips)).setMsgGravity(Gravity.START).setCancelable(false)
                    .setPositiveButton(getContext().getResources().getString(R.string.guide_end), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferenceUtil.put("show_remote_execute_tips_KEY", showRemoteExecuteTipsCount + 1);
                        }
                    });
            commonAlertDialog.show(false);
        }
    }

}
