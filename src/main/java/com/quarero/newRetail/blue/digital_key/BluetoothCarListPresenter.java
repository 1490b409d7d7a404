/*
 * Fetches every vehicle with a single GET request and passes the raw response text to the view.
 * mView holds the same view given to the base class, and both callbacks check it for null before
 * using it. The loading dialog is shown only when needLoading is true. It is hidden on failure,
 * and on success after the data has been handed over.
 */
package com.quarero.newRetail.blue.digital_key;

import android.util.Log;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.Api;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;

import timber.log.Timber;

public class BluetoothCarListPresenter extends BaseRxPresenter<BluetoothCarListView> {
    private BluetoothCarListView mView;
    public BluetoothCarListPresenter(BluetoothCarListView mRootView, BaseRxActivity mBaseRxActivity) {
        super(mRootView, mBaseRxActivity);
        mView = mRootView;
    }

    /**
     * 获取所有车辆
     * @param mark  标识
     */
    public void getAllCar(boolean needLoading, String mark){
        if (needLoading) {
            mView.showLoading();
        }
        // The URL is the shared API head followed by the getAllVehicle path; mark is passed as the
        // last argument to getRequest.
        BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "public/digitalKey/getAllVehicle", new BlueCallBackListener() {
            @Override
            public void onFailure(String msg) {
                Timber.i("获取控车列表失败 " + msg);
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                try{
                    if (mView != null) {
                        Log.e("车辆数据",result);
                        // The whole response body is forwarded without parsing, and the view reads
                        // the data field itself. hideLoading runs afterwards and is skipped if
                        // getCarListData throws.
                        mView.getCarListData(result);
                        mView.hideLoading();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, mark);

        }
    }
