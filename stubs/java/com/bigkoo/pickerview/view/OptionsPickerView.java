package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Android-PickerView's one-column options picker (com.bigkoo, not served by any registry). */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView wheel;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int cancelColor, int submitColor,
                             boolean outSideCancelable) {
        super(context, null, cancelColor, submitColor, outSideCancelable);
        this.listener = listener;
        wheel = addWheel();
    }

    public void setPicker(List<T> options) {
        items = options == null ? new ArrayList<>() : options;
        wheel.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        wheel.setCurrentItem(0);
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    @Override
    protected void returnData(View submit) {
        if (listener != null && !items.isEmpty()) {
            // options2 and options3 are always 0 here, as there is one wheel; the library fills
            // them from linked second and third lists set through setPicker.
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, submit);
        }
    }
}
