/*
 * Lists the user's vehicles so one can be picked and handed back to the calling screen. onInit
 * asks the presenter to fetch the list. The presenter stores the list in Config and calls initData
 * back, which reads Config.getVehicleInfo, flags only the first entry as selected, and binds the
 * copy to a RecyclerView. Tapping a row returns that vehicle as the carData extra and closes the
 * screen.
 */
package com.quarero.newRetail.blue.blue_auth_selectcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BluetoothSelectCarActivity extends BaseRxActivity<BluetoothSelectCarPresenter> implements BluetoothSelectCarView {

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.rv_blue_select_car)
    RecyclerView rvBlueSelectCar;
    /**
     * The adapter is given this same list, so click positions index straight into it.
     */
    BaseQuickAdapter adapter;
    List<VehicleInfo> data;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bluetooth_select_car;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Nothing is shown until the presenter's request succeeds and calls initData back.
        mPresenter.getVehicleList(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
    }

    /**
     * Builds data from Config's vehicle list with only the first entry flagged for selection.
     * addAll copies references, so setShowSelect changes the vehicle objects Config holds. An
     * empty list gives an empty data.
     */
    private void dealData() {
        List<VehicleInfo> vInfoS = Config.getVehicleInfo();
        for (int i = 0; i < vInfoS.size(); i++) {
            if (i == 0) {
                vInfoS.get(i).setShowSelect(true);
            } else {
                vInfoS.get(i).setShowSelect(false);
            }
        }
        data = new ArrayList<>();
        data.addAll(vInfoS);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    @Override
    protected BluetoothSelectCarPresenter bindPresenter() {
        return new BluetoothSelectCarPresenter(this, this);
    }

    @Override
    public void onReceiveData2Api(Object obj, boolean isSu) {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initData() {
        dealData();
        rvBlueSelectCar.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<VehicleInfo, BaseViewHolder>(R.layout.item_activity_blue_select_car, data) {
            @Override
            protected void convert(BaseViewHolder helper, VehicleInfo item) {
                helper.setText(R.id.tv_car_num, item.getSeriesName());
                helper.setText(R.id.tv_car_detail, item.getPlateLicenseNo());
                helper.setText(R.id.tv_car_vin, item.getVin());
                helper.setImageResource(R.id.btn_selected_car, R.mipmap.ble_right_arrow);
                helper.setGone(R.id.btn_selected_car, true);
                helper.setGone(R.id.line, true);
            }
        };
        rvBlueSelectCar.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VehicleInfo car = data.get(position);
                Timber.i("选择的车辆是 =" + car.toString());
                Intent intent = new Intent();
                intent.putExtra("carData", car);
                // -1 is Activity.RESULT_OK; the picked vehicle travels to the caller as the
                // carData extra.
                setResult(-1, intent);
                finish();
            }
        });
    }
}
