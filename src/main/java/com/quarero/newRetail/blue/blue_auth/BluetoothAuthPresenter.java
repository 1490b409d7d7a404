/*
 * Fetches Bluetooth digital-key data from the server for a BluetoothAuthView screen. Each public
 * method calls showLoading, sends a GET or POST to a path under Api.API_BLUE_HEAD_URL through
 * BlueToothOkHttpUtils, and hides the indicator again when the reply arrives. On failure the reply
 * text goes to the view's show method; on success the share list is parsed into BlueAuthResponse
 * and handed to resData. The callbacks check mView for null before touching it, and parsing errors
 * are caught and printed instead of thrown. The caller's tag travels with every request.
 */
package com.quarero.newRetail.blue.blue_auth;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.Api;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.bean.BlueAuthResponse;
import com.quarero.newRetail.blue.bean.BlueCerResponse;
import com.quarero.newRetail.blue.bean.BlueDownCerResponse;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BluetoothAuthPresenter extends BaseRxPresenter<BluetoothAuthView> {
    public BluetoothAuthPresenter(BluetoothAuthView rxView, BaseRxActivity activity) {
        super(rxView, activity);
    }




    /**
     * Loads the share list with a GET that has no parameters. showLoading is called synchronously
     * before the request, so mView must be set at call time, while the callbacks tolerate a view
     * that has since been cleared.
     */
    public void requestRvData(String tag) {
        mView.showLoading();
        BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "public/digitalKey/getShareList",  new BlueCallBackListener() {
            @Override
            public void onFailure(String data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.show(data);
                }
            }

            @Override
            public void onSuccess(String data) {

                // Any exception from parsing or from resData stops here, so malformed JSON leaves
                // the loading indicator hidden and the shown list unchanged.
                try {
                    if (mView != null) {
                        mView.hideLoading();
                        BlueAuthResponse datas = GsonUtil.gsonToBean(data, BlueAuthResponse.class);
                        ((BluetoothAuthView)mView).resData(datas);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, tag);

    }

    /**
     * Posts the current user id together with the device id from BlueControlHelpUtils.
     */
    public void requestCalibrationData(String tag) {
        mView.showLoading();

        String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/getVehicleCode";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", Config.getUserId());
        map.put("unitType", BlueControlHelpUtils.getInstance().getDeviceId());
        BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
            @Override
            public void onFailure(String data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.show(data);
                }
            }

            @Override
            public void onSuccess(String data) {

                try {
                    if (mView != null) {
                        mView.hideLoading();
                        Timber.i(data);
                        GsonUtil.gsonToBean(data, BlueCerResponse.class).getData();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, tag);
    }




    /**
     * Posts the given vehicle code and VIN list along with the device id; the list object is
     * placed in the map directly, and turning it into a request body is left to
     * BlueToothOkHttpUtils.
     */
    public void setCalibrationData(String vehicleCode,List<String> vins, String tag) {
        mView.showLoading();
        String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/getVehicleCode";
        Map<String, Object> map = new HashMap<>();
        map.put("vehicleCode", vehicleCode);
        map.put("vins", vins);
        map.put("unitType", BlueControlHelpUtils.getInstance().getDeviceId());

        BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
            @Override
            public void onFailure(String data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.show(data);
                }
            }

            @Override
            public void onSuccess(String data) {

                try {
                    if (mView != null) {
                        mView.hideLoading();
                        BlueDownCerResponse datas = GsonUtil.gsonToBean(data, BlueDownCerResponse.class);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, tag);
    }






    /**
     * Only delegates to the base class; no request is cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
