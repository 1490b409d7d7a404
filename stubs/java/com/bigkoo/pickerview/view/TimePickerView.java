package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's date/time picker (com.bigkoo, not served by any registry): one
 * wheel per field the type shows (year, month, day, hour, minute, second), starting at now; a field
 * not shown keeps now's value.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final WheelView[] fieldWheels = new WheelView[FIELDS.length];
    private final Calendar start = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, String submitText, boolean[] type,
                          int cancelColor, int submitColor, boolean outSideCancelable) {
        super(context, submitText, cancelColor, submitColor, outSideCancelable);
        this.listener = listener;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                fieldWheels[i] = addWheel();
                fieldWheels[i].setAdapter(new NumberAdapter(first(i), last(i)));
                fieldWheels[i].setCurrentItem(start.get(FIELDS[i]) - first(i));
            }
        }
    }

    private int first(int i) {
        // Years span ten either side of now here, the library's default being 1900 to 2100; month
        // items run 0 to 11, the library's 1 to 12.
        return FIELDS[i] == Calendar.YEAR ? start.get(Calendar.YEAR) - 10 : FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int last(int i) {
        // Day count stays that of the starting month here; the library's day wheel follows the
        // chosen month.
        return FIELDS[i] == Calendar.YEAR ? start.get(Calendar.YEAR) + 10 : start.getActualMaximum(FIELDS[i]);
    }

    /** The wheels' date. */
    public Calendar getSelected() {
        Calendar picked = (Calendar) start.clone();
        picked.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (fieldWheels[i] != null) {
                picked.set(FIELDS[i], first(i) + fieldWheels[i].getCurrentItem());
            }
        }
        return picked;
    }

    public void setDate(Calendar date) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (fieldWheels[i] != null) {
                fieldWheels[i].setCurrentItem(date.get(FIELDS[i]) - first(i));
            }
        }
    }

    @Override
    protected void returnData(View submit) {
        if (listener != null) {
            listener.onTimeSelect(getSelected().getTime(), submit);
        }
    }

    private static final class NumberAdapter implements WheelAdapter<Integer> {
        final int min;
        final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
