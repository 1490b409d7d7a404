/*
 * Shows a Bluetooth vehicle grant in one of several modes chosen by the integer "status" extra,
 * and sends share or revoke requests to the presenter. onInit reads the intent (a parcelled grant
 * when status is below 3, a vin when status is 3), fills the phone, plate, model and vin views,
 * and for status 3 builds two chained time pickers that write startTime and endTime. The confirm
 * button goes to share() or revoke(), which validate and call the presenter. The presenter answers
 * through the view methods, which post UI work with runOnUiThread. A car picked on another screen
 * comes back through onActivityResult into carData.
 */
package com.quarero.newRetail.blue.blue_auth_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.utils.KeyboardUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.R2;
import com.quarero.newRetail.blue.bean.BlueAuthResponse;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.quarero.newRetail.blue.tima_dialog.TipType;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.TimeUtil;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;

import java.util.Date;

import timber.log.Timber;

public class BluetoothAuthDetailActivity extends BaseRxActivity<BluetoothAuthDetailPresenter>
        implements BluetoothAuthDetailView {
    @BindView(R2.id.btn_back)
    ImageView btnBack;


    @BindView(R2.id.tvPhone)
    EditText tvPhone;
    @BindView(R2.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R2.id.tv_car_detail)
    TextView tvCarDetail;
    @BindView(R2.id.btn_select_car)
    View btnSelectCar;
    @BindView(R2.id.btn_select_time_start)
    TextView btnSelectTimeStart;
    @BindView(R2.id.btn_select_time_end)
    TextView btnSelectTimeEnd;
    @BindView(R2.id.btn_sure_auth)
    TextView btnSureAuth;
    @BindView(R2.id.v_all)
    View vAll;
    @BindView(R2.id.tv_car_detail_vin)
    TextView tvVin;
    @BindView(R2.id.layout_car_vin)
    View layoutVin;

    /**
     * 0: 收回权限
     * 1：授权详情
     * 3： 首授权
     */
    int status;

    /**
     * Read only when status is below 3, so it stays null for status 3; its presence also decides
     * whether the vin row is visible.
     */
    BlueAuthResponse.DataBean data;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bluetooth_auth_details_x;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void onReceiveData2Api(Object entity, boolean isRefresh) {

    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // A missing extra gives 4, which matches no case and skips the grant read, so the form
        // stays unfilled and the vin row is hidden.
        status = getIntent().getIntExtra("status", 4);
        Timber.i("status=" + status);
        String vin = null;
        // Statuses 0 and 1 (and any negative value) load the parcelled grant; status 3 starts from
        // an empty form.
        if (status < 3) {
            data = getIntent().getParcelableExtra("data");
        }
        switch (status) {
            // Status 0 keeps the confirm button with new text, so onViewClicked routes it to
            // revoke(); a zero start or end millis counts as unset and leaves the view's default
            // text.
            case 0:
                btnSureAuth.setText("收回授权");
                if (data != null) {
                    long startTime = data.getStartTime();
                    if (startTime != 0) {
                        btnSelectTimeStart.setText(TimeUtil.blueDate2String(new Date(startTime)));
                    }


                    long endTime = data.getEndTime();
                    if (endTime != 0) {
                        btnSelectTimeEnd.setText(TimeUtil.blueDate2String(new Date(endTime)));
                    }
                }
                break;
            // Status 1 is view-only: the confirm button is removed, and the times are shown as in
            // status 0.
            case 1:
                btnSureAuth.setVisibility(View.GONE);
                if (data != null) {
                    long startTime = data.getStartTime();
                    if (startTime != 0) {
                        btnSelectTimeStart.setText(TimeUtil.blueDate2String(new Date(startTime)));
                    }

                    long endTime = data.getEndTime();
                    if (endTime != 0) {
                        btnSelectTimeEnd.setText(TimeUtil.blueDate2String(new Date(endTime)));
                    }
                }
                break;
            // Only this case creates the pickers, so the time buttons do nothing in other modes
            // because onViewClicked checks the pickers for null.
            case 3:
                vAll.setVisibility(View.GONE);
                initSelectTime();
                vin = getIntent().getStringExtra("vin");
                break;
        }
        if (data != null) {
            Timber.i(data.toString());
            tvPhone.setText(data.getSecondPhone());
            tvCarNum.setText(data.getVehiclePlate());
            tvCarDetail.setText(data.getVehicleModel());
            tvVin.setText(data.getVin());
        }
        // Visible exactly when a grant was passed in; updateVehicleInfo below may show it again
        // for status 3.
        layoutVin.setVisibility(data == null ? View.GONE : View.VISIBLE);
        // vin is set only in the status 3 case, so other modes never look up a vehicle here.
        if (!TextUtils.isEmpty(vin))
            updateVehicleInfo(vin);
    }

    /**
     * Null unless initSelectTime ran, which happens only for status 3.
     */
    TimePickerView startPicker;
    TimePickerView endPicker;
    /**
     * Formatted picks; share() treats an empty string as not yet chosen.
     */
    String startTime = "";
    String endTime = "";

    /**
     * Picking a start time opens the end picker at once, so one tap on start leads through both.
     * Both pickers turn on the first five of the six fields and leave the last off.
     */
    private void initSelectTime() {
        startPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTime = TimeUtil.blueDate2String2(date);
                btnSelectTimeStart.setText(startTime);
                // endPicker is assigned just below, before any selection can fire, so it is set by
                // the time this runs.
                endPicker.show();
            }
        }).setSubmitText("下一步").setType(new boolean[]{true, true, true, true, true, false}).build();

        endPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTime = TimeUtil.blueDate2String2(date);
                btnSelectTimeEnd.setText(endTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).build();
    }

    @Override
    protected BluetoothAuthDetailPresenter bindPresenter() {
        return new BluetoothAuthDetailPresenter(this, this);
    }

    /**
     * btn_start_time and btn_end_time have no fields; they open the same pickers as the two time
     * text views.
     */
    @OnClick({R2.id.btn_back, R2.id.btn_select_car, R2.id.btn_select_time_start, R2.id.btn_select_time_end, R2.id.btn_sure_auth, R2.id.btn_start_time, R2.id.btn_end_time})
    public void onViewClicked(View view) {
        int ids = view.getId();
        if (ids == R.id.btn_back) {
            finish();
        } else if (ids == R.id.btn_select_car) {
            // The chosen car returns through onActivityResult under BLUE_REQUEST_CODE.
            ARouter.getInstance().build("/new_retail/BluetoothSelectCarActivity").navigation(this, BLUE_REQUEST_CODE);
        } else if (ids == R.id.btn_select_time_start || ids == R.id.btn_start_time) {
            // Closes any keyboard left open by the phone field before the picker appears.
            KeyboardUtils.hideSoftInput(this);
            if (startPicker != null) startPicker.show();
        } else if (ids == R.id.btn_select_time_end || ids == R.id.btn_end_time) {
            KeyboardUtils.hideSoftInput(this);
            if (endPicker != null) endPicker.show();
        } else if (ids == R.id.btn_sure_auth) {
            // Status 1 has no visible confirm button, and any other status does nothing here.
            if (status == 3) {
                share();
            } else if (status == 0) {
                revoke();
            }
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. The vin check reads the
     * vin view, but the vin and series name sent come from carData, and the times are turned back
     * into millis from their formatted strings.
     */
    private void share() {
        String phone = tvPhone.getText().toString().trim();
        // The length is taken after trimming: "13800000000 " becomes 11 characters and passes,
        // while "1380000" (7) fails.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            show("请先填写手机号");
            return;
        }

        if (TextUtils.isEmpty(tvVin.getText())) {
            show("请先选车");
            return;
        }

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            show("请选择时间");
            return;
        }
        long start = TimeUtil.blueDate2Long2(startTime);
        long end = TimeUtil.blueDate2Long2(endTime);

        mPresenter.shareData(carData.getVin(), carData.getSeriesName(), start, end, phone, getClass().getSimpleName());

    }

    /**
     * Only the positive button sends revokeData with the grant's uuid; tapping outside the dialog
     * closes it without revoking.
     */
    private void revoke() {
        new TipDialog.Builder(this).setMessage(" 确定要收回车辆授权吗？ ")
                .setMultiple(false)
                .setType(TipType.TIP_TYPE6)
                .setCanceledOnTouchOutside(true)
                .setOnPositiveListener(new TipDialog.OnConfirmListener() {
                    @Override
                    public void confirm(TipDialog dialog) {
                        mPresenter.revokeData(data.getUuid(), getClass().getSimpleName());
                        dialog.dismiss();
                    }
                }).build().show();

    }

    /**
     * Finishes on the UI thread; the message is not shown.
     */
    @Override
    public void revokeSuccess(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void show(String message) {
        // Null or empty messages are dropped; others are posted to the UI thread, so any thread
        // may call this.
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * showLoading and hideLoading switch to the UI thread themselves, while showProgressDialog and
     * dismissProgressDialog call the dialog helper directly.
     */
    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.error_view_loading));
            }
        });
    }

    @Override
    public void showProgressDialog(String message) {
        ProgressDialogUtil.showProgressDialog(this, message, true);
    }

    @Override
    public void dismissProgressDialog() {
        ProgressDialogUtil.dismissProgressDialog(this);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The same code is used to start the car picker and to match its result; carData is the chosen
     * car that share() sends.
     */
    final private int BLUE_REQUEST_CODE = 1001;
    VehicleInfo carData = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("resultCode=" + resultCode + ",requestCode=" + requestCode);
        // A cancelled pick or another request code leaves carData unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == BLUE_REQUEST_CODE) {
                carData = (VehicleInfo) data.getSerializableExtra("carData");
                updateVehicleInfo(carData);
            }
        }
    }

    /**
     * Looks up the vin in Config; a hit fills the car views and replaces carData. On a miss the
     * car views stay as they are unless an earlier carData exists, in which case its vin is shown.
     */
    private void updateVehicleInfo(String vin) {
        VehicleInfo info = Config.getVehicleInfo(vin);
        updateVehicleInfo(info);
        if (info != null)
            carData = info;
        if (info == null && !TextUtils.isEmpty(vin) && carData != null) {
            tvVin.setText(carData.getVin());
            layoutVin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Null info changes nothing; otherwise plate, series name and vin are shown and the vin row is
     * made visible.
     */
    private void updateVehicleInfo(VehicleInfo info) {
        if (info != null) {
            Timber.i("carData=" + info.toString());
            tvCarNum.setText(info.getPlateLicenseNo());
            tvCarDetail.setText(info.getSeriesName());
            tvVin.setText(info.getVin());
            layoutVin.setVisibility(View.VISIBLE);
        }
    }
}
