/*
 * Locates the user's default vehicle on a map screen and can send a destination to it, reporting
 * results to a MapLocationView. The flow runs in a fixed order. getVehicleList picks the default
 * vehicle and stores its VIN in Config and SPUtil. getVehicleSeriesType then stores that vehicle's
 * brand in Config. getCarLocation posts the VIN to an endpoint chosen by Config's brand ID and
 * gets back an operation ID, which pollingControlResult keeps querying until a final status or the
 * count limit, passing the result through mHandler to the view. The static getCarLocation and
 * pollingControlResultX run the same query and polling without a view, delivering to a
 * CarLocationCallBack and holding the activity only weakly.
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
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.model.VehiceSeriesResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.model.VinRequest;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.viewfeatures.MapLocationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Relies on getView() and mActivity from BaseRxPresenter; getView() is checked before every view
 * call because the view can be gone when an asynchronous reply arrives.
 */
public class MapLocationPresenter extends BaseRxPresenter<MapLocationView> {

    public static final String TAG = "MapLocationPresenter";

    /**
     * Message code for a finished poll: obj carries the LocationResponse, and handleMessage
     * branches on its status. The timeout case in pollingControlResult also uses this code, after
     * forcing the status to FAILED.
     */
    public static final int TURN_ASKING_WHAT_SUCCEED_FAILED = 0x10;


    /**
     * Message code for which handleMessage shows a fixed timeout text, with no response object
     * involved.
     */
    public static final int TURN_ASKING_WHAT_OUT_TIME = 0x20;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, and
     * that thread must have one or construction throws. Every message and every showContentOnUi
     * post runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String operationId = msg.getData().getString("code");

