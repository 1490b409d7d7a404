/*
 * Receives the app's answers to the SDK's calibration download requests. Vehicles and calibration
 * data each arrive as a list of string maps, one map per entry, or as a failure with the SDK's
 * exception.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;
import java.util.Map;

/**
 * Answers a calibration download request of the SDK.
 */
public abstract class GetCalibrationDataCallback {
    public abstract void onGetVehicleListSuccess(List<Map<String, String>> vehicleList);

    public abstract void onGetVehicleListFailure(KPPException e);

    public abstract void onGetCalibrationDataSuccess(List<Map<String, String>> dataList);

    public abstract void onGetCalibrationDataFailure(KPPException e);
}
