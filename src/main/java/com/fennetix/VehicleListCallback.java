/*
 * Adapts an SDK callback to a binder callback. A vehicle-list success turns each map into a
 * CalibrationData and sends the whole list to remoteCallback, and a vehicle-list failure forwards
 * the exception. Calibration-data events are accepted and do nothing. Only the remote callback is
 * kept from the constructor.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.GetCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's vehicle list (vin, calibration data hash, vehicle code) back to the service,
 * which then asks for the calibration data it lacks.
 */
public class VehicleListCallback extends GetCalibrationDataCallback {
    public final IGetCalibrationDataCallback remoteCallback;

    public VehicleListCallback(CalibrationDownloadStub stub, IGetCalibrationDataCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    @Override
    public void onGetVehicleListSuccess(List<Map<String, String>> vehicleList) {
        // The output keeps the input order, one entry per map. An empty vehicle list sends an
        // empty list.
        List<CalibrationData> result = new ArrayList<>();
        for (Map<String, String> vehicle : vehicleList) {
            // Each field comes from the keys "vin", "vehicleCode" and "dataHash"; a missing key
            // gives null for that field. The fourth argument is always null, so no calibration
            // payload is sent.
            result.add(new CalibrationData(vehicle.get("vin"), vehicle.get("vehicleCode"), vehicle.get("dataHash"), null));
        }
        try {
            // A RemoteException from the binder is caught and dropped, so the SDK caller never
            // sees it.
            remoteCallback.onSuccess(result);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onGetVehicleListFailure(KPPException e) {
        try {
            remoteCallback.onFailure(e);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Both calibration-data events are accepted and ignored.
     */
    @Override
    public void onGetCalibrationDataSuccess(List<Map<String, String>> dataList) {
    }

    @Override
    public void onGetCalibrationDataFailure(KPPException e) {
    }
}
