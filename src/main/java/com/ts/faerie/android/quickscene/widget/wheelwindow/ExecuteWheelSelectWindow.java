/*
 * Shows a pop-up with up to four wheel pickers that let the user pick the values of one function
 * action. getContentView inflates the layout and styles the wheels. setWheelData then fills and
 * shows one wheel per map in the given list, and setPosition restores earlier picks and records
 * which action is being edited. On confirm, each wheel gives its index and text, or -1 and an
 * empty string when hidden, in wheel order, and ActionCapabilityCache turns these into the result
 * for the listener. dismiss hides and rewinds every wheel and drops the data, so each showing
 * needs setWheelData again.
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
import com.ts.faerie.android.quickscene.callbacks.IWindowShowCallBack;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * ability wheel selector widget
 *
 * <p>This wheel selector widget has four scroll wheels, the number of wheels can
 * be adjusted according to the selected data
 *
 * <p>Contains confirm and cancel buttons, reset window selection data when
 * click on the blank to dismiss window
 *
 * <p>The last operation is closing the pop-up window
 *
 */
public class ExecuteWheelSelectWindow extends CommonPopWindow implements View.OnClickListener {

    private static final String TAG = "ExecuteWheelSelectWindow";
    private static final int TEXT_X_OFFSET = 1;
    private static final boolean IS_SELECT = true;
    private static final boolean IS_MUSIC_TYPE = true;

    private WheelView mWheelFirstView;
    private WheelView mWheelSecondView;
    private WheelView mWheelThirdView;
    private WheelView mWheelFourthView;
    private TextView mTvTitle;

    private IAbilitySelectListener mIWheelListener;

    /**
     * The data shown by the wheels, one map per wheel
     */
    private List<LinkedHashMap<String, String>> mValuesWheelData;

    /**
     * The selected result, one map per wheel
     * key  the selected index of the wheel, -1 for a hidden wheel
     * value  the selected text
     */
    private List<LinkedHashMap<Integer, String>> mResultMapData;

    /**
     * Index of the action being edited, stored by setPosition and passed unchanged to
     * handleSelectData on confirm. It starts at -1 and dismiss does not reset it, so it keeps the
     * last value given to setPosition.
     */
    private int mItemSelectPos = -1;

    private int mWheelFirstSelectPos = 0;
    private int mWheelSecondSelectPos = 0;
    private int mWheelThirdSelectPos = 0;

    /**
     * Bean given to setWheelData and handed to handleSelectData on confirm; clearDataList sets it
     * back to null.
     */
    private FunctionExecBean mFunctionExecBean;

    /**
     * Told through setWindowVisible each time the window is dismissed.
     */
    private IWindowShowCallBack mIWindowShowCallBack;

