/*
 * Shows the user's vehicles in a list and hands the chosen vehicle on. It either opens the
 * digital-key screen or returns the vehicle as an activity result. When the device is online,
 * onInit asks the presenter to fetch all vehicles; the response arrives through getCarListData and
 * is parsed on the UI thread into infoList, the list that backs the adapter. When offline, the
 * list is filled from the cached "carList" string and the share button is hidden; with no cache,
 * the screen closes at once. showLoading, hideLoading and getCarListData all post their work to
 * the UI thread, so they can be called from any thread.
 */
package com.quarero.newRetail.blue.digital_key;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.BlueSpUtils;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 车辆列表
 */
public class BluetoothCarListActivity extends BaseRxActivity<BluetoothCarListPresenter> implements BluetoothCarListView {

    private static final String TAG = "BluetoothCarListActivity";

    /**
     * Passed to the adapter by reference, so setData replaces its contents in place and then
     * notifies the adapter.
     */
    List<VehicleInfo> infoList;
    BaseQuickAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_layout_car_list;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        infoList = new ArrayList<>();
        ImageView exist = findViewById(R.id.id_exist);
        ImageView share = findViewById(R.id.id_share);
        if (NetworkUtils.isConnected(mContext)) {
            // The first argument true makes the presenter show the loading dialog before the
            // request is sent.
            mPresenter.getAllCar(true, TAG);
        } else {
            share.setVisibility(View.GONE);
            // 读取车辆缓存
            String cacheStr = (String) BlueSpUtils.get("carList", "");
            if(TextUtils.isEmpty(cacheStr)) {
                finish();
                return;
            }

            //json 转 list
            infoList.addAll(JSON.parseArray(cacheStr, VehicleInfo.class));
            LogUtil.i(TAG, "onInit(), car_list cached:  " + cacheStr);
        }
        RecyclerView recyclerView = findViewById(R.id.id_recyclerView);
        exist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/new_retail/BluetoothAuthorizationActivity").navigation();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // On the offline path the list is already filled when the adapter is created. On the
        // online path the adapter starts empty and is refreshed later by setData.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<VehicleInfo, BaseViewHolder>(R.layout.item_activity_blue_select_car, infoList) {

            @Override
            protected void convert(BaseViewHolder helper, VehicleInfo item) {
                helper.setText(R.id.tv_car_num, item.getModelName());
                helper.setText(R.id.tv_car_detail, item.getPlateLicenseNo());
                helper.setText(R.id.tv_car_vin,item.getVin());
                helper.setImageResource(R.id.btn_selected_car, R.mipmap.ble_right_arrow);
                helper.setGone(R.id.btn_selected_car, true);
                helper.setGone(R.id.line, true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes infoList directly, which lines up because the adapter holds
                // that same list.
                VehicleInfo info = infoList.get(position);
                Intent intent = getIntent();
                String fromWhere = null;
                if (intent != null) {
                    fromWhere = intent.getStringExtra("_from");
                }
                Timber.i("车型3-->" + info.getModelName());
                //app 调用跳转至数字钥匙
                if ("/app/MainActivity".equals(fromWhere)) {
                    ARouter.getInstance().build("/new_retail/BluetoothDigitalKeyActivity")
                            .withString("vin", info.getVin())
                            .withString("modelName", info.getModelName())
                            .navigation();
                    finish();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("CONTROL_APP_VIN", info.getVin());
                    resultIntent.putExtra("modelName", info.getModelName());
                    // Result code 275 carries the VIN under CONTROL_APP_VIN, together with the
                    // model name.
                    setResult(275, resultIntent);
                    finish();
                }

            }
        });
    }

    @Override
    protected BluetoothCarListPresenter bindPresenter() {
        return new BluetoothCarListPresenter(this, this);
    }

    @Override
    public void onReceiveData2Api(Object data, boolean isSuccess) {

    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.showProgressDialog(BluetoothCarListActivity.this, getString(R.string.data_loading_x), true);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissProgressDialog(BluetoothCarListActivity.this);
            }
        });
    }

    @Override
    public void getCarListData(final String json) {
        LogUtil.i(TAG, "getCarListData(), car_list :  " + json);
        // Posted to the UI thread because setData changes the list and notifies the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BluetoothCarListActivity.this.setData(json);
            }
        });
    }

    private void setData(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // The vehicle array is read from the top-level data key as text: for {"data":[{...}]},
            // the array text is what parseArray receives. A missing data key or invalid JSON
            // throws JSONException before the list is cleared, so the current list stays as it
            // was.
            String data = jsonObject.getString("data");

            // Clearing and then calling addAll keeps the same list object, which the adapter still
            // holds.
            infoList.clear();
            infoList.addAll(JSON.parseArray(data, VehicleInfo.class));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
