/*
 * Drives the electronic-fence screen. It finds the user's default vehicle, reads and changes that
 * vehicle's fence, and locates the vehicle, reporting each outcome through the EFenceView.
 * getVehicleList stores the chosen VIN in Config.vin and the APP_VIN preference, then chains
 * straight into qureyEFence. Creating or deleting a fence only submits a command. The returned
 * requestId is then polled by pollingEFenceControlResult, and a location request is polled by
 * pollingControlResult. Both pollers send final results to mHandler, where a "code" string in the
 * message bundle picks which view callback runs.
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
import com.quarero.newRetail.model.EFenceResponse;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.model.VinRequest;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.viewfeatures.EFenceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter bound to an EFenceView and a BaseRxActivity through its base class; mActivity, used by
 * the calls below, is inherited from there.
 */
public class EFencePresenter extends BaseRxPresenter<EFenceView> {
    public static final String TAG = "EFencePresenter";

    /**
     * Code passed to showContent when fence creation fails in transport or while handling the
     * response; the other methods pass 0 in those cases, or the server's own code.
     */
    private static final int CODE_ERROR_EFENCE_NEW = 1;

    /**
     * Tags stored under "code" in each handler message so handleMessage can route a SUCCEED result
     * to onVehicleLocation, onNewEFence or onDeleteEFence.
     */
    private static final String CODE_HANDLER_LOCATION = "location";
    private static final String CODE_HANDLER_EFENCE_NEW = "newEfence";
    private static final String CODE_HANDLER_EFENCE_DEL = "delEfence";

    public EFencePresenter(EFenceView view, BaseRxActivity activity){
        super(view,activity);
    }

