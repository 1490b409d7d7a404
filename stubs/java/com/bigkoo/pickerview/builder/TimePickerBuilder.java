package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Stand-in for Android-PickerView's time picker builder (com.bigkoo, not served by any registry). */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String submitText;
    private boolean[] type = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerView build() {
        // Cancel color, submit color and outside-cancel are fixed here; the library's builder has
        // setters for them.
        return new TimePickerView(context, listener, submitText, type, Color.GRAY, Color.BLUE, true);
    }
}
