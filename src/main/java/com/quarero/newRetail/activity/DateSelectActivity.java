/*
 * Lets the user pick a day plus a start and end time and returns them to the caller through
 * setResult. actionStart opens it for a result with the starting Date, which onInit reads from the
 * extras. Tapping the day opens TrackDateChangeActivity, and a reply under request 1080 replaces
 * the day. Confirming a start time chains straight into the end-time dialog. Submit validates all
 * three fields, and onResult joins the day text with each time into Dates.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.ui.dialog.TimeDialog;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.R2;
import com.quarero.newRetail.utils.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class DateSelectActivity extends BaseRxActivity {

    /**
     * The caller receives the reply under requestCode 0x01, with extras "date", "startDate",
     * "endDate" and "showDate" on RESULT_OK.
     */
    public static void actionStart(Activity activity, Date date) {
        Intent intent = new Intent(activity, DateSelectActivity.class);
        intent.putExtra("Date", date);
        activity.startActivityForResult(intent,requestCode);
    }

    public static final int requestCode = 0x01;

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.et_start_time)
    EditText etStartTime;
    @BindView(R2.id.et_end_time)
    EditText etEndTime;
    @BindView(R2.id.btn_submit)
    Button btn_submit;


    private TimeDialog timeDateDialog;
    private TimeDialog timeStartDialog;
    private TimeDialog timeEndDialog;
    /**
     * The chosen day; passed to TrackDateChangeActivity and returned under "date".
     */
    private Date mDate;
    /**
     * Times confirmed in the dialogs; each stays null until its dialog is confirmed.
     */
    private Calendar startDate;
    private Calendar endDate;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_date_select;
    }

    @Override
    protected BaseRxPresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("筛选日期");
        // requireNonNull throws when the activity is started without extras; a missing "Date"
        // extra only leaves the day text unset.
        mDate = (Date) Objects.requireNonNull(getIntent().getExtras()).getSerializable("Date");
        if (mDate != null) {
            tvDate.setText(TimeUtil.date2String(mDate)+"");
        }
        initData();
        initListen();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .statusBarDarkFont(true, 0.2f).init();
    }

    private void initData() {
        timeDateDialog =
            new TimeDialog(mContext, Calendar.getInstance(), TimeUtil.getCalendarCurrentByDate(0, 23, 59), null);
        // The start and end dialogs share the same bounds; the end dialog's lower bound is later
        // narrowed to the chosen start through setStartTime.
        timeStartDialog =
            new TimeDialog(mContext, TimeUtil.getCalendarCurrentByDate(0, 0, 0),
                TimeUtil.getCalendarCurrentByDate(0, 23, 59), null);
        timeEndDialog =
            new TimeDialog(mContext, TimeUtil.getCalendarCurrentByDate(0, 0, 0),
                TimeUtil.getCalendarCurrentByDate(0, 23, 59), null);
    }

    private void initListen() {

        // With no key listener the fields cannot be typed into, so their text changes only through
        // the dialogs while clicks still reach onViewClick.
        etStartTime.setKeyListener(null);
        etEndTime.setKeyListener(null);

        timeStartDialog.setOnAffirmClickListener(new TimeDialog.OnAffirmClickListener() {
            @Override
            public void onClickAffirm(Calendar calendar) {
                startDate = calendar;
                etStartTime.setText(TimeUtil.getDateString(startDate));
                // Confirming a start time opens the end dialog at once, bounded below by that
                // start.
                timeEndDialog.show();
                timeEndDialog.setContent("选择结束时间");
                timeEndDialog.setStartTime(startDate);
            }
        });
        timeEndDialog.setOnAffirmClickListener(new TimeDialog.OnAffirmClickListener() {
            @Override
            public void onClickAffirm(Calendar calendar) {
                endDate = calendar;
                etEndTime.setText(TimeUtil.getDateString(endDate));
            }
        });
        timeDateDialog.setOnAffirmClickListener((calendar)->{
            mDate = calendar.getTime();
            if (mDate!=null){
                tvDate.setText(TimeUtil.date2String(mDate));
            }
        });
        timeDateDialog.setOnShowListener((dialog)->{
            // The content reset and picker type 3 are applied 100 ms after the dialog is shown,
            // not directly in the listener.
            tvTitle.postDelayed(()->{
                timeDateDialog.setContent("");
                timeDateDialog.setTimePickerType(3);
            },100);
        });
    }


    @OnClick({R2.id.rl_back, R2.id.tv_date, R2.id.et_start_time, R2.id.et_end_time, R2.id.btn_submit})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_date) {
            TrackDateChangeActivity.actionStart(DateSelectActivity.this,mDate);
        } else if (id == R.id.et_start_time) {
            timeStartDialog.show();
            timeStartDialog.setContent("选择开始时间");
        } else if (id == R.id.et_end_time) {
            timeEndDialog.show();
            timeEndDialog.setContent("选择结束时间");
            // Without a chosen start, the end dialog keeps the lower bound it was built with.
            if (startDate!=null)
                timeEndDialog.setStartTime(startDate);
        } else if (id == R.id.btn_submit) {
            // Checks run in order (day, start, end); only the first empty one is toasted.
            if (TextUtils.isEmpty(tvDate.getText().toString().trim())) {
                ToastUtils.showShort("请选择日期!");
                return;
            }
            if (TextUtils.isEmpty(etStartTime.getText().toString().trim())){
                ToastUtils.showShort("请选择开始时间!");
                return;
            }
            if (TextUtils.isEmpty(etEndTime.getText().toString().trim())){
                ToastUtils.showShort("请选择结束时间!");
                return;
            }
            try {
                onResult();
            } catch (ParseException e) {
                // A ParseException leaves the screen open with no result set.
                e.printStackTrace();
            }
        }
    }

    private void onResult() throws ParseException {
        String date = tvDate.getText().toString().trim();

        // The display text is the day text, a space, the start time, " - " and the end time.
        String showDate = date+" " +TimeUtil.getDateString(startDate)+ " - " +TimeUtil.getDateString(endDate);

        // The local Dates shadow the Calendar fields, hence this.startDate. The day text plus
        // space plus time must match the pattern, or ParseException is thrown.
        Date startDate = TimeUtil.getDateWithTimeString("yyyy年MM月dd日 HH:mm",
            tvDate.getText().toString().trim()+" " +TimeUtil.getDateString(this.startDate));

        Date endDate = TimeUtil.getDateWithTimeString("yyyy年MM月dd日 HH:mm",
            tvDate.getText().toString().trim()+" " +TimeUtil.getDateString(this.endDate));

        Intent intent = new Intent();
        // "date" carries mDate itself; the two parsed Dates hold the day combined with each time.
        intent.putExtra("date", mDate);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("showDate", showDate);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null reply to request 1080 with a "date" extra
        // replaces the day.
        if (requestCode == 1080){
            if (data!=null) {
                mDate = (Date) data.getSerializableExtra("date");
                if (mDate != null) {
                    tvDate.setText(TimeUtil.date2String(mDate) + "");
                }
            }
        }
    }
}
