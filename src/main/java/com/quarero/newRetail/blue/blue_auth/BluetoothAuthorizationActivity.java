/*
 * Shows the user's Bluetooth key shares and lets them open one or start a new authorization.
 * onInit builds an adapter over the dataBeans list and asks the presenter for data. Results come
 * back through the BluetoothAuthView methods, and each posts its UI work with runOnUiThread, so it
 * works whichever thread the callback runs on. resData replaces the list contents and toggles the
 * empty layout. Tapping a row or the add button navigates with ARouter to
 * BluetoothAuthDetailActivity with a status code, and every resume after the first reloads the
 * list.
 */
package com.quarero.newRetail.blue.blue_auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.bean.BlueAuthResponse;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙授权列表页
 */
public class BluetoothAuthorizationActivity extends BaseRxActivity<BluetoothAuthPresenter> implements BluetoothAuthView {
    /**
     * Passed as the request tag on every presenter call from this screen.
     */
    private static final String TAG = "BluetoothAuthorizationActivity";

    /**
     * Stays false until the first onResume, which flips it and skips the reload.
     */
    private boolean isFirst = false;
    /**
     * VIN taken from the launching intent and forwarded when adding an authorization; it is null
     * if the extra is absent.
     */
    private String vin;
    @BindView(R.id.btn_back)
    ImageView btnBack;


    @BindView(R.id.rv_blue_auth)
    RecyclerView rvBlueAuth;
    @BindView(R.id.iv_blue_auth)
    ImageView ivBlueAuth;
    @BindView(R.id.tv_blue_auth)
    TextView tvBlueAuth;
    @BindView(R.id.btn_add_authorization)
    ConstraintLayout btnAddAuthorization;
    @BindView(R.id.layout_blue_auth_empty)
    View emptyLayout;