            // A message can arrive after the view has detached; it is then dropped with no UI
            // update.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case TURN_ASKING_WHAT_SUCCEED_FAILED:
                    // Every sender in this class puts a LocationResponse in obj with this code, so
                    // the cast holds for messages built here.
                    LocationResponse response = (LocationResponse) msg.obj;
                    String status = response.getStatus();
                    // A response with no status is dropped silently, so the user sees nothing for
                    // it.
                    if (status == null) {
                        return;
                    }
                    // Only a success goes to onVehicleLocation; any other status, including the
                    // forced timeout FAILED, becomes an error toast below.
                    if ("SUCCEED".equals(status)) {
                        getView().onVehicleLocation(response);
                    } else {
                        // Uses the server's message when present, else a generic retry-later text.
                        // For example, on a timeout the text set in pollingControlResult is shown;
                        // on a FAILED reply with an empty returnErrMsg the fallback is shown.
                        String returnErrMsg =
                                TextUtils.isEmpty(response.getReturnErrMsg())
                                        ? "请稍后再试！"
                                        : response.getReturnErrMsg();
                        getView().showContent(0, returnErrMsg);
                    }
                    break;
                case TURN_ASKING_WHAT_OUT_TIME:
                    getView().showContent(0, "远程指令下发超时");
                    break;
            }
        }
    };

    public MapLocationPresenter(MapLocationView view, BaseRxActivity activity) {
        super(view, activity);
    }

    /**
     * Network callbacks can run on any thread, so showContent is posted through mHandler. The view
     * is checked when the runnable runs, not when it is posted.
     */
    private void showContentOnUi(final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showContent(code, msg);
                }
            }
        });
    }

    //获取用户名下车辆信息
    public void getVehicleList(String userId, int tspUserId, String aaaUserId, String phone) {
        // Builds the query map. tspUserId becomes a string by concatenation, for example 42
        // becomes "42". The keys must match the server's names exactly, including the capitalised
        // "aaaUserID".
        HashMap<String, String> params = new HashMap<>(4);

        params.put("userId", userId);
        params.put("tspUserId", tspUserId + "");
        params.put("aaaUserID", aaaUserId);
        params.put("phone", phone);

        // RetryWhenNetworkException(2) governs retries of a failed request. Errors reach
        // HttpRxObserver's onFail as a CommonException after ExceptionFunc has mapped them.
        RestApi.getInstance()
                .create(
                        ConstantHttp.getHttpHostCurrentGlobal(),
                        RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(
                        new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList", false) {
                            // Clears the stored VIN in memory and in SPUtil before the view check,
                            // so a failed lookup never leaves an earlier vehicle's VIN in place,
                            // even if the screen has gone.
                            @Override
                            protected void onFail(CommonException e) {
                                Config.vin = "";
                                SPUtil.putString("APP_VIN", Config.vin);
                                if (getView() == null) {
                                    return;
                                }
                                getView()
                                        .showContent(0, "获取车辆数据失败,请稍后再试!");
                            }

                            @Override
                            protected void onSuccess(VehicleListResponse resp) {
                                // Clearing first means the VIN stays empty whenever no vehicle
                                // below qualifies, including when the server reports an error.
                                Config.vin = "";
                                SPUtil.putString("APP_VIN", Config.vin);
                                if (resp.isReturnSuccess()) {
                                    List<VehicleInfo> data = resp.getData();
                                    if (data != null) {
                                        //默认车辆，有一辆是才保存，找到第一个就直接跳出
                                        for (VehicleInfo vehicleInfo : data) {
                                            if (vehicleInfo != null) {
                                                // Only a default vehicle with tspFlag 1 also gets
                                                // its VIN stored. The other branch leaves Config.vin
                                                // as the empty string set above, and getCarLocation
                                                // later sends that.
                                                if (vehicleInfo.getTspFlag() == 1
                                                        && (vehicleInfo.getDef() == 1
                                                        || vehicleInfo.getDefToNathor() == 1)) {

                                                    Config.vin = vehicleInfo.getVin();
                                                    SPUtil.putString("APP_VIN", Config.vin);

                                                    // Records the default vehicle in Config before the
                                                    // series lookup starts, so that data is in place
                                                    // when the lookup's callbacks run.
                                                    Config.updateDefaultVehicle(vehicleInfo);

                                                    // Null or empty fields become "" so the series
                                                    // request never carries a null value. For example, a
                                                    // null getModelNo() is sent as lmscode "".
                                                    String seriesName;
                                                    if (TextUtils.isEmpty(vehicleInfo.getSeriesName())) {
                                                        seriesName = "";
                                                    } else {
                                                        seriesName = vehicleInfo.getSeriesName();
                                                    }

                                                    String discNo;
                                                    if (TextUtils.isEmpty(vehicleInfo.getModelNo())) {
                                                        discNo = "";
                                                    } else {
                                                        discNo = vehicleInfo.getModelNo();
                                                    }

                                                    String levelCode;
                                                    if (TextUtils.isEmpty(vehicleInfo.getSeriesNo())) {
                                                        levelCode = "";
                                                    } else {
                                                        levelCode = vehicleInfo.getSeriesNo();
                                                    }

                                                    // Starts the second step of the chain. The return
                                                    // ends the loop, so later vehicles are ignored and
                                                    // the no-vehicle message below is skipped.
                                                    getVehicleSeriesType(
                                                            seriesName,
                                                            vehicleInfo.getTspFlag(),
                                                            discNo,
                                                            levelCode);
                                                    return;
                                                } else if (vehicleInfo.getDef() == 1
                                                        || vehicleInfo.getDefToNathor() == 1) {
                                                    // Same hand-off as the branch above, but without
                                                    // storing a VIN.
                                                    Config.updateDefaultVehicle(vehicleInfo);
                                                    String seriesName;
                                                    if (TextUtils.isEmpty(vehicleInfo.getSeriesName())) {
                                                        seriesName = "";
                                                    } else {
                                                        seriesName = vehicleInfo.getSeriesName();
                                                    }

                                                    String discNo;
                                                    if (TextUtils.isEmpty(vehicleInfo.getModelNo())) {
                                                        discNo = "";
                                                    } else {
                                                        discNo = vehicleInfo.getModelNo();
                                                    }

                                                    String levelCode;
                                                    if (TextUtils.isEmpty(vehicleInfo.getSeriesNo())) {
                                                        levelCode = "";
                                                    } else {
                                                        levelCode = vehicleInfo.getSeriesNo();
                                                    }

                                                    getVehicleSeriesType(
                                                            seriesName,
                                                            vehicleInfo.getTspFlag(),
                                                            discNo,
                                                            levelCode);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // Reached when data is null, is empty, or has no vehicle with
                                    // def or defToNathor equal to 1.
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView()
                                            .showContent(0, "无车辆数据,请稍后再试!");
                                } else {
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Passes on the server's code and prefixes the server's
                                    // message with the fixed failure text.
                                    getView()
                                            .showContent(
                                                    resp.getCode(),
                                                    "获取车辆数据失败," + resp.getReturnErrMsg());
                                }
                            }
                        });
    }

    /**
     * Sends the vehicle's model number under the key "lmscode" and its series number under
     * "levelCode". Whatever the outcome, it ends in getCarLocation with Config.vin, so the brand
     * ID is stored in Config before the location URL is chosen.
     */
    public void getVehicleSeriesType(String seriesName, int tspFlag, String discNo, String levelCode) {
        HashMap<String, String> params = new HashMap<>(4);

        params.put("seriesName", seriesName);
        params.put("tspFlag", tspFlag + "");
        params.put("lmscode", discNo);
        params.put("levelCode", levelCode);

        RestApi.getInstance()
                .create(
                        ConstantHttp.getHttpHostCurrentGlobal(),
                        RetailService.class)
                .getVehicleSeriesType(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(
                        new HttpRxObserver<VehiceSeriesResponse>(
                                mActivity,
                                "getVehicleSeriesType",
                                false) {
                            @Override
                            protected void onFail(CommonException e) {

                                // On failure the brand is reset to ID 0 with empty names. Because
                                // 0 matches neither 5 nor 7, the location query then uses the
                                // third endpoint.
                                Config.setVehicleBrand(0, "", "","","");
                                if (getView() == null) {
                                    return;
                                }
                                // Requests the location even after a failure, as long as the view
                                // is still attached.
                                getCarLocation(mActivity, Config.vin);
                            }

                            @Override
                            protected void onSuccess(VehiceSeriesResponse resp) {
                                // A null response or null data is handled like a failure: the
                                // brand is reset, then the location query runs.
                                if ((resp != null) && (resp.getData() != null)) {
                                    Config.setVehicleBrand(
                                            resp.getData().getBrandId(),
                                            resp.getData().getBrandName(),
                                            resp.getData().getBrandNo(),
                                            resp.getData().getNo(),
                                            resp.getData().getSeriesName());
                                    if (getView() == null) {
                                        return;
                                    }
                                    getCarLocation(mActivity, Config.vin);
                                }else {
                                    Config.setVehicleBrand(0, "", "","","");
                                    if (getView() == null) {
                                        return;
                                    }
                                    getCarLocation(mActivity, Config.vin);
                                }

                            }
                        });
    }

    /**
     * Adapts OkhttpMananger's raw-string callback into a parsed LocationResponse. Subclasses
     * implement only onResult. An empty body and every onFailure call end here without reaching
     * onResult, so callers get no notice of those cases.
     */
    public static abstract class CarLocationCallBack implements OkhttpMananger.MyCallBack {

        @Override
        public void onSuccess(String json) {

            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Parses the body with GsonUtil and hands the result to the subclass.
            onResult(GsonUtil.gsonToBean(json, LocationResponse.class));
        }

        @Override
        public void onFailure(String error) {
        }

        protected abstract void onResult(LocationResponse resp);

        private void onResultParseError(String msg) {
        }

        private void onResult(int code) {

        }
    }


    /**
     * 获取车辆位置信息,结果通过回调返回
     * @param activity
     * @param vin
     * @param callBack
     */
    public static void getCarLocation(final Activity activity,final String vin, final CarLocationCallBack callBack) {
        // Holds the activity weakly so a pending reply does not keep it alive. If the activity has
        // been collected when the reply arrives, polling stops with no callback.
        final WeakReference<Activity> reference = new WeakReference<>(activity);

        // Wraps the single VIN in a VinRequest; Gson turns it into the JSON body below.
        List<String> vinList = new ArrayList<>(2);
        vinList.add(vin);
        VinRequest vinRequest = new VinRequest();
        vinRequest.setVins(vinList);
        String url = "";

        //按品牌选择查询车辆位置信息的接口
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() +
                    "/api/jac-energy/jacenergy/vehicleControl/energy-query-vehicle-location";
        } else if (Config.getBrandID() == 7) {
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleControl/truck-query-vehicle-location";
        } else{
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/query-vehicle-location";
        }
        String json = new Gson().toJson(vinRequest);
        OkhttpMananger.getInstance().postJson(url, json,true, new CarLocationCallBack() {
            @Override
            protected void onResult(final LocationResponse resp) {

                // An unsuccessful reply ends here without calling callBack.
                if (!resp.isReturnSuccess()) {
                    return;
                }

                final String operationId = resp.getOperationId();
                final Activity aty = reference.get();
                if (aty == null) {
                    return;
                }
                // The Handler is created inside runOnUiThread, so it binds to the main Looper even
                // though the network callback may arrive elsewhere. The first poll runs 2000 ms
                // later with count 0.
                aty.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        new Handler()
                                .postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                pollingControlResultX(
                                                        activity,
                                                        operationId,
                                                        0,
                                                        callBack);
                                            }
                                        },
                                        2000);

                    }
                });



            }
        });
    }


    /**
     * Instance version of the location query. It reports request errors to the view through
     * showContentOnUi, and the final poll result through mHandler by way of pollingControlResult.
     */
    public void getCarLocation(final Activity activity,final String vin) {
        List<String> vinList = new ArrayList<>(2);
        vinList.add(vin);
        VinRequest vinRequest = new VinRequest();
        vinRequest.setVins(vinList);
        String url = "";

        //按品牌选择查询车辆位置信息的接口
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() +
                    "/api/jac-energy/jacenergy/vehicleControl/energy-query-vehicle-location";
        } else if (Config.getBrandID() == 7) {
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleControl/truck-query-vehicle-location";
        } else{
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/query-vehicle-location";
        }
        String json = new Gson().toJson(vinRequest);
        OkhttpMananger.getInstance().postJson(url, json,true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String error) {
                showContentOnUi(0, "请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String json) {
                // A null or empty body is ignored with no message to the user.
                if (json == null || TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Checks the raw JSON for code 403 before parsing into LocationResponse. That
                    // case shows the generic failure text with code 403 and starts no polling.
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 403) {
                            showContentOnUi(code, "请求失败,请稍后再试!");
                            return;
                        }
                    }

                    LocationResponse response = GsonUtil.gsonToBean(json, LocationResponse.class);

                    // A successful reply carries the operation ID used by every poll. Polling
                    // starts 2000 ms later on the main thread with count 0.
                    if (response.isReturnSuccess()) {
                        final String operationId = response.getOperationId();
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                new Handler()
                                        .postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pollingControlResult(
                                                                activity,
                                                                operationId,
                                                                0);
                                                    }
                                                },
                                                2000);

                            }
                        });
                        // Returns so the error branch below only runs for unsuccessful replies.
                        return;
                    }
                    // Prefers returnErrMsg and falls back to msg when it is empty.
                    String returnErrMsg =
                            TextUtils.isEmpty(response.getReturnErrMsg())
                                    ? response.getMsg()
                                    : response.getReturnErrMsg();
                    showContentOnUi(response.getCode(), returnErrMsg);
                } catch (Exception e) {
                    showContentOnUi(0, "请求失败,请稍后再试!");
                }
            }
        });
    }

    /**
     * Static poller that calls itself: each call sends one request and, while the status is not
     * SUCCEED, schedules the next call with count + 1. With CONTROL_TURNS_TASK_COUNT as N, calls
     * run for counts 0 to N, which is at most N + 1 requests. Polling also stops without a
     * callback on an unsuccessful reply or when the activity has been collected.
     */
    public static void pollingControlResultX(final Activity activity, final String opId,final int count,final CarLocationCallBack callBack) {
        final WeakReference<Activity> reference = new WeakReference<>(activity);

        Timber.tag("pollingControlResultX()").w("polling count :" + count);

        // Each poll sends the operation ID, customerType fixed at "1", and the current Config
        // brand ID as a decimal string, for example "5".
        HashMap<String, String> params = new HashMap<>(4);
        params.put("operationId", opId);
        params.put("customerType","1");
        params.put("brandId",Config.getBrandID()+ "");
        params.put("truckTypeId",null);

        String url = "";

        //按品牌选择查询异步结果的接口
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() +
                    "/api/jac-energy/jacenergy/callBack/energy-vehicle-async-results";
        } else if (Config.getBrandID() == 7){
            url = ConstantHttp.getHttpHostCurrentGlobal()
                    + "/api/jac-truck/truck/callBack/truck-vehicle-async-results";
        } else{
            url = ConstantHttp.getHttpHostCurrentGlobal()
                    + "/api/jac-car-control/vehicle/vehicle-async-results";
        }

        String json =new Gson().toJson(params);

        OkhttpMananger.getInstance().postJson(url, json, true, new CarLocationCallBack() {
            @Override
            protected void onResult(LocationResponse resp) {
                if (!resp.isReturnSuccess()) {
                    return;
                }
                // "SUCCEED" reaches callBack. Every other status, "FAILED" included, is treated
                // as still pending until count reaches 15, and then reaches callBack as a timeout.
                if ("SUCCEED".equals(resp.getStatus())) {
                    //查询成功
                    if (callBack != null) {
                        callBack.onResult(resp);
                    }
                } else {
                    //尚未成功,超时前继续轮询
                    if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
                        // On timeout the last reply is rewritten to status FAILED with a timeout
                        // message, so the callback sees one uniform result.
                        resp.setStatus("FAILED");
                        resp.setReturnErrMsg("请求超时，请稍后再试");
                        if (callBack != null) {
                            callBack.onResult(resp);
                        }
                    } else {
                        // The activity is read from the weak reference on each round; once it is
                        // gone, polling stops quietly.
                        final Activity aty = reference.get();
                        if (aty == null) {
                            return;
                        }
                        aty.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // The Handler is built on the main thread, and postDelayed treats
                                // CONTROL_TURNS_TASK_TIME as milliseconds between polls.
                                new Handler()
                                        .postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pollingControlResultX(aty, opId, count + 1,callBack);
                                                    }
                                                },
                                                Config.CONTROL_TURNS_TASK_TIME);
                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * Instance poller. Unlike pollingControlResultX, it also stops on FAILED, sends the final
     * result through mHandler, and shows request errors through showContentOnUi. It uses the
     * activity it was given directly.
     */
    public void pollingControlResult(final Activity activity, final String opId, final int count) {

        Timber.tag("pollingControlResult()").w("polling count :" + count);

        HashMap<String, String> params = new HashMap<>(4);
        params.put("operationId", opId);
        params.put("customerType","1");
        params.put("brandId",Config.getBrandID()+ "");
        params.put("truckTypeId",null);

        String url = "";

        //按品牌选择查询异步结果的接口
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() +
                    "/api/jac-energy/jacenergy/callBack/energy-vehicle-async-results";
        } else if (Config.getBrandID() == 7){
            url = ConstantHttp.getHttpHostCurrentGlobal()
                    + "/api/jac-truck/truck/callBack/truck-vehicle-async-results";
        } else{
            url = ConstantHttp.getHttpHostCurrentGlobal()
                    + "/api/jac-car-control/vehicle/vehicle-async-results";
        }

        String json = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, json, true, new OkhttpMananger.MyCallBack() {

            @Override
            public void onSuccess(String json) {
                if (json == null || TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    LocationResponse response = GsonUtil.gsonToBean(json, LocationResponse.class);
                    if (response.isReturnSuccess()) {
                        // SUCCEED and FAILED are final statuses. Any other status means the
                        // vehicle has not answered yet.
                        if ("SUCCEED".equals(response.getStatus())
                                || "FAILED".equals(response.getStatus())) {

                            // 查询结束,停止轮询
                            Message message = mHandler.obtainMessage();
                            message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                            Bundle dataBundle = new Bundle();
                            message.setData(dataBundle);
                            message.obj = response;
                            mHandler.sendMessage(message);
                        } else {

                            // Same limit as the static poller: counts 0 to
                            // CONTROL_TURNS_TASK_COUNT are polled, then the reply is forced to
                            // FAILED with a timeout message.
                            if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
                                response.setStatus("FAILED");
                                response.setReturnErrMsg("请求超时，请稍后再试");
                                // 超时,停止轮询
                                Message message = mHandler.obtainMessage();
                                message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                Bundle dataBundle = new Bundle();
                                message.setData(dataBundle);
                                message.obj = response;
                                mHandler.sendMessage(message);
                                // Returns so that no further poll is scheduled after the timeout
                                // result is sent.
                                return;
                            }
                            // Schedules the next round on the main thread after
                            // CONTROL_TURNS_TASK_TIME milliseconds.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    new Handler()
                                            .postDelayed(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pollingControlResult(
                                                                    activity,
                                                                    opId,
                                                                    count + 1);
                                                        }
                                                    },
                                                    Config.CONTROL_TURNS_TASK_TIME);
                                }
                            });
                        }
                        // Every successful reply, final or not, leaves here so the error handling
                        // below is skipped.
                        return;
                    }
                    // Same fallback as the location query: returnErrMsg if present, else msg.
                    String returnErrMsg =
                            TextUtils.isEmpty(response.getReturnErrMsg())
                                    ? response.getMsg()
                                    : response.getReturnErrMsg();
                    showContentOnUi(response.getCode(), returnErrMsg);
                } catch (Exception e) {
                    showContentOnUi(0, "请求失败,请稍后再试!");
                }
            }

            @Override
            public void onFailure(String error) {
                showContentOnUi(0, "请求失败,请稍后再试!");
            }
        });
    }

    /**
     * 将关注坐标点发送到车机
     * @param vin
     * @param alt
     * @param lat
     * @param lon
     * @param address
     */
    public void sendDestination(String vin, String alt, String lat, String lon, String address) {

        // The map holds five string entries despite the initial capacity of 4; HashMap grows as
        // needed. Coordinates are sent as the strings given, unchanged.
        HashMap<String, String> json = new HashMap<>(4);
        json.put("vin", vin);//车架号
        json.put("alt", alt);//高度
        json.put("lat", lat);//纬度
        json.put("lon", lon);//经度
        json.put("address", address);//地址

        String url = "";

        //按品牌选择发送车辆位置信息的接口
        if (Config.getBrandID() == 5) {
            url = ConstantHttp.getHttpHostCurrentGlobal() +
                    "/api/jac-energy/jacenergy/vehicleControl/energy-remote-vehicle-send-destination";
        } else{
            url = ConstantHttp.getHttpHostCurrentGlobal()
                    + "/api/jac-car-control/vehicle/remote-vehicle-send-destination";
        }

        String param = new Gson().toJson(json);
        // Both success and failure end in a toast on mHandler's thread; no result is passed on to
        // the view in any other form.
        OkhttpMananger.getInstance().postJson(url, param, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String error) {
                showContentOnUi(0, "发送位置信息失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String json) {
                if (json == null || TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    // Parsed as VehicleBaseResponse, since this endpoint needs only the success
                    // flag, code and messages.
                    VehicleBaseResponse response = GsonUtil.gsonToBean(json, VehicleBaseResponse.class);
                    if (response.isReturnSuccess()) {
                        // A success is shown with code 0, the same code used for the failure
                        // toasts.
                        showContentOnUi(0, "发送位置信息成功!");
                    } else {
                        String returnErrMsg =
                                TextUtils.isEmpty(response.getReturnErrMsg())
                                        ? response.getMsg()
                                        : response.getReturnErrMsg();
                        showContentOnUi(response.getCode(), returnErrMsg);
                    }
                } catch (Exception e) {
                    // Parse errors and other exceptions fall back to the same failure text used by
                    // onFailure.
                    showContentOnUi(0, "发送位置信息失败,请稍后再试!");
                }

            }
        });

    }


}
