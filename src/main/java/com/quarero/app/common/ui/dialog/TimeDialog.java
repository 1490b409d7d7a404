/*
 * Dialog that lets the user pick an hour and minute or, with type 3, a calendar date, starting
 * from a copy of the given time. Confirming builds the result on that copy and clamps it to the
 * latest time, then to the start time if one was set. It then dismisses the dialog and passes the
 * result to the listener. The date picker's range is also limited by latest and, when the start is
 * earlier, by the start time.
 */
package com.quarero.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarero.app.common.R;

import java.util.Calendar;

/**
 * Picks a time of day, or a date with picker type 3. Opens on the given time; the choice is kept
 * between the start time (when set) and the given latest time.
 */
public class TimeDialog extends Dialog {

    public static final int TYPE_DATE = 3;

    /**
     * A clone, so later changes to the caller's Calendar move neither the initial value nor the
     * base of the result.
     */
    private final Calendar selected;
    /**
     * Kept by reference, unlike selected, so changes the caller makes to it afterwards affect the
     * clamp in affirm.
     */
    private final Calendar latest;
    private Calendar earliest;
    private OnAffirmClickListener listener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private int type;

    public TimeDialog(Context context, Calendar selected, Calendar latest, OnAffirmClickListener listener) {
        super(context);
        this.selected = (Calendar) selected.clone();
        this.latest = latest;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time);
        datePicker = findViewById(R.id.dp_time);
        timePicker = findViewById(R.id.tp_time);
        timePicker.setIs24HourView(true);
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        // Only the date picker is bounded; the time picker accepts any time, so affirm clamps the
        // result again.
        datePicker.setMaxDate(latest.getTimeInMillis());
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        // Type 0 shows the time picker; callers switch to dates with setTimePickerType(TYPE_DATE).
        setTimePickerType(0);
        findViewById(R.id.tv_time_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_time_affirm).setOnClickListener(v -> affirm());
    }

    public void setOnAffirmClickListener(OnAffirmClickListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_time_content)).setText(content);
    }

    public void setStartTime(Calendar start) {
        earliest = start;
        // The minimum is set only when the start is before latest, so the picker never gets a
        // minimum above its maximum. earliest is stored either way and still clamps in affirm.
        if (start.before(latest)) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
    }

    public void setTimePickerType(int type) {
        this.type = type;
        datePicker.setVisibility(type == TYPE_DATE ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(type == TYPE_DATE ? View.GONE : View.VISIBLE);
    }

    private void affirm() {
        // Starting from selected keeps the fields the visible picker doesn't edit. Date mode keeps
        // the original hour and minute, and time mode keeps the original date, seconds and
        // milliseconds.
        Calendar result = (Calendar) selected.clone();
        if (type == TYPE_DATE) {
            result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        } else {
            result.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            result.set(Calendar.MINUTE, timePicker.getMinute());
        }
        // The start check runs last, so a start after latest wins. Example: with latest 18:00 and
        // start 09:00, picking 20:30 gives 18:00 and picking 07:15 gives 09:00.
        if (result.after(latest)) {
            result = (Calendar) latest.clone();
        }
        if (earliest != null && result.before(earliest)) {
            result = (Calendar) earliest.clone();
        }
        // Dismisses before notifying the listener; the cancel button dismisses without notifying
        // it.
        dismiss();
        if (listener != null) {
            listener.onClickAffirm(result);
        }
    }

    public interface OnAffirmClickListener {
        void onClickAffirm(Calendar calendar);
    }
}
