/*
 * Runs the main screen's server work: usage statistics, upgrade and live-activity checks, loading
 * the user's vehicles and the default vehicle's brand, remote vehicle commands with result
 * polling, an audio upload, and digital key lists for a bluetooth key helper. Most calls send a
 * string map through a RestApi service in an Rx chain with ExceptionFunc and
 * RetryWhenNetworkException(2), then report to MainView if the view still exists. Vehicle state is
 * shared through static Config fields and the APP_VIN preference. Calls chain in order:
 * syncVehicleList, getVehicleList, then possibly getVehicleSeriesType; remotePreviewVideo(vin),
 * then repeated pollingControlResult, which reports through mHandler.
 */
package com.quarero.newRetail.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.exception.RetryWhenNetworkException;
import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.app.common.network.utils.TransformUtils;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.blue.Api;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.bean.DkDownResponse;
import com.quarero.newRetail.blue.bean.DkResponse;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.interfaces.HttpListener;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.LiveActivityResponse;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.model.UserBaseResponse;
import com.quarero.newRetail.model.VehiceSeriesResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.model.VersionInfoResponse;
import com.quarero.newRetail.network.Api.RetailService;
import com.quarero.newRetail.network.RestApi;
import com.quarero.newRetail.network.observer.HttpRxObserver;
import com.quarero.newRetail.utils.AudioUtil;
import com.quarero.newRetail.utils.BuildNameUtils;
import com.quarero.newRetail.utils.DeviceUtils;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.RsaUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.SPVersion;
import com.quarero.newRetail.viewfeatures.MainView;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class MainPresenter extends BaseRxPresenter<MainView> {
    public static final String TAG = "MainPresenter";
    /**
     * Message codes for mHandler. Code 16 carries a finished poll result in msg.obj. The timeout
     * code is 16 shifted left once, which is 32, so the two values cannot collide in the switch.
     */
    public static final int TURN_ASKING_WHAT_SUCCEED_FAILED = 16;
    public static final int TURN_ASKING_WHAT_OUT_TIME = 16 << 1;

    /**
     * Text handed to showContent when the server reports no newer build, that is when getOrUpdate
     * equals "2".
     */
    public static final String STR_NO_NEW_VERSION_NOTICE = "已是最新版本";

    public MainPresenter(MainView view, BaseRxActivity activity) {
        super(view, activity);
    }

    /**
     * Sends an analytics point with the user number, a sign, the send time and the module name.
     * Both observer callbacks are empty, so no outcome reaches the view and failures pass
     * silently. It uses allIo instead of the ioToMain used by the other calls, and nothing here
     * touches the UI.
     */
    public void sendStatisticsPoint(String module_name) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", Config.getNo());
        // Overwrites the shared Config.uuid on each call, so the last reported module decides its
        // value. The sign is the IMEI string with the millisecond clock appended; for example
        // "abc" and 123 give "abc123".
        Config.uuid = DeviceUtils.getIMEI(mActivity) + System.currentTimeMillis();
        params.put("sign", Config.uuid);
        // The clock is read a second time here, so start_time can be a millisecond later than the
        // suffix inside sign.
        params.put("start_time", System.currentTimeMillis() + "");
        params.put("module_name", module_name);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .sendStatisticsPoint(params)
                .compose(TransformUtils.allIo())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<UserBaseResponse>(mActivity, "sendStatisticsPoint", false) {
                    @Override
                    protected void onSuccess(UserBaseResponse response) {

                    }

                    @Override
                    protected void onFail(CommonException e) {

                    }
                });
    }



    /**
     * Fetches the live activity with an empty parameter map. It shows only the first entry, and
     * only when status is 1. A null or empty list, any other status, or a failure leaves the view
     * untouched. checkUpgradeVersion calls this after automatic checks that found no upgrade.
     */
    public void getLiveActivityInfo() {
        Map<String, String> params = new HashMap<>(2);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
        .getLiveActivityInfo(params)
        .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<LiveActivityResponse>(mActivity, "getLiveActivityInfo", false) {
                    @Override
                    protected void onSuccess(LiveActivityResponse response) {
                        // The view can be gone by the time the reply arrives. Each handler here
                        // that uses the view returns early in that case.
                        if (getView() == null) {
                            return;
                        }
                        if(response.getStatus() == 1){
                            List<LiveActivityResponse.DataBean> dataList = response.getData();
                            if(dataList != null && dataList.size() > 0){
                                getView().onLiveActivity(dataList.get(0));
                            }
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {

                    }
                });
    }

    /**
     * Asks the server whether this device's installed version needs an upgrade. userAction is true
     * when the user started the check. It is passed to the observer and to every showContent call
     * so the view can choose its feedback, and it suppresses the follow-up live activity request.
     */
    public void checkUpgradeVersion(boolean userAction) {
        Map<String, String> params = new HashMap<>(2);
        params.put("deviceName", DeviceUtils.getIMEI(mActivity));
        params.put("versionNumber", BuildNameUtils.getAppVersionName(mActivity));
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .checkUpgradeVersion(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VersionInfoResponse>(mActivity, "checkUpgradeVersion", userAction) {
                    @Override
                    protected void onSuccess(VersionInfoResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            Log.d("banben", JSON.toJSON(response).toString());
                            String needUpdate = response.getData().getOrUpdate();
                            // The server's version number is stored before the flag is read, so it
                            // is saved even when no update is needed.
                            SPVersion.svaetargetVersionName(response.getData().getVersionNumber());
                            // Only "1" and "2" are handled. For any other value nothing is shown
                            // and the live activity is not fetched. With "1" the upgrade flag is
                            // saved and the view receives the version data instead of a live
                            // activity.
                            if ("1".equals(needUpdate)) {
                                SPVersion.putHasUpgradle(true);
                                getView().onUpgradeVersion(response.getData(), userAction);
                            } else if ("2".equals(needUpdate)) {
                                SPVersion.putHasUpgradle(false);
                                getView().showContent(0,STR_NO_NEW_VERSION_NOTICE,userAction);
                                // Automatic checks fetch the live activity only where no upgrade
                                // prompt was shown: in this branch, in the missing-data branch and
                                // in the failure branch.
                                if(!userAction){
                                    getLiveActivityInfo();
                                }
                            }
                        } else {
                            // Reached when the data part of the reply is missing. The server's own
                            // code and message are shown.
                            getView().showContent(response.getCode(), response.getMsg(), userAction);
                            if(!userAction){
                                getLiveActivityInfo();
                            }
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "请求失败,请稍后再试!", userAction);
                        if(!userAction){
                            getLiveActivityInfo();
                        }
                    }
                });
    }

    /**
     * Reports the device IMEI and the running version name to the upgrade-result endpoint. Success
     * is ignored, and a failure shows the generic retry message as a non-user action.
     */
    public void upgradeVersionResult() {
        Map<String, String> params = new HashMap<>(2);
        params.put("deviceName", DeviceUtils.getIMEI(mActivity));
        params.put("versionNumber", BuildNameUtils.getAppVersionName(mActivity));
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .upgradeVersionResult(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<UserBaseResponse>(mActivity, "upgradeVersionResult", false) {
                    @Override
                    protected void onSuccess(UserBaseResponse response) {

                    }

                    @Override
                    protected void onFail(CommonException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showContent(0, "请求失败,请稍后再试!", false);
                    }
                });
    }

    /**
     * Asks the server to sync the account's vehicles, then loads the list with the same four
     * identifiers whatever the outcome. The TSP check only logs a warning; the request goes out
     * either way.
     */
    public void syncVehicleList(String userId, int tspUserId, String aaaUserID, String phone) {
        if (Config.getTspId() <= 0) {
            Timber.tag("是否是TSP账号").w("非TSP");
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("tspUserId", tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone", phone);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .syncVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleBaseResponse>(mActivity, "syncVehicleList", false) {
                    @Override
                    protected void onSuccess(VehicleBaseResponse response) {
                        getVehicleList(userId, tspUserId, aaaUserID, phone);
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        // The list request starts before the VIN is cleared here. Its own handlers
                        // clear APP_VIN again when they run and may set a new one, so both this
                        // failure message and the later list result can reach the view.
                        getVehicleList(userId, tspUserId, aaaUserID, phone);
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        if (getView() == null) {
                            return;
                        }
                        getView().onVehicleResult(0, "获取车辆数据失败,请稍后再试!", false);
                    }
                });
    }


    /**
     * Loads the vehicle list and picks the default vehicle, which decides the active VIN and
     * triggers the brand lookup. The VIN in Config and in preferences is cleared first, so a stale
     * VIN never outlives a reload. Each outcome either ends in getVehicleSeriesType or reports
     * onVehicleResult directly.
     */
    public void getVehicleList(String userId, int tspUserId, String aaaUserID, String phone) {
        if (Config.getTspId() <= 0) {
            Timber.tag("是否是TSP账号").w("非TSP");
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("tspUserId", tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone", phone);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList", false) {
                    @Override
                    protected void onSuccess(VehicleListResponse response) {
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        if (response.isReturnSuccess()) {
                            String seriesNo = "";
                            List<VehicleInfo> data = response.getData();
                            if (data != null && data.size() > 0) {
                                // Caches the whole list in Config and stores the first vehicle's
                                // VIN and series name, whether or not that vehicle is the default.
                                // APP_VIN keeps this first VIN unless a TSP default is found
                                // below, while Config.vin stays empty in that case.
                                Config.setVehicleInfo(data);
                                SPUtil.putObject("APP_VIN",data.get(0).getVin());
                                SPUtil.putObject("VEHICLE_SERIES_NAME",data.get(0).getSeriesName());
                                // The first entry with def or defToNathor equal to 1 wins and ends
                                // the loop; a TSP flag of 1 also makes its VIN the active one.
                                // Example: for [A tsp 0 def 0, B tsp 0 def 1, C tsp 1 def 1] the
                                // loop stops at B through the second branch, so Config.vin stays
                                // empty and C is never looked at.
                                for (VehicleInfo vehicleInfo : data) {
                                    if (vehicleInfo != null) {
                                        if (vehicleInfo.getTspFlag() == 1 && (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1)) {
                                            Config.vin = vehicleInfo.getVin();
                                            SPUtil.putString("APP_VIN",Config.vin);
                                            Config.updateDefaultVehicle(vehicleInfo);
                                            // Null or empty names become "" before the lookup. The
                                            // model number is sent as lmscode and the series
                                            // number as levelCode.
                                            String seriesName = TextUtils.isEmpty(vehicleInfo.getSeriesName()) ? "" : vehicleInfo.getSeriesName();
                                            String modelNo = TextUtils.isEmpty(vehicleInfo.getModelNo()) ? "" : vehicleInfo.getModelNo();
                                            if (!TextUtils.isEmpty(vehicleInfo.getSeriesNo())) {
                                                seriesNo = vehicleInfo.getSeriesNo();
                                            }
                                            getVehicleSeriesType(seriesName, vehicleInfo.getTspFlag(), modelNo, seriesNo);
                                            return;
                                        } else if (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1) {
                                            Config.updateDefaultVehicle(vehicleInfo);
                                            String seriesName = TextUtils.isEmpty(vehicleInfo.getSeriesName()) ? "" : vehicleInfo.getSeriesName();
                                            String modelNo = TextUtils.isEmpty(vehicleInfo.getModelNo()) ? "" : vehicleInfo.getModelNo();
                                            if (!TextUtils.isEmpty(vehicleInfo.getSeriesNo())) {
                                                seriesNo = vehicleInfo.getSeriesNo();
                                            }
                                            getVehicleSeriesType(seriesName, vehicleInfo.getTspFlag(), modelNo, seriesNo);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when the list is null or empty, or when no entry is marked
                            // as default.
                            if (getView() == null) {
                                return;
                            }
                            getView().onVehicleResult(0, "无车辆数据!", false);
                        } else {
                            if (getView() == null) {
                                return;
                            }
                            // A server-side failure. Its code is passed on, and its error text is
                            // appended to the fixed prefix.
                            getView().onVehicleResult(response.getCode(), "获取车辆数据失败," + response.getReturnErrMsg(), false);
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        if (getView() == null) {
                            return;
                        }
                        getView().onVehicleResult(0, "获取车辆数据失败,请稍后再试!", false);
                    }
                });
    }

    /**
     * Looks up brand data for the chosen vehicle and stores it with Config.setVehicleBrand. On
     * missing data or failure the brand is reset to 0 and empty strings instead. Every outcome
     * tells the view that the vehicle data loaded, with code 0, so the view cannot tell a missing
     * brand from a found one.
     */
    public void getVehicleSeriesType(String seriesName, int tspFlag, String lmsCode, String levelCode) {
        Map<String, String> params = new HashMap<>(4);
        params.put("seriesName", seriesName);
        params.put("tspFlag", tspFlag + "");
        params.put("lmscode", lmsCode);
        params.put("levelCode", levelCode);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleSeriesType(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehiceSeriesResponse>(mActivity, "getVehicleSeriesType", false) {
                    @Override
                    protected void onSuccess(VehiceSeriesResponse response) {
                        if (response != null && response.getData() != null) {
                            Config.setVehicleBrand(response.getData().getBrandId(), response.getData().getBrandName(), response.getData().getBrandNo(), response.getData().getNo(), response.getData().getSeriesName());
                            if (getView() == null) {
                                return;
                            }
                            getView().onVehicleResult(0, "获取车辆数据成功!", false);
                        } else {
                            Config.setVehicleBrand(0, "", "", "", "");
                            if (getView() == null) {
                                return;
                            }
                            getView().onVehicleResult(0, "获取车辆数据成功!", false);
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        Config.setVehicleBrand(0, "", "", "", "");
                        if (getView() == null) {
                            return;
                        }
                        getView().onVehicleResult(0, "获取车辆数据成功!", false);
                    }
                });
    }

    /**
     * Reloads the vehicle list and reports through on2DDP instead of onVehicleResult, passing true
     * to the observer where the other list calls pass false. Unlike getVehicleList, a default
     * vehicle without the TSP flag does not stop the scan. It becomes the default with an empty
     * VIN, and a later TSP default can still replace it. Example: [B tsp 0 def 1, C tsp 1 def 1]
     * ends with C as the default and its VIN active.
     */
    public void remotePreviewVideo(String userId, int tspUserId, String aaaUserID, String phone) {
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("tspUserId", tspUserId + "");
        params.put("aaaUserID", aaaUserID);
        params.put("phone", phone);
        RestApi.getInstance().create(ConstantHttp.getHttpHostCurrentGlobal(), RetailService.class)
                .getVehicleList(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleListResponse>(mActivity, "getVehicleList Video", true) {
                    @Override
                    protected void onSuccess(VehicleListResponse response) {

                        if (getView() == null) {
                            return;
                        }
                        if (response.isReturnSuccess()) {
                            List<VehicleInfo> data = response.getData();
                            if (data != null) {
                                for (VehicleInfo vehicleInfo : data) {
                                    if (vehicleInfo != null) {
                                        if (vehicleInfo.getTspFlag() == 1 && (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1)) {
                                            Config.vin = vehicleInfo.getVin();
                                            SPUtil.putString("APP_VIN", Config.vin);
                                            Config.updateDefaultVehicle(vehicleInfo);
                                            getView().on2DDP(0, "请求成功!");
                                            return;
                                        } else if (vehicleInfo.getDef() == 1 || vehicleInfo.getDefToNathor() == 1) {
                                            Config.vin = "";
                                            SPUtil.putString("APP_VIN", "");
                                            Config.updateDefaultVehicle(vehicleInfo);
                                        }
                                    }
                                }
                            }
                            // Reached when no TSP default was found, including for an empty or
                            // null list. The view still gets code 0 and the success text.
                            Config.vin = "";
                            SPUtil.putString("APP_VIN", "");
                            getView().on2DDP(0, "请求成功!");
                        } else {
                            Config.vin = "";
                            SPUtil.putString("APP_VIN", "");
                            // A server failure keeps the server's code and message. onFail below
                            // uses -1 for transport errors.
                            getView().on2DDP(response.getCode(), response.getReturnErrMsg());
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        Config.vin = "";
                        SPUtil.putString("APP_VIN", "");
                        if (getView() == null) {
                            return;
                        }
                        getView().on2DDP(-1, "请求失败,请稍后再试!");
                    }
                });
    }


    /**
     * 远程预览视频
     *
     * @param vin
     */
    public void remotePreviewVideo(String vin) {
        // Starts the request for one VIN through the create overload without a host, unlike the
        // calls above. A successful reply carries a requestId, and the real outcome is then polled
        // from attempt 0 by pollingControlResult.
        Map<String, String> params = new HashMap<>(4);
        params.put("vin", vin);
        RestApi.getInstance().create(RetailService.class)
                .remotePreviewVideo(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<VehicleBaseResponse>(mActivity, "remotePreviewVideo", false) {
                    @Override
                    protected void onSuccess(VehicleBaseResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.isReturnSuccess()) {
                            pollingControlResult(mActivity, response.getRequestId(), 0);
                        } else {
                            getView().onTboxFailure(response.getCode(), response.getReturnErrMsg());
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onTboxFailure(0, "请求失败,请稍后再试!");
                    }
                });
    }

    /**
     * Sends the awaken request with VIN, SIM number, phone number and message as a JSON body
     * through OkhttpMananger rather than the Rx chain. Results go to onTboxSuccess or
     * onTboxFailure. A null or empty body produces no callback at all.
     */
    public void remoteAwakeTbox(String vin, String simNum, String phoneNum, String msg){
        Map<String, String> params = new HashMap<>(4);
        params.put("vin", vin);
        params.put("simNum", simNum);
        params.put("phoneNum", phoneNum);
        params.put("msg", msg);

        String url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/send-awaken";
        String json = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(url, json,true, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String error) {
                if (getView() == null) {
                    return;
                }
                getView().onTboxFailure(0, "请求失败,请稍后再试!");
            }

            @Override
            public void onSuccess(String json) {
                if (json != null && !TextUtils.isEmpty(json)) {
                    try {
                        if (getView() == null) {
                            return;
                        }
                        // A body that does not parse as VehicleBaseResponse throws here and falls
                        // into the catch, which reports the generic failure. The view was checked
                        // for null just above.
                        VehicleBaseResponse response = GsonUtil.gsonToBean(json, VehicleBaseResponse.class);
                        if (response.isReturnSuccess()) {
                            getView().onTboxSuccess();
                        } else {
                            getView().onTboxFailure(response.getCode(), response.getReturnErrMsg());
                        }

                    } catch (Exception e) {
                        getView().onTboxFailure(0, "请求失败,请稍后再试!");
                    }
                }
            }
        });
    }

    /**
     * Base64 RSA public key handed to RsaUtil.getPublicKey to encrypt the upload fingerprint.
     */
    String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCshF1YyuaEarsfsbMp4hfAJfYv4VcrmpxDOtqzDNOxrh46/nTPGwjbJN3DCxbc2WDb3M68kf/eynzlr8min3iBr2OjkJDYU8v8GXa3nRI14M/kwjesoBslzLPJfKsD79Pa0AUNne1jDGS00VNKRHJxiW08qg4y41yFn/+oXMoCWQIDAQAB";
    /**
     * Uploads the recorded WAV file from AudioUtil as a multipart form field named uploadFile,
     * with an RSA-encrypted timestamp in the fingerprint header. Results go to httpListener, not
     * to the view. If the file does not exist, nothing is sent and the listener is never called.
     */
    public void uploadVedio(Context context,HttpListener httpListener){
        long timestamp = System.currentTimeMillis();
        // The encrypted payload is a small JSON object; for example, a clock value of 123
        // milliseconds gives {"timestamp":123}.
        String timestampJson = "{\"timestamp\":" + timestamp + "}";

        String fingerprint = "";
        try {
            // If encryption throws, the stack trace is printed and the upload still goes ahead,
            // with the header carrying the initial value of fingerprint.
            fingerprint = RsaUtil.encrypt(timestampJson, RsaUtil.getPublicKey(publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String videoPath = AudioUtil.getInstance().getWavFilePath();
        File videofile=new File(videoPath);
        if(videofile.exists()) {
            // A new OkHttp client is built for each upload, separate from OkhttpMananger and
            // RestApi, so it uses OkHttp's default settings.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), videofile);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uploadFile", videofile.getName(), requestBody)
                    .build();
            // The base URL is read from a JVM system property with a fixed host as the fallback,
            // and the upload path is appended to it.
            Request request = new Request.Builder()
                    .addHeader("fingerprint", fingerprint)
                    .url(System.getProperty("jac.upload.url", "https://203.0.113.10") + "/api/visitor/upload")
                    .post(body)
                    .build();
            Call call = okHttpClient.newCall(request);
            // enqueue runs the call on OkHttp's background threads, so both listener methods are
            // called off the main thread. onResponse is called for any HTTP reply, including error
            // statuses, so the listener receives the raw body in either case.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("failed", String.valueOf(e.getMessage()));
                    httpListener.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    Log.e("success-->", json);
                    httpListener.onSuccess(json);
                }
            });
        }
    }

    //远控超时处理
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so the view methods below run on the UI thread even when a
        // message comes from a network callback. For code 16, msg.obj must be the LocationResponse
        // from pollingControlResult. "SUCCEED" reports success, any other non-null status reports
        // failure, and a null status reports nothing.
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getString("code");
            switch (msg.what) {
                case TURN_ASKING_WHAT_SUCCEED_FAILED:

                    if (getView() == null) {
                        return;
                    }
                    LocationResponse response = (LocationResponse) msg.obj;
                    String status = response.getStatus();
                    if (status != null) {
                        if ("SUCCEED".equals(status)) {
                            getView().onTboxSuccess();
                        } else {
                            // An empty error message falls back to a fixed retry text.
                            String errMsg = TextUtils.isEmpty(response.getReturnErrMsg()) ? "请稍后再试！" : response.getReturnErrMsg();
                            getView().onTboxFailure(0, errMsg);
                        }
                    }
                    break;
                case TURN_ASKING_WHAT_OUT_TIME:
                    getView().onTboxFailure(0, "远程指令下发超时");
                    break;
            }
        }
    };

    /**
     * Polls the outcome of a remote command by requestId. It calls itself again after
     * Config.CONTROL_TURNS_TASK_TIME milliseconds while the status is neither SUCCEED nor FAILED.
     * number counts attempts from 0; once it reaches Config.CONTROL_TURNS_TASK_COUNT, a
     * still-pending status becomes FAILED with a timeout text. Example: with a count of 3,
     * attempts 0, 1, 2 and 3 are made, and a pending fourth reply becomes the failure. Final
     * results go through mHandler, while server and transport errors call onTboxFailure directly.
     */
    public void pollingControlResult(Activity activity, String requestId, int number) {

        Timber.tag("pollingControlResult()").w("polling count :" + number);
        Map<String, String> params = new HashMap<>(4);
        params.put("requestId", requestId);
        RestApi.getInstance().create(RetailService.class)
                .pollingAsyncResult(params)
                .compose(TransformUtils.ioToMain())
                .onErrorResumeNext(new ExceptionFunc<>())
                .retryWhen(new RetryWhenNetworkException(2))
                .subscribe(new HttpRxObserver<LocationResponse>(activity, "pollingControlResult", false) {
                    @Override
                    protected void onSuccess(LocationResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.isReturnSuccess()) {
                            String status = response.getStatus();
                            // Any other status, including null, counts as still in progress.
                            if (!"SUCCEED".equals(status) && !"FAILED".equals(status)) {
                                if (number >= Config.CONTROL_TURNS_TASK_COUNT) {
                                    // Rewrites the pending response in place, so the failure
                                    // branch in mHandler shows the timeout text.
                                    response.setStatus("FAILED");
                                    response.setReturnErrMsg("请求超时，请稍后再试");
                                    Message message = mHandler.obtainMessage();
                                    message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                    message.setData(new Bundle());
                                    message.obj = response;
                                    mHandler.sendMessage(message);
                                } else {
                                    // Each retry posts the next attempt with the same requestId
                                    // and the number plus one. The Runnable holds a reference to
                                    // activity until it runs.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pollingControlResult(activity, requestId, number + 1);
                                        }
                                    }, Config.CONTROL_TURNS_TASK_TIME);
                                }
                            } else {
                                // A SUCCEED or FAILED status from the server is forwarded
                                // unchanged.
                                Message message = mHandler.obtainMessage();
                                message.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
                                message.setData(new Bundle());
                                message.obj = response;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // Uses returnErrMsg when it has text, and falls back to the generic
                            // msg field when it is empty.
                            String msg = TextUtils.isEmpty(response.getReturnErrMsg()) ? response.getMsg() : response.getReturnErrMsg();
                            getView().onTboxFailure(response.getCode(), msg);
                        }
                    }

                    @Override
                    protected void onFail(CommonException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onTboxFailure(0, e.getMessage());
                    }
                });
    }

    /**
     * Registers a DKListInterface with BlueControlHelpUtils, together with the caller's back
     * callback. Its two methods are called with a certificate number, fetch key data from the key
     * server by POST, and answer through the DKListCallback they are given. tag is passed to every
     * BlueToothOkHttpUtils request.
     */
    public void updateDkList(String tag, MainActivity.uodateDKListCallBack back) {
        BlueControlHelpUtils.getInstance().setUpdateDKListImplSdk(new DKListInterface() {
            @Override
            public void downLoadDKIdList(String certNum, final DKListCallback dkListCallback) {
                Timber.i("耗时--》GET_KEY_LIST--start");
                String URL = Api.API_BLUE_HEAD_URL + "public/digitalKey/list";
                //获取当前数字钥匙id列表
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("certNo", certNum);

                BlueToothOkHttpUtils.postRequest(URL, params, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        Timber.i("downLoadDKIdList fail" + error);
                        dkListCallback.onGetDkIdListFailure(new KPPException(1001,error)); //返回失败
                    }

                    @Override
                    public void onSuccess(String json) {
                        Timber.i("耗时--》GET_KEY_LIST--stop");
                        Timber.i("downLoadDKIdList Success ");

                        Timber.i("更新标定数据--》updateCalibrationData");
                        // Calibration data is refreshed on each successful ID fetch. The refresh
                        // is started without waiting and its result is only logged; the ID list
                        // below is delivered regardless.
                        BlueControlHelpUtils.getInstance().updateCalibrationDataSdk(new BlueSdkListener() {
                            @Override
                            public void onSuccess() {
                                Timber.i("updateCalibrationData--》onSuccess");
                            }

                            @Override
                            public void onFailure(KPPException e) {
                                Timber.i("updateCalibrationData--》onFailure");
                            }
                        });

                        //向 sdk 传递钥匙id列表
                        try {
                            DkResponse response = GsonUtil.gsonToBean(json, DkResponse.class);

                            ArrayList<String> keyList = new ArrayList<>();
                            //数字钥匙列表
                            List<DkResponse.DataBean> data = response.getData();
                            // A null data list still reports success, with an empty list.
                            if(data != null) {
                                for (DkResponse.DataBean dataBean : data) {
                                    keyList.add(dataBean.getDkId());
                                }
                            }

                            dkListCallback.onGetDkIdListSuccess(keyList); //返回成功

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, tag);



            }

            @Override
            public void downLoadDKList(String certNum, List<String> keyList, DKListCallback dkListCallback) {
                Timber.i("耗时--》GET_DK_LIST--start");
                //获取当前用户数字钥匙列表
                String URL = Api.API_BLUE_HEAD_URL + "public/digitalKey/downloadDk";
                Map<String, Object> params = new HashMap<>();
                params.put("dkdCertNum", certNum);//证书id
                params.put("dkIds", keyList);        //钥匙列表
                BlueToothOkHttpUtils.postRequest(URL, params, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        Timber.i("downLoadDKList fail" + error);
                        dkListCallback.onGetDkListFailure(new KPPException(1001,error)); //返回失败
                    }

                    @Override
                    public void onSuccess(String json) {
                        Timber.i("耗时--》GET_DK_LIST--stop");
                        Timber.i("downLoadDKList Success ");

                        //向 sdk 传递钥匙数据
                        try {
                            DkDownResponse response = GsonUtil.gsonToBean(json, DkDownResponse.class);

                            List<String> dataList = response.getData();

                            ArrayList<String> list = new ArrayList<>();
                            // The payload strings are copied into a new ArrayList before being
                            // handed to the callback.
                            list.addAll(dataList);
                            dkListCallback.onGetDkListSuccess(list); //抛出返回的数据
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // key data itself is not logged
                            Timber.i("downLoadDKList response length " + json.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, tag);

            }
        } ,back);
    }

    /**
     * Fetches all vehicles for the certificate with a GET, passing certNum to getRequest, and
     * hands the raw JSON to the view without parsing it. It checks mView directly rather than
     * calling getView(). A failure is only logged and the view is not told.
     */
    public void getAllCar(String certNum) {
        //获取全部车辆列表
        String URL = Api.API_BLUE_HEAD_URL + "public/digitalKey/getAllVehicle";
        BlueToothOkHttpUtils.getRequest(URL, new BlueCallBackListener() {
            @Override
            public void onFailure(String error) {
                Timber.tag("xx").i("获取控车列表失败 " + error);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    if (mView != null) {
                        // Logs the full response body under the tag xx before passing it on.
                        Timber.tag("xx").i("车辆数据" + json);
                        mView.getCarListData(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, certNum);

    }
}
