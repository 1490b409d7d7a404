/*
 * Shows a pop-up with two seek bars for a pair of music setting values and returns them, with the
 * function action being edited, in a Bundle. init wires each bar so that its low progress maps to
 * a signed value, which is stored in mFirstValue or mSecondValue and shown as text. setSelectData
 * maps stored values back onto the bars. On confirm, handleData builds a SceneValues from the bean
 * set through setFuncBean, the two values and a dB label, and hands the Bundle to the listener.
 * Both buttons close the window.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.callbacks.IAbilitySelectListener;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.widget.SeekBarPressure;

import java.util.ArrayList;
import java.util.List;

/**
 * music setting selector widget
 *
 * <p>This selector widget has two seek bars, for the balance and
 * attenuation values
 *
 * <p>Contains confirm and cancel buttons
 *
 */
public class MusicSettingSelectWindow extends CommonPopWindow implements View.OnClickListener {

    private static final String TAG = "MusicSettingSelectWindow";

    private View mRootView;
    private SeekBarPressure mSeekBarPressureFirst;
    private SeekBarPressure mSeekBarPressureSecond;
    private TextView mTextViewFirst;
    private TextView mTextViewSecond;
    private TextView mMusicSettingTitleTv;

    private static final String DEFAULT_TEXT_VALUE = "0";

    private static final int DEFAULT_PROGRESS = 50;
    /**
     * Bar progress is divided by this, so a progress of 100 reaches the full width of a range.
     */
    private static final Double DEFAULT_PROGRESS_DOUBLE = 100D;

    /**
     * The balance range is 900 wide and is centred on 0 by subtracting 450, so progress 0 to 100
     * gives -450 to 450. Attenuation likewise gives -250 to 250. DEFAULT_BALANCE and
     * DEFAULT_ATTENUATION are 900 / 100 and 500 / 100, the value step per progress unit that
     * setSelectData divides by.
     */
    private static final int DEFAULT_MAX_BALANCE_VALUE = 900;
    private static final int DEFAULT_MAX_ATTENUATION_VALUE = 500;
    private static final int DEFAULT_MAX_BALANCE_HALF_VALUE = 450;
    private static final int DEFAULT_MAX_ATTENUATION_HALF_VALUE = 250;
    private static final int DEFAULT_BALANCE = 9;
    private static final int DEFAULT_ATTENUATION = 5;
    private IAbilitySelectListener mIWheelListener;

    private static final String MUSIC_SETTING_SPLIT = "_";

    private static final String MUSIC_SETTING_UNIT = "dB";

    private boolean mIsScreen;

    private int mItemSelectPos = -1;

    private FunctionExecBean mFunctionExecBean;

    /**
     * Last value of each bar in its own units. The bar listeners and setSelectData write them, and
     * handleData reads them on confirm.
     */
    public int mFirstValue;
    public int mSecondValue;

    public MusicSettingSelectWindow(Context context) {
        super(context);
        setSelect(true);
        // init reads views from mRootView, which only getContentView assigns, so the layout must
        // already be inflated when the constructor gets here.
        init();
    }

    /**
     * set title
     *
     * @param title   title
     */
    public void setTitle(String title) {
        mMusicSettingTitleTv.setText(title);
    }

    private void init() {
        mSeekBarPressureFirst = mRootView.findViewById(R.id.seekBar_tg1);
        mSeekBarPressureSecond = mRootView.findViewById(R.id.seekBar_tg2);

        mTextViewFirst = mRootView.findViewById(R.id.editTexts_first);
        mTextViewSecond = mRootView.findViewById(R.id.editTexts_second);
        mMusicSettingTitleTv = mRootView.findViewById(R.id.wheel_title);

        mSeekBarPressureFirst.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {
                mIsScreen = true;
            }

            @Override
            public void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow, double progressHigh) {
                // Maps low progress to a balance value. Progress 75 gives 75 / 100 * 900 - 450 =
                // 225, and progress 50 gives 0. The int cast drops any fraction toward zero. Only
                // the low thumb is used.
                mTextViewFirst.setText(((int) ((progressLow / DEFAULT_PROGRESS_DOUBLE * DEFAULT_MAX_BALANCE_VALUE) - DEFAULT_MAX_BALANCE_HALF_VALUE)) + "");
                mFirstValue = (int) ((progressLow / DEFAULT_PROGRESS_DOUBLE * DEFAULT_MAX_BALANCE_VALUE) - DEFAULT_MAX_BALANCE_HALF_VALUE);
            }

