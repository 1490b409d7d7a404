/*
 * A bottom popup that shows up to four wheel pickers and reports the picked values for one scene
 * function. setWheelData fills one wheel per ordered value map and makes it visible, and
 * setPosition moves each wheel to a given index. On confirm, each of the four wheels adds one
 * index-to-text entry, with hidden wheels adding -1 to "". ActionCapabilityCache.handleSelectData
 * turns that list, the FunctionExecBean and the item index into the result passed to the listener.
 * getContentView must run before the other setters because it binds every view they use, and
 * dismiss hides all wheels and drops the stored data.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.ArrayWheelAdapter;
import com.ts.faerie.android.quickscene.callbacks.IAbilitySelectListener;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 音乐类型滚轮弹窗
 */
public class MusicTypeWheelSelectWindow extends CommonPopWindow implements View.OnClickListener {
    private static final String TAG = "MusicTypeWheelSelectWindow";
    private static final int SYNC = 2;
    private static final int NORMAL = 1;//普通
    private int mStatus = NORMAL;

    /**
     * Passed to setTextXOffset on every wheel in initWheelView.
     */
    private static final int TEXT_X_OFFSET = 1;//scale 偏移量
    private WheelView mWheelFirstView;
    private WheelView mWheelSecondView;
    private WheelView mWheelThirdView;
    private WheelView mWheelFourthView;
    private TextView mMusicTypeTitleTv;
    private View mMusicTypeTab;
    /**
     * One single-entry map per wheel, in order from first to fourth, built on confirm by
     * handleWheelData. setWheelData creates it fresh and clearDataList sets it to null on dismiss.
     */
    private List<LinkedHashMap<Integer, String>> mResultMapData;

    private IAbilitySelectListener mIWheelListener;
    private List<LinkedHashMap<String, String>> mValuesWheelData;
    private FunctionExecBean mFunctionExecBean;
    /**
     * Stays -1 until setPosition or setWheelPosition runs, and is passed unchanged to
     * handleSelectData on confirm.
     */
    private int mItemSelectPos = -1;//功能下标

    public MusicTypeWheelSelectWindow(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        setSelect(true);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_wheel_musictype, null);
        contentView.findViewById(R.id.wheel_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.wheel_cancel).setOnClickListener(this);
        contentView.setVisibility(View.VISIBLE);
        mMusicTypeTitleTv = contentView.findViewById(R.id.wheel_title);
        mMusicTypeTab = contentView.findViewById(R.id.music_type_tab);
        // The wheel fields and layout ids are offset by one: the first wheel is wheel_symbol and
        // the second is wheel_first. The order of the fields here is the order used by
        // setWheelData, setPosition and handleWheelData.
        mWheelFirstView = contentView.findViewById(R.id.wheel_symbol);
        initWheelView(mWheelFirstView, 0, mWindowHeightRadio);

        mWheelSecondView = contentView.findViewById(R.id.wheel_first);
        initWheelView(mWheelSecondView, 0, mWindowHeightRadio);

        mWheelThirdView = contentView.findViewById(R.id.wheel_second);
        initWheelView(mWheelThirdView, 0, mWindowHeightRadio);

