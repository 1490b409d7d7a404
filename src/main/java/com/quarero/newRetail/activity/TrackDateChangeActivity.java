package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.quarero.newRetail.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The day picker of the track's date filter: DateSelectActivity starts it with the day shown
 * (request code 1080) and reads the picked day back from the "date" extra. Days after today cannot
 * be picked.
 */
public class TrackDateChangeActivity extends Activity {

    /**
     * The caller matches this code in onActivityResult to find the picked day.
     */
    public static final int requestCode = 1080;

    public static void actionStart(Activity activity, Date date) {
        Intent intent = new Intent(activity, TrackDateChangeActivity.class);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_date_change);
        DatePicker picker = findViewById(R.id.dp_track_date);
        Calendar calendar = Calendar.getInstance();
        // Without a "date" extra the picker opens on today.
        Date shown = (Date) getIntent().getSerializableExtra("date");
        if (shown != null) {
            calendar.setTime(shown);
        }
        picker.setMaxDate(System.currentTimeMillis());
        // Calendar.MONTH counts from 0, as DatePicker does, so months pass through without a
        // shift.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.btn_date_ok).setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // Clearing drops the current time of day, so the result is midnight of the picked day
            // in the default time zone. For example, 5 March gives 5 March 00:00:00.000.
            picked.clear();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            setResult(RESULT_OK, new Intent().putExtra("date", picked.getTime()));
            finish();
        });
    }
}
