/*
 * A popup for choosing how a scene is triggered, with an auto/manual toggle and a list of
 * auto-trigger conditions taken from TriggerCapabilityCache. When a condition is tapped, an entry
 * with typeIdPosition 0 then 9 opens a distance input dialog, and any other entry opens a
 * TriggerWheelSelectWindow preset to the earlier or default values. Both paths report through
 * ITriggerSelectCallBack.autoTriggerAdd and then dismiss this window. Picking manual also
 * dismisses, and dismiss calls manualTrigger only while the control type is 0. getContentView must
 * run before initTriggerData and showLocation, and the select callback must be set before any
 * condition is picked.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.TriggerConditionAdapter;
import com.ts.faerie.android.quickscene.callbacks.ITriggerSelectCallBack;
import com.ts.faerie.android.quickscene.callbacks.IWindowShowCallBack;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.widget.dialog.DistanceInputDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 触发条件
 */
public class TriggerConditionWindow extends CommonPopWindow implements View.OnClickListener, IWindowShowCallBack {
    private static final String TAG = "TriggerConditionWindow";

    /**
     * Every time the distance dialog opens it starts from this value, not from the condition
     * picked before.
     */
    private static final int DEFAULT_DISTANCE = 100;
    private TriggerConditionAdapter mTriggerConditionAdapter;
    private AutoTriggerCapableBean mSelectAutoTrigger;
    private View mRootView;
    private int mCurControlType = 1;//触发控制类型，默认为自动触发(1)，手动触发为0
    private Drawable mBackgroundSelected;
    private Drawable mBackgroundUnselected;
    private ITriggerSelectCallBack mISelectCallBack;
    /**
     * Made on the first wheel request and reused afterwards, with its title, data, positions and
     * listener set again on each use.
     */
    private TriggerWheelSelectWindow mTriggerWheelSelectWindow;
    private DistanceInputDialog mDistanceInputDialog;
    /**
     * These three fields hold the arguments of the latest distance tap. The dialog callback is
     * created once, so it reads these fields instead of capturing the arguments.
     */
    private AutoTriggerCapableBean mDistanceAutoTrigger;
    private SceneContentBean.SceneConditions mDistanceSelectedCondition;
    private int mDistanceItemPos;

    public TriggerConditionWindow(Context context) {
        super(context);
    }

    /**
     * If the cache is empty or null, the adapter keeps its earlier data, but the first page is
     * still made visible.
     */
    public void initTriggerData(SceneContentBean.SceneConditionContent sceneConditionContent) {
        List<AutoTriggerCapableBean> triggerData = TriggerCapabilityCache.getInstance().getData();
        if (triggerData != null && !triggerData.isEmpty()) {
            mTriggerConditionAdapter.setData(triggerData, sceneConditionContent);
            mTriggerConditionAdapter.notifyDataSetChanged();
        }
        mRootView.findViewById(R.id.first_page).setVisibility(View.VISIBLE);
    }

