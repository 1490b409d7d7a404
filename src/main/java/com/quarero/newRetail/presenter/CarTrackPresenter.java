/*
 * Presenter that posts JSON-encoded string maps through OkhttpMananger for history-trajectory
 * queries and the history-trajectory switch. It picks each endpoint from the customer type and
 * Config.getBrandID(). A history query returns an operationId, and pollingControlResult then polls
 * it. Polling stops when the status is SUCCEED or FAILED or the attempt count reaches
 * Config.CONTROL_TURNS_TASK_COUNT, and the final result goes through mHandler to the view. The
 * switch methods report via onTrackSwitch. queryTrackSwitchState instead sends what 1 or 0 to a
 * Handler supplied by the caller.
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
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.TrackResponse;
import com.quarero.newRetail.model.TrackSwitchResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.viewfeatures.CarTrackView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarTrackPresenter extends BaseRxPresenter<CarTrackView>{
	public final static String TAG = "CarTrackPresenter";
	/**
	 * what code for a finished poll: SUCCEED, FAILED, or a timeout forced to FAILED.
	 */
	private static final int TURN_ASKING_WHAT_SUCCEED_FAILED = 0x10;
	private static final int TURN_ASKING_WHAT_OUT_TIME = 0x20;

	public CarTrackPresenter(CarTrackView mView, BaseRxActivity baseRxActivity) {
		super(mView, baseRxActivity);
	}



	/**
	 * Only error cases reach the view here: a network failure, an unparseable body or an
	 * unsuccessful return each show a message.
	 */
	public void queryLastHistoryTrajectory(String vin) {
		Map<String, String> map = new HashMap<>(4);
		map.put("vin", vin);
		String path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/last-call-back-history-trajectory";
		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				getView().showContent(0, "请求失败,请稍后再试!");
			}

			@Override
			public void onSuccess(String responseJson) {
				// A null or empty body is ignored and nothing is reported.
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						TrackSwitchResponse switchResponse = GsonUtil.gsonToBean(responseJson, TrackSwitchResponse.class);
						if (!switchResponse.isReturnSuccess()) {
							// An empty returnErrMsg falls back to a generic retry text.
							String msg = TextUtils.isEmpty(switchResponse.getReturnErrMsg()) ? "请稍后再试！" : switchResponse.getReturnErrMsg();
							getView().showContent(switchResponse.getCode(), msg);
						}
					} catch (Exception e) {
						getView().showContent(0, "请求失败,请稍后再试!");
					}
				}
			}
		});

	}

	/**
	 * 查询历史轨迹信息
	 *
	 * @param vin
	 * @param beginTime
	 * @param endTime
	 */
	public void queryHistoryTrajectory(Activity activity, String vin, Long beginTime, Long endTime, String truckTypeId, String customerType) {
		// Every value is sent as a string. A null beginTime or endTime becomes the text "null"
		// through string concatenation.
		Map<String, String> map = new HashMap<>(4);
		map.put("vin", vin);
		map.put("beginTime", beginTime + "");
		map.put("endTime", endTime + "");
		map.put("brandId", Config.getBrandID() + "");
		map.put("truckTypeId", truckTypeId + "");
		map.put("customerType", customerType + "");
		String path = "";
		// customerType must be non-null because equals is called on it. With type "1": brand 5
		// uses the energy service, brands 1, 3 and 7 the truck service, and any other brand the
		// car-control service. Any other type uses the truck service.
		if (customerType.equals("1")) {
			if (Config.getBrandID() == 5) {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-energy/jacenergy/vehicleInformation/energy-query-vehicle-history-trajectory";
			} else if (Config.getBrandID() == 1 ||  Config.getBrandID() == 3 || Config.getBrandID() == 7) {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleInformation/truck-query-vehicle-history-trajectory";
			} else {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/query-vehicle-history-trajectory";
			}
		} else {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleInformation/truck-query-vehicle-history-trajectory";
		}
		LogUtil.d(TAG, "queryHistoryTrajectory ,path " + path);

		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				getView().showContent(0, "请求失败,请稍后再试!");
			}

			@Override
			public void onSuccess(String responseJson) {
				LogUtil.d(TAG, "queryHistoryTrajectory ,onSuccess " + responseJson);
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						JSONObject json = new JSONObject(responseJson);
						// The code is read from the raw JSON before bean mapping; a 403 stops
						// processing with a generic message.
						if (json.has("code")) {
							int codeReturn = json.getInt("code");
							if (codeReturn == 403) {
								getView().showContent(codeReturn, "请求失败,请稍后再试!");
								return;
							}
						}
						TrackResponse trackResponse = GsonUtil.gsonToBean(responseJson, TrackResponse.class);
						if (trackResponse.isReturnSuccess()) {
							// The operationId names the asynchronous job that pollingControlResult
							// queries.
							final String operationId= trackResponse.getOperationId();
							// new Handler() needs a Looper on the current thread, which the UI
							// thread has. The first poll runs 2000 ms later with count 0.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Handler mHandler = new Handler();
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {

											pollingControlResult(activity, operationId, 0, truckTypeId, customerType);
										}
									}, 2 * 1000);
								}
							});


						} else {
							String msg = TextUtils.isEmpty(trackResponse.getReturnErrMsg()) ? "请稍后再试！" : trackResponse.getReturnErrMsg();
							getView().showContent(trackResponse.getCode(), msg);
						}
					} catch (Exception e) {
						getView().showContent(0, "请求失败,请稍后再试!");
					}
				}
			}
		});
	}

	/**
	 * 轮询 获取结果
	 *
	 * @param operationId
	 * @param count
	 */
	public void pollingControlResult(Activity activity, String operationId, int count, String truckTypeId, String customerType) {
		// Polling sends the operationId instead of the VIN.
		Map<String, String> map = new HashMap<>(4);
		map.put("operationId", operationId);
		map.put("brandId", Config.getBrandID() + "");
		map.put("truckTypeId", truckTypeId);
		map.put("customerType", customerType + "");
		String path="";
		// Same brand and customer-type routing as queryHistoryTrajectory, except that car-control
		// brands use the callback-history endpoint. "1".equals also lets a null customerType take
		// the truck path.
		if("1".equals(customerType)){
			if (Config.getBrandID() == 5) {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-energy/jacenergy/callBack/energy-vehicle-async-results";
			} else if (Config.getBrandID() == 1 ||  Config.getBrandID() == 3 || Config.getBrandID() == 7) {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/callBack/truck-vehicle-async-results";
			} else {
				path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/query-call-back-history-trajectory";
			}

		}else{
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/callBack/truck-vehicle-async-results";
		}
		LogUtil.d(TAG, "pollingControlResult ,path " + path);
		LogUtil.d(TAG, "pollingControlResult ,customerType " + customerType + "  ;BrandID " + Config.getBrandID());

		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				getView().showContent(0, "请求失败,请稍后再试!");
			}

			@Override
			public void onSuccess(String responseJson) {
				LogUtil.d(TAG, "pollingControlResult ,onSuccess " + responseJson);
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						TrackResponse trackResponse = GsonUtil.gsonToBean(responseJson, TrackResponse.class);
						if (trackResponse.isReturnSuccess()) {
							// A terminal status goes straight to mHandler; any other status means
							// the job is still running.
							if ("SUCCEED".equals(trackResponse.getStatus()) || "FAILED".equals(trackResponse.getStatus())) {
								Message msg = mHandler.obtainMessage();
								msg.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
								Bundle bundle = new Bundle();
								msg.setData(bundle);
								msg.obj = trackResponse;
								mHandler.sendMessage(msg);
							} else {
								LogUtil.d(TAG, "pollingControlResult ,onSuccess 轮询，每秒超过20次: " + count);
								// Example with CONTROL_TURNS_TASK_COUNT of 3: polls run with count
								// 0, 1, 2 and 3, so at most four requests. After that the response
								// is rewritten as FAILED with a timeout message.
								if (count >= Config.CONTROL_TURNS_TASK_COUNT) {
									trackResponse.setStatus("FAILED");
									trackResponse.setReturnErrMsg("请求超时，请稍后再试");
									Message msg = mHandler.obtainMessage();
									msg.what = TURN_ASKING_WHAT_SUCCEED_FAILED;
									Bundle bundle = new Bundle();
									msg.setData(bundle);
									msg.obj = trackResponse;
									mHandler.sendMessage(msg);
								} else {
									// The next poll is scheduled on the UI thread after
									// CONTROL_TURNS_TASK_TIME milliseconds with count + 1. It
									// reuses the same operationId, truck type and customer type.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Handler mHandler = new Handler();
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {

													pollingControlResult(activity, operationId, count + 1, truckTypeId, customerType);
												}
											}, Config.CONTROL_TURNS_TASK_TIME);
										}
									});
								}
							}
						} else {
							// Here an empty returnErrMsg falls back to the server's msg, not to a
							// fixed text.
							String msg = TextUtils.isEmpty(trackResponse.getReturnErrMsg()) ? trackResponse.getMsg() : trackResponse.getReturnErrMsg();
							getView().showContent(trackResponse.getCode(), msg);
						}
					} catch (Exception e) {
						getView().showContent(0, "请求失败,请稍后再试!");
					}
				}
			}
		});
	}

	/**
	 * 设置轨迹历史开关
	 */
	public void setTrackSwitch(final String methodType, String vin, String type, final int state, String truckTypeId, String customerType) {
		// The switch kind goes out as operationType and the requested state as operation.
		Map<String, String> map = new HashMap<>(4);
		map.put("vin", vin);
		map.put("operationType", type);
		map.put("operation", state + "");
		map.put("brandId", Config.getBrandID() + "");
		map.put("truckTypeId", truckTypeId + "");
		map.put("customerType", customerType + "");
		String path="";
		// Only the brand picks the endpoint; customerType is sent but does not affect routing.
		if (Config.getBrandID() == 1 ||  Config.getBrandID() == 3 || Config.getBrandID() == 7) {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleSwitchTruck/updateVehicleSwitchTruck";
		} else {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/set-vehicle-remoteset";
		}


		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				getView().showContent(0, "请求失败,请稍后再试!");
				getView().onTrackSwitch(methodType, state, false);
			}

			@Override
			public void onSuccess(String responseJson) {
				// An empty body reaches neither showContent nor onTrackSwitch.
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						VehicleBaseResponse trackSwitchResponse = GsonUtil.gsonToBean(responseJson, VehicleBaseResponse.class);
						// The early return means the final onTrackSwitch(false) call runs only
						// after an unsuccessful return or an exception.
						if (trackSwitchResponse.isReturnSuccess()) {
							getView().showContent(0, "设置成功!");
							getView().onTrackSwitch(methodType, state, true);
							return;
						} else {
							getView().showContent(trackSwitchResponse.getCode(), trackSwitchResponse.getReturnErrMsg());
						}
					} catch (Exception e) {
						getView().showContent(0, "请求失败,请稍后再试!");
					}
					// Reports the requested state together with false for both the error and
					// exception cases.
					getView().onTrackSwitch(methodType, state, false);
				}
			}
		});
	}


	/**
	 * @param methodType 查询哪一项
	 * @param vin
	 */
	public void queryTrackSwitch(final String methodType, String vin) {
		Map<String, String> map = new HashMap<>(4);
		map.put("vin", vin);
		map.put("brandId", Config.getBrandID() + "");
		String path="";
		if (Config.getBrandID() == 1 ||  Config.getBrandID() == 3 || Config.getBrandID() == 7) {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleSwitchTruck/searchVehicleSwitchTruckOne";
		} else {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/find-vehicle-switch";
		}


		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				getView().showContent(0, "请求失败,请稍后再试!");
				getView().onTrackSwitch(methodType, 0, false);
			}

			@Override
			public void onSuccess(String responseJson) {
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						TrackSwitchResponse trackSwitchResponse = GsonUtil.gsonToBean(responseJson, TrackSwitchResponse.class);
						if (trackSwitchResponse.isReturnSuccess()) {
							// The switch state comes from historyTrajectory in the data object;
							// every failure path reports state 0 with false.
							int state = trackSwitchResponse.getData().getHistoryTrajectory();
							getView().onTrackSwitch(methodType, state, true);
							return;
						} else {
							getView().showContent(trackSwitchResponse.getCode(), trackSwitchResponse.getReturnErrMsg());
						}
					} catch (Exception e) {
						getView().showContent(0, "请求失败,请稍后再试!");
					}
					getView().onTrackSwitch(methodType, 0, false);
				}
			}
		});
	}

	/**
	 * @param methodType 查询哪一项
	 * @param vin
	 */
	public void queryTrackSwitchState(final String methodType, String vin, final Handler handler) {
		// The caller's handler gets what 1 only when historyTrajectory equals 1. Every other
		// outcome sends 0: another state, an unsuccessful return, an empty body, an exception or a
		// network failure.
		Map<String, String> map = new HashMap<>(4);
		map.put("vin", vin);
		map.put("brandId", Config.getBrandID() + "");
		String path="";
		if (Config.getBrandID() == 1 ||  Config.getBrandID() == 3 || Config.getBrandID() == 7) {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-truck/truck/vehicleSwitchTruck/searchVehicleSwitchTruckOne";
		} else {
			path = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/vehicle/find-vehicle-switch";
		}


		String queryJson = new Gson().toJson(map);
		OkhttpMananger.getInstance().postJson(path, queryJson, true, new OkhttpMananger.MyCallBack() {
			@Override
			public void onFailure(String errorMsg) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(String responseJson) {
				if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
					try {
						TrackSwitchResponse trackSwitchResponse = GsonUtil.gsonToBean(responseJson, TrackSwitchResponse.class);
						if (trackSwitchResponse.isReturnSuccess()) {
							int state = trackSwitchResponse.getData().getHistoryTrajectory();
							if (state == 1) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}


	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that constructs the
	 * presenter. Messages sent from the network callbacks are handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String orderId = bundle.getString("code");
			switch (msg.what) {
				case TURN_ASKING_WHAT_SUCCEED_FAILED:
					TrackResponse trackResponse = (TrackResponse) msg.obj;
					String queryStatus = trackResponse.getStatus();
					// A null status shows nothing. Any status other than SUCCEED shows
					// returnErrMsg, or a generic text when it is empty. A timeout therefore shows
					// the message set in pollingControlResult.
					if (queryStatus != null) {
						if ("SUCCEED".equals(queryStatus)) {
							getView().onTrackResponse(trackResponse);
						} else {
							String msgInfo = TextUtils.isEmpty(trackResponse.getReturnErrMsg()) ? "请稍后再试！" : trackResponse.getReturnErrMsg();
							getView().showContent(0, msgInfo);
						}
					}
					break;
				case TURN_ASKING_WHAT_OUT_TIME://超时
					getView().showContent(0, "远程指令下发超时");
					break;
			}
		}
	};
}