    public ExecuteWheelSelectWindow(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        setSelect(IS_SELECT);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_wheel_selector, null);
        rootView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.wheel_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.wheel_cancel).setOnClickListener(this);
        //title
        mTvTitle = rootView.findViewById(R.id.wheel_title);
        //symbol
        mWheelFirstView = rootView.findViewById(R.id.wheel_symbol);
        // The four wheel fields map, in order, to the ids wheel_symbol, wheel_first, wheel_second
        // and wheel_third. Each starts on item 0 with its text scaled by the current height ratio.
        initWheelView(mWheelFirstView, 0, mWindowHeightRadio);
        // First Group function
        mWheelSecondView = rootView.findViewById(R.id.wheel_first);
        initWheelView(mWheelSecondView, 0, mWindowHeightRadio);
        // Second Group of functions
        mWheelThirdView = rootView.findViewById(R.id.wheel_second);
        initWheelView(mWheelThirdView, 0, mWindowHeightRadio);
        // Third Group function
        mWheelFourthView = rootView.findViewById(R.id.wheel_third);
        initWheelView(mWheelFourthView, 0, mWindowHeightRadio);
        return rootView;
    }

    /**
     * Applies the shared look to one wheel: no wrap-around, a color for the centre item and one
     * for the rest, the fixed x offset, a text size of 18 times initCurrentRadio (a ratio of 1.5
     * gives 27), and pos as the current item. When rescaling, callers pass the wheel's own current
     * item, so the pick is kept.
     */
    private void initWheelView(WheelView wheelView, int pos, float initCurrentRadio) {
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(mContext.getColor(R.color.faerie_common_select));
        wheelView.setTextColorOut(mContext.getColor(R.color.tab_not_select));
        wheelView.setTextXOffset(TEXT_X_OFFSET);
        wheelView.setTextSize(18F * initCurrentRadio);
        wheelView.setCurrentItem(pos);
    }


    /**
     * set title
     *
     * @param title   title
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * set wheel property data
     *
     * @param realWheelData wheel real show data
     * @param bean execute function bean
     */
    public void setWheelData(List<LinkedHashMap<String, String>> realWheelData, FunctionExecBean bean) {
        // A fresh result list is made for each data set. onClick appends to it and dismiss nulls
        // it, so a confirm can only collect results after this call.
        mResultMapData = new ArrayList<>();
        mValuesWheelData = new ArrayList<>();
        // The caller's list is copied into a new list, so clearDataList empties only this copy;
        // the maps inside are still the caller's.
        mValuesWheelData.addAll(realWheelData);
        this.mFunctionExecBean = bean;
        if (mValuesWheelData != null) {
            // Only sizes 1 to 4 are handled. The first N wheels get the values of the N maps in
            // their insertion order, and the keys are not used. Any other size fills no wheel.
            // Wheels past N are left as they are, which after a dismiss means GONE.
            if (mValuesWheelData.size() == 1) {
                //level 1
                List<String> listWheelFirst = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(listWheelFirst, mWheelFirstView);
            } else if (mValuesWheelData.size() == 2) {
                //level 2
                List<String> listWheelFirst = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(listWheelFirst, mWheelFirstView);
                List<String> listWheelSecond = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(listWheelSecond, mWheelSecondView);
            } else if (mValuesWheelData.size() == 3) {
                //level 3
                List<String> listWheelFirst = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(listWheelFirst, mWheelFirstView);
                List<String> listWheelSecond = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(listWheelSecond, mWheelSecondView);
                List<String> listWheelThird = new ArrayList<>(mValuesWheelData.get(2).values());
                updateWheelData(listWheelThird, mWheelThirdView);
            } else if (mValuesWheelData.size() == 4) {
                List<String> listWheelFirst = new ArrayList<>(mValuesWheelData.get(0).values());
                updateWheelData(listWheelFirst, mWheelFirstView);
                List<String> listWheelSecond = new ArrayList<>(mValuesWheelData.get(1).values());
                updateWheelData(listWheelSecond, mWheelSecondView);
                List<String> listWheelThird = new ArrayList<>(mValuesWheelData.get(2).values());
                updateWheelData(listWheelThird, mWheelThirdView);
                List<String> listWheelFourth = new ArrayList<>(mValuesWheelData.get(3).values());
                updateWheelData(listWheelFourth, mWheelFourthView);
            }
        }
    }

    /**
     * Copies the list before handing it to the adapter, then shows the wheel. handleWheelData
     * later uses that visibility to tell a used wheel from an unused one.
     */
    private void updateWheelData(List<String> realWheelList, WheelView wheelView) {
        List<String> listWheel = new ArrayList<>(realWheelList);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter(listWheel));
    }

    /**
     * set the selected position, to fill in the position data
     *
     * @param position              selector position
     * @param functionExecBeanIndex execute function index
     */
    public void setPosition(int[] position, int functionExecBeanIndex) {
        // Stored even when position is null.
        this.mItemSelectPos = functionExecBeanIndex;
        // Entries map to the wheels in order, and -1 leaves that wheel on its current item, which
        // is 0 after a reset. Null, an empty array or one longer than four moves no wheel. For
        // example, {3, -1} moves the first wheel to item 3 and leaves the second where it is.
        if (position != null) {
            if (position.length == 1) {
                if (position[0] != -1) {
                    mWheelFirstView.setCurrentItem(position[0]);
                }
            } else if (position.length == 2) {
                if (position[0] != -1) {
                    mWheelFirstView.setCurrentItem(position[0]);
                }
                if (position[1] != -1) {
                    mWheelSecondView.setCurrentItem(position[1]);
                }
            } else if (position.length == 3) {
                if (position[0] != -1) {
                    mWheelFirstView.setCurrentItem(position[0]);
                }
                if (position[1] != -1) {
                    mWheelSecondView.setCurrentItem(position[1]);
                }
                if (position[2] != -1) {
                    mWheelThirdView.setCurrentItem(position[2]);
                }
            } else if (position.length == 4) {
                if (position[0] != -1) {
                    mWheelFirstView.setCurrentItem(position[0]);
                }
                if (position[1] != -1) {
                    mWheelSecondView.setCurrentItem(position[1]);
                }
                if (position[2] != -1) {
                    mWheelThirdView.setCurrentItem(position[2]);
                }
                if (position[3] != -1) {
                    mWheelFourthView.setCurrentItem(position[3]);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wheel_cancel) {
            LogUtils.debug(TAG + ": execute wheel_cancel onclick :");
            dismiss();
        } else if (view.getId() == R.id.wheel_confirm) {
            // Without a listener, a confirm only closes the window.
            if (mIWheelListener != null) {
                // Get all select data.
                handleWheelData(mWheelFirstView);
                handleWheelData(mWheelSecondView);
                handleWheelData(mWheelThirdView);
                handleWheelData(mWheelFourthView);
                // The cache combines the picks with the bean and the edit index into the object
                // given to the listener.
                mIWheelListener.abilitySelect(
                        ActionCapabilityCache.getInstance().handleSelectData(mResultMapData, mFunctionExecBean, mItemSelectPos));
            }
            LogUtils.debug(TAG + ": execute wheel_confirm onclick :");
        }
        // Close window
        LogUtils.debug(TAG + ": ID :" + view.getId());
        // Runs for every click, confirm included, so the window always closes after a button
        // press.
        dismiss();
    }

    /**
     * Combine wheel data into the returned key value collection
     * @param wheelView select wheel
     */
    private void handleWheelData(WheelView wheelView) {
        // Each call appends exactly one single-entry map, so a map's place in the list matches its
        // wheel's place.
        LinkedHashMap<Integer, String> linkedHashMap = new LinkedHashMap<>();
        if (wheelView.getVisibility() == View.VISIBLE) {
            int wheelIndex = wheelView.getCurrentItem();
            LogUtils.debug(TAG + "wheelIndex : " + wheelView.getCurrentItem());
            // The item at the wheel's current index is cast to String; updateWheelData built the
            // adapter from a String list.
            String selectItem = (String) wheelView.getAdapter().getItem(wheelIndex);
            linkedHashMap.put(wheelIndex, selectItem);
        } else {
            linkedHashMap.put(-1, "");
        }
        mResultMapData.add(linkedHashMap);
    }

    @Override
    public void dismiss() {
        // The title, wheels and data are cleared and the callback is told before the superclass
        // closes the window, so the next showing starts empty.
        mTvTitle.setText("");
        if (mIWindowShowCallBack != null) {
            mIWindowShowCallBack.setWindowVisible();
        }
        resetWheelView();
        clearDataList();
        super.dismiss();
    }

    /**
     * register window visible callback
     *
     * @param iWindowShowCallBack iWindowShowCallBack
     */
    public void setWindowShowCallBack(IWindowShowCallBack iWindowShowCallBack) {
        mIWindowShowCallBack = iWindowShowCallBack;
    }

    /**
     * reset wheelView
     */
    private void resetWheelView() {
        // Every wheel is hidden and put back on item 0. The next setWheelData then shows only the
        // wheels it fills, and handleWheelData reports -1 for the rest.
        mWheelFirstView.setVisibility(View.GONE);
        mWheelFirstView.setCurrentItem(0);
        mWheelSecondView.setVisibility(View.GONE);
        mWheelSecondView.setCurrentItem(0);
        mWheelThirdView.setVisibility(View.GONE);
        mWheelThirdView.setCurrentItem(0);
        mWheelFourthView.setVisibility(View.GONE);
        mWheelFourthView.setCurrentItem(0);
    }

    /**
     * Empties and drops both lists and the bean. After this, setWheelData must run again before a
     * confirm can collect results.
     */
    public void clearDataList() {
        if (mValuesWheelData != null) {
            mValuesWheelData.clear();
            mValuesWheelData = null;
        }
        if (mResultMapData != null) {
            mResultMapData.clear();
            mResultMapData = null;
        }
        mFunctionExecBean = null;
    }

    public void setWheelListener(IAbilitySelectListener iwheelView) {
        mIWheelListener = iwheelView;
    }

    @Override
    public void updatePopWindowHeight(Context context) {
        super.updatePopWindowHeight(context);
    }

    @Override
    public void setHeight(int windowHeight) {
        super.setHeight(windowHeight);
    }

    /**
     * Reapplies initWheelView to each shown wheel with its current item, so the text follows a new
     * mWindowHeightRadio without losing the pick. The null checks cover calls made before
     * getContentView has found the views.
     */
    @Override
    public void updateWheelViewHeight() {
        LogUtils.debug("updateWheelViewHeight: " + mWindowHeightRadio);
        if (mWheelFirstView != null && mWheelFirstView.getVisibility() == View.VISIBLE) {
            initWheelView(mWheelFirstView, mWheelFirstView.getCurrentItem(), mWindowHeightRadio);
        }
        if (mWheelSecondView != null && mWheelSecondView.getVisibility() == View.VISIBLE) {
            initWheelView(mWheelSecondView, mWheelSecondView.getCurrentItem(), mWindowHeightRadio);
        }
        if (mWheelThirdView != null && mWheelThirdView.getVisibility() == View.VISIBLE) {
            initWheelView(mWheelThirdView, mWheelThirdView.getCurrentItem(), mWindowHeightRadio);
        }
        if (mWheelFourthView != null && mWheelFourthView.getVisibility() == View.VISIBLE) {
            initWheelView(mWheelFourthView, mWheelFourthView.getCurrentItem(), mWindowHeightRadio);
        }
    }
}