    BaseQuickAdapter adapter;
    /**
     * Backing list shared with the adapter. resData changes it in place instead of replacing it,
     * because the adapter holds this same reference.
     */
    List<BlueAuthResponse.DataBean> dataBeans;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bluetooth_authorization;
    }

    @Override
    protected BluetoothAuthPresenter bindPresenter() {
        return new BluetoothAuthPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onInit, which already loads the list
        if(!isFirst){
            isFirst = true;
            return;
        }
        mPresenter.requestRvData(TAG);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The list must exist before the adapter is built on it and before any resData call can
        // clear it.
        dataBeans = new ArrayList<>();
        mPresenter.requestRvData(TAG);
        rvBlueAuth.setLayoutManager(new LinearLayoutManager(mContext));
        adapter =new BaseQuickAdapter<BlueAuthResponse.DataBean, BaseViewHolder>(R.layout.item_activity_bluetooth_authorization,dataBeans) {
            @Override
            protected void convert(BaseViewHolder helper, BlueAuthResponse.DataBean item) {
                helper.setText(R.id.tv_car_no, item.getVin());
                helper.setText(R.id.tv_car_auth_account, item.getUserCode());
                helper.setText(R.id.tv_car_model, item.getVehicleModel());

                // setGone(id, true) makes a view visible and false hides it. For status "0" the
                // row shows the authorized-person and state views, filled with the second user's
                // name. Any other status hides them and shows the authorization person, filled
                // with the user's name.
                if("0".equals(item.getStatus())){
                    helper.setGone(R.id.tv_car_authorized_person_title,true);
                    helper.setGone(R.id.tv_car_authorized_person,true);
                    helper.setGone(R.id.tv_car_authorized_state_title,true);
                    helper.setGone(R.id.tv_car_authorized_state,true);
                    helper.setGone(R.id.tv_car_authorization_person_title,false);
                    helper.setGone(R.id.tv_car_authorization_person,false );
                    helper.setText(R.id.tv_car_authorized_person, item.getSecondUserName());
                    // Share status "1" leaves only state3 visible of the four state views; any
                    // other value shows only tv_car_authorized_state. All four are set in every
                    // case because view holders are reused across rows.
                    if("1".equals(item.getShareStatus())){
                        helper.setGone(R.id.tv_car_authorized_state2,false);
                        helper.setGone(R.id.tv_car_authorized_state3,true);
                        helper.setGone(R.id.tv_car_authorized_state,false);
                        helper.setGone(R.id.tv_car_authorized_state4,false);
                    }else {
                        helper.setGone(R.id.tv_car_authorized_state2,false);
                        helper.setGone(R.id.tv_car_authorized_state3,false);
                        helper.setGone(R.id.tv_car_authorized_state,true);
                        helper.setGone(R.id.tv_car_authorized_state4,false);

                    }
                }else {
                    helper.setGone(R.id.tv_car_authorized_person_title,false);
                    helper.setGone(R.id.tv_car_authorized_person,false);
                    helper.setGone(R.id.tv_car_authorized_state,false);
                    helper.setGone(R.id.tv_car_authorization_person_title,true);
                    helper.setGone(R.id.tv_car_authorization_person,true);
                    helper.setText(R.id.tv_car_authorization_person, item.getUserName());
                    // In this branch share status "1" again shows state3, and any other value
                    // shows state4 instead.
                    if("1".equals(item.getShareStatus())){
                        helper.setGone(R.id.tv_car_authorized_state2,false);
                        helper.setGone(R.id.tv_car_authorized_state3,true);
                        helper.setGone(R.id.tv_car_authorized_state,false);
                        helper.setGone(R.id.tv_car_authorized_state4,false);
                    }else {
                        helper.setGone(R.id.tv_car_authorized_state2,false);
                        helper.setGone(R.id.tv_car_authorized_state3,false);
                        helper.setGone(R.id.tv_car_authorized_state,false);
                        helper.setGone(R.id.tv_car_authorized_state4,true);
                    }
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes dataBeans directly, which matches the adapter because the
                // adapter is built on this same list.
                BlueAuthResponse.DataBean dataBean = dataBeans.get(position);
                boolean isAuthorized = false;
                // Either flag equal to "1" counts as authorized. For example, status "0" with
                // shareStatus "1" sends status 1, and status "0" with shareStatus "0" sends status
                // 0.
                if("1".equals(dataBean.getStatus())||"1".equals(dataBean.getShareStatus())){
                    isAuthorized=true;
                }
                // The row is passed whole as a Parcelable under "data".
                ARouter.getInstance().build("/new_retail/BluetoothAuthDetailActivity").withInt("status",isAuthorized?1:0).withParcelable("data",dataBean).navigation();


            }
        });
        rvBlueAuth.setAdapter(adapter);

        // Read after the list is set up; the value is only used by the add button.
        vin =getIntent().getStringExtra("vin");

    }

    @OnClick({R.id.btn_back, R.id.btn_add_authorization})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_add_authorization) {
            // This button sends status 3, distinct from the 0 or 1 sent for a row, and carries the
            // vin instead of a row.
            ARouter.getInstance().build("/new_retail/BluetoothAuthDetailActivity").withInt("status",3).withString("vin",vin).navigation();
        }
    }

    /**
     * Left empty; this screen receives its data through resData instead.
     */
    @Override
    public void onReceiveData2Api(Object data, boolean isLoadMore) {

    }

    @Override
    public void resData(BlueAuthResponse datas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing happens before the null check, so a null response empties the list and
                // shows the empty layout.
                dataBeans.clear();
                if(datas!=null){
                    dataBeans.addAll(datas.getData());
                }
                adapter.notifyDataSetChanged();
                // For example, a response with zero entries leaves the list empty, so the empty
                // layout becomes visible; one or more entries hide it.
                emptyLayout.setVisibility(dataBeans.isEmpty()?View.VISIBLE:View.GONE);
            }
        });

    }

    @Override
    public void show(String msg) {
        // Null or empty messages are dropped, so a failure with no text only hides the loading
        // dialog.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.showProgressDialog(BluetoothAuthorizationActivity.this, getString(R.string.data_loading_x), true);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissProgressDialog(BluetoothAuthorizationActivity.this);
            }
        });
    }
}
