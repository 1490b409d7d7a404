/*
 * Loads the user's vehicles, picks a default vehicle and its brand, starts a remote condition
 * query that it then polls for a result, and sends a map destination to a vehicle. getVehicleList
 * chains into getVehicleSeriesType, which stores brand data in Config. The brand id stored there
 * is read by getVehicleCondition, pollingControlResult and sendDestination, so those requests
 * depend on that lookup having run. A condition query returns an operationId, and
 * pollingControlResult requests its result again on delayed UI-thread Handlers until the status is
 * final or the poll limit is reached. The final outcome reaches the view through mHandler. Most
 * failures and unsuccessful replies go to the view's showContent with a code and a message.
 */
package com.quarero.newRetail.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.exception.RetryWhenNetworkException;
import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.app.common.network.utils.TransformUtils;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.TruckInfoResponse;
import com.quarero.newRetail.model.VehiceSeriesResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.viewfeatures.MapLightTruckView;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MapLightTruckPresenter extends BaseRxPresenter<MapLightTruckView> {

    public static final String TAG = "MapLightTruckPresenter";

    //业务区分
    public static final int TURN_ASKING_WHAT_SUCCEED_FAILED = 0X10;
    public static final int TURN_ASKING_WHAT_OUT_TIME = 0X20;

    public MapLightTruckPresenter(MapLightTruckView view, BaseRxActivity baseRxActivity) {
        super(view, baseRxActivity);
    }

    /**
     * Requests the user's vehicle list with the four identifiers sent as string values; tspUserId
     * is turned into text by concatenation. When a default vehicle is found, it is handed to
     * getVehicleSeriesType. Request errors and non-success replies both end at showContent, and a
     * view that is already gone is skipped.
     */
    public void getVehicleList(String userId, int tspUserId, String aaaUserID, String phone) {
        HashMap params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("tspUserId", tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone", phone);
        // Each request builds its service against the current global host at call time, so a host
        // change takes effect on the next call.
        RestApi.getInstance()
                .create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList", false) {

                    @Override
                    protected void onFail(CommonException commonException) {
                        // The stored VIN is cleared in Config and in preferences before anything
                        // else, so a failed load never leaves a VIN from an earlier load in place.
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(VehicleListResponse vehicleInfoResponse) {
                        // Clearing first means the VIN stays empty unless the loop below finds a
                        // default vehicle whose tspFlag is 1. Every other outcome, including a
                        // non-success reply, leaves it empty.
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        String seriesName;
                        String modelNo;
                        String seriesNo;
                        if (vehicleInfoResponse.isReturnSuccess()) {
                            List<VehicleInfo> dataList = vehicleInfoResponse.getData();
                            if (dataList != null) {
                                // Vehicles are checked in list order, and the first one with def
                                // or defToNathor equal to 1 ends the loop through either branch.
                                // Example: for [A with tspFlag 0 and def 1, B with tspFlag 1 and
                                // def 1], A is chosen, no VIN is stored, and the series lookup
                                // gets tspFlag 0; B is never reached.
                                for (VehicleInfo vehicleInfo : dataList) {
                                    if (vehicleInfo != null) {
                                        if (vehicleInfo.getTspFlag() == 1
                                                && (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1)) {
                                            // Only this branch saves the VIN, both in Config for
                                            // the running process and under APP_VIN in
                                            // preferences.
                                            Config.vin = vehicleInfo.getVin();
                                            SPUtil.putString("APP_VIN", Config.vin);
                                            Config.updateDefaultVehicle(vehicleInfo);
                                            // An empty or null series name, model number or series
                                            // number becomes an empty string, so the series
                                            // request always gets a text value for each key.
                                            seriesName = TextUtils.isEmpty(vehicleInfo.getSeriesName()) ? "" : vehicleInfo.getSeriesName();
                                            modelNo = TextUtils.isEmpty(vehicleInfo.getModelNo()) ? "" : vehicleInfo.getModelNo();
                                            seriesNo = TextUtils.isEmpty(vehicleInfo.getSeriesNo()) ? "" : vehicleInfo.getSeriesNo();
                                            getVehicleSeriesType(seriesName, vehicleInfo.getTspFlag(), modelNo, seriesNo);
                                            return;
                                        } else if (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1) {
                                            Config.updateDefaultVehicle(vehicleInfo);
                                            seriesName = TextUtils.isEmpty(vehicleInfo.getSeriesName()) ? "" : vehicleInfo.getSeriesName();
                                            modelNo = TextUtils.isEmpty(vehicleInfo.getModelNo()) ? "" : vehicleInfo.getModelNo();
                                            seriesNo = TextUtils.isEmpty(vehicleInfo.getSeriesNo()) ? "" : vehicleInfo.getSeriesNo();
                                            getVehicleSeriesType(seriesName, vehicleInfo.getTspFlag(), modelNo, seriesNo);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when the list is null, is empty, or has no default vehicle;
                            // the view gets code 0 with a no-data message.
                            if (getView() == null) {
                                return;
                            }
                            getView().showContent(0, "无车辆数据,请稍后再试!");
                        } else {
                            if (getView() == null) {
                                return;
                            }
                            // The server's code is passed through, and its error text is appended
                            // to a fixed failure prefix.
                            getView().showContent(vehicleInfoResponse.getCode(), "获取车辆数据失败," + vehicleInfoResponse.getReturnErrMsg());
                        }
                    }
                });
    }

    /**
     * Looks up brand data for a series and stores it with Config.setVehicleBrand; nothing is shown
     * to the view. The brand id saved here is what later requests send as brandId. The model and
     * series numbers travel under the keys lmscode and levelCode.
     */
    public void getVehicleSeriesType(String seriesName, int tspFlag, String lmscode, String levelCode) {
        HashMap params = new HashMap<>(4);
        params.put("seriesName", seriesName);
        params.put("tspFlag", tspFlag + "");
        params.put("lmscode", lmscode);
        params.put("levelCode", levelCode);
        RestApi.getInstance()
                .create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleSeriesType(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehiceSeriesResponse>(mActivity, "getVehicleSeriesType", false) {

                    @Override
                    protected void onFail(CommonException commonException) {
                        // On any failure the brand is reset to id 0 and empty strings, so later
                        // requests send brandId 0 instead of a value from a previous vehicle.
                        Config.setVehicleBrand(0, "", "", "", "");
                    }

                    @Override
                    protected void onSuccess(VehiceSeriesResponse vehiceSeriesResponse) {
                        // A null response or null data is treated like a failure and resets the
                        // brand the same way.
                        if (vehiceSeriesResponse != null && vehiceSeriesResponse.getData() != null) {
                            Config.setVehicleBrand(vehiceSeriesResponse.getData().getBrandId(), vehiceSeriesResponse.getData().getBrandName(), vehiceSeriesResponse.getData().getBrandNo(), vehiceSeriesResponse.getData().getNo(), vehiceSeriesResponse.getData().getSeriesName());
                        } else {
                            Config.setVehicleBrand(0, "", "", "", "");
                        }
                    }
                });
    }

    /**
     * Starts a remote condition query for one vehicle. brandId is read from Config at call time,
     * so it reflects whatever the last series lookup stored. A successful reply carries an
     * operationId that is polled after a 2000 ms delay. A non-success reply shows the server's
     * message, falling back to msg when returnErrMsg is empty.
     */
    public void getVehicleCondition(final Activity activity, String vin, String teamId,
                                    String truckTypeId, String customerType) {
        HashMap params = new HashMap<>(2);
        params.put("vin", vin);
        params.put("teamId", teamId);
        params.put("brandId", "" + Config.getBrandID());
        params.put("truckTypeId", truckTypeId);
        params.put("customerType", customerType);
        RestApi.getInstance()
                .create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleCondition(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<TruckInfoResponse>(mActivity, "getVehicleCondition", false) {

                    @Override
                    protected void onFail(CommonException commonException) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(TruckInfoResponse truckInfoResponse) {
                        if (truckInfoResponse.isReturnSuccess()) {
                            final String operationId = truckInfoResponse.getOperationId();
                            // The Handler is created inside the UI-thread runnable so it binds to
                            // the main Looper. The first poll then runs there 2000 ms later with
                            // count 0.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollingControlResult(activity, operationId, 0, truckTypeId, customerType);
                                        }
                                    }, 2000);
                                }
                            });

                        } else {
                            String msg = TextUtils.isEmpty(truckInfoResponse.getReturnErrMsg()) ? truckInfoResponse.getMsg() :
                                    truckInfoResponse.getReturnErrMsg();
                            // Like onFail, this branch checks getView() for null.
                            if (getView() == null) {
                                return;
                            }
                            getView().showContent(truckInfoResponse.getCode(), msg);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as the other overload, but vins and teamId are added only when they
     * are not null, so the request can carry several VINs. vins goes into the map as a String
     * array rather than as text.
     */
    public void getVehicleCondition(final Activity activity, String vin, String teamId,
                                    String truckTypeId, String customerType, String[] vins) {
        HashMap params = new HashMap<>(2);
        if (vins != null) {
            params.put("vins", vins);
        }
        if (teamId != null) {
            params.put("teamId", teamId);
        }
        params.put("vin", vin);

        params.put("brandId", "" + Config.getBrandID());
        params.put("truckTypeId", truckTypeId);
        params.put("customerType", customerType);
        RestApi.getInstance()
                .create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleCondition(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<TruckInfoResponse>(mActivity, "getVehicleCondition", false) {

                    @Override
                    protected void onFail(CommonException commonException) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(TruckInfoResponse truckInfoResponse) {
                        if (truckInfoResponse.isReturnSuccess()) {
                            // The operationId ties every later poll to the operation the server
                            // just started. It is final so the delayed runnables can capture it.
                            final String operationId = truckInfoResponse.getOperationId();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollingControlResult(activity, operationId, 0, truckTypeId, customerType);
                                        }
                                    }, 2000);
                                }
                            });

                        } else {
                            String msg = TextUtils.isEmpty(truckInfoResponse.getReturnErrMsg()) ? truckInfoResponse.getMsg() :
                                    truckInfoResponse.getReturnErrMsg();
                            if (getView() == null) {
                                return;
                            }
                            getView().showContent(truckInfoResponse.getCode(), msg);
                        }
                    }
                });
    }

    /**
     * Asks for the result of operationId and keeps rescheduling itself until the server reports
     * SUCCEED or FAILED, or until count reaches Config.CONTROL_TURNS_TASK_COUNT. Each call builds
     * a new request. count is the only state carried between polls, and it is passed as an
     * argument.
     */
    public void pollingControlResult(final Activity activity, final String operationId, final int count, final String truckTypeId, final String customerType) {
        // Logs the attempt number, which starts at 0 when the poll comes from getVehicleCondition.
        Timber.tag("pollingControlResult()").w("polling count :" + count);

        HashMap params = new HashMap<>(2);
        params.put("operationId", operationId);
        params.put("brandId", "" + Config.getBrandID());
        params.put("truckTypeId", truckTypeId);
        params.put("customerType", "" + customerType);
        RestApi.getInstance()
                .create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleConditionResult(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<TruckInfoResponse>(mActivity, "pollingControlResult", false) {
                    @Override
                    protected void onFail(CommonException commonException) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(TruckInfoResponse truckInfoResponse) {
                        if (truckInfoResponse.isReturnSuccess()) {

                            // Any status other than the two final ones, including null, counts as
                            // still in progress.
                            if (!"SUCCEED".equals(truckInfoResponse.getStatus()) && !"FAILED".equals(truckInfoResponse.getStatus())) {
                                // Example with a limit of 3: polls with count 0, 1 and 2 that are
                                // still in progress each schedule another poll, and the poll with
                                // count 3 ends the loop. At most four result requests therefore
                                // follow the first 2000 ms wait.
                                if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
                                    // The reply is rewritten as FAILED with a timeout text, so
                                    // mHandler shows that text through its ordinary failure
                                    // branch.
                                    truckInfoResponse.setStatus("FAILED");
                                    truckInfoResponse.setReturnErrMsg("请求超时，请稍后再试");
                                    //轮询达到上限仍未结束就通知视图层
                                    Message message = mHandler.obtainMessage();
                                    message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                    Bundle datas = new Bundle();
                                    message.setData(datas);
                                    message.obj = truckInfoResponse;
                                    mHandler.sendMessage(message);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The next poll waits Config.CONTROL_TURNS_TASK_TIME
                                            // on a Handler bound to the UI thread, and count + 1
                                            // carries the attempt number forward.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pollingControlResult(activity, operationId, count + 1, truckTypeId, customerType);
                                                }
                                            }, Config.CONTROL_TURNS_TASK_TIME);
                                        }
                                    });

                                }
                            } else {
                                // A final status is handed to mHandler with the whole response as
                                // message.obj; the Bundle attached here is empty.
                                Message message = mHandler.obtainMessage();
                                message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                Bundle datas = new Bundle();
                                message.setData(datas);
                                message.obj = truckInfoResponse;
                                mHandler.sendMessage(message);
                            }

                        } else {
                            // A non-success reply stops polling at once and shows the server's
                            // code with returnErrMsg, or with msg when that is empty.
                            String msg = TextUtils.isEmpty(truckInfoResponse.getReturnErrMsg()) ? truckInfoResponse.getMsg()
                                    : truckInfoResponse.getReturnErrMsg();
                            if (getView() == null) {
                                return;
                            }
                            getView().showContent(truckInfoResponse.getCode(), msg);
                        }
                    }
                });
    }


    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * builds this presenter. Messages are therefore handled on that thread, and the view is
     * touched only there. The result case checks getView() for null, so a result arriving after
     * the view is gone is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String code = data.getString("code");
            switch (msg.what) {
                case TURN_ASKING_WHAT_SUCCEED_FAILED: {
                    // The cast relies on each TURN_ASKING_WHAT_SUCCEED_FAILED message carrying a
                    // TruckInfoResponse in obj, which both senders in pollingControlResult do.
                    TruckInfoResponse response = (TruckInfoResponse) msg.obj;
                    String status = response.getStatus();
                    // A null status shows nothing. SUCCEED hands the response to
                    // showVehicleCondition. Any other status, including the timeout rewrite, shows
                    // returnErrMsg, or a generic retry text when that is empty.
                    if (status != null && getView() != null) {
                        if ("SUCCEED".equals(status)) {
                            LogUtil.v("tag", "=====获取车辆位置成功=====");
                            getView().showVehicleCondition(response);
                        } else {
                            String msgInfo = TextUtils.isEmpty(response.getReturnErrMsg()) ? "请稍后再试！" : response.getReturnErrMsg();
                            getView().showContent(0, msgInfo);
                        }
                    }
                }
                break;
                case TURN_ASKING_WHAT_OUT_TIME: {
                    getView().showContent(0, "远程指令下发超时");
                }
                break;
            }
        }
    };


    /**
     * Sends a destination to a vehicle as a JSON body that Gson builds from the five fields. The
     * request goes through OkhttpMananger instead of the RestApi chain used above, so the
     * retryWhen and ExceptionFunc steps do not apply here.
     */
    public void sendDestination(String vin, String alt, String lat, String lon, String address) {
        HashMap params = new HashMap<>(4);
        params.put("vin", vin);
        params.put("alt", alt);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("address", address);
        String url;
        // The endpoint path depends on the brand id in Config: id 5 uses one path, and every other
        // id, including 0 after a failed brand lookup, uses the other.
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-energy/jacenergy/vehicleControl/energy-remote-vehicle-send-destination";
        } else {
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/remote-vehicle-send-destination";
        }
        String body = new Gson().toJson(params);
        OkhttpMananger.getInstance()
                .postJson(url, body, true, new OkhttpMananger.MyCallBack() {
                    @Override
                    public void onFailure(String error) {
                        getView().showContent(0, "发送位置信息失败,请稍后再试!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null or empty body is ignored, and the view gets no message.
                        if (response != null && !TextUtils.isEmpty(response)) {
                            // An exception thrown while parsing the reply or showing its result
                            // ends in the generic failure text.
                            try {
                                VehicleBaseResponse vehicleBaseResponse = GsonUtil.gsonToBean(response, VehicleBaseResponse.class);
                                if (vehicleBaseResponse.isReturnSuccess()) {
                                    getView().showContent(0, "发送位置信息成功!");
                                } else {
                                    String msg = TextUtils.isEmpty(vehicleBaseResponse.getReturnErrMsg()) ? vehicleBaseResponse.getMsg() : vehicleBaseResponse.getReturnErrMsg();
                                    getView().showContent(vehicleBaseResponse.getCode(), msg);
                                }
                            } catch (Exception e) {
                                getView().showContent(0, "发送位置信息失败,请稍后再试!");
                            }
                        }
                    }
                });
    }

}
