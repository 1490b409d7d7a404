/*
 * Fetches the user's vehicle list for the charging map and reports the outcome to the
 * MapChargingView only through showContent; the vehicle data itself is not read or stored.
 */
package com.quarero.newRetail.presenter;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.exception.RetryWhenNetworkException;
import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.app.common.network.utils.TransformUtils;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.viewfeatures.MapChargingView;

import java.util.HashMap;
import java.util.Map;

public class MapChargingPresenter extends BaseRxPresenter<MapChargingView> {
    public static final String TAG = "MapChargingPresenter";
    public MapChargingPresenter(MapChargingView view, BaseRxActivity activity){
        super(view,activity);
    }

    /**
     * Sends the same four identifiers as EFencePresenter.getVehicleList, with tspUserId as decimal
     * text, through the same transform, error-mapping and retry chain.
     */
    public void getVehicleList(String userId, int tspUserId, String aaaUserID, String phone){
        final Map<String, String> params = new HashMap<>(4);
        params.put("userId",userId);
        params.put("tspUserId",tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone",phone);

        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList",false){
                    @Override
                    protected void onFail(CommonException exception) {
                        // Transport or mapped errors show code 0 with a fixed message; a view that
                        // is gone gets nothing.
                        if (getView() == null) return;
                        getView().showContent(0,"获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(VehicleListResponse data) {
                        // Any delivered response, successful or not, is shown as its code plus a
                        // fixed prefix followed by getReturnErrMsg.
                        if (getView() == null) return;
                        getView().showContent(data.getCode(),"获取车辆数据失败,"+data.getReturnErrMsg());
                    }
                });
    }
}