        mWheelFourthView = contentView.findViewById(R.id.wheel_third);
        initWheelView(mWheelFourthView, 0, mWindowHeightRadio);
        return contentView;
    }

    /**
     * Makes the wheel non-cyclic, sets its colours and scales the base text size 18 by the height
     * ratio, so a ratio of 1.5 gives 27. Every caller passes 0 for pos.
     */
    private void initWheelView(WheelView wheelView, int pos, float screenHeightRadio) {
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(mContext.getColor(R.color.faerie_common_select));
        wheelView.setTextColorOut(mContext.getColor(R.color.tab_not_select));
        wheelView.setTextXOffset(TEXT_X_OFFSET);
        wheelView.setTextSize(18 * screenHeightRadio);
        wheelView.setCurrentItem(pos);
    }

    /**
     * 标题
     * @param title
     */
    public void setTitle(String title) {
        mMusicTypeTitleTv.setText(title);
    }

    /**
     * 滚轮数据
     * @param cycleData
     * @param functionExecBean
     */
    public void setWheelData(List<LinkedHashMap<String, String>> cycleData, FunctionExecBean functionExecBean) {
        // Each call starts a new empty result list, so results from an earlier confirm are not
        // carried over.
        mResultMapData = new ArrayList<>();
        mValuesWheelData = new ArrayList<>();
        mValuesWheelData.addAll(cycleData);
        mFunctionExecBean = functionExecBean;
        // The number of maps decides how many wheels get data, starting from the first. For
        // example, two maps fill the first and second wheels. A list of 0 maps, or more than 4,
        // fills no wheel. Only each map's values, in insertion order, become wheel items, and the
        // keys are not read here.
        if (mValuesWheelData != null) {
            if (mValuesWheelData.size() == 1) {
                List<String> valueArray = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(valueArray, mWheelFirstView);
            } else if (mValuesWheelData.size() == 2) {
                List<String> firstValues = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(firstValues, mWheelFirstView);

                List<String> secondValues = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(secondValues, mWheelSecondView);
            } else if (mValuesWheelData.size() == 3) {
                List<String> firstValues = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(firstValues, mWheelFirstView);

                List<String> secondValues = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(secondValues, mWheelSecondView);

                List<String> thirdValues = new ArrayList<>(mValuesWheelData.get(2).values());
                updateWheelData(thirdValues, mWheelThirdView);
            } else if (mValuesWheelData.size() == 4) {
                List<String> firstValues = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(firstValues, mWheelFirstView);

                List<String> secondValues = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(secondValues, mWheelSecondView);

                List<String> thirdValues = new ArrayList<>(mValuesWheelData.get(2).values());
                updateWheelData(thirdValues, mWheelThirdView);

                List<String> fourthValues = new ArrayList<>(mValuesWheelData.get(3).values());
                updateWheelData(fourthValues, mWheelFourthView);
            }
        }
        // function 1068 hides the music type tab
        mMusicTypeTab.setVisibility(functionExecBean.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE ? View.GONE : View.VISIBLE);
    }

    /**
     * The array length picks how many wheels to position, matching the mapping in setWheelData. An
     * entry of -1 leaves that wheel where it is, which is index 0 after init or a dismiss. For
     * example, {2, -1} moves the first wheel to index 2 and leaves the second unchanged.
     */
    public void setPosition(int[] positionData, int itemSelectPos) {
        mItemSelectPos = itemSelectPos;
        if (positionData != null) {
            if (positionData.length == 1) {
                if (positionData[0] != -1) {
                    mWheelFirstView.setCurrentItem(positionData[0]);
                }
            } else if (positionData.length == 2) {
                if (positionData[0] != -1) {
                    mWheelFirstView.setCurrentItem(positionData[0]);
                }
                if (positionData[1] != -1) {
                    mWheelSecondView.setCurrentItem(positionData[1]);
                }
            } else if (positionData.length == 3) {
                if (positionData[0] != -1) {
                    mWheelFirstView.setCurrentItem(positionData[0]);
                }
                if (positionData[1] != -1) {
                    mWheelSecondView.setCurrentItem(positionData[1]);
                }
                if (positionData[2] != -1) {
                    mWheelThirdView.setCurrentItem(positionData[2]);
                }
            } else if (positionData.length == 4) {
                if (positionData[0] != -1) {
                    mWheelFirstView.setCurrentItem(positionData[0]);
                }
                if (positionData[1] != -1) {
                    mWheelSecondView.setCurrentItem(positionData[1]);
                }
                if (positionData[2] != -1) {
                    mWheelThirdView.setCurrentItem(positionData[2]);
                }
                if (positionData[3] != -1) {
                    mWheelFourthView.setCurrentItem(positionData[3]);
                }
            }
        }
    }

    /**
     * Making the wheel visible matters, because handleWheelData counts only visible wheels as
     * picked.
     */
    private void updateWheelData(List<String> arrayList, WheelView wheelView) {
        List<String> mValuesNewArray = new ArrayList<>(arrayList);
        wheelView.setVisibility(View.VISIBLE);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(mValuesNewArray);
        wheelView.setAdapter(adapter);
    }

    /**
     * @param symbolPosition
     * @param itemSelectPos
     */
    public void setWheelPosition(int[] symbolPosition, int itemSelectPos) {
        // Records only the item index that is later passed to handleSelectData.
        mItemSelectPos = itemSelectPos;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_cancel) {
            dismiss();
        } else if (v.getId() == R.id.wheel_confirm) {
            if (mIWheelListener != null) {
                // All four wheels are always read in order, so the result list holds four maps
                // whatever the number of wheels shown.
                handleWheelData(mWheelFirstView);
                handleWheelData(mWheelSecondView);
                handleWheelData(mWheelThirdView);
                handleWheelData(mWheelFourthView);
                // The result is handed over before the dismiss below clears the wheels, the result
                // list and the bean, so this call must stay ahead of it. Without a listener,
                // confirm only dismisses.
                mIWheelListener.abilitySelect(ActionCapabilityCache.getInstance().handleSelectData(mResultMapData, mFunctionExecBean, mItemSelectPos));
            }
        }
        dismiss();
    }


    /**
     * A visible wheel adds {current index: item text}. For example, a wheel on index 2 with items
     * [a, b, c] adds {2: "c"}. A hidden wheel adds {-1: ""}. The adapter item is cast to String,
     * which matches the string lists built in updateWheelData.
     */
    private void handleWheelData(WheelView wheelView) {
        LinkedHashMap<Integer, String> valueMap = new LinkedHashMap<>();
        if (wheelView.getVisibility() == View.VISIBLE) {
            int valueSelect = wheelView.getCurrentItem();
            String mSelectValue = (String) wheelView.getAdapter().getItem(valueSelect);
            valueMap.put(valueSelect, mSelectValue);
        } else {
            valueMap.put(-1, "");
        }
        mResultMapData.add(valueMap);
        LogUtils.debug(TAG + ": mResultMapData : " + mResultMapData.toString());
    }

    @Override
    public void dismiss() {
        // Clears the title, hides and rewinds the wheels, then drops the data before the base
        // class closes the window.
        mMusicTypeTitleTv.setText("");
        resetWheelView();
        clearDataList();
        super.dismiss();
    }

    /**
     * Setting every wheel to GONE at index 0 means the next setWheelData shows only the wheels its
     * data needs, and the others read as {-1: ""} on confirm.
     */
    private void resetWheelView() {
        mWheelFirstView.setVisibility(View.GONE);
        mWheelFirstView.setCurrentItem(0);
        mWheelSecondView.setVisibility(View.GONE);
        mWheelSecondView.setCurrentItem(0);
        mWheelThirdView.setVisibility(View.GONE);
        mWheelThirdView.setCurrentItem(0);
        mWheelFourthView.setVisibility(View.GONE);
        mWheelFourthView.setCurrentItem(0);
    }

    public void clearDataList() {
        if (mResultMapData != null) {
            mResultMapData.clear();
            mResultMapData = null;
        }
        if (mResultMapData != null) {
            mResultMapData.clear();
            mResultMapData = null;
        }
        mFunctionExecBean = null;
    }


    public void setWheelListener(IAbilitySelectListener wheelListener) {
        mIWheelListener = wheelListener;
    }

    /**
     * Only logs the current height ratio. The wheel text size is fixed once, in getContentView.
     */
    @Override
    public void updateWheelViewHeight() {
        LogUtils.debug("updateWheelViewHeight: " + mWindowHeightRadio);
    }
}
