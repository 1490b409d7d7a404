/*
 * Fetches the user's vehicles and then the series details of one default vehicle, writing results
 * into Config and SPUtil rather than returning them. getVehicleList sends the user identifiers,
 * saves the list in Config and triggers the view's initData. It then chains to
 * getVehicleSeriesType for the first vehicle flagged as default, which stores brand details
 * through Config.setVehicleBrand. Both requests go through RestApi with ioToMain, ExceptionFunc
 * and RetryWhenNetworkException(2). Toasts are skipped when getView() returns null.
 */
package com.quarero.newRetail.blue.blue_auth_selectcar;

import android.text.TextUtils;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.exception.RetryWhenNetworkException;
import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.app.common.network.utils.TransformUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.model.VehiceSeriesResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BluetoothSelectCarPresenter extends BaseRxPresenter<BluetoothSelectCarView> {

    public BluetoothSelectCarPresenter(BluetoothSelectCarView view, BaseRxActivity activity) {
        super(view, activity);
    }

    public void getVehicleList(String no, int tspId, String uid3A, String phone) {
        // This only logs a warning; the request is sent either way, and the map uses the tspId
        // argument, not this Config value.
        if (Config.getTspId() <= 0) {
            Timber.tag("是否是TSP账号").w("非TSP");
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("userId", no);
        map.put("tspUserId", tspId + "");
        map.put("aaaUserID", uid3A);
        map.put("phone", phone);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(map)
                .compose(TransformUtils.<VehicleListResponse>ioToMain())
                .onErrorResumeNext(new ExceptionFunc<VehicleListResponse>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList", false) {
            @Override
            protected void onFail(CommonException e) {
                // The stored vin is cleared on failure, so a failed fetch leaves APP_VIN empty in
                // both Config and preferences.
                Config.vin = "";
                SPUtil.putString("APP_VIN", Config.vin);
                if (getView() == null) return;
                ToastUtils.showShort("获取车辆数据失败,请稍后再试!");
            }

            @Override
            protected void onSuccess(VehicleListResponse vehicleListResponse) {
                // Cleared before any check. Only a default vehicle with tspFlag 1 sets it again,
                // so every other outcome leaves it empty.
                Config.vin = "";
                SPUtil.putString("APP_VIN", Config.vin);
                if (vehicleListResponse.isReturnSuccess()) {
                    List<VehicleInfo> vehicleInfo = vehicleListResponse.getData();
                    // An empty list passes this check too: initData still runs, the loop finds
                    // nothing, and the same no-vehicle toast follows.
                    if (vehicleInfo != null) {//有车辆
                        Config.setVehicleInfo(vehicleInfo);
                        // Called before a default is chosen, so the picker shows the list even
                        // when no vehicle qualifies.
                        mView.initData();
                        for (VehicleInfo vInfo : vehicleInfo) {
                            if (vInfo != null) {
                                // The first non-null vehicle with getDef() or getDefToNathor()
                                // equal to 1 wins, and its vin becomes current only when tspFlag
                                // is also 1. For vehicles A (def 0), B (tspFlag 0, def 1) and C
                                // (tspFlag 1, def 1), B is picked, Config.vin stays empty and C is
                                // never checked.
                                if (vInfo.getTspFlag() == 1 && (vInfo.getDef() == 1 || vInfo.getDefToNathor() == 1)) {//系数为1是有通讯模块
                                    Config.vin = vInfo.getVin();
                                    SPUtil.putString("APP_VIN", Config.vin);
                                    Config.updateDefaultVehicle(vInfo);
                                    // Null or empty fields are sent as empty strings; the series
                                    // number goes as levelCode.
                                    String seriesName = TextUtils.isEmpty(vInfo.getSeriesName()) ? "" : vInfo.getSeriesName();
                                    String modelNo = TextUtils.isEmpty(vInfo.getModelNo()) ? "" : vInfo.getModelNo();
                                    String levelCode = TextUtils.isEmpty(vInfo.getSeriesNo()) ? "" : vInfo.getSeriesNo();

                                    getVehicleSeriesType(seriesName, vInfo.getTspFlag(), modelNo, levelCode);
                                    // Returning ends the loop after one default and skips the
                                    // no-vehicle toast below.
                                    return;
                                } else if (vInfo.getDef() == 1 || vInfo.getDefToNathor() == 1) {

                                    Config.updateDefaultVehicle(vInfo);
                                    String seriesName = TextUtils.isEmpty(vInfo.getSeriesName()) ? "" : vInfo.getSeriesName();
                                    String modelNo = TextUtils.isEmpty(vInfo.getModelNo()) ? "" : vInfo.getModelNo();
                                    String levelCode = TextUtils.isEmpty(vInfo.getSeriesNo()) ? "" : vInfo.getSeriesNo();
                                    getVehicleSeriesType(seriesName, vInfo.getTspFlag(), modelNo, levelCode);
                                    return;
                                }
                            }
                        }
                        // Reached only when no non-null vehicle is flagged as default.
                        if (getView() == null) return;
                        ToastUtils.showShort("无车辆数据!");
                    } else {
                        if (getView() == null) return;
                        ToastUtils.showShort("无车辆数据!");
                    }
                } else {
                    if (getView() == null) return;
                    // A response that is not a success shows the server's error message.
                    ToastUtils.showShort("获取车辆数据失败," + vehicleListResponse.getReturnErrMsg());
                }
            }
        });
    }


    /**
     * Looks up series details for one vehicle, sending the caller's model number as lmscode. A
     * failed request and a response without data both reset the brand to 0 and empty strings.
     */
    public void getVehicleSeriesType(String seriesName, int tspFlag, String lmscode, String levelCode) {
        Map<String, String> map = new HashMap<>(4);
        map.put("seriesName", seriesName);
        map.put("tspFlag", tspFlag + "");
        map.put("lmscode", lmscode);
        map.put("levelCode", levelCode);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleSeriesType(map)
                .compose(TransformUtils.<VehiceSeriesResponse>ioToMain())
                .onErrorResumeNext(new ExceptionFunc<VehiceSeriesResponse>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehiceSeriesResponse>(mActivity, "getVehicleSeriesType", false) {

            @Override
            protected void onFail(CommonException e) {
                Config.setVehicleBrand(0, "", "", "", "");
                if (getView() == null) return;
                ToastUtils.showShort("获取车辆数据成功!");
            }

            @Override
            protected void onSuccess(VehiceSeriesResponse vehicleInfo) {
                if (vehicleInfo == null || vehicleInfo.getData() == null) {
                    Config.setVehicleBrand(0, "", "", "", "");
                    if (getView() == null) return;
                    ToastUtils.showShort("获取车辆数据成功!");
                } else {
                    // Stores the brand id, name and number, plus the no and series name from the
                    // response data.
                    Config.setVehicleBrand(vehicleInfo.getData().getBrandId(), vehicleInfo.getData().getBrandName(),
                            vehicleInfo.getData().getBrandNo(), vehicleInfo.getData().getNo(), vehicleInfo.getData().getSeriesName());
                    if (getView() == null) return;
                    ToastUtils.showShort("获取车辆数据成功!");
                }
            }
        });
    }
}