    /**
     * Loads the user's vehicle list and picks the default vehicle. When one qualifies, it
     * immediately queries that vehicle's fence. All four identifiers go out as string parameters,
     * with tspUserId turned into its decimal text.
     */
    public void getVehicleList(String userId, int tspUserId, String aaaUserID, String phone){
        final Map<String, String> params = new HashMap<>(4);
        params.put("userId",userId);
        params.put("tspUserId",tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone",phone);

        // The request is composed with TransformUtils.ioToMain, error-mapped by ExceptionFunc and
        // wrapped in RetryWhenNetworkException(2). HttpRxObserver then routes the outcome to
        // onFail or onSuccess.
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList",false){
                    @Override
                    protected void onFail(CommonException exception) {
                        // Each failure path clears both Config.vin and the APP_VIN preference
                        // before checking the view, so no stale VIN is left even when the view is
                        // gone.
                        Config.vin="";
                        SPUtil.putString("APP_VIN","");
                        if (getView() == null) return;
                        getView().showContent(0,"获取车辆数据失败,请稍后再试!");
                    }

                    @Override
                    protected void onSuccess(VehicleListResponse data) {
                        if(data.isReturnSuccess()){
                            List<VehicleInfo> vehicles = data.getData();
                            boolean isSuccess = false;
                            if(vehicles != null){
                                // The first non-null entry whose getTspFlag is 1 and whose getDef
                                // or getDefToNathor is 1 becomes the chosen vehicle. Its VIN is
                                // stored and persisted, and the loop ends.
                                for(VehicleInfo vehicleInfo:vehicles){
                                    if(vehicleInfo != null){
                                        if(vehicleInfo.getTspFlag() == 1 && (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() ==1)){
                                            Config.vin = vehicleInfo.getVin();
                                            SPUtil.putString("APP_VIN",Config.vin);

                                            Config.updateDefaultVehicle(vehicleInfo);
                                            isSuccess = true;
                                            break;
                                        }else if(vehicleInfo.getDef() ==1 || vehicleInfo.getDefToNathor() ==1 ){
                                            Config.vin = "";
                                            SPUtil.putString("APP_VIN","");

                                            Config.updateDefaultVehicle(vehicleInfo);
                                        }
                                    }
                                }
                            }
                            // isSuccess is set only on the break branch, so the fence query always
                            // uses the VIN chosen there. A null list, an empty list or a list with
                            // no qualifying entry falls to the else branch.
                            if(isSuccess){
                                qureyEFence(Config.vin);
                            }else{
                                Config.vin = "";
                                SPUtil.putString("APP_VIN","");

                                if (getView() == null) return;
                                getView().showContent(0,"无车辆数据,请稍后再试!");
                            }
                        }else{
                            Config.vin="";
                            SPUtil.putString("APP_VIN","");

                            if (getView() == null) return;
                            // A delivered but unsuccessful response forwards the server's code and
                            // appends its error text to a fixed prefix.
                            getView().showContent(data.getCode(),"获取车辆数据失败,"+data.getReturnErrMsg());
                        }
                    }
                });
    }

    /**
     * Submits a new enabled fence (enabled "1") at the given coordinates and radius, all passed as
     * strings. The call only queues the command. On acceptance, the server's requestId is added to
     * the same map, and the re-serialized map becomes the polling body, tagged
     * CODE_HANDLER_EFENCE_NEW.
     */
    public void newEFence(String vin,String alt,String lat,String lon,String radius){
        HashMap<String,String> params = new HashMap<>();
        params.put("vin",vin);
        params.put("alt",alt);
        params.put("lat",lat);
        params.put("lon",lon);
        params.put("enabled","1");
        params.put("radius",radius);
        params.put("customerType","1");
        params.put("brandId",Config.getBrandID()+"");
        params.put("truckTypeId",null);

        String url = "";
        url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/cyc-enclosure";
        String jsonParams = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                getView().showContent(CODE_ERROR_EFENCE_NEW,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty body leaves the view untouched. Any exception raised while
                // parsing or handling the response lands in the catch and is shown with
                // CODE_ERROR_EFENCE_NEW.
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        VehicleBaseResponse response = GsonUtil.gsonToBean(result, VehicleBaseResponse.class);
                        if(response.isReturnSuccess()){
                            params.put("requestId",response.getRequestId());
                            String newJsonParams = new Gson().toJson(params);
                            // Polling starts at count 0, so the first status check is sent at
                            // once, with no delay.
                            pollingEFenceControlResult(mActivity,newJsonParams,0,CODE_HANDLER_EFENCE_NEW);
                        }else{
                            getView().showContent(response.getCode(),response.getReturnErrMsg());
                        }
                    }catch (Exception e){
                        getView().showContent(CODE_ERROR_EFENCE_NEW,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Fetches the fence stored for the VIN and passes the whole EFenceResponse to onQueryEFence.
     * An unsuccessful response shows the server's code and message. A transport failure or
     * handling exception shows code 0 with a fixed message.
     */
    public void qureyEFence(String vin){
        final Map<String, String> params = new HashMap<>(4);
        params.put("vin",vin);
        String url = "";
        url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/cyc-enclosure-map";
        String jsonParams = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        EFenceResponse response = GsonUtil.gsonToBean(result, EFenceResponse.class);
                        if(response.isReturnSuccess()){
                            getView().onQueryEFence(response);
                        }else{
                            getView().showContent(response.getCode(),response.getReturnErrMsg());
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Asks the server to delete the VIN's fence. Like newEFence, acceptance only starts the
     * command: the requestId is merged into the request map and polled under
     * CODE_HANDLER_EFENCE_DEL, so onDeleteEFence fires only after the poller sees SUCCEED.
     */
    public void deleteEFence(String vin){
        final Map<String, String> params = new HashMap<>(4);
        params.put("vin",vin);
        params.put("customerType","1");
        params.put("brandId",Config.getBrandID()+"");
        params.put("truckTypeId",null);

        String url = "";
        url=ConstantHttp.getHttpHostCurrentGlobal()+"/api/jac-car-control/vehicle/update-delete-cyc";
        String jsonParams = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        VehicleBaseResponse response = GsonUtil.gsonToBean(result, VehicleBaseResponse.class);
                        if(response.isReturnSuccess()){
                            params.put("requestId",response.getRequestId());
                            String newJsonParams = new Gson().toJson(params);

                            pollingEFenceControlResult(mActivity,newJsonParams,0,CODE_HANDLER_EFENCE_DEL);
                        }else{
                            getView().showContent(response.getCode(),response.getReturnErrMsg());
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Message.what values handled by mHandler: 16 carries a finished LocationResponse in obj, and
     * 32 shows a fixed timeout message without reading obj.
     */
    public static final int TURN_ASKING_WHAT_SUCCEED_FAILED = 16;
    public static final int TURN_ASKING_WHAT_OUT_TIME = 32;

    /**
     * This Handler is created when the presenter is constructed, so it is bound to that thread's
     * Looper, and every message the two pollers send is handled on that Looper's thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view is gone are dropped.
            if (getView() == null) return;
            Bundle data = msg.getData();
            String code = data.getString("code");
            switch (msg.what){
                case TURN_ASKING_WHAT_SUCCEED_FAILED:
                    // In this class only the two pollers send this what. Each sets obj to a
                    // LocationResponse and "code" to one of the CODE_HANDLER_ tags.
                    LocationResponse response = (LocationResponse) msg.obj;
                    String status = response.getStatus();
                    // A null status shows nothing. Any other non-SUCCEED status, including the
                    // FAILED set by a poller on timeout, shows the error text, or a fixed fallback
                    // when that text is empty.
                    if (status != null) {
                        if ("SUCCEED".equals(status)) {//SUCCEED成功，FAILED失败
                            if(CODE_HANDLER_LOCATION.equals(code)){
                                getView().onVehicleLocation(response);
                            }else if(CODE_HANDLER_EFENCE_NEW.equals(code)){
                                getView().onNewEFence();
                            }else if(CODE_HANDLER_EFENCE_DEL.equals(code)){
                                getView().onDeleteEFence();
                            }
                        } else {
                            String msgErrorMessage = TextUtils.isEmpty(response.getReturnErrMsg()) ? "请稍后再试！" : response.getReturnErrMsg();
                            getView().showContent(0,msgErrorMessage);
                        }
                    }
                    break;
                case TURN_ASKING_WHAT_OUT_TIME:
                    getView().showContent(0,"远程指令下发超时");
                    break;
            }
        }
    };

    /**
     * Polls the callback endpoint with the fence request body plus requestId until the command
     * reaches SUCCEED or FAILED. count is the number of earlier attempts, and code is the tag that
     * decides which view callback a success reaches. The method returns at once if the view is
     * gone, which also ends a running poll chain.
     */
    public void pollingEFenceControlResult(final Activity activity, final String jsonParams, final int count, final String code) {
        if (getView() == null) return;
        String url = "";
        url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/call-back/show-callback-message";
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                if (getView() == null) return;
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        LocationResponse response = GsonUtil.gsonToBean(result, LocationResponse.class);
                        if(response.isReturnSuccess()){
                            String status = response.getStatus();
                            // Final states go to mHandler; any other status, including null,
                            // counts as still pending.
                            if ("SUCCEED".equals(status) || "FAILED".equals(status)) {//SUCCEED成功，FAILED失败
                                Message message = mHandler.obtainMessage();
                                message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                Bundle bundle = new Bundle();
                                bundle.putString("code",code);
                                message.setData(bundle);
                                message.obj = response;
                                mHandler.sendMessage(message);
                            } else {// 未完成时继续轮询，最多15次
                                // Pending results are retried at counts 0 through
                                // Config.CONTROL_TURNS_TASK_COUNT, so at most that limit plus one
                                // requests are made. Once count reaches the limit, the response is
                                // rewritten as FAILED with a timeout message and reported like a
                                // real failure.
                                if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
                                    response.setStatus("FAILED");
                                    response.setReturnErrMsg("请求超时，请稍后再试");
                                    Message message = mHandler.obtainMessage();
                                    message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code",code);
                                    message.setData(bundle);
                                    message.obj = response;
                                    mHandler.sendMessage(message);
                                    return;
                                }

                                // The Handler is created inside runOnUiThread so it binds to the
                                // main Looper. The next attempt runs after
                                // Config.CONTROL_TURNS_TASK_TIME with count + 1 and the same body
                                // and tag.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pollingEFenceControlResult(activity, jsonParams, count + 1,code);
                                            }
                                        }, Config.CONTROL_TURNS_TASK_TIME);
                                    }
                                });
                            }
                        }else{
                            // A rejected status request shows the server's code with its return
                            // error message, or getMsg when that is empty, and polling stops here.
                            String msgErrorMessage = TextUtils.isEmpty(response.getReturnErrMsg()) ? response.getMsg() : response.getReturnErrMsg();
                            getView().showContent(response.getCode(),msgErrorMessage);
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Sends the VIN and operationType, as the "operate" field, to the same endpoint deleteEFence
     * uses, but with no requestId polling. Acceptance alone calls onEFenceSwitch with the same
     * operationType.
     */
    public void setEFenceSwitch(String vin,int operationType){
        final Map<String, String> params = new HashMap<>(4);
        params.put("vin",vin);
        params.put("operate",operationType+"");

        String url = "";
        url=ConstantHttp.getHttpHostCurrentGlobal()+"/api/jac-car-control/vehicle/update-delete-cyc";
        String jsonParams = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        VehicleBaseResponse response = GsonUtil.gsonToBean(result, VehicleBaseResponse.class);
                        if(response.isReturnSuccess()){
                            getView().onEFenceSwitch(operationType);
                        }else{
                            getView().showContent(response.getCode(),response.getReturnErrMsg());
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }


    /**
     * Requests the vehicle's location, then polls for the asynchronous result through
     * pollingControlResult. The request body is a VinRequest whose list holds only this VIN.
     */
    public void getCarLocation(final Activity activity, String vin, final String customerType){
        List<String> list = new ArrayList<String>(2);
        list.add(vin);
        VinRequest vinRequest = new VinRequest();
        vinRequest.setVins(list);

        String url = "";
        // The truck endpoint is used when customerType is "2" or the configured brand id is 7.
        // pollingControlResult repeats this test, so the request and its polling go to matching
        // endpoints.
        if((customerType != null && customerType.equals("2"))
                || (Config.getBrandID() == 7)){
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleControl/truck-query-vehicle-location";
        }else{
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/query-vehicle-location";
        }
        String jsonParams = new Gson().toJson(vinRequest);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        LocationResponse response = GsonUtil.gsonToBean(result, LocationResponse.class);
                        if(response.isReturnSuccess()){
                            final String operationId = response.getOperationId();
                            // The accepted request's operationId is the poll key. The first poll
                            // waits a fixed 2000 ms on the main thread, not
                            // Config.CONTROL_TURNS_TASK_TIME, and starts with count 0.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollingControlResult(activity,operationId,0,customerType);
                                        }
                                    }, 2000);
                                }
                            });
                        }else{
                            String msgErrorMessage = TextUtils.isEmpty(response.getReturnErrMsg()) ? response.getMsg() : response.getReturnErrMsg();
                            getView().showContent(response.getCode(),msgErrorMessage);
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Polls the asynchronous result of a location request by operationId. It uses the same count
     * limit, delay and final-state handling as pollingEFenceControlResult, but tags every result
     * CODE_HANDLER_LOCATION so a SUCCEED reaches onVehicleLocation.
     */
    public void pollingControlResult(final Activity activity, final String operationId, final int count,final String customerType) {
        if (getView() == null) return;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("operationId",operationId);

        String url = "";
        // On the truck branch, the body carries customerType "1", brandId "7" and truckTypeId null
        // in addition to the operationId.
        if((customerType != null && customerType.equals("2"))
                || (Config.getBrandID() == 7)){
            hashMap.put("customerType","1");
            hashMap.put("brandId",7+"");
            hashMap.put("truckTypeId",null);
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/callBack/truck-vehicle-async-results";
        }else{
            url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/vehicle-async-results";
        }
        final String jsonParams = new Gson().toJson(hashMap);
        OkhttpMananger.getInstance().postJson(url, jsonParams, true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                if (getView() == null) return;
                getView().showContent(0,"请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                if (result != null && !TextUtils.isEmpty(result)) {
                    try {
                        LocationResponse response = GsonUtil.gsonToBean(result, LocationResponse.class);
                        if(response.isReturnSuccess()){
                            String status = response.getStatus();
                            if ("SUCCEED".equals(status) || "FAILED".equals(status)) {//SUCCEED成功，FAILED失败
                                Message message = mHandler.obtainMessage();
                                message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                Bundle bundle = new Bundle();
                                bundle.putString("code",CODE_HANDLER_LOCATION);
                                message.setData(bundle);
                                message.obj = response;
                                mHandler.sendMessage(message);
                            } else {// 未完成时继续轮询，最多15次
                                // Same limit as the fence poller: once count reaches
                                // Config.CONTROL_TURNS_TASK_COUNT, a pending result is reported as
                                // FAILED with a timeout message instead of being polled again.
                                if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
                                    response.setStatus("FAILED");
                                    response.setReturnErrMsg("请求超时，请稍后再试");
                                    Message message = mHandler.obtainMessage();
                                    message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code",CODE_HANDLER_LOCATION);
                                    message.setData(bundle);
                                    message.obj = response;
                                    mHandler.sendMessage(message);
                                    return;
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pollingControlResult(activity, operationId, count + 1,customerType);
                                            }
                                        }, Config.CONTROL_TURNS_TASK_TIME);
                                    }
                                });
                            }
                        }else{
                            String msgErrorMessage = TextUtils.isEmpty(response.getReturnErrMsg()) ? response.getMsg() : response.getReturnErrMsg();
                            getView().showContent(response.getCode(),msgErrorMessage);
                        }
                    }catch (Exception e){
                        getView().showContent(0,"请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

}
