package com.fennetix.kppsdkv2.digitalkey.callback;

import java.util.List;

/**
 * Asked by the SDK for the vehicle list and the calibration data.
 */
public interface DownLoadCalibrationDataCallback {
    void downloadVehicleList(GetCalibrationDataCallback callback, String uniqueId);

    /**
     * Answered through the callback's calibration pair; downloadVehicleList uses its vehicle-list
     * pair.
     */
    void downloadCalibrationData(GetCalibrationDataCallback callback, List<String> vinList, String uniqueId);
}
