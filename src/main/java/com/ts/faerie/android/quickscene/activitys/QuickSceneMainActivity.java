/*
 * Main screen of the quick-scene feature: it shows preset scenes and the user's own scenes as two
 * tabs of a swipeable pager, preloads trigger and action capability data into two singleton
 * caches, runs a first-use guide, and imports scenes shared through clipboard content.
 * processLogic starts the capability requests, builds the pager and then starts the guide. The
 * guide moves forward through EventBus messages, and onMessageEvent handles the steps that belong
 * to this activity. The share flow starts in onResume, which asks the view model to read the
 * clipboard; the view model answers through QuickSceneMainCallBack with a content URL. Every
 * network call returns LiveData observed with this activity as lifecycle owner, and results are
 * handled by an OnCallback, which usually also receives the progress dialog opened for that call.
 */
package com.ts.faerie.android.quickscene.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.SectionsPagerAdapter;
import com.ts.faerie.android.quickscene.base.BaseActivity;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.callbacks.QuickSceneMainCallBack;
import com.ts.faerie.android.quickscene.fragments.MineScenesFragment;
import com.ts.faerie.android.quickscene.fragments.PresetScenesFragment;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.PreferenceUtil;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.utils.StatusBarUtils;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.viewmodel.QuickSceneListViewModel;
import com.ts.faerie.android.quickscene.widget.CustomProgress;
import com.ts.faerie.android.quickscene.widget.CustomViewPager;
import com.ts.faerie.android.quickscene.widget.dialog.ShareCardDialog;
import com.ts.faerie.android.quickscene.widget.guide.Component;
import com.ts.faerie.android.quickscene.widget.guide.Guide;
import com.ts.faerie.android.quickscene.widget.guide.OnVisibilityChangedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mViewModel and mAlertDialog come from BaseActivity; the type argument makes mViewModel a
 * QuickSceneListViewModel, so every request method used below belongs to that view model.
 */
public class QuickSceneMainActivity extends BaseActivity<QuickSceneListViewModel> {

    private static final String TAG = "QuickSceneMainActivity";
    /**
     * Toolbar
     */
    private Toolbar mToolbar;
    private TextView mToolbarText;

   /**
    * String resource ids for the tab titles, in pager order: index 0 is the preset tab and index 1
    * is the mine tab, matching the order initFragment adds fragments to mListFragment.
    */
   private static final int[] TAB_TITLES = new int[]{R.string.tab_scene_recommend, R.string.tab_scene_mine};

/**
 * viewpage
 */
    private CustomViewPager mViewPager;
    /**
     * Gets its tabs from the pager adapter in initFragment rather than from the layout.
     */
    private TabLayout mTabLayout;
    /**
     * 两个列表fragment
     */
    MineScenesFragment mMineSceneFragment;
    /**
     * Held as fields so guideAdd can reach the mine fragment's view for the guide highlight.
     */
    PresetScenesFragment mRecommendSceneFragment;
    /**
     * Pages for SectionsPagerAdapter; initFragment appends to it, so a second call on the same
     * instance would duplicate both pages.
     */
    private ArrayList<Fragment> mListFragment = new ArrayList<>();
    private FragmentManager mManager;

    /**
     * Minimum tab width and left/right margin, both in pixels, in the form setIndicatorWidth
     * takes; a width of 0 lets the text width decide alone.
     */
    private static final int TABLAYOUT_WIDTH = 0;
    private static final int TABLAYOUT_MARGIN = 120;
    /**
     * Milliseconds to wait after the pager scrolls before the mine-scene management guide message
     * is posted.
     */
    private static final int GUIDE_TIME_OUT = 200;

    /**
     * Name of the private field looked up by reflection on each tab view in setIndicatorWidth; if
     * the tab view class has no such field, NoSuchFieldException is caught and the remaining tabs
     * are left unchanged.
     */
    private static final String DECLARED_TEXT_VIEW = "mTextView";