    @Override
    public View getContentView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_trigger_condition, null);
        mRootView.findViewById(R.id.click_close).setOnClickListener(this);
        mRootView.findViewById(R.id.auto_trigger).setOnClickListener(this);
        mRootView.findViewById(R.id.manual_trigger).setOnClickListener(this);

        mTriggerConditionAdapter = new TriggerConditionAdapter(mContext);
        mTriggerConditionAdapter.setOnItemClickListener((position, autoTrigger, selectedValueCondition, itemPos) -> {
            mSelectAutoTrigger = autoTrigger;
            // typeIdPosition needs at least two entries, since both get(0) and get(1) are read.
            // The Integer values are unboxed for the comparison.
            List<Integer> typeIdPosition = autoTrigger.getTypeIdPosition();
            if (typeIdPosition.get(0) == 0 && typeIdPosition.get(1) == 9) {
                //距离触发特殊处理
                showDistanceInputDialog(mSelectAutoTrigger, selectedValueCondition, itemPos);
            } else {
                //调用滚轮
                showWheelWindow(mSelectAutoTrigger, selectedValueCondition, itemPos);
                LogUtils.debug(TAG+": "+"showWheelWindow :");

            }
        });
        ListView listView = mRootView.findViewById(R.id.lv_conditions);
        listView.setAdapter(mTriggerConditionAdapter);

        // Both backgrounds are loaded once here, and handleClick swaps them between the two toggle
        // buttons.
        mBackgroundSelected = mContext.getResources().getDrawable(R.drawable.shape_round_button);
        mBackgroundUnselected = mContext.getResources().getDrawable(R.drawable.shape_round_disable_button);

        return mRootView;
    }

    /**
     * 距离触发单独处理
     *  @param autoTrigger
     * @param selectedValueCondition
     * @param itemPos
     */
    public void showDistanceInputDialog(AutoTriggerCapableBean autoTrigger, SceneContentBean.SceneConditions selectedValueCondition, int itemPos) {
        // The dialog and its callback are made only once. Each call stores the current
        // selectedValueCondition, autoTrigger and itemPos for the callback, and sets the shown
        // distance and name.
        mDistanceAutoTrigger = autoTrigger;
        mDistanceSelectedCondition = selectedValueCondition;
        mDistanceItemPos = itemPos;
        if (mDistanceInputDialog == null) {
            // Builds the same three-map shape that the wheel path returns: no symbol, the value,
            // and no unit. For example, a value of 150 with the name "km" gives the middle map
            // {150: "150km"}.
            mDistanceInputDialog = new DistanceInputDialog(mContext, (conditionValue,valueName) -> {
                List<LinkedHashMap<Integer, String>> mResultMapData = new ArrayList<>();
                LinkedHashMap<Integer, String> symbolMap = new LinkedHashMap<>();
                //无符号
                symbolMap.put(-1, "");
                mResultMapData.add(symbolMap);
                LinkedHashMap<Integer, String> valueMap = new LinkedHashMap<>();
                //条件
                int valueSelect = conditionValue;
                String mSelectValue = valueSelect + valueName;
                valueMap.put(valueSelect, mSelectValue);
                mResultMapData.add(valueMap);
                //无单位
                LinkedHashMap<Integer, String> unitMap = new LinkedHashMap<>();
                unitMap.put(-1, "");
                mResultMapData.add(unitMap);

                final boolean isSelected;
                // isSelected tells the callback whether the tapped item already had a condition.
                if (mDistanceSelectedCondition == null) {
                    //是否选择过
                    isSelected = false;
                } else {
                    isSelected = true;
                }
                mISelectCallBack.autoTriggerAdd(mDistanceAutoTrigger, mResultMapData, isSelected, mDistanceItemPos);
                // Closes this whole window, not only the dialog. Because the mode is still auto,
                // manualTrigger is not called.
                dismiss();
            });
        }
        mDistanceInputDialog.show(DEFAULT_DISTANCE, autoTrigger.getConditionName());
    }

    /**
     * isSelected is fixed per call and captured by the wheel listener below.
     */
    private void showWheelWindow(AutoTriggerCapableBean autoTrigger, SceneContentBean.SceneConditions selectedValueCondition, int itemPos) {
        LogUtils.debug("TAG : trigger show wheelselect");
        final boolean isSelected;
        if (selectedValueCondition == null) {
            //是否选择过
            isSelected = false;
        } else {
            isSelected = true;
        }
        // The condition page stays hidden while the wheel window is up, and setWindowVisible shows
        // it again.
        mRootView.findViewById(R.id.first_page).setVisibility(View.GONE);
        if (mTriggerWheelSelectWindow == null) {
            mTriggerWheelSelectWindow = new TriggerWheelSelectWindow(mContext);
        }
        mTriggerWheelSelectWindow.setTitle(autoTrigger.getConditionName());

        // mSelectAutoTrigger is the same bean as autoTrigger here, because the item listener sets
        // it just before calling this method.
        LinkedHashMap<String, String> symbolOption = mSelectAutoTrigger.getSymbolOption();
        ArrayList<String> symbolData = null;
        if (symbolOption != null) {
            symbolData = new ArrayList<>(symbolOption.values());
        }
        List<LinkedHashMap<String, String>> mValuesWheelData = autoTrigger.getConditionOption();
        mTriggerWheelSelectWindow.setWheelData(symbolData, mValuesWheelData);

        // By default only one position, 0, is given. Earlier values replace it only when their
        // count equals the number of option maps. For example, two maps with values [20, 5] become
        // the index of "20" in the first map and of "5" in the second.
        int[] positionData = new int[1];
        if (selectedValueCondition != null) {
            //不为空时设置上次选择的值
            List<Object> conditionValue = selectedValueCondition.getConditionValue();
            if (conditionValue != null && (mValuesWheelData != null && mValuesWheelData.size() == conditionValue.size())) {
                positionData = new int[conditionValue.size()];
                for (int i = 0; i < conditionValue.size(); i++) {
                    LinkedHashMap<String, String> maps = mValuesWheelData.get(i);
                    int index = TriggerCapabilityCache.getInstance().getIndex(maps, String.valueOf(conditionValue.get(i)));
                    positionData[i] = index;
                }
            }
            int symbolPosition = TriggerCapabilityCache.getInstance().getIndex(symbolOption, String.valueOf(selectedValueCondition.getSymbols()));
            mTriggerWheelSelectWindow.setPosition(symbolPosition, positionData);
        } else {
            //后台配置默认下标
            int defSymbol = TriggerCapabilityCache.getInstance().getIndex(symbolOption, String.valueOf(autoTrigger.getDefSymbol()));
            List<Integer> defaultSelectPos = autoTrigger.getDefaultSelectPos();
            mTriggerWheelSelectWindow.setPosition(defSymbol, DataUtil.convertToIntPos(defaultSelectPos));
        }

        // The listener is replaced on each call, so the reused wheel window reports this call's
        // trigger, isSelected and itemPos.
        mTriggerWheelSelectWindow.setWheelListener(selectData -> {
            mISelectCallBack.autoTriggerAdd(autoTrigger, selectData, isSelected, itemPos);
            dismiss();
        });
        // Registering this window lets the wheel window call back setWindowVisible.
        mTriggerWheelSelectWindow.setWindowShowCallBack(this);
        mTriggerWheelSelectWindow.setSupportTranslucent(false);
        // mContext is cast to Activity here, so this window must be built with an Activity
        // context.
        mTriggerWheelSelectWindow.showLocation((Activity) mContext, ((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showLocation(Activity activity, View rootView, int gravity, int x, int y) {
        // Every show starts in auto mode, so a dismiss left over from a manual choice does not
        // fire manualTrigger again.
        handleClick(mRootView.findViewById(R.id.auto_trigger).getId());
        super.showLocation(activity, rootView, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Only the manual mode reports manualTrigger. The auto-condition paths dismiss while the
        // mode is 1, so they do not trigger it.
        if (mISelectCallBack != null) {
            if (mCurControlType == 0)
                mISelectCallBack.manualTrigger();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The double-click guard applies only to real taps. showLocation calls handleClick
        // directly and skips it.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        handleClick(viewId);
    }

    private void handleClick(int viewId) {
        if (viewId == R.id.click_close) {
            dismiss();
        } else if (viewId == R.id.auto_trigger) {
            mRootView.findViewById(R.id.auto_trigger).setBackground(mBackgroundSelected);
            mRootView.findViewById(R.id.manual_trigger).setBackground(mBackgroundUnselected);
            mRootView.findViewById(R.id.lv_conditions).setVisibility(View.VISIBLE);
            mCurControlType = 1;
        } else if (viewId == R.id.manual_trigger) {
            mRootView.findViewById(R.id.auto_trigger).setBackground(mBackgroundUnselected);
            mRootView.findViewById(R.id.manual_trigger).setBackground(mBackgroundSelected);
            // INVISIBLE hides the list but keeps its space in the layout.
            mRootView.findViewById(R.id.lv_conditions).setVisibility(View.INVISIBLE);
            mCurControlType = 0;
            // Picking manual closes the window straight away, and dismiss then reports
            // manualTrigger because the mode is now 0.
            dismiss();
        }
    }


    @Override
    public void updateWheelViewHeight() {
    }

    /**
     * Called back by the wheel window to show the condition page again.
     */
    @Override
    public void setWindowVisible() {
        mRootView.findViewById(R.id.first_page).setVisibility(View.VISIBLE);
    }


    public void setSelectCallBack(ITriggerSelectCallBack iSelectCallBack) {
        mISelectCallBack = iSelectCallBack;
    }

    /**
     * Resizes the wheel window only while it is showing. The parameter shadows the inherited
     * mContext field.
     */
    public void updateWheelWindowHeight(Context mContext) {
        if (mTriggerWheelSelectWindow != null && mTriggerWheelSelectWindow.isShowing()) {
            mTriggerWheelSelectWindow.updatePopWindowHeight(mContext);
        }
    }
}
