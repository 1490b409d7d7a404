/*
 * Builds a popup from a shared layout with a title, one wheel of comparison symbols and two value
 * wheels, hiding the layout's third wheel. Callers fill the wheels with setWheelData, may preset
 * their positions with setPosition, and receive the choice through the listener on confirm. A
 * click on confirm or cancel dismisses the window. dismiss first calls setWindowVisible on the
 * show callback.
 */
package com.ts.faerie.android.quickscene.widget.wheelwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.ArrayWheelAdapter;
import com.ts.faerie.android.quickscene.callbacks.IWindowShowCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * trigger condition wheel selector widget
 *
 * <p>One wheel for the comparison symbol and up to two wheels for the condition values. Confirm
 * hands the listener three maps, symbol first: the selected index to its text, or -1 to an empty
 * text for a wheel not shown.
 */
public class TriggerWheelSelectWindow extends CommonPopWindow implements View.OnClickListener {

    private static final int TEXT_X_OFFSET = 1;

    private WheelView mSymbolWheel;
    private WheelView[] mValueWheels;
    private TextView mTvTitle;
    private ITriggerWheelListener mWheelListener;
    private IWindowShowCallBack mIWindowShowCallBack;

    public interface ITriggerWheelListener {
        void selectData(List<LinkedHashMap<Integer, String>> selectData);
    }

    public TriggerWheelSelectWindow(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // The title and wheels are created only here, and setTitle, setWheelData and setPosition
        // use them, so those calls need this method to have run.
        setSelect(true);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.qs_window_wheel_selector, null);
        rootView.findViewById(R.id.wheel_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.wheel_cancel).setOnClickListener(this);
        mTvTitle = rootView.findViewById(R.id.wheel_title);
        mSymbolWheel = rootView.findViewById(R.id.wheel_symbol);
        mValueWheels = new WheelView[]{rootView.findViewById(R.id.wheel_first), rootView.findViewById(R.id.wheel_second)};
        rootView.findViewById(R.id.wheel_third).setVisibility(View.GONE);
        initWheelView(mSymbolWheel);
        for (WheelView wheel : mValueWheels) {
            initWheelView(wheel);
        }
        return rootView;
    }

    private void initWheelView(WheelView wheelView) {
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(mContext.getColor(R.color.faerie_common_select));
        wheelView.setTextColorOut(mContext.getColor(R.color.tab_not_select));
        wheelView.setTextXOffset(TEXT_X_OFFSET);
        // WHEEL_TEXT_SIZE and mWindowHeightRadio come from CommonPopWindow; updateWheelViewHeight
        // reruns this method so the text follows a changed ratio.
        wheelView.setTextSize(WHEEL_TEXT_SIZE * mWindowHeightRadio);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The symbol wheel shows only when there are symbols; one value wheel is shown per option map,
     * two at most.
     */
    public void setWheelData(List<String> symbolData, List<LinkedHashMap<String, String>> valuesData) {
        fillWheel(mSymbolWheel, symbolData);
        for (int i = 0; i < mValueWheels.length; i++) {
            // Each option map gives its values in insertion order, since it is a LinkedHashMap. A
            // missing map, or a null or empty list, hides its wheel; for example, a single map
            // hides the second value wheel.
            fillWheel(mValueWheels[i], valuesData != null && i < valuesData.size()
                    ? new ArrayList<>(valuesData.get(i).values()) : null);
        }
    }

    private void fillWheel(WheelView wheelView, List<String> items) {
        boolean show = items != null && !items.isEmpty();
        wheelView.setVisibility(show ? View.VISIBLE : View.GONE);
        // A hidden wheel gets a null adapter; selected never reads it, because it checks
        // visibility first.
        wheelView.setAdapter(show ? new ArrayWheelAdapter(new ArrayList<>(items)) : null);
        wheelView.setCurrentItem(0);
    }

    /**
     * Positions of -1 leave their wheel at its first item.
     */
    public void setPosition(int symbolPosition, int[] valuePositions) {
        mSymbolWheel.setCurrentItem(Math.max(symbolPosition, 0));
        // Positions beyond the two value wheels are ignored, and a shorter array leaves the later
        // wheels as they were.
        for (int i = 0; valuePositions != null && i < valuePositions.length && i < mValueWheels.length; i++) {
            mValueWheels[i].setCurrentItem(Math.max(valuePositions[i], 0));
        }
    }

    public void setWheelListener(ITriggerWheelListener listener) {
        mWheelListener = listener;
    }

    public void setWindowShowCallBack(IWindowShowCallBack iWindowShowCallBack) {
        mIWindowShowCallBack = iWindowShowCallBack;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wheel_confirm && mWheelListener != null) {
            List<LinkedHashMap<Integer, String>> result = new ArrayList<>();
            // The result always holds three maps, in the order symbol, first value, second value.
            // Example: a symbol wheel at 1 and only the first value wheel shown at 2 give {1=its
            // text}, {2=its text}, {-1=""}.
            result.add(selected(mSymbolWheel));
            for (WheelView wheel : mValueWheels) {
                result.add(selected(wheel));
            }
            mWheelListener.selectData(result);
        }
        dismiss();
    }

    private LinkedHashMap<Integer, String> selected(WheelView wheelView) {
        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
        if (wheelView.getVisibility() == View.VISIBLE) {
            int index = wheelView.getCurrentItem();
            // The text comes from the wheel's own adapter, so it is the value that setWheelData
            // supplied for that index.
            map.put(index, (String) wheelView.getAdapter().getItem(index));
        } else {
            map.put(-1, "");
        }
        return map;
    }

    @Override
    public void dismiss() {
        if (mIWindowShowCallBack != null) {
            mIWindowShowCallBack.setWindowVisible();
        }
        super.dismiss();
    }

    @Override
    public void updateWheelViewHeight() {
        // Skips the call when it comes before getContentView has created the wheels.
        if (mValueWheels == null) {
            return;
        }
        initWheelView(mSymbolWheel);
        for (WheelView wheel : mValueWheels) {
            initWheelView(wheel);
        }
    }
}