    /**
     * Created on the first share and reused afterwards; the dismiss helper checks for null because
     * no share may have arrived yet.
     */
    private ShareCardDialog mShareCardDialog;

    @Override
    public void initToolbar() {
        mToolbar = findViewById(R.id.main_toolbar);
        mToolbarText = findViewById(R.id.toolbar_title);
        mTabLayout = findViewById(R.id.main_tab_layout);
        mViewPager = findViewById(R.id.main_viewpager);
        // The inflated menu supplies menu_action_add, which setListener handles and guideAdd
        // points the guide at.
        mToolbar.inflateMenu(R.menu.main_menu);
        mToolbarText.setText(getString(R.string.main_toolbar_title));
        // The toolbar gets top padding equal to the status bar height, so its content sits below a
        // status bar drawn over the layout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.qs_activity_main_scene;
    }

    @Override
    public void processLogic() {
        // The capability fetches are asynchronous, so the pager and guide set up below do not wait
        // for them.
        getSupportTriggerAndAbility();

        initTriggerActionView();

        initFragment();

        // Runs last because the guide's first step works on the decor view and its later steps
        // need the pager and fragments built just above.
        guideWelcome();
    }

    /**
     * Requests both code lists only if either cache is missing its list; one response fills both
     * caches. The caches are singletons, so later openings of this screen skip the request once
     * both are filled.
     */
    private void getSupportTriggerAndAbility() {//获取服务端支持的触发器和动作
        if (TriggerCapabilityCache.getInstance().getConditionsCode() == null
                || ActionCapabilityCache.getInstance().getAibilitiesCode() == null) {
            mViewModel.getSupportTriggerAndAbility(
                    QuickSceneRequestParams.getSupportTriggerAndAbilityParams(), null)
                    .observe(this, new Observer<Resource<SupportTriggerAbilityBean>>() {
                        @Override
                        public void onChanged(Resource<SupportTriggerAbilityBean> resource) {
                            resource.handler(new OnCallback<SupportTriggerAbilityBean>() {
                                @Override
                                public void onSuccess(SupportTriggerAbilityBean data) {
                                    super.onSuccess(data);
                                    // Both caches are written from the same response, so they stay
                                    // in step with each other.
                                    TriggerCapabilityCache.getInstance().setConditions(data.getConditions());
                                    ActionCapabilityCache.getInstance().setAbilities(data.getAbilities());
                                    LogUtils.debug("QuickSceneMainActivitydata : "+data.toString());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Starts up to four independent requests at once: plain and Us trigger data, plain and Us
     * action data. Each runs only if its own cache slot is still null. A response with an empty
     * string leaves the slot null, so the request is sent again the next time this screen is
     * created.
     */
    private void initTriggerActionView() {
        if(TriggerCapabilityCache.getInstance().getData() == null) {
            mViewModel.getAllTriggerAbility(QuickSceneRequestParams.getAllTriggerAbilityParams(), null)
                    .observe(this, new Observer<Resource<AllTriggerAbilityBean>>() {
                        @Override
                        public void onChanged(Resource<AllTriggerAbilityBean> resource) {
                            resource.handler(new OnCallback<AllTriggerAbilityBean>() {
                                @Override
                                public void onSuccess(AllTriggerAbilityBean data) {
                                    String allVehicleTrigger = data.getVehicleTrigger();
                                    LogUtils.debug("QuickSceneMainActivityAllTriggerAbility: "+allVehicleTrigger);
                                    // The trigger list arrives as a JSON array string; fastjson
                                    // turns it into AutoTriggerCapableBean objects before it is
                                    // cached.
                                    if (!TextUtils.isEmpty(allVehicleTrigger)) {
                                        TriggerCapabilityCache.getInstance().setTriggerConditionData(
                                                JSONObject.parseArray(allVehicleTrigger, AutoTriggerCapableBean.class));
                                    }
                                }
                            });
                        }
                    });
        }
        if(ActionCapabilityCache.getInstance().getSceneAbilityData() == null)
        {
            LogUtils.debug("QuickSceneMainActivitygetSceneAbilityData()");
            mViewModel.getAllExecuteAbility(QuickSceneRequestParams.getAllExecuteAbilityParams(),null).observe(
                    this, new Observer<Resource<AllExecuteAbilityBean>>() {
                        @Override
                        public void onChanged(Resource<AllExecuteAbilityBean> resource) {
                            resource.handler(new OnCallback<AllExecuteAbilityBean>() {
                                @Override
                                public void onSuccess(AllExecuteAbilityBean data) {
                                    String allVehicleAbility = data.getVehicleAbility();
                                    LogUtils.debug("QuickSceneMainActivityXYQonSuccess");
                                    // Same pattern as the trigger branch: a non-empty JSON array
                                    // string is parsed into ExecActionCapableBean objects and an
                                    // empty one is not cached.
                                    if(!TextUtils.isEmpty(allVehicleAbility))
                                    {
                                        LogUtils.debug("QuickSceneMainActivity"+allVehicleAbility);
                                        ActionCapabilityCache.getInstance().setExecActionAbilityData(JSONObject.parseArray(allVehicleAbility, ExecActionCapableBean.class));

                                    }
                                }
                            });
                        }
                    });
        }
        // The Us trigger request reuses the same request params as the plain one; only the view
        // model method and the cache setter differ.
        if(TriggerCapabilityCache.getInstance().getDataUs() == null) {
            mViewModel.getAllTriggerAbilityUs(QuickSceneRequestParams.getAllTriggerAbilityParams(), null)
                    .observe(this, new Observer<Resource<AllTriggerAbilityBean>>() {
                @Override
                public void onChanged(Resource<AllTriggerAbilityBean> resource) {
                    resource.handler(new OnCallback<AllTriggerAbilityBean>() {
                        @Override
                        public void onSuccess(AllTriggerAbilityBean data) {
                            String allVehicleTrigger = data.getVehicleTrigger();
                            LogUtils.debug("QuickSceneMainActivityAllTriggerAbilityUs: "+allVehicleTrigger);
                            if (!TextUtils.isEmpty(allVehicleTrigger)) {
                                TriggerCapabilityCache.getInstance().setTriggerConditionDataUs(
                                        JSONObject.parseArray(allVehicleTrigger, AutoTriggerCapableBean.class));
                            }
                        }
                    });
                }
            });
        }
        // The Us action request likewise reuses the plain action params and fills the Us action
        // slot of the action cache.
        if(ActionCapabilityCache.getInstance().getSceneAbilityDataUs() == null)
        {
            mViewModel.getAllExecuteAbilityUs(QuickSceneRequestParams.getAllExecuteAbilityParams(), null)
                    .observe(this,
                            new Observer<Resource<AllExecuteAbilityBean>>() {
                                @Override
                                public void onChanged(Resource<AllExecuteAbilityBean> resource) {
                                    resource.handler(new OnCallback<AllExecuteAbilityBean>() {
                                        @Override
                                        public void onSuccess(AllExecuteAbilityBean data) {
                                            LogUtils.debug("QuickSceneMainActivityXYQonSuccess");
                                            String allVehicleAbility = data.getVehicleAbility();


                                            LogUtils.debug("QuickSceneMainActivityAllActionAbilityUs: "+allVehicleAbility);
                                            if(!TextUtils.isEmpty(allVehicleAbility))
                                            {
                                                ActionCapabilityCache.getInstance().setExecActionAbilityDataUs(JSONObject.parseArray(allVehicleAbility, ExecActionCapableBean.class));

                                            }
                                        }
                                    });
                                }
                            });
        }
        LogUtils.debug("QuickSceneMainActivityinitTriggerActionView");
    }

    /**
     * 动态设置TabLayout的down标的宽度
     * @param tabLayout
     * @param width 每个tab的最小宽度
     * @param margin tab左右外边距
     */
    public void  setIndicatorWidth(TabLayout tabLayout, final int width, final int margin) {
        // Posted to the tab layout's queue so it runs after the tab views exist and have been laid
        // out, when real text widths can be read.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Assumes the first child of the TabLayout is the LinearLayout strip with one
                    // child view per tab; the loop resizes each of those.
                    LinearLayout tablayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < tablayout.getChildCount(); i++) {
                        //设置两个tab间的距离
                        View tabCheck = tablayout.getChildAt(i);
                        // The tab's TextView is private, so its field is looked up on the tab
                        // view's runtime class and made accessible before it is read.
                        Field mTextViewField = tabCheck.getClass().getDeclaredField(DECLARED_TEXT_VIEW);
                        //设置为可访问
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabCheck);
                        // Padding is removed so that the width and margins set below alone decide
                        // how much space each tab takes.
                        tabCheck.setPadding(0, 0, 0, 0);
                        //获取文字宽度
                        int textWidth = mTextView.getWidth();
                        // Before layout the width reads 0; measure(0, 0) passes UNSPECIFIED specs,
                        // so the measured width is the text's natural width.
                        if (textWidth == 0) {
                            mTextView.measure(0, 0);
                            textWidth = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabCheck.getLayoutParams();
                        //取文字宽度与指定宽度中的较大值
                        params.width = Math.max(textWidth, width);
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        LogUtils.debug("QuickSceneMainActivity: width :" + textWidth);
                        tabCheck.setLayoutParams(params);
                        // Redraw the tab with its new size.
                        tabCheck.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initFragment() {
        //FragmentActivity里面的方法
        mManager = getSupportFragmentManager();
        // The index passed to each newFragment matches the fragment's position in the pager and in
        // TAB_TITLES.
        mRecommendSceneFragment = PresetScenesFragment.newFragment(0);
        mMineSceneFragment = MineScenesFragment.newFragment(1);
        mListFragment.add(mRecommendSceneFragment);
        mListFragment.add(mMineSceneFragment);
        SectionsPagerAdapter adpt = new SectionsPagerAdapter(this, mManager, mListFragment, TAB_TITLES);
        mViewPager.setScroll(true);
        mViewPager.setAdapter(adpt);
        // setupWithViewPager builds one tab per adapter page and keeps tab selection and pager
        // position in sync, so switching tabs elsewhere only needs setCurrentItem.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    //初始化第一个引导页面
    private void guideWelcome() {
        // The guide is skipped once "guide_tip_key" is true; in this file only skipGuide sets it,
        // so it keeps showing on each launch until the user skips. The cast assumes a Boolean is
        // stored under that key.
        boolean hasGuided = (boolean) PreferenceUtil.get("guide_tip_key", false);
        if (hasGuided) {
            return;
        }
        // 添加自定义引导页
        // resId: 自定义布局
        View topView = LayoutInflater.from(this).inflate(R.layout.qs_guide_first,
                (ViewGroup) getWindow().getDecorView(), false);
        TextView guideTextView = topView.findViewById(R.id.guide_fisrt_txt);
        guideTextView.setText(R.string.guide_welcome);
        // 初始化引导页并显示
        new Guide().setCustomView(topView).setOnVisibilityChangedListener(new OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                // Closing the welcome step hands off to the preset-scene step through EventBus.
                guidePresetScene();
            }
        }).show(this);
    }

    //显示场景推荐页面的引导，通过消息机制来显示
    private void guidePresetScene() {
        // Broadcasts the preset-scene guide step with an empty payload; this activity does not
        // handle this code itself, and the next steps it does handle are
        // MESSAGE_GUIDE_TO_MINE_SCENE and MESSAGE_GUIDE_ADD_SCENE.
        EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_PRESET_SCENE));
    }

    /**
     * Guide step that switches to the mine tab and then, after the pager's scroll, asks
     * subscribers to show the mine-scene management tip.
     */
    private void guideToMineScene() {
        mViewPager.setCurrentItem(Constants.FRAGMENT_MINE_ID);
        // Registered right after the tab switch so the scroll it causes reaches this listener; the
        // message is posted 200 ms later so the tip appears after the page has settled.
        mViewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // should show tip with delay.
                v.postDelayed(() -> EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_MINE_SCENE_MANAGE)), GUIDE_TIME_OUT);
                // The listener removes itself on the first scroll event, so the tip message is
                // posted only once per guide run.
                mViewPager.setOnScrollChangeListener(null);
            }
        });
    }

    /**
     * Final guide step: highlights the create-scene row in the mine fragment and the toolbar add
     * button, then opens the add page when the guide is dismissed.
     */
    private void guideAdd() {
        // Needs the mine fragment's view to exist, since getView() is dereferenced directly.
        final View llCreate = mMineSceneFragment.getView().findViewById(R.id.create_quick_scene_ll);
        final View menuAdd = findViewById(R.id.menu_action_add);

        // The first component has no image resource and no text, so it only frames the create row,
        // with corners rounded by CORNER_VALUE.
        Component componentCreate = new Component(0, Constants.Number.MAIN_ACTIVITY_COMPONENT_WIDTH, Constants.Number.MAIN_ACTIVITY_COMPONENT_HEIGHT, null, llCreate);
        componentCreate.mCorner = Constants.Number.CORNER_VALUE;

        // The second component carries the hand icon and the guide_add text, with extra padding,
        // and points at the toolbar's add menu item.
        Component componentMenu = new Component(R.mipmap.ic_hand, Constants.Number.MAIN_ACTIVITY_COMPONENT_WIDTH, Constants.Number.MAIN_ACTIVITY_COMPONENT_HEIGHT,
                Collections.singletonList(getString(R.string.guide_add)), Constants.Number.MAIN_ACTIVITY_SECOND_COMPONENT_PADDING, menuAdd);

        Guide guide = new Guide();
        View view = LayoutInflater.from(this).inflate(R.layout.qs_guide_first,
                (ViewGroup) getWindow().getDecorView(), false);
        TextView btn = view.findViewById(R.id.tv_button);
        btn.setText(R.string.guide_skip);
        // The custom view's button runs skipGuide with this guide instance; on dismissal the add
        // page opens with the guide_to_add_page extra so it can tell it came from the guide.
        guide.setCustomView(view, v -> skipGuide(guide)).setOnVisibilityChangedListener(new OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent(getContext(), QuickSceneAddActivity.class);
                intent.putExtra("guide_to_add_page", "guide_save");
                SwitchActivityUtil.gotoPage(QuickSceneMainActivity.this, intent);
            }
        }).show(this, Arrays.asList(componentCreate, componentMenu));
    }

    /**
     * Ends the guide early: closes it without animation, posts MESSAGE_GUIDE_DONE, which
     * onMessageEvent turns into a switch back to the preset tab, and stores the flag that makes
     * guideWelcome return early on later launches.
     */
    private void skipGuide(Guide guide) {
        guide.dismiss(false);
        EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_GUIDE_DONE));
        PreferenceUtil.put("guide_tip_key", true);
    }

    @Override
    protected void setListener() {
        // The add menu item opens the add page only after the scene count check; every item click
        // is consumed by returning true.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_action_add) {
                checkMineScenesCounts();
            }
            return true;
        });

        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The view model calls this when it has found share content, with the content URL used to
        // request the share details.
        mViewModel.setQuickSceneMainCallBack(new QuickSceneMainCallBack(){
            @Override
            public void showShareDialog(String contenturl){
                requestShareContent(contenturl);
            }
        });
    }

    /**
     * First step of importing a shared scene: fetches the share card info for the URL and shows
     * the confirmation dialog. On failure the default failure handling runs first and then the
     * clipboard is cleared.
     */
    private void requestShareContent(String contenturl) {
        CustomProgress  mDialog  = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getShareContent(QuickSceneRequestParams.getShareContentParams(contenturl),  ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<ShareCodeInfo>>() {
                    @Override
                    public void onChanged(Resource<ShareCodeInfo> resource) {
                        resource.handler(new OnCallback<ShareCodeInfo>(mDialog) {
                            @Override
                            public void onSuccess(ShareCodeInfo codeInfo) {
                                showShareDialogConfirm(codeInfo);
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                mViewModel.clearClipboard(getContext());
                            }
                        });
                    }
                });
    }

    /**
     * The dialog is created once with callbacks bound to this activity and then reused; each call
     * only passes new share info to show().
     */
    private void showShareDialogConfirm(ShareCodeInfo codeInfo) {
        if (mShareCardDialog == null) {
            mShareCardDialog = new ShareCardDialog(this, new ShareCardDialog.ShareCardCallback() {
                @Override
                public void closeShareDialog() {
                    mViewModel.clearClipboard(getContext());
                }

                @Override
                public void goToDetailPage(int sceneId) {
                    showShareSceneDetailPage(sceneId);
                }

                @Override
                public void addShareCardToMe(int sceneId) {
                    // A scene id of -1 means the card has no scene to add, so the user sees the
                    // content-null toast and the dialog closes.
                    if (sceneId != -1) {
                        getShareSceneDetail(sceneId);
                    } else {
                        QuickSceneToast.showQuickSceneToast(getResources().getString(R.string.scene_content_null));
                        dismissShareDialog();
                    }
                }
            });
        }
        mShareCardDialog.show(codeInfo);
    }

    /**
     * Adding a shared scene goes through four steps: fetch its details here, check the user's
     * scene count, check for a name clash, then check support and add. This lookup uses
     * preset-scene detail params, unlike showShareSceneDetailPage, which uses mine-scene params
     * with the same view model method.
     */
    private void getShareSceneDetail(int sceneId) {
        CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getSceneShareDetails(QuickSceneRequestParams.getPresetSceneDetailParams(String.valueOf(sceneId)),
                ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<SceneDetailBean>>() {
                    @Override
                    public void onChanged(Resource<SceneDetailBean> resource) {
                        resource.handler(new OnCallback<SceneDetailBean>(progress) {
                            @Override
                            public void onSuccess(SceneDetailBean
                                                          detailBean) {
                                if (detailBean != null) {
                                    checkMineScenesCounts(detailBean);
                                } else {
                                    QuickSceneToast.showQuickSceneToast(getResources().getString(R.string.scene_content_null));
                                    dismissShareDialog();
                                }
                            }

                            @Override
                            public void onNoData(int code, String noDataMsg) {
                                dismissShareDialog();
                                if (code == 0) {
                                    QuickSceneToast.showQuickSceneToast(getResources().getString(R.string.scene_content_null));
                                } else {
                                    super.onNoData(code, noDataMsg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Share-import count check: with 99 existing scenes the import moves on to the name check;
     * with 100 or more the share dialog closes and the limit dialog is shown.
     */
    private void checkMineScenesCounts(SceneDetailBean item) {
        CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.queryMyScenesCount(QuickSceneRequestParams.queryMyScenesCountParams(),
                ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<List<SceneDetailBean>>>() {
                    @Override
                    public void onChanged(Resource<List<SceneDetailBean>> listResource) {
                        listResource.handler(new OnCallback<List<SceneDetailBean>>(progress) {
                            @Override
                            public void onSuccess(List<SceneDetailBean> list) {
                                if (list.size() < 100) {
                                    getMineScenesByName(item);
                                } else {
                                    dismissShareDialog();
                                    showOutOfCountDialog();
                                }
                            }
                        });
                    }
                });
    }

    //检验我的是否超过100个
    private void checkMineScenesCounts() {
        LogUtils.debug("QuickSceneMainActivitycheckMineScenesCounts");
        CustomProgress progress = CustomProgress.show(this, "", true, null);
        mViewModel.queryMyScenesCount(QuickSceneRequestParams.queryMyScenesCountParams(),
                ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<List<SceneDetailBean>>>() {
                    @Override
                    public void onChanged(Resource<List<SceneDetailBean>> listResource) {
                        listResource.handler(new OnCallback<List<SceneDetailBean>>(progress) {
                            @Override
                            public void onSuccess(List<SceneDetailBean> list) {
                                int total = list.size();
                                LogUtils.debug("QuickSceneMainActivitytotal"+total);
                                if (total < 100) {
                                    LogUtils.debug("QuickSceneMainActivitytotal < Constants.Scene.MAX_MINE_SCENES_COUNT");
                                    Intent intent = new Intent(getContext(), QuickSceneAddActivity.class);
                                    //key_is_create为true表示以新建方式打开添加界面
                                    intent.putExtra("key_is_create", true);
                                    SwitchActivityUtil.gotoPage(QuickSceneMainActivity.this, intent);
                                }else {
                                    showOutOfCountDialog();
                                    LogUtils.debug("QuickSceneMainActivityshowOutOfCountDialog");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Asks whether the user already has a scene with the shared scene's name. Boolean.TRUE.equals
     * treats a missing or null "isExist" as false, so the import goes ahead. On a clash only a
     * toast is shown, and the share dialog stays open.
     */
    private void getMineScenesByName(SceneDetailBean item) {
        CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getMineScenesByName(QuickSceneRequestParams.getMineScenesByNameParams(item.getSceneName()),
                ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<Map<String, Boolean>>>() {
                    @Override
                    public void onChanged(Resource<Map<String, Boolean>> mapResource) {
                        mapResource.handler(new OnCallback<Map<String, Boolean>>(progress) {
                            @Override
                            public void onSuccess(Map<String, Boolean> map) {
                                if (Boolean.TRUE.equals(map.get("isExist"))) {
                                    QuickSceneToast.showQuickSceneToast(getString(R.string.already_exist_same_name_share));
                                } else {
                                    addSceneToMe(item);
                                }
                            }
                        });
                    }
                });
    }

    private void addSceneToMe(SceneDetailBean item) {
        // The view model decides whether the scene's content can be added here; if not, the share
        // dialog closes and a toast names the scene.
        boolean isSupport = mViewModel.handleUnSupportedSceneContent(item);
        if (isSupport) {
            CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
            mViewModel.addSceneToMineWithBody(QuickSceneRequestParams.addSceneToMineBodyParams(item),
                    ParamsBuilder.build().isShowDialog(true))
                    .observe(this, new Observer<Resource<String>>() {
                        @Override
                        public void onChanged(Resource<String> stringResource) {
                            stringResource.handler(new OnCallback<String>(progress) {
                                @Override
                                public void onNoData(int code, String noDataMsg) {
                                    dismissShareDialog();
                                    if (code == 0) {
                                        handleAddToMeResult(noDataMsg);
                                    } else {
                                        super.onNoData(code, noDataMsg);
                                    }
                                }
                            });
                        }
                    });

        } else {
            dismissShareDialog();
            QuickSceneToast.showQuickSceneToast(item.getSceneName() + getContext().getString(R.string.not_support_scene));
        }
    }

    /**
     * Tells subscribers to refresh the mine-scene list, passing the returned string as the message
     * payload, and confirms the add with a toast.
     */
    private void handleAddToMeResult(String sceneIdOld) {
        EventBus.getDefault().post(MessageEvent.getInstance(sceneIdOld, MessageEvent.MESSAGE_UPDATE_MINE_SCENE_LIST));
        QuickSceneToast.showQuickSceneToast(getString(R.string.already_add));
    }

    /**
     * Opens a shared scene in the add page in create mode, carrying its details as the
     * key_scene_data extra. The clipboard is cleared on success, on failure and on no data, so
     * every outcome of this request clears it.
     */
    private void showShareSceneDetailPage(int sceneId) {
        CustomProgress progress = CustomProgress.show(getContext(), "", true, null);
        mViewModel.getSceneShareDetails(QuickSceneRequestParams.getMineSceneDetailParams(String.valueOf(sceneId)),
                ParamsBuilder.build().isShowDialog(true))
                .observe(this, new Observer<Resource<SceneDetailBean>>() {
                    @Override
                    public void onChanged(Resource<SceneDetailBean> resource) {
                        resource.handler(new OnCallback<SceneDetailBean>(progress) {
                            @Override
                            public void onSuccess(SceneDetailBean data) {
                                Intent intent = new Intent(getContext(), QuickSceneAddActivity.class);
                                intent.putExtra("key_scene_data", data);
                                intent.putExtra("key_is_create", true);
                                // The cast relies on getContext() returning this activity.
                                SwitchActivityUtil.gotoPage((Activity) getContext(), intent);
                                // clear clipboard after share to get content's details
                                mViewModel.clearClipboard(getContext());
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                mViewModel.clearClipboard(getContext());
                                LogUtils.error(errorMsg);
                            }

                            @Override
                            public void onNoData(int code, String noDataMsg) {
                                mViewModel.clearClipboard(getContext());
                                if (code == 0) {
                                    QuickSceneToast.showQuickSceneToast(getResources().getString(R.string.scene_content_null));
                                } else {
                                    super.onNoData(code, noDataMsg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Does nothing unless the dialog exists and is showing; when it does close the dialog it also
     * clears the clipboard, so every path that closes the dialog through here clears it too.
     */
    private void dismissShareDialog() {
        if (mShareCardDialog != null && mShareCardDialog.isShowing()) {
            mViewModel.clearClipboard(getContext());
            mShareCardDialog.dismiss();
        }
    }

    private void showOutOfCountDialog() {
        // Reuses the inherited alert dialog. It cannot be cancelled, and its only button has an
        // empty handler, so closing it is all that button does.
        mAlertDialog.setMsg(getContext().getResources().getString(R.string.dialog_out_of_count_scene))
                .setCancelable(false)
                .setPositiveButton(getContext().getResources().getString(R.string.guide_end), view -> {
                });
        mAlertDialog.show();
    }

    /**
     * Delivered on the main thread, so the pager and dialogs can be changed directly; codes not
     * listed below are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (null == event) {
            return;
        }
        if (MessageEvent.MESSAGE_GUIDE_TO_MINE_SCENE == event.mCode) {
            guideToMineScene();
        } else if (MessageEvent.MESSAGE_GUIDE_ADD_SCENE == event.mCode) {
            guideAdd();
        } else if (MessageEvent.MESSAGE_JUMP_AND_UPDATE_MINE_SCENE == event.mCode) {
            // A jump-and-update closes any share dialog, switches to the mine tab and rebroadcasts
            // the list update with an empty payload.
            LogUtils.debug("QuickSceneMainActivityMESSAGE_JUMP_AND_UPDATE_MINE_SCENE");
            dismissShareDialog();
            mViewPager.setCurrentItem(Constants.FRAGMENT_MINE_ID);
            EventBus.getDefault().post(MessageEvent.getInstance("", MessageEvent.MESSAGE_UPDATE_MINE_SCENE_LIST));
        } else if (MessageEvent.MESSAGE_GUIDE_DONE == event.mCode) {
            // The end of the guide, including a skip, returns the pager to the preset tab.
            mViewPager.setCurrentItem(Constants.FRAGMENT_PRESET_ID);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard check is posted to the decor view's queue, so it runs after onResume
        // returns; because it runs on every resume, coming back from the add page checks the
        // clipboard again.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mViewModel.getThePasteBoardData(QuickSceneMainActivity.this);
            }
        });

    }
}