            @Override
            public void onProgressAfter() {
                mIsScreen = false;
            }
        });
        mSeekBarPressureSecond.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {
                mIsScreen = true;
            }

            @Override
            public void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow, double progressHigh) {
                // Same mapping over a range of 500: progress 75 gives 375 - 250 = 125.
                mTextViewSecond.setText(((int) ((progressLow / DEFAULT_PROGRESS_DOUBLE * DEFAULT_MAX_ATTENUATION_VALUE) - DEFAULT_MAX_ATTENUATION_HALF_VALUE)) + "");
                mSecondValue = (int) ((progressLow / DEFAULT_PROGRESS_DOUBLE * DEFAULT_MAX_ATTENUATION_VALUE) - DEFAULT_MAX_ATTENUATION_HALF_VALUE);
            }

            @Override
            public void onProgressAfter() {
                mIsScreen = false;
            }
        });
        // Both bars start at the middle, 50, which both mappings turn into 0. This matches the
        // default text and the default 0 of the value fields.
        mSeekBarPressureFirst.setProgressLow(DEFAULT_PROGRESS);
        mTextViewFirst.setText(DEFAULT_TEXT_VALUE);
        mSeekBarPressureSecond.setProgressLow(DEFAULT_PROGRESS);
        mTextViewSecond.setText(DEFAULT_TEXT_VALUE);
    }

    /**
     * Set the selected data
     * @param select select data
     */
    public void setSelectData(List<Object> select) {
        // Inverse of the bar mappings, using integer division. A balance of 225 gives (225 + 450)
        // / 9 = 75. A balance of 100 gives 550 / 9 = 61, a bar position that maps back to 99. The
        // fields and text keep the exact values, not the rounded ones. select needs at least two
        // Integer entries.
        int firstUi = (((int) select.get(0)) + DEFAULT_MAX_BALANCE_HALF_VALUE) / DEFAULT_BALANCE;
        int secondUi = (((int) select.get(1)) + DEFAULT_MAX_ATTENUATION_HALF_VALUE) / DEFAULT_ATTENUATION;
        LogUtils.debug(TAG + "setSelectData : " + firstUi + " " + secondUi);
        mSeekBarPressureFirst.setProgressLow(firstUi);
        mSeekBarPressureSecond.setProgressLow(secondUi);
        mFirstValue = (int) select.get(0);
        mSecondValue = (int) select.get(1);
        mTextViewFirst.setText(String.valueOf(select.get(0)));
        mTextViewSecond.setText(String.valueOf(select.get(1)));
    }

    public void setFuncBean(FunctionExecBean functionExecBean) {
        this.mFunctionExecBean = functionExecBean;
    }

    /**
     * set the selected position, to fill in the position data
     * @param functionExecBeanIndex execute function index
     */
    public void setPosition(int functionExecBeanIndex) {
        this.mItemSelectPos = functionExecBeanIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_cancel) {
            dismiss();
        } else if (v.getId() == R.id.wheel_confirm) {
            //Return Modify value and index
            if (mIWheelListener != null) {
                // A confirm without a listener still closes the window.
                Bundle bundle = handleData();
                mIWheelListener.abilitySelect(bundle);
            }
            dismiss();
        }
    }

    /**
     * handle value and index into bundle
     * @return bundle
     */
    private Bundle handleData() {
        Bundle result = new Bundle();
        SceneContentBean.SceneValues sceneValues = new SceneContentBean.SceneValues();
        // Needs setFuncBean first. funcId and controlId both take the function id, the select
        // position is -1, and is_modify_exec_action is always false.
        sceneValues.setFuncModelType(mFunctionExecBean.getFuncModelType());
        sceneValues.setFuncId(mFunctionExecBean.getFunctionId());
        String funcName = mFunctionExecBean.getTitle();
        // TextUtils.isEmpty is true for null or an empty title, and the group name is used then.
        if (TextUtils.isEmpty(funcName)) {
            funcName = mFunctionExecBean.getGroupName();
        }
        sceneValues.setFuncName(funcName);
        // Value of result;
        List<Object> funcValue = new ArrayList<>();
        funcValue.add(mFirstValue);
        funcValue.add(mSecondValue);
        // Value unit convert
        sceneValues.setValueName(mFirstValue + MUSIC_SETTING_UNIT + MUSIC_SETTING_SPLIT + mSecondValue + MUSIC_SETTING_UNIT);
        sceneValues.setFuncValue(funcValue);
        sceneValues.setSelectPosition(-1);
        sceneValues.setControlId(mFunctionExecBean.getFunctionId());
        result.putBoolean("is_modify_exec_action", false);
        result.putSerializable("select_exec_action", mFunctionExecBean);
        // The edit index from setPosition, or -1 if it was never set.
        result.putInt("modify_exec_action_position", mItemSelectPos);
        result.putSerializable("result_exec_action", sceneValues);
        return result;
    }

    public void setWheelListener(IAbilitySelectListener iwheelView) {
        mIWheelListener = iwheelView;
    }

    @Override
    public View getContentView() {
        this.mRootView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_music_setting, null);
        // set button click listener
        mRootView.findViewById(R.id.wheel_confirm).setOnClickListener(this);
        mRootView.findViewById(R.id.wheel_cancel).setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void updateWheelViewHeight() {

    }
}
